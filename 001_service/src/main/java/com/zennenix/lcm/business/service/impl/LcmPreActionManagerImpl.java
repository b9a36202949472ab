/*
 * Spring service for pre-action rows, backed by LcmPreActionDAO, that also answers state-parameter
 * value lookups through StateParametersDAO. Reads use the class-level read-only transaction; the
 * id queries and every write (persist, merge, remove) override it to read-write. A public getter
 * and setter for the pre-action DAO let it be replaced outside autowiring.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmPreActionManager;
import com.zennenix.lcm.common.dao.LcmPreActionDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePreActionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
@Service("lcmPreActionManager")
public class LcmPreActionManagerImpl implements LcmPreActionManager {

    @Autowired
    LcmPreActionDAO lcmPreActionDAO;
    @Autowired
    StateParametersDAO stateParametersDAO;

    public LcmPreActionDAO getLcmPreActionDAO() {
        return lcmPreActionDAO;
    }

    public void setLcmPreActionDAO(LcmPreActionDAO lcmPreActionDAO) {
        this.lcmPreActionDAO = lcmPreActionDAO;
    }

    /**
     * Calls the DAO twice, printing the first result to standard output and returning the second,
     * so two id queries run per call.
     */
    @Override
    @Transactional(readOnly = false)
    public Long getLastPreActionId() throws DAOException {
        System.out.println(lcmPreActionDAO.getLastPreActionId());
        return lcmPreActionDAO.getLastPreActionId();
    }

    /**
     * Same pattern as getLastPreActionId but over the DAO's getLastPreId query, again issued
     * twice.
     */
    @Override
    @Transactional(readOnly = false)
    public Long getLastId() throws DAOException {
        System.out.println(lcmPreActionDAO.getLastPreId());
        return lcmPreActionDAO.getLastPreId();
    }

    @Override
    @Transactional(readOnly = false)
    public void addPreAction(LifeCyclePreActionEntity preaction) throws DAOException {
        lcmPreActionDAO.persist(preaction);
    }

    @Override
    public LifeCyclePreActionEntity getPreactionByAction(LifeCycleActionEntity action) throws DAOException {
        return lcmPreActionDAO.getPreactionByAction(action);
    }

    @Override
    public List<LifeCyclePreActionEntity> getListPreactionByAction(LifeCycleActionEntity action) throws DAOException {
        return lcmPreActionDAO.getListPreactionByAction(action);
    }

    /**
     * getPreactions and getPreactionsByIdPreaction below both take an id but call two different
     * DAO methods, getPreActionsByIdPreAction and getPreactionsByIdPreaction.
     */
    @Override
    public List<LifeCyclePreActionEntity> getPreactions(Long IdPreAction) throws DAOException {
        return lcmPreActionDAO.getPreActionsByIdPreAction(IdPreAction);
    }

    /**
     * Passes sncode, parameter and state through to the state-parameter DAO; LcmStateManagerImpl
     * reaches this method to filter states by their IF_RECHARGE_DETECTOR value.
     */
    @Override
    public String getValueByParameterAndStateAndSncode(Long sncode, String idParameter, String idState) throws DAOException {
        return stateParametersDAO.getValueByParameterAndStateAnsSncode(sncode, idParameter, idState);
    }

    @Override
    public List<LifeCyclePreActionEntity> getPreactionsByIdPreaction(Long id) throws DAOException {
        return lcmPreActionDAO.getPreactionsByIdPreaction(id);
    }

    @Override
    @Transactional(readOnly = false)
    public void deletePreaction(LifeCyclePreActionEntity preaction) throws DAOException {
        lcmPreActionDAO.remove(preaction);
    }
    
    @Override
    @Transactional(readOnly = false)
    public void editPreAction(LifeCyclePreActionEntity a) throws DAOException{
        lcmPreActionDAO.merge(a);
    }
}
