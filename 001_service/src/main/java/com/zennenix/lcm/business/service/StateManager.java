/*
 * Declares the persistence operations for lifecycle states. Callers can read states (all of them,
 * by id, by service code or by a criteria string) and create, update or delete a state. It also
 * covers the link rows that join states to parameters: adding, updating and looking up one row,
 * and deleting them for a service.
 */
package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LNKStateParameter;
import com.zennenix.lcm.common.entities.LNKStateParameterPK;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * <code>StateManager</code> interface.
 */

public interface StateManager {
		List<LifeCycleStateEntity> getStates() throws DAOException;

		void createState(LifeCycleStateEntity state) throws DAOException;

		void addStateParam(LNKStateParameter lnk_state_parameter) throws DAOException;

		void deleteState(LifeCycleStateEntity state) throws DAOException;

		void deleteStateParams(LifeCycleServiceEntity service) throws DAOException;

		void updateState(LifeCycleStateEntity state) throws DAOException;

		void updateStateParam(LNKStateParameter lnkstateparameter) throws DAOException;

		LifeCycleStateEntity getStateById(String stateId) throws DAOException;
		
		List<LifeCycleStateEntity> getStatesByService(Long sncode) throws DAOException;
		
		LifeCycleStateParameterEntity  getStateParameterById(String parameterId) throws DAOException;
		
		List<LifeCycleStateEntity> getStatesByCriteria(String request) throws DAOException;
		
		/**
		 * Unlike the other lookups, which take a String or Long id, this one finds a single link
		 * row by its composite LNKStateParameterPK key.
		 */
		LNKStateParameter getLNK_State_ParameterByLNK_State_Parameter_PK(
				LNKStateParameterPK lnk_State_Parameter_PK) throws DAOException;

		List<LifeCycleStateEntity> getAllStates() throws DAOException ;
			

		  
}
