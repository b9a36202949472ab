package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;

/**
 * 
 * MSISDN Susbstitution Service
 *
 * 
 */
public interface MsisdnSubstitutionManager
{
    /**
     * MSisdn Susbstitution: To do the msisdn susbstitution between the msisdn and the telcoMsisdn.
     * 
     * @param msisdn : The customer Msisdn
     * @param telcoMsisdn : The customer telco msisdn
     * @return String representing the result of the operation in the xml response form using the LCM system
     * @throws LCMContextRetryException if exist
     * @throws TechnicalException if exist
     * @throws FunctionalException if exist
     */
    String msisdnSubstitution(String msisdn, String telcoMsisdn) throws LCMContextRetryException, TechnicalException, FunctionalException;
}
