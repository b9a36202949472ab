package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.PreActionManager;
import com.zennenix.lcm.business.service.StateManager;
import com.zennenix.lcm.common.dao.LifeCycleStateDAO;
import com.zennenix.lcm.common.dao.LifeCycleStateParameterDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LNKStateParameter;
import com.zennenix.lcm.common.entities.LNKStateParameterPK;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class default is read-only; every method here that reaches a DAO overrides it with readOnly =
 * false, so a new DAO method without its own annotation runs read-only.
 */
@Transactional(readOnly = true)
@Service("stateManager")
public class StateManagerImpl implements StateManager {
	@Autowired
	LifeCycleStateDAO lifeCycleStateDAO;

	@Autowired
	PreActionManager preActionManager;

	@Autowired
	StateParametersDAO stateParametersDAO;

	@Autowired
	LifeCycleStateParameterDAO lifeCycleStateParameterDAO;

	public void setLifeCycleStateDAO(LifeCycleStateDAO lifeCycleStateDAO) {
		this.lifeCycleStateDAO = lifeCycleStateDAO;
	}

	public void setStateParametersDAO(StateParametersDAO stateParametersDAO) {
		this.stateParametersDAO = stateParametersDAO;
	}

	/**
	 * Methode de récupération de la liste des états du cycle de vie
	 */
	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleStateEntity> getStates() throws DAOException {
		return lifeCycleStateDAO.findAll();
	}

	/**
	 * Creates a state in database
	 *
	 * @param State
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public void createState(LifeCycleStateEntity State) throws DAOException {
		lifeCycleStateDAO.persist(State);
	}

	/**
	 * Deletes a state
	 *
	 * @param State
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteState(LifeCycleStateEntity State) throws DAOException {
		lifeCycleStateDAO.remove(State);
	}

	/**
	 * Deletes the state params of a service
	 *
	 * @param service
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteStateParams(LifeCycleServiceEntity service)
			throws DAOException {
		// All link rows of the service are loaded first, then removed one by one in this method's
		// transaction; a service with no rows removes nothing.
		List<LNKStateParameter> selectedStatePAramList = stateParametersDAO
				.getLNKStateParametersByService(service);
		for (LNKStateParameter stateParam : selectedStatePAramList) {

			stateParametersDAO.remove(stateParam);
		}

	}

	/**
	 * Adds a state param
	 *
	 * @param stateParameter
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public void addStateParam(LNKStateParameter stateParameter)
			throws DAOException {
		stateParametersDAO.persist(stateParameter);
	}

	/**
	 * Updates a state
	 *
	 * @param State
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateState(LifeCycleStateEntity State) throws DAOException {
		lifeCycleStateDAO.merge(State);
	}

	/**
	 * Updates a state param
	 *
	 * @param stateParam
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateStateParam(LNKStateParameter stateParam)
			throws DAOException {
		stateParametersDAO.merge(stateParam);
	}

	/**
	 * Loads a state by name
	 *
	 * @param stateName
	 * @return the state with this name
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public LifeCycleStateEntity getStateById(String stateName)
			throws DAOException {
		// Looks the state up by its name, not by a numeric id.
		return lifeCycleStateDAO.getStateByName(stateName);
	}

	@Override
	@Transactional(readOnly = false)
	public LifeCycleStateParameterEntity getStateParameterById(
			String parameterName) throws DAOException {
		// Looks the parameter up by its parameter name, not by a numeric id.
		return lifeCycleStateParameterDAO
				.getStateParameterByParameterName(parameterName);
	}

	@Override
	@Transactional(readOnly = false)
	public LNKStateParameter getLNK_State_ParameterByLNK_State_Parameter_PK(
			LNKStateParameterPK lNKStateParameterPK) throws DAOException {

		// The key is the composite link key.
		return stateParametersDAO
				.loadEntity(lNKStateParameterPK);
	}

	/**
	 * Loads a state list by name, or all states when the name is empty
	 *
	 * @param stateName
	 * @return the matching states
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleStateEntity> getStatesByCriteria(String stateName)
			throws DAOException {
		String criteria;

		// Only the empty string returns every state. A null name is not treated as empty:
		// String.valueOf makes it the text "null", which is then matched as a name. For example,
		// ACT'IVE becomes e.stateName='ACT''IVE'.
		if (!"".equals(stateName)) {
			// quotes are doubled so the name stays inside the JPQL string literal
			criteria = new StringBuilder()
			.append("SELECT e from " + LifeCycleStateEntity.class.getSimpleName() + " e WHERE e.stateName='")
			.append(String.valueOf(stateName).replace("'", "''")).append("'").toString();
			return lifeCycleStateDAO
					.findByCriteria(criteria);
		} else {
			return lifeCycleStateDAO.findAll();
		}

	}

	/**
	 * Get the states that have a recharge detector value for a service
	 *
	 * @param sncode
	 * @return the states of the service
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleStateEntity> getStatesByService(Long sncode)
			throws DAOException {

		String paramValue;
		// One preActionManager lookup runs per state, so the cost grows with the number of states.
		List<LifeCycleStateEntity> statelist = lifeCycleStateDAO.findAll();
		ArrayList<LifeCycleStateEntity> resultList = new ArrayList<LifeCycleStateEntity>();
		for (LifeCycleStateEntity state : statelist) {

			paramValue = preActionManager.getValueByParameterAndStateAnsSncode(
					sncode, "IF_RECHARGE_DETECTOR",
					state.getStateName());
			// A state is kept only if its IF_RECHARGE_DETECTOR value for this sncode is non-null
			// and non-empty. The contains check relies on the entity's equals to skip repeats, and
			// the result keeps findAll order.
			if (paramValue != null && !paramValue.equals("")
					&& !resultList.contains(state)) {
				resultList.add(state);
			}
		}

		return resultList;
	}

	/**
	 * Liste touts les états des sevices du système
	 *
	 * @return all the states
	 * @throws DAOException
	 */
	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleStateEntity> getAllStates() throws DAOException {
		return lifeCycleStateDAO.findAll();
	}

	public PreActionManager getPreActionManager() {
		return preActionManager;
	}

	public void setPreActionManager(PreActionManager preActionManager) {
		this.preActionManager = preActionManager;
	}

	/**
	 * getLifeCycleStateParameterDAO().
	 *
	 * @return the lifeCycleStateParameterDAO
	 */
	public LifeCycleStateParameterDAO getLifeCycleStateParameterDAO() {
		return lifeCycleStateParameterDAO;
	}

	/**
	 * setLifeCycleStateParameterDAO().
	 *
	 * @param lifeCycleStateParameterDAO
	 *            the lifeCycleStateParameterDAO to set
	 */
	public void setLifeCycleStateParameterDAO(
			LifeCycleStateParameterDAO lifeCycleStateParameterDAO) {
		this.lifeCycleStateParameterDAO = lifeCycleStateParameterDAO;
	}

	/**
	 * getLifeCycleStateDAO().
	 *
	 * @return the lifeCycleStateDAO
	 */
	public LifeCycleStateDAO getLifeCycleStateDAO() {
		return lifeCycleStateDAO;
	}

	/**
	 * getStateParametersDAO().
	 *
	 * @return the stateParametersDAO
	 */
	public StateParametersDAO getStateParametersDAO() {
		return stateParametersDAO;
	}
}
