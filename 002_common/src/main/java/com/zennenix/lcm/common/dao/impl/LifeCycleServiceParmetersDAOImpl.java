/*
 * Binds the service-parameter entity to the inherited generic DAO operations as a named repository
 * bean, adding no queries or state.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleServiceParametersDAO;
import com.zennenix.lcm.common.entities.LcmServiceParameterEntity;

import org.springframework.stereotype.Repository;

@Repository("lifeCycleServiceParmetersDAO")
public class LifeCycleServiceParmetersDAOImpl extends GenericDAOImpl<LcmServiceParameterEntity> implements LifeCycleServiceParametersDAO {

	public LifeCycleServiceParmetersDAOImpl() {

	}
}
