package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.exception.DAOException;

/**
 * Service Life Cycle and Usages apis
 *
 */
public interface ConsultationManager
{
    /**
     * Get the LifeCycleContext linked to the given identifiers.
     *
     * @param service name of the service to check
     * @param msisdn to check
     * @return LifeCycleContextEntity
     * @throws DAOException
     */
    public LifeCycleContextEntity getContextBySncodeAndMsisdn(String service, String msisdn) throws DAOException;

}
