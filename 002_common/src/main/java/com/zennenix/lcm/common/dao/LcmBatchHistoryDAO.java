/*
 * Persistence contract for LifeCycleBatchHistoryEntity, adding a save method beside GenericDAO's
 * persist and merge.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleBatchHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

public interface LcmBatchHistoryDAO extends	GenericDAO<LifeCycleBatchHistoryEntity>{

	public void saveLcmBatchHistory(LifeCycleBatchHistoryEntity batchHistoryEntity) throws DAOException;
	
}
