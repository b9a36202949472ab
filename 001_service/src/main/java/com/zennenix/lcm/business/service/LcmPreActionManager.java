package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePreActionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * PreActions Managment service
 *
 * 
 */
public interface LcmPreActionManager
{
    /**
     * 
     * @return Long
     * @throws DAOException
     */
    Long getLastPreActionId() throws DAOException;

    /**
     * 
     * @return Long
     * @throws DAOException
     */
    Long getLastId() throws DAOException;

    /**
     * 
     * @param preAction
     * @throws DAOException
     */
    void addPreAction(LifeCyclePreActionEntity preAction) throws DAOException;

    /**
     * 
     * @param action
     * @return LifeCyclePreActionEntity
     * @throws DAOException
     */
    LifeCyclePreActionEntity getPreactionByAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * 
     * @param action
     * @return List<LifeCyclePreActionEntity>
     * @throws DAOException
     */
    List<LifeCyclePreActionEntity> getListPreactionByAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * 
     * @param idPreAction
     * @return List<LifeCyclePreActionEntity>
     * @throws DAOException
     */
    List<LifeCyclePreActionEntity> getPreactions(Long idPreAction) throws DAOException;

    /**
     * 
     * @param sncode
     * @param parameterName
     * @param stateName
     * @return String
     * @throws DAOException
     */
    String getValueByParameterAndStateAndSncode(Long sncode, String parameterName, String stateName) throws DAOException;

    /**
     * 
     * @param idPreAction
     * @return List<LifeCyclePreActionEntity>
     * @throws DAOException
     */
    List<LifeCyclePreActionEntity> getPreactionsByIdPreaction(Long idPreAction) throws DAOException;

    /**
     * 
     * @param preAction
     * @throws DAOException
     */
    void deletePreaction(LifeCyclePreActionEntity preAction) throws DAOException;

    /**
     * 
     * @param preAction
     * @throws DAOException
     */
    void editPreAction(LifeCyclePreActionEntity preAction) throws DAOException;
}
