package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LcmServiceParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * LcmServiceParameters Management service
 *
 * 
 */
public interface ServiceParametersManager
{
    /**
     * 
     * @return List<LcmServiceParameterEntity>
     * @throws DAOException
     */
    List<LcmServiceParameterEntity> getAllParameters() throws DAOException;

    /**
     * 
     * @param parameter
     * @throws DAOException
     */
    void create(LcmServiceParameterEntity parameter) throws DAOException;
}
