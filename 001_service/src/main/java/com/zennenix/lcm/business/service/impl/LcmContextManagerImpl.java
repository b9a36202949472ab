/*
 * Read-only Spring service that hands life-cycle context lookups straight to LcmContextDAO, one by
 * sncode and one by state; neither method adds checks, so null and missing-row handling is
 * whatever the DAO does.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmContextManager;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.exception.DAOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("lcmContextManager")
@Transactional(readOnly = true)
public class LcmContextManagerImpl implements LcmContextManager {

    @Autowired
    LcmContextDAO lcmContextDAO;

    @Override
    public LifeCycleContextEntity getLcmContextBySncode(Long sncode) throws DAOException {
        return lcmContextDAO.getLcmContextBySncode(sncode);
    }

    /**
     * Despite its name, this takes a whole state entity, which is passed to the DAO unchanged.
     */
    @Override
    public LifeCycleContextEntity getLcmContextByStateName(LifeCycleStateEntity state) throws DAOException {
        return lcmContextDAO.getLcmContextByStateName(state);
    }
}
