/*
 * Persistence contract for LifeCycleStateMachineHistoryEntity, adding a void save method beside
 * GenericDAO's persist and merge.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleStateMachineHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

public interface LcmStateMachineHistoryDAO extends	GenericDAO<LifeCycleStateMachineHistoryEntity>{

	public void saveLcmStateMachineHistory(LifeCycleStateMachineHistoryEntity smHistoryEntity) throws DAOException;
	
}
