package com.zennenix.lcm.business.service;

/**
 * 
 * RecoverRecharge Service
 *
 */
public interface RecoverManager
{

    /**
     * check For IncompletedRecharge DetectorTreatment
     */
    void checkForIncompletedRechargeDetectorTreatment();

    /**
     * check the Remaining Executed Action
     */
    void checkingRemainingExecutedAction();

}
