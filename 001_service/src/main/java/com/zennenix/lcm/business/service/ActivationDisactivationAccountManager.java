package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.constants.ActivationModeEnum;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.WSActivationDiactivationResult;

import java.util.Date;

/**
 * 
 * Account Activation & Dicactivation Service
 *
 */
public interface ActivationDisactivationAccountManager
{
    /**
     * Activation
     * 
     * @param sncode : Service Given Code
     * @param msisdn : The customer Msisdn to activate
     * @param offerDescription : The offer description of the activation
     * @param personalDate : The Creation Date to store and keep in Database to know when the customer has been created
     * @param activationMode : The activation mode
     * @return the activation result
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    public WSActivationDiactivationResult activation(Long sncode, String msisdn, String offerDescription, Date personalDate, ActivationModeEnum activationMode)
            throws LCMContextRetryException, TechnicalException, FunctionalException;

    /**
     * Desactivation
     * 
     * @param sncode : Service Given Code
     * @param msisdn : The customer Msisdn to desactivate
     * @param personalDate : The Desactivation Date to store and keep in Database to know when the customer has been desacivated
     * @return the desactivation result
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    public WSActivationDiactivationResult disactivation(Long sncode, String msisdn, Date personalDate) throws LCMContextRetryException,
            TechnicalException, FunctionalException;
}
