/*
 * Persistence contract for LifeCycleContextHistoryEntity, with a save method and reporting queries
 * per sncode.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleContextHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

public interface LcmContextHistoryDAO extends GenericDAO<LifeCycleContextHistoryEntity>{
	
	public void saveLcmContextHistory(LifeCycleContextHistoryEntity contextHistory)throws DAOException;
	
	/**
	 * Takes no arguments and returns raw Object[] rows, so callers must know each column's
	 * position.
	 */
	public List<Object[]> getNumberActivationForServiceInPeriod() throws DAOException;
	
	public List<String> getStatesNames(Long sncode) throws DAOException;
	
	public List<Object[]> getLifeCycleService(Long sncode) throws DAOException;
	
	public List<Object[]> getLifeCycleServiceStatesParameters(Long sncode) throws DAOException;
}
