/*
 * Spring repository bean for life-cycle action parameters; all its behaviour comes from the
 * inherited generic DAO.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleActionParameterDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;

import org.springframework.stereotype.Repository;

@Repository
public class LifeCycleActionParameterDAOImpl extends GenericDAOImpl<LifeCycleActionParameterEntity> implements LifeCycleActionParameterDAO {

}
