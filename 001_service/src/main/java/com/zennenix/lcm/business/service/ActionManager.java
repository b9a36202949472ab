/*
 * Declares the operations for reading and changing life-cycle actions, together with the lookups
 * of their types and parameters. Implementations report storage failures by throwing DAOException
 * instead of returning an error value.
 */
package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionTypeEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Action Management service
 */
public interface ActionManager
{
    List<LifeCycleActionEntity> getActions() throws DAOException;

    void createAction(LifeCycleActionEntity action) throws DAOException;

    void deleteAction(LifeCycleActionEntity action) throws DAOException;

    void updateAction(LifeCycleActionEntity action) throws DAOException;

    /**
     * Returns a single action entity found by its name, rather than a list of matches.
     */
    LifeCycleActionEntity getActionByName(String actionName) throws DAOException;

    List<LifeCycleActionTypeEntity> getAllActionsType() throws DAOException;

    LifeCycleActionTypeEntity getActionTypeByType(String actionType) throws DAOException;

    LifeCycleActionParameterEntity getActionParameterByIdParameter(String id) throws DAOException;
}
