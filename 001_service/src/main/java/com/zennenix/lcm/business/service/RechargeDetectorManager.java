package com.zennenix.lcm.business.service;

import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.common.exception.TechnicalException;

import java.util.List;
import java.util.Map;

/**
 * Recharge Service
 *
 */
public interface RechargeDetectorManager
{

    /**
     * Detect the recharge for one user.
     * @param msisdnList is the comma separated Msisdn and sncode of the customers
     * @throws TechnicalException
     */
    void detectRecharge(String msisdnList) throws TechnicalException;

    /**
     * get List of all contexts when to apply the rechargeDetector.
     * @param startBatchIndex is the startIndex of the batch split to take into consideration detecting some recharge.
     * @param batchSize is the number of LCMContexts to detect some recharge
     * @return List of all contexts
     * @throws TechnicalException
     */
    List<Object[]> getAllContextForRecharge(Integer startBatchIndex, Integer batchSize) throws TechnicalException;

    /**
     * Detect the recharge for one user on a manual command.
     * @param msisdnList is the ':' separated Msisdn of the customers
     * @return the state machine requests built by the detection, by key
     */
    Map<String, StateMachineRequest> detectRechargeForManualCMD(String msisdnList);
}
