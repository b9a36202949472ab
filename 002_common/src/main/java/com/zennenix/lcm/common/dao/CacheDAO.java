package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Read-only lookups on lifecycle configuration. It does not extend GenericDAO, so it has no
 * persist, merge or remove. Its signatures match those in ActionParameterDAO, StateParametersDAO,
 * LifeCycleStateDAO and LcmPostActionsDAO. getTransition adds an Integer counterValue, which
 * LcmTransitionDAO.getTransition lacks, to choose among several matching transitions. Every
 * method can fail with DAOException.
 */
public interface CacheDAO {
	
		/**
		 * 
		 * @param actionName
		 * @return
		 * @throws DAOException
		 */
		public List<LNKActionParameterEntity> findAllActionsParametres(String actionName) throws DAOException;
		
		/**
		 * 
		 * @param sncode
		 * @param event
		 * @param sourceState
		 * @param counterValue
		 * @return
		 * @throws DAOException
		 */
		public LifeCycleTransitionEntity getTransition(Long sncode, String event, String sourceState, Integer counterValue) throws DAOException;
		
		/**
		 * 
		 * @param sncode
		 * @param parameterName
		 * @param actualState
		 * @return
		 * @throws DAOException
		 */
		public String getValueByParameterAndStateAnsSncode(Long sncode, String parameterName, String actualState) throws DAOException;
		
		/**
		 * 
		 * @param stateName
		 * @return
		 * @throws DAOException
		 */
		public LifeCycleStateEntity getStateByName(String stateName) throws DAOException;
		/**
		 * 
		 * @param idPostAction
		 * @return
		 * @throws DAOException
		 */
		public List<LifeCycleActionEntity> getDistinctPostActions(Long idPostAction) throws DAOException;
		/**
		 * 
		 * @param idPreAction
		 * @return
		 * @throws DAOException
		 */
		public LifeCycleActionEntity getDistinctPreAction(Long idPreAction) throws DAOException;
		/**
		 * 
		 * @param idActionParameter
		 * @param idPostActions
		 * @param action
		 * @return
		 * @throws DAOException
		 */
		public String getActionParameterValue(String idActionParameter, Long idPostActions, String action) throws DAOException;

}
