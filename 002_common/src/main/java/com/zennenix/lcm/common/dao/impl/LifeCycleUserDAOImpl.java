/*
 * Exposes the inherited generic DAO operations for lifecycle user entities as a named repository
 * bean, with nothing added.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleUserDAO;
import com.zennenix.lcm.common.entities.LifeCycleUserEntity;

import org.springframework.stereotype.Repository;

@Repository("lifeCycleUserDAO")
public class LifeCycleUserDAOImpl extends GenericDAOImpl<LifeCycleUserEntity> implements LifeCycleUserDAO {	
	
}
