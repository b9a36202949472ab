package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * ActionParameters Management service
 */
public interface ActionParametersManager
{
    /**
     * Declares how to list action parameters and unlink them from an action by name, with storage
     * failures thrown as DAOException.
     */
    List<LifeCycleActionParameterEntity> getAllParameters() throws DAOException;

    void deleteLNKActionParameter(String name) throws DAOException;
}
