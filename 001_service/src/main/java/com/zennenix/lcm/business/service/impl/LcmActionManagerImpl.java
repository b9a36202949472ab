/*
 * Manages lifecycle actions, action parameters and the links between actions and parameters, each
 * delegated to one of three DAOs. The name lookups build a JPQL query on an exact name with quotes
 * doubled, or return every row when the name is empty. Methods that write carry their own
 * read-write annotation over the class default.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmActionManager;
import com.zennenix.lcm.common.dao.ActionParameterDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionParameterDAO;
import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only by default. Methods without their own annotation (getActionByName,
 * getLnkActionParameterByName) run read-only.
 */
@Service("lcmActionManager")
@Transactional(readOnly=true)
public class LcmActionManagerImpl implements LcmActionManager  {

	@Autowired
	LifeCycleActionDAO lifeCycleActionDAO;
	@Autowired
	LifeCycleActionParameterDAO lifeCycleActionParameterDAO;
	@Autowired
	ActionParameterDAO actionParameterDAO;

	public LifeCycleActionDAO getLifeCycleActionDAO() {
		return lifeCycleActionDAO;
	}

	public void setLifeCycleActionDAO(LifeCycleActionDAO lifeCycleActionDAO) {
		this.lifeCycleActionDAO = lifeCycleActionDAO;
	}
	
	
	
	
	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleActionEntity> getActionList() throws DAOException {
		return lifeCycleActionDAO.findAll();
	}

	@Override
	@Transactional(readOnly = false)
	public void addAction(LifeCycleActionEntity action) throws DAOException {
	
		lifeCycleActionDAO.persist(action);
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteAction(LifeCycleActionEntity lcmAction) throws DAOException  {
		lifeCycleActionDAO.remove(lcmAction);

	}

	@Override
	@Transactional(readOnly = false)
	public void editAction(LifeCycleActionEntity lcmAction) throws DAOException {
		
		lifeCycleActionDAO.merge(lcmAction);
	}

	@Override
	public LifeCycleActionEntity getActionByName(String actionName) throws DAOException {
		 return lifeCycleActionDAO.loadEntity(actionName);
	
	}

	@Override
	@Transactional(readOnly = false)
	public LifeCycleActionParameterEntity getActionParameterByIdParameter(String action_parameter_id) throws DAOException {
		
		// The parameter id string is the key passed to loadEntity.
		return lifeCycleActionParameterDAO.loadEntity(action_parameter_id);
	}

	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleActionEntity> getActionsByName(String actionName) throws DAOException {
		String criteria=null;
		// An empty name returns every action. Otherwise actionName must match exactly, with quotes
		// doubled, for example d'activation becomes 'd''activation'. A null name turns into the
		// text "null" through String.valueOf.
		if(!"".equals(actionName)){
			// quotes are doubled so the value stays inside the query literal
			 criteria="SELECT e from LifeCycleActionEntity e WHERE actionName='"+String.valueOf(actionName).replace("'", "''")+"'";
		
			return lifeCycleActionDAO.findByCriteria(criteria);
		}else{
			return lifeCycleActionDAO.findAll();
		}
		
	}

	@Override
	public List<LNKActionParameterEntity> getLnkActionParameterByName(String action) throws DAOException {
		String criteria=null;
		// Links are matched by following the composite id to the linked action's name. An empty
		// name returns every link, and a null name is searched for as "null".
		if(!"".equals(action)){
			// quotes are doubled so the value stays inside the query literal
			 criteria="SELECT e from LNKActionParameterEntity e WHERE id.action.actionName='"+String.valueOf(action).replace("'", "''")+"'";
		
			return actionParameterDAO.findByCriteria(criteria);
		}else{
			return actionParameterDAO.findAll();
		}
		
	}

	@Override
	@Transactional(readOnly = false)
	public void addLnkActionParameter(
			LNKActionParameterEntity actionParameter) throws DAOException {
		// Stores a new link between an action and a parameter inside a read-write transaction.
		actionParameterDAO.persist(actionParameter);
		
	}



}
