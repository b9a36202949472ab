/*
 * Persistence contract for LifeCycleWSHistoryEntity: load by id, save, and update.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleWSHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

public interface LifeCycleWSHistoryDAO extends
		GenericDAO<LifeCycleWSHistoryEntity> {

	
	
	public LifeCycleWSHistoryEntity getLifeCycleWSHistoryById(Long id) throws DAOException;
	
	/**
	 * Save returns an entity, while updateLcmWSHistory returns nothing.
	 */
	public LifeCycleWSHistoryEntity saveLcmWSHistory(LifeCycleWSHistoryEntity lcmWSHistory) throws DAOException;

	public void updateLcmWSHistory(LifeCycleWSHistoryEntity lcmWSHistory) throws DAOException;

}
