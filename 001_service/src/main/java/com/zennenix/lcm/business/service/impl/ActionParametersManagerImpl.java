/*
 * Reads action parameters and deletes the link rows that tie parameters to an action, through two
 * field-injected DAOs. The class-level @Transactional(readOnly = false) makes calls through the
 * Spring proxy run in read-write transactions.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.ActionParametersManager;
import com.zennenix.lcm.common.dao.ActionParameterDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionParameterDAO;
import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <code>ActionParametersManagerImpl</code> implementation of ActionParametersManager
 * interface.
 * 
 */

@Transactional(readOnly=false)
@Service("actionParametersManager")
public class ActionParametersManagerImpl implements ActionParametersManager {
	@Autowired
	LifeCycleActionParameterDAO lifeCycleActionParameterDAO;
	
	@Autowired
	ActionParameterDAO actionParameterDAO;
	
	public ActionParametersManagerImpl() {}

	@Transactional(readOnly=false)
	public List<LifeCycleActionParameterEntity> getAllParameters() throws DAOException {
		return lifeCycleActionParameterDAO.findAll();
	}

	@Override
	public void deleteLNKActionParameter(String action) throws DAOException {
		// Fetches every link row for the given action, then removes each one; an empty list
		// deletes nothing. When called through the proxy, all removals share this call's single
		// transaction.
		List<LNKActionParameterEntity> listParam=actionParameterDAO.findAllActionsParametres(action);
		for(LNKActionParameterEntity a: listParam){
			actionParameterDAO.remove(a);
		}
	}
	
	 

	
}
