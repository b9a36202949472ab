package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleUserEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Service Life Cycle parameter apis
 *
 */
public interface ParameterManager
{
    /**
     * persist and flush a LifeCycleContextEntity
     *
     * @param lcmContext LifeCycleContextEntity to persist
     * @throws DAOException
     */
    void saveLcmContext(LifeCycleContextEntity lcmContext) throws DAOException;

    /**
     * remove a LifeCycleContextEntity.
     *
     * @param lcmContext LifeCycleContextEntity to remove
     * @throws DAOException
     */
    void removeLcmContext(LifeCycleContextEntity lcmContext) throws DAOException;

    /**
     * Load a LifeCycleContextEntity
     *
     * @param lcmContext LifeCycleContextEntity to load
     * @throws DAOException
     */
    void loadLcmContext(LifeCycleContextEntity lcmContext) throws DAOException;

    /**
     * Merge a LifeCycleContextEntity
     *
     * @param lcmContext LifeCycleContextEntity to merge
     * @throws DAOException
     */
    void mergeLcmContext(LifeCycleContextEntity lcmContext) throws DAOException;

    /**
     *
     * @param userName
     *            String to check
     * @return List<LifeCycleUserEntity>
     */
    List<LifeCycleUserEntity> readUserByUserName(String userName);
}
