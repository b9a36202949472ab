/*
 * Spring service registered as "preActionManager" that reads and writes life-cycle pre-actions and
 * state parameter values. Each business method hands its call straight to one injected DAO and
 * returns the DAO's result unchanged, so the class holds no state beyond the DAO references.
 * Transactions are read-only by default at class level, and every business method overrides that
 * default with a writable transaction.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.PreActionManager;
import com.zennenix.lcm.common.dao.LcmPreActionDAO;
import com.zennenix.lcm.common.dao.LifeCycleStateDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LifeCyclePreActionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
@Service(value="preActionManager")
public class PreActionManagerImpl implements PreActionManager{

	/**
	 * Field injection fills the DAOs; the setters below let them be replaced without the
	 * container.
	 */
	@Autowired
	LcmPreActionDAO lcmPreActionDAO;
	
	@Autowired
	LifeCycleStateDAO lifeCycleStateDAO;
	
	@Autowired
	StateParametersDAO stateParametersDAO;
	
	
	public LcmPreActionDAO getLcmPreActionDAO() {
		return lcmPreActionDAO;
	}
	public void setLcmPreActionDAO(LcmPreActionDAO lcmPreActionDAO) {
		this.lcmPreActionDAO = lcmPreActionDAO;
	}
	public LifeCycleStateDAO getLifeCycleStateDAO() {
		return lifeCycleStateDAO;
	}
	public void setLifeCycleStateDAO(LifeCycleStateDAO lifeCycleStateDAO) {
		this.lifeCycleStateDAO = lifeCycleStateDAO;
	}
	public StateParametersDAO getStateParametersDAO() {
		return stateParametersDAO;
	}
	public void setStateParametersDAO(StateParametersDAO stateParametersDAO) {
		this.stateParametersDAO = stateParametersDAO;
	}
	@Transactional(readOnly=false)
	@Override
	public void addPreAction(LifeCyclePreActionEntity preaction) throws DAOException {
		// persist is for a new entity; updatePreAction uses merge for one that may already exist.
		lcmPreActionDAO.persist(preaction);		
	}
	
	@Transactional(readOnly=false)
	@Override
	public Long lastPreActionId() throws DAOException {
		// Two separate DAO queries return a Long id: getLastPreActionId here and getLastPreId in
		// lastIdPreAction.
		return lcmPreActionDAO.getLastPreActionId();		
	}
	
	@Transactional(readOnly=false)
	@Override
	public Long lastIdPreAction() throws DAOException {
		return lcmPreActionDAO.getLastPreId();		
	}
	
	@Transactional(readOnly=false)
	@Override
	public List<LifeCyclePreActionEntity> getPreActionsByIdPreAction(Long IdPreAction) throws DAOException {
		return lcmPreActionDAO.getPreActionsByIdPreAction(IdPreAction);		
	}
	
	@Transactional(readOnly=false)
	@Override
	public String getPreActionParameterValueById(String idActionParameter, Long idPreAction, String action) throws DAOException {
		return lcmPreActionDAO.getActionParameterValue(idActionParameter, idPreAction, action);	
	}
	
	@Transactional(readOnly=false)
	@Override
	public void updatePreAction(LifeCyclePreActionEntity preAction) throws DAOException {
		lcmPreActionDAO.merge(preAction);
	}
	
	@Transactional(readOnly=false)
	@Override
	public String getValueByParameterAndStateAnsSncode(Long sncode,String idParametre,String idState) throws DAOException {
		// This is the only call that goes to stateParametersDAO, with the arguments passed in the
		// same order: sncode, parameter id, state id.
		return stateParametersDAO.getValueByParameterAndStateAnsSncode(sncode, idParametre, idState);	
	}
}
