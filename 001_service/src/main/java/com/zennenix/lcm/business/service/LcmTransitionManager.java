package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * LCM Transition Management service
 *
 */
public interface LcmTransitionManager
{
    /**
     * 
     * @param sourceState
     * @return LifeCycleTransitionEntity
     * @throws DAOException
     */
    LifeCycleTransitionEntity getTransitionBySourceState(LifeCycleStateEntity sourceState) throws DAOException;

    /**
     * 
     * @param sourceState
     * @return List<LifeCycleTransitionEntity>
     * @throws DAOException
     */
    List<LifeCycleTransitionEntity> getTransitionBySourceState(String sourceState) throws DAOException;

    /**
     * 
     * @param targetStateOk
     * @return LifeCycleTransitionEntity
     * @throws DAOException
     */
    LifeCycleTransitionEntity getTransitionByTargetStateOk(LifeCycleStateEntity targetStateOk) throws DAOException;

    /**
     * 
     * @param targetStateOk
     * @return List<LifeCycleTransitionEntity>
     * @throws DAOException
     */
    List<LifeCycleTransitionEntity> getTransitionByTargetStateOk(String targetStateOk) throws DAOException;

    /**
     * 
     * @param targetStateKo
     * @return LifeCycleTransitionEntity
     * @throws DAOException
     */
    LifeCycleTransitionEntity getTransitionBytargetStateKo(LifeCycleStateEntity targetStateKo) throws DAOException;

    /**
     * 
     * @param targetStateKo
     * @return List<LifeCycleTransitionEntity>
     * @throws DAOException
     */
    List<LifeCycleTransitionEntity> getTransitionBytargetStateKo(String targetStateKo) throws DAOException;

    /**
     * 
     * @param service
     * @return LifeCycleTransitionEntity
     * @throws DAOException
     */
    LifeCycleTransitionEntity getTransitionByService(LifeCycleServiceEntity service) throws DAOException;

    /**
     * 
     * @param sncode
     * @param idEvent
     * @param idSourceState
     * @return LifeCycleTransitionEntity
     * @throws DAOException
     */
    LifeCycleTransitionEntity getTransitionByEvent(Long sncode, String idEvent, String idSourceState) throws DAOException;

    /**
     * 
     * @return Long
     * @throws DAOException
     */
    Long getLastIdTransition() throws DAOException;

    /**
     * 
     * @param transition
     * @throws DAOException
     */
    void deleteTransition(LifeCycleTransitionEntity transition) throws DAOException;

    /**
     * 
     * @param id
     * @return LifeCycleTransitionEntity
     * @throws DAOException
     */
    LifeCycleTransitionEntity getTransitionById(Long id) throws DAOException;

    /**
     * 
     * @param transition
     * @throws DAOException
     */
    void saveModifiedTransition(LifeCycleTransitionEntity transition) throws DAOException;

    /**
     * 
     * @param service
     * @return List<LifeCycleTransitionEntity>
     * @throws DAOException
     */
    List<LifeCycleTransitionEntity> getTransitionsByService(LifeCycleServiceEntity service) throws DAOException;

    /**
     * 
     * @param sncode
     * @param stateName
     * @return LifeCycleTransitionEntity
     * @throws DAOException
     */
    LifeCycleTransitionEntity getTransitionsBySouceStateName(Long sncode, String stateName) throws DAOException;

}
