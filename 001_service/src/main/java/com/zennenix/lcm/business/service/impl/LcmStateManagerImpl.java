/*
 * Spring service for life-cycle states and their parameter links, working over three DAOs and the
 * pre-action manager. Plain reads use the class's read-only transaction, while writes and most
 * lookups override it to read-write. getListStates(sncode) filters every state through the
 * pre-action manager's parameter lookup, and the removal methods fetch link rows first and delete
 * them one at a time within a single transaction. Public getters and setters let each collaborator
 * be swapped outside autowiring.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmPreActionManager;
import com.zennenix.lcm.business.service.LcmStateManager;
import com.zennenix.lcm.common.dao.LifeCycleStateDAO;
import com.zennenix.lcm.common.dao.LifeCycleStateParameterDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LNKStateParameter;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
@Service("lcmStateManager")
public class LcmStateManagerImpl implements LcmStateManager {

    @Autowired
    LifeCycleStateDAO lifeCycleStateDAO;
    /**
     * Used only by getListStates(sncode) for the parameter value lookup; the class also holds
     * stateParametersDAO, which answers the same lookup directly.
     */
    @Autowired
    LcmPreActionManager lcmPreActionManager;
    @Autowired
    StateParametersDAO stateParametersDAO;
    @Autowired
    LifeCycleStateParameterDAO lifeCycleStateParameterDAO;

    public LcmPreActionManager getLcmPreActionManager() {
        return lcmPreActionManager;
    }

    public void setLcmPreActionManager(LcmPreActionManager lcmPreActionManager) {
        this.lcmPreActionManager = lcmPreActionManager;
    }

    public StateParametersDAO getStateParametersDAO() {
        return stateParametersDAO;
    }

    public void setStateParametersDAO(StateParametersDAO stateParametersDAO) {
        this.stateParametersDAO = stateParametersDAO;
    }

    public LifeCycleStateParameterDAO getLifeCycleStateParameterDAO() {
        return lifeCycleStateParameterDAO;
    }

    public void setLifeCycleStateParameterDAO(LifeCycleStateParameterDAO lifeCycleStateParameterDAO) {
        this.lifeCycleStateParameterDAO = lifeCycleStateParameterDAO;
    }

    public LifeCycleStateDAO getLifeCycleStateDAO() {
        return lifeCycleStateDAO;
    }

    public void setLifeCycleStateDAO(LifeCycleStateDAO lifeCycleStateDAO) {
        this.lifeCycleStateDAO = lifeCycleStateDAO;
    }

    @Override
    public List<LifeCycleStateEntity> getListStates() throws DAOException {
        return lifeCycleStateDAO.findAll();
    }

    @Override
    @Transactional(readOnly = false)
    public void addState(LifeCycleStateEntity lcmState) throws DAOException {
        lifeCycleStateDAO.persist(lcmState);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteState(LifeCycleStateEntity lcmState) throws DAOException {
        lifeCycleStateDAO.remove(lcmState);
    }

    @Override
    @Transactional(readOnly = false)
    public void editState(LifeCycleStateEntity State) throws DAOException {
        lifeCycleStateDAO.merge(State);
    }

    /**
     * Keeps states whose IF_RECHARGE_DETECTOR parameter has a non-empty value for the given
     * sncode: with states A, B and C giving Y, null and an empty string, only A is returned. One
     * lookup runs per state, and contains relies on the entity's equals to skip duplicates.
     */
    @Override
    @Transactional(readOnly = false)
    public List<LifeCycleStateEntity> getListStates(Long sncode) throws DAOException {
        List<LifeCycleStateEntity> listStates = lifeCycleStateDAO.findAll();
        List<LifeCycleStateEntity> rechargeDetectorStates = new ArrayList<LifeCycleStateEntity>();
        String paramValue = "";
        for (LifeCycleStateEntity state : listStates) {
            paramValue = lcmPreActionManager.getValueByParameterAndStateAndSncode(sncode, "IF_RECHARGE_DETECTOR", state.getStateName());
            if (paramValue != null && !paramValue.equals("") && !rechargeDetectorStates.contains(state)) {
                rechargeDetectorStates.add(state);
            }
        }
        return rechargeDetectorStates;
    }

    /**
     * Loads every parameter link tied to the service and removes each one in turn inside this
     * single read-write transaction; no links means no removals.
     */
    @Override
    @Transactional(readOnly = false)
    public void removeStateParameters(LifeCycleServiceEntity service) throws DAOException {

        List<LNKStateParameter> listParameters = stateParametersDAO.getLNKStateParametersByService(service);
        for (LNKStateParameter stateParam : listParameters) {
            stateParametersDAO.remove(stateParam);
        }
    }

    /**
     * Same removal loop as removeStateParameters, but selecting the links by state name through
     * getstateByStateName.
     */
    @Override
    @Transactional(readOnly = false)
    public void deleteStateParameters(String s) throws DAOException {
        List<LNKStateParameter> listParameters = stateParametersDAO.getstateByStateName(s);
        for (LNKStateParameter stateParam : listParameters) {
            stateParametersDAO.remove(stateParam);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public LifeCycleStateEntity getStateByName(String stateName) throws DAOException {
        return lifeCycleStateDAO.getStateByName(stateName);
    }

    /**
     * Looks the parameter up by its parameter name, which is what the argument carries despite the
     * method's name.
     */
    @Override
    @Transactional(readOnly = false)
    public LifeCycleStateParameterEntity getStateParameterById(String parameterName) throws DAOException {
        return lifeCycleStateParameterDAO.getStateParameterByParameterName(parameterName);
    }

    @Override
    @Transactional(readOnly = false)
    public void addparametersState(LNKStateParameter stateParameter) throws DAOException {
        stateParametersDAO.persist(stateParameter);
    }

    /**
     * Returns the same findAll result as getListStates() but in a read-write transaction.
     */
    @Override
    @Transactional(readOnly = false)
    public List<LifeCycleStateEntity> getStates() throws DAOException {
        return lifeCycleStateDAO.findAll();
    }

    /**
     * Only the empty string returns every state; any other value, null included, goes through the
     * JPQL query, where null is appended as the text null. A name such as it's becomes
     * e.stateName='it''s'.
     */
    @Override
    @Transactional(readOnly = false)
    public List<LifeCycleStateEntity> getStatesByName(String stateName) throws DAOException {
        if (!"".equals(stateName)) {
            // quotes are doubled so the value stays inside the JPQL literal
            String escapedName = stateName == null ? null : stateName.replace("'", "''");
            String criteria = new StringBuilder("SELECT e from LifeCycleStateEntity e WHERE e.stateName='").append(escapedName).append("'").toString();
            return lifeCycleStateDAO.findByCriteria(criteria);

        } else {
            return lifeCycleStateDAO.findAll();
        }
    }

    /**
     * Same delegation as the pre-action manager's method of this name, calling stateParametersDAO
     * directly.
     */
    @Override
    public String getValueByParameterAndStateAndSncode(Long sncode, String idParameter, String idState) throws DAOException {
        return stateParametersDAO.getValueByParameterAndStateAnsSncode(sncode, idParameter, idState);
    }

    /**
     * Returns the raw link rows for a state name, the same query deleteStateParameters uses before
     * removing them.
     */
    @Override
    public List<LNKStateParameter> getstateByStateName(String state) throws DAOException {
        return stateParametersDAO.getstateByStateName(state);
    }

    /**
     * Uses merge, where addparametersState uses persist.
     */
    @Override
    @Transactional(readOnly = false)
    public void editLNKState(LNKStateParameter s) throws DAOException {
        stateParametersDAO.merge(s);
    }

}
