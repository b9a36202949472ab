package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Action Management service
 *
 * 
 */
public interface LcmActionManager
{
    /**
     * 
     * @return list of LCMAction
     * @throws DAOException
     */
    List<LifeCycleActionEntity> getActionList() throws DAOException;

    /**
     * 
     * @param action LCMAction to add
     * @throws DAOException
     */
    void addAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * 
     * @param action LCMAction to delete
     * @throws DAOException
     */
    void deleteAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * 
     * @param action LCMAction to edit
     * @throws DAOException
     */
    void editAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * 
     * @param nameAction
     * @return LCMAction
     * @throws DAOException
     */
    LifeCycleActionEntity getActionByName(String nameAction) throws DAOException;

    /**
     * 
     * @param idParameter
     * @return LCMActionParameter
     * @throws DAOException
     */
    LifeCycleActionParameterEntity getActionParameterByIdParameter(String idParameter) throws DAOException;

    /**
     * 
     * @param nameAction
     * @return list of LCMAction
     * @throws DAOException
     */
    List<LifeCycleActionEntity> getActionsByName(String nameAction) throws DAOException;

    /**
     * 
     * @param action
     * @return list of lnkActionParameter
     * @throws DAOException
     */
    List<LNKActionParameterEntity> getLnkActionParameterByName(String action) throws DAOException;

    /**
     * 
     * @param lnkParameter
     * @throws DAOException
     */
    void addLnkActionParameter(LNKActionParameterEntity lnkParameter) throws DAOException;
}
