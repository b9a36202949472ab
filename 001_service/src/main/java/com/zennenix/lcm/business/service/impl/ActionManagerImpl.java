package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.ActionManager;
import com.zennenix.lcm.common.dao.LifeCycleActionDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionParameterDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionTypeDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionTypeEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <code>ActionManagerImpl</code> implementation of ActionManager
 * interface.
 * 
 */

@Transactional(readOnly=true)
@Service("actionManager")
public class ActionManagerImpl implements ActionManager {
	
	@Autowired
	LifeCycleActionDAO lifeCycleActionDAO;
	/**
	 * These accessors allow the injected DAOs to be replaced, for example with stubs when the
	 * class is built outside Spring.
	 */
	public LifeCycleActionDAO getLifeCycleActionDAO() {
		return lifeCycleActionDAO;
	}
	public void setLifeCycleActionDAO(LifeCycleActionDAO lifeCycleActionDAO) {
		this.lifeCycleActionDAO = lifeCycleActionDAO;
	}
	public LifeCycleActionTypeDAO getLifeCycleActionTypeDAO() {
		return lifeCycleActionTypeDAO;
	}
	public void setLifeCycleActionTypeDAO(
			LifeCycleActionTypeDAO lifeCycleActionTypeDAO) {
		this.lifeCycleActionTypeDAO = lifeCycleActionTypeDAO;
	}
	@Autowired
	LifeCycleActionTypeDAO lifeCycleActionTypeDAO;
	 
	/**
	 * Unlike the two DAOs above, this one has no getter or setter, so only autowiring sets it.
	 */
	@Autowired
	LifeCycleActionParameterDAO lifeCycleActionParameterDAO;
	
	/**
	 * get the list of all actions
	 * @return list of Actions
	 * @throws DAOException
	 */
	@Transactional(readOnly=false)
	public List<LifeCycleActionEntity> getActions() throws DAOException {
		// Runs read-write even though it only reads, because the method annotation overrides the
		// class readOnly=true.
		return lifeCycleActionDAO.findAll();
	}

	/**
	 * get the list of all actions types
	 * @return list of Actions types
	 * @throws DAOException
	 */
	@Transactional(readOnly=false)
	public List<LifeCycleActionTypeEntity> getAllActionsType() throws DAOException {
		return lifeCycleActionTypeDAO.findAll();
	}

	/**
	 * create an action
	 * @param lifeCycleActionEntity
	 * @throws DAOException
	 */
	@Transactional(readOnly=false)
	public void createAction(LifeCycleActionEntity lifeCycleActionEntity) throws DAOException{
		lifeCycleActionDAO.persist(lifeCycleActionEntity);
	}

	/**
	 * delete an action
	 * @param lifeCycleActionEntity
	 * @throws DAOException
	 */
	@Transactional(readOnly=false)
	public void deleteAction(LifeCycleActionEntity lifeCycleActionEntity) throws DAOException {
		lifeCycleActionDAO.remove(lifeCycleActionEntity);
	}

	/**
	 * update an action
	 * @param action
	 * @throws DAOException
	 */
	@Transactional(readOnly=false)
	public void updateAction(LifeCycleActionEntity action)
			throws DAOException {
		lifeCycleActionDAO.merge(action);
		
	}
	
	/**
	 * get an Action type by id
	 * @param actionTypeId
	 * @throws DAOException
	 * @return a Type Action
	 */
	@Transactional(readOnly=false)
	public LifeCycleActionTypeEntity getActionTypeByType(String actionTypeId) throws DAOException {
		// Despite the method name, the argument is used as the primary key for loadEntity.
		return lifeCycleActionTypeDAO.loadEntity(actionTypeId);
	}

	/**
	 * get an Action by id
	 * @param actionId
	 * @throws DAOException
	 * @return an Action
	 */
	public LifeCycleActionEntity getActionByName(String actionId) throws DAOException {
		// With no method-level override, this read runs under the class default readOnly=true.
		// Every other method here switches to readOnly=false.
		return lifeCycleActionDAO.loadEntity(actionId);
	}
	
	@Transactional(readOnly=false)
	public LifeCycleActionParameterEntity getActionParameterByIdParameter(String action_parameter_id) throws DAOException {
		// Goes through the parameter DAO, so the key is an action parameter id, not an action id.
		return lifeCycleActionParameterDAO.loadEntity(action_parameter_id);
	}
	
	

}
