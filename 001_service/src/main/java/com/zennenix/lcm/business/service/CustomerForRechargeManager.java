package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleBatchHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

/**
 * 
 * CustomerForRecharge Service
 *
 */
public interface CustomerForRechargeManager
{

    /**
     * insert the recharge Lcm Batch Hitory
     * @param lcmBatchHistory the LcmBatchHistory entity to insert
     */
    void insertIntoLcmBatchHistory(LifeCycleBatchHistoryEntity lcmBatchHistory) throws DAOException;

    /**
     * handle the recharge detector flag list
     * @param rechargeDetectorFlagType to activate or disactivate the flag for the recharge detector Job
     */
    void getRechargeDetectorFlagList(Boolean rechargeDetectorFlagType) throws DAOException;

}
