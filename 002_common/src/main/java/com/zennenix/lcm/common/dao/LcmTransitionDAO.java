/*
 * Persistence contract for LifeCycleTransitionEntity: transitions found by sncode with event and
 * source state, by id, by source, OK-target or KO-target state, and by service. The source,
 * OK-target and KO-target lookups each come in pairs, one taking a state entity and returning a
 * single transition, the other taking a state name and returning a list.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

public interface LcmTransitionDAO extends	GenericDAO<LifeCycleTransitionEntity>{
	
	/**
	 * Finds the transition leaving sourceState on event for one service code. CacheDAO has a
	 * variant that also takes a counterValue.
	 */
	public LifeCycleTransitionEntity getTransition(Long sncode, String event, String sourceState) throws DAOException;
	
	/**
	 * Takes a Long id, unlike GenericDAO's loadEntity, which takes any Serializable key.
	 */
	public LifeCycleTransitionEntity getTransitionById(Long idTransition) throws DAOException;
	
	/**
	 * doPreAction is a primitive boolean here.
	 */
	public LifeCycleTransitionEntity getTransitionByEventAndTargetStateKOAndDoPreActionAndSncode(String event, String targetStateKo, boolean doPreAction,
					Long sncode) throws DAOException;
	
	public Long getLastTransitionId() throws DAOException;
	
	public LifeCycleTransitionEntity getTransitionBySourceState(LifeCycleStateEntity sourceState) throws DAOException;
	
	public List<LifeCycleTransitionEntity> getListTransitionBySourceState(String StateName) throws DAOException;
	
	public LifeCycleTransitionEntity getTransitionByTargetStateOk(LifeCycleStateEntity stateOk) throws DAOException;
	
	public List<LifeCycleTransitionEntity> getListTransitionByTargetStateOk(String StateOk) throws DAOException;
	
	public List<LifeCycleTransitionEntity> getListTransitionBytargetStateKo(String StateKo) throws DAOException;
	
	public LifeCycleTransitionEntity getTransitionBytargetStateKo(LifeCycleStateEntity stateKo) throws DAOException;
	
	/**
	 * Single-result form; getTransitionsByService takes the same service and returns a list.
	 */
	public LifeCycleTransitionEntity getTransitionByService(LifeCycleServiceEntity service) throws DAOException;
	
	public List<LifeCycleTransitionEntity> getTransitionsByService(LifeCycleServiceEntity service) throws DAOException;
	
	/**
	 * Unlike getTransition, this takes no event, only the sncode and the source state's name.
	 */
	public LifeCycleTransitionEntity getTransitionBySouceStateName(Long sncode, String sourceStateName) throws DAOException;

}
