package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.TechnicalException;

import javax.jws.WebParam;

/**
 * Service Life Cycle and Usages apis
 */
public interface ClientManager
{
    /**
     * To inscript a new client to a specific Service
     * @param msisdn of the client
     * @param serviceCode is the SNCODE of the service
     * @return String;
     * @throws DAOException
     */
    public String inscrireClient(@WebParam(name = "msissdnId") String msisdn,
            @WebParam(name = "serviceId") String serviceCode)
        throws DAOException;

    /**
     * To unlock the locked contexts whose lock has timed out.
     * @param timeout is the lock timeout
     * @throws TechnicalException
     */
    public void unlockTimedOutLockedContexts(int timeout) throws TechnicalException;


}
