/*
 * Spring service, read-only by default at class level, that returns every life-cycle event row
 * from LifeCycleEventDAO.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmEventManager;
import com.zennenix.lcm.common.dao.LifeCycleEventDAO;
import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("lcmEventManager")
@Transactional(readOnly = true)
public class LcmEventManagerImpl implements LcmEventManager {

    @Autowired
    LifeCycleEventDAO lifeCycleEventDAO;

    /**
     * The method-level annotation overrides the class's read-only default, so this full listing
     * runs in a read-write transaction even though it only reads.
     */
    @Override
    @Transactional(readOnly = false)
    public List<LifeCycleEventEntity> getListEvent() throws DAOException {
        return lifeCycleEventDAO.findAll();
    }
}
