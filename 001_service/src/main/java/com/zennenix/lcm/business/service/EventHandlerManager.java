package com.zennenix.lcm.business.service;

import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.StateMachineResponse;

import java.util.Date;

/**
 * 
 * Event Handler Service
 *
 */
public interface EventHandlerManager
{
    /**
     * 
     * @param eventName : the Event name
     * @param eventDate : The Event Date to use
     * @param sncode : the Event Sncode
     * @param msisdn : The Customer Msisdn
     * @return the state machine request
     * @throws LCMContextRetryException if exist
     * @throws FunctionalException if exist
     * @throws TechnicalException if exist
     */
     StateMachineRequest doEventhandler(String eventName, Date eventDate, Long sncode, String msisdn) throws LCMContextRetryException, FunctionalException, TechnicalException;

     /**
      * 
      * @param eventName : the Event name
      * @param eventDate : The Event Date to use
      * @param sncode : the Event Sncode
      * @param msisdn : The Customer Msisdn
      * @return the state machine response
      * @throws LCMContextRetryException if exist
      * @throws FunctionalException if exist
      * @throws TechnicalException if exist
      */
      StateMachineResponse handleEventAndCallToStateMachine(String eventName, Date eventDate, Long sncode, String msisdn) throws LCMContextRetryException, FunctionalException, TechnicalException;
}
