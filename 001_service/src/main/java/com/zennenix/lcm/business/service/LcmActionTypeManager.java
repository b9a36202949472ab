package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleActionTypeEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * ActionType service
 *
 * 
 */
public interface LcmActionTypeManager
{
    /**
     * 
     * @return List<LifeCycleActionTypeEntity>
     * @throws DAOException
     */
    List<LifeCycleActionTypeEntity> getListTypeActions() throws DAOException;

    /**
     * 
     * @param type
     * @return LifeCycleActionTypeEntity
     * @throws DAOException
     */
    LifeCycleActionTypeEntity getActionTypeByType(String type) throws DAOException;
}
