/*
 * Declares transition persistence operations. A transition can be looked up by numeric id, or by
 * service id together with event and state names. Callers can also read the last transition id,
 * and update or remove a transition entity.
 */
package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

/**
 * <code>TransitionManager</code> interface.
 * 
 */

public interface TransitionManager {
	
	LifeCycleTransitionEntity getTransitionById(Long id) throws DAOException;

	Long getLastTransitionId()throws DAOException;

	void updateTransition(LifeCycleTransitionEntity lifeCycleTransitionEntity) throws DAOException;
	
	LifeCycleTransitionEntity getTransitionByEvent(Long serviceId,String eventName,String stateName) throws DAOException;
	
	void removeTransition(LifeCycleTransitionEntity lifeCycleTransitionEntity)throws DAOException;
}
