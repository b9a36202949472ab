package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;

import java.util.Date;

/**
 * 
 * Contract Service
 *
 */
public interface ContractManager
{
    /**
     * contractSuspension: to do the suspension operation for the ICCID.
     * 
     * @param iccid : the subscription ICCID
     * @param personalDate : the life cycle system date to use
     * @return {@link String} representing the result of the operation in the xml response form using the LCM system
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    String contractSuspension(String iccid, Date personalDate) throws LCMContextRetryException, TechnicalException, FunctionalException;

    /**
     * contractReactivation: to do the reactivation operation for the ICCID.
     * 
     * @param iccid : the subscription ICCID
     * @param personalDate : the life cycle system date to use
     * @return {@link String} representing the result of the operation in the xml response form using the LCM system
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    String contractReactivation(String iccid, Date personalDate) throws LCMContextRetryException, TechnicalException, FunctionalException;

    /**
     * contractDescriptionChange: to do the change description operation for the ICCID.
     * 
     * @param iccid : The subscription iCCID
     * @param oldDescription : The description (ICCID) to change
     * @param newDescription : The new description (ICCID)
     * @param personalDate : the life cycle system date to use
     * @return {@link String} representing the result of the operation in the xml response form using the LCM system
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    String contractDescriptionChange(String iccid, String oldDescription, String newDescription, Date personalDate) throws LCMContextRetryException,
            TechnicalException, FunctionalException;

    /**
     * To do a contract Operation : suspension, reactivation or Change Description
     * @param iccid is the ICCID In all operations
     * @param personalDate is the life cycle date to use
     * @param contractType is the type of contract operation (Suspension, Reactivation or Change Description
     * @param oldDescription is Old description ICCID to delete from the contract operation (only for Change Description operation).
     * @param newDescription is New description ICCID to add to the contract operation (only for Change Description operation).
     * @return String result of operation
     * @throws TechnicalException
     * @throws FunctionalException
     * @throws LCMContextRetryException
     */
    String doContractOperation(String iccid, Date personalDate, String contractType, String oldDescription, String newDescription)throws TechnicalException, FunctionalException, LCMContextRetryException;

}
