/*
 * Persistence contract for LifeCyclePreActionEntity, mirroring the post-action DAO: parameter
 * value lookup, last-id lookups and queries by pre-action id or by action.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePreActionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

public interface LcmPreActionDAO extends	GenericDAO<LifeCyclePreActionEntity>{
	
	public String getActionParameterValue(String idActionParameter, Long idPreAction, String action) throws DAOException;
	
	/**
	 * Both last-id lookups return a boxed Long.
	 */
	public Long getLastPreActionId() throws DAOException;
	
	public Long getLastPreId() throws DAOException;
	
	/**
	 * getPreactionsByIdPreaction below has the same parameter and return types as this method.
	 */
	public List<LifeCyclePreActionEntity> getPreActionsByIdPreAction(Long idPreAction) throws DAOException;
	
	public LifeCyclePreActionEntity getPreactionByAction(LifeCycleActionEntity action) throws DAOException;
	
	public List<LifeCyclePreActionEntity> getListPreactionByAction(LifeCycleActionEntity action) throws DAOException;
	
	public List<LifeCyclePreActionEntity> getPreactionsByIdPreaction(Long idPreAction) throws DAOException;

}
