package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.exception.DAOException;

/**
 * Service Life Cycle and Usages apis
 *
 */
public interface LcmContextManager
{
    /**
     * 
     * @param sncode
     * @return LifeCycleContextEntity
     * @throws DAOException
     */
    LifeCycleContextEntity getLcmContextBySncode(Long sncode) throws DAOException;

    /**
     * 
     * @param lifeCycleState
     * @return LifeCycleContextEntity
     * @throws DAOException
     */
    LifeCycleContextEntity getLcmContextByStateName(LifeCycleStateEntity lifeCycleState) throws DAOException;
}
