package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Event Manager Service
 *
 * 
 */
public interface LcmEventManager
{
    /**
     * return List <LCMEvent>
     * @return List<LifeCycleEventEntity>
     * @throws DAOException
     */
    List<LifeCycleEventEntity> getListEvent() throws DAOException;
}
