/*
 * Persistence contract for LifeCycleStateEntity; its getStateByName has the same signature as
 * CacheDAO's.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.exception.DAOException;

public interface LifeCycleStateDAO extends GenericDAO<LifeCycleStateEntity> {
	public LifeCycleStateEntity getStateByName(String stateName) throws DAOException;

}
