/*
 * Spring service that forwards transition lookups and edits to LcmTransitionDAO. Lookups by source
 * state, OK target state and KO target state come in overloaded pairs: passing a state entity
 * returns one transition, passing a state name as a String returns a list from the DAO's getList
 * variants. The class defaults to read-only transactions; getTransitionByEvent, deleteTransition
 * and saveModifiedTransition override that to read-write.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmTransitionManager;
import com.zennenix.lcm.common.dao.LcmTransitionDAO;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("lcmTransitionManager")
@Transactional(readOnly = true)
public class LcmTransitionManagerImpl implements LcmTransitionManager {

    @Autowired
    LcmTransitionDAO lcmTransitionDAO;

    /**
     * The entity overload returns a single transition; the String overload below takes a state
     * name and returns every match.
     */
    @Override
    public LifeCycleTransitionEntity getTransitionBySourceState(LifeCycleStateEntity state) throws DAOException {
        return lcmTransitionDAO.getTransitionBySourceState(state);
    }

    @Override
    public List<LifeCycleTransitionEntity> getTransitionBySourceState(String state) throws DAOException {
        return lcmTransitionDAO.getListTransitionBySourceState(state);
    }

    @Override
    public LifeCycleTransitionEntity getTransitionByTargetStateOk(LifeCycleStateEntity state) throws DAOException {
        return lcmTransitionDAO.getTransitionByTargetStateOk(state);
    }

    @Override
    public List<LifeCycleTransitionEntity> getTransitionByTargetStateOk(String state) throws DAOException {
        return lcmTransitionDAO.getListTransitionByTargetStateOk(state);
    }

    @Override
    public LifeCycleTransitionEntity getTransitionBytargetStateKo(LifeCycleStateEntity state) throws DAOException {
        return lcmTransitionDAO.getTransitionBytargetStateKo(state);
    }

    @Override
    public List<LifeCycleTransitionEntity> getTransitionBytargetStateKo(String state) throws DAOException {
        return lcmTransitionDAO.getListTransitionBytargetStateKo(state);
    }

    @Override
    public LifeCycleTransitionEntity getTransitionByService(LifeCycleServiceEntity service) throws DAOException {
        return lcmTransitionDAO.getTransitionByService(service);
    }

    /**
     * Looks up the transition for an sncode, event and source state together, and is the only
     * lookup here that runs read-write.
     */
    @Override
    @Transactional(readOnly = false)
    public LifeCycleTransitionEntity getTransitionByEvent(Long sncode, String event, String sourceState) throws DAOException {
        return lcmTransitionDAO.getTransition(sncode, event, sourceState);
    }

    /**
     * Runs in the read-only default, unlike the last-id reads in the pre- and post-action
     * managers, which override to read-write.
     */
    @Override
    public Long getLastIdTransition() throws DAOException {
        return lcmTransitionDAO.getLastTransitionId();
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteTransition(LifeCycleTransitionEntity transition) throws DAOException {
        lcmTransitionDAO.remove(transition);
    }

    /**
     * Loads by primary key through loadEntity, the same generic call LcmServiceManagerImpl uses
     * for services.
     */
    @Override
    public LifeCycleTransitionEntity getTransitionById(Long id) throws DAOException {
        return lcmTransitionDAO.loadEntity(id);
    }

    /**
     * One of two writes here along with deleteTransition, both read-write in contrast to the class
     * default.
     */
    @Override
    @Transactional(readOnly = false)
    public void saveModifiedTransition(LifeCycleTransitionEntity transition) throws DAOException {
        lcmTransitionDAO.merge(transition);
    }

    @Override
    public List<LifeCycleTransitionEntity> getTransitionsByService(LifeCycleServiceEntity service) throws DAOException {
        return lcmTransitionDAO.getTransitionsByService(service);
    }

    /**
     * Returns a single transition for the sncode and source state name, even though the method
     * name is plural.
     */
    @Override
    public LifeCycleTransitionEntity getTransitionsBySouceStateName(Long sncode, String souceState) throws DAOException {
        return lcmTransitionDAO.getTransitionBySouceStateName(sncode, souceState);
    }
}
