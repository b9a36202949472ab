package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePostActionsEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 *  PostActions Managent service
 *
 * 
 */
public interface LcmPostActionsManager
{
    /**
     * 
     * @param action
     * @return LifeCyclePostActionsEntity
     * @throws DAOException
     */
    LifeCyclePostActionsEntity getPostactionByAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * 
     * @param action
     * @param value
     * @return LifeCyclePostActionsEntity
     * @throws DAOException
     */
    LifeCyclePostActionsEntity getPostactionByActionAndValue(LifeCycleActionEntity action, String value) throws DAOException;

    /**
     * 
     * @param action
     * @param value
     * @return List<LifeCyclePostActionsEntity>
     * @throws DAOException
     */
    List<LifeCyclePostActionsEntity> getListPostactionByActionAndValue(LifeCycleActionEntity action, String value) throws DAOException;

    /**
     * 
     * @param action
     * @return List<LifeCyclePostActionsEntity>
     * @throws DAOException
     */
    List<LifeCyclePostActionsEntity> getListPostactionByAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * 
     * @param id
     * @return List<LifeCyclePostActionsEntity>
     * @throws DAOException
     */
    List<LifeCyclePostActionsEntity> getPostActionsByIdPostAction(Long id) throws DAOException;

    /**
     * 
     * @return Long
     * @throws DAOException
     */
    Long getLastPostActionId() throws DAOException;

    /**
     * 
     * @return Long
     * @throws DAOException
     */
    Long getLastIdPostAction() throws DAOException;

    /**
     * 
     * @param postAction
     * @throws DAOException
     */
    void createPostAction(LifeCyclePostActionsEntity postAction) throws DAOException;

    /**
     * 
     * @param postAction
     * @throws DAOException
     */
    void addPostAction(LifeCyclePostActionsEntity postAction) throws DAOException;

    /**
     * 
     * @return List<LifeCyclePostActionsEntity>
     * @throws DAOException
     */
    List<LifeCyclePostActionsEntity> getListPostactions() throws DAOException;
    
    /**
     * 
     * @param postActionToEdit
     * @throws DAOException
     */
    public void editPostActions(LifeCyclePostActionsEntity postActionToEdit) throws DAOException;

}
