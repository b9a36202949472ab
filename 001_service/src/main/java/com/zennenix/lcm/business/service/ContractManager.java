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
     * contractSuspension: to do the suspension operation for the MSISDN.
     * 
     * @param msisdn : the subscriber MSISDN
     * @param personalDate : the life cycle system date to use
     * @return {@link String} representing the result of the operation in the xml response form using the LCM system
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    String contractSuspension(String msisdn, Date personalDate) throws LCMContextRetryException, TechnicalException, FunctionalException;

    /**
     * contractReactivation: to do the reactivation operation for the MSISDN.
     * 
     * @param msisdn : the subscriber MSISDN
     * @param personalDate : the life cycle system date to use
     * @return {@link String} representing the result of the operation in the xml response form using the LCM system
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    String contractReactivation(String msisdn, Date personalDate) throws LCMContextRetryException, TechnicalException, FunctionalException;

    /**
     * contractDescriptionChange: to do the change description operation for the MSISDN.
     * 
     * @param msisdn : The subscriber MSISDN
     * @param oldDescription : The offer description to change
     * @param newDescription : The new offer description
     * @param personalDate : the life cycle system date to use
     * @return {@link String} representing the result of the operation in the xml response form using the LCM system
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    String contractDescriptionChange(String msisdn, String oldDescription, String newDescription, Date personalDate) throws LCMContextRetryException,
            TechnicalException, FunctionalException;

    /**
     * To do a contract Operation : suspension, reactivation or Change Description
     * @param msisdn is the MSISDN In all operations
     * @param personalDate is the life cycle date to use
     * @param oldDescription is Old offer description to delete from the contract operation (only for Change Description operation).
     * @param newDescription is New offer description to add to the contract operation (only for Change Description operation).
     * @param contractType is the type of contract operation (Suspension, Reactivation or Change Description
     * @return String result of operation
     * @throws TechnicalException
     * @throws FunctionalException
     * @throws LCMContextRetryException
     */
    String doContractOperation(String msisdn, Date personalDate, String oldDescription, String newDescription, String contractType)throws TechnicalException, FunctionalException, LCMContextRetryException;

}
