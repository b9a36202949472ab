/*
 * Spring service for life-cycle service rows over LifeCycleServiceDAO, with plain list, add,
 * delete, load and merge calls plus two filtered searches. Both searches build a JPQL string that
 * starts with WHERE 1=1 so each optional condition can be appended with an and, and fall back to
 * findAll when no condition was added. Every method runs read-write, set at class level.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmServiceManager;
import com.zennenix.lcm.common.dao.LifeCycleServiceDAO;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false)
@Service("LcmServiceManager")
public class LcmServiceManagerImpl implements LcmServiceManager {

    @Autowired
    LifeCycleServiceDAO lifeCycleServiceDAO;

    @Override
    @Transactional(readOnly = false)
    public List<LifeCycleServiceEntity> getListServices() throws DAOException {
        return lifeCycleServiceDAO.findAll();
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteService(LifeCycleServiceEntity lcmService) throws DAOException {
        lifeCycleServiceDAO.remove(lcmService);

    }

    @Override
    @Transactional(readOnly = false)
    public void addService(LifeCycleServiceEntity lcmService) throws DAOException {
        lifeCycleServiceDAO.persist(lcmService);
    }

    @Override
    @Transactional(readOnly = false)
    public LifeCycleServiceEntity getServiceById(Long id) throws DAOException {
        return lifeCycleServiceDAO.loadEntity(id);
    }

    @Override
    @Transactional(readOnly = false)
    public void updateService(LifeCycleServiceEntity service) throws DAOException {
        lifeCycleServiceDAO.merge(service);
    }

    /**
     * A name counts only when non-null and non-empty, an sncode only when non-null and non-zero;
     * for example name null with sncode 0 returns findAll, while name gold with sncode 0 queries
     * on e.name='gold' alone. Quotes in the name are doubled, and the sncode is placed inside
     * quotes as text.
     */
    @Override
    @Transactional(readOnly = false)
    public List<LifeCycleServiceEntity> getServicesByNameAndSncode(String name, Long sncode) throws DAOException {
        StringBuilder request = new StringBuilder("SELECT e from LifeCycleServiceEntity e WHERE 1=1 ");

        Boolean thereIsCondition = false;
        if (name != null && !name.equals("")) {
            // quotes are doubled so the value stays inside the JPQL literal
            request.append("and e.name=").append("'").append(name.replace("'", "''")).append("'");
            thereIsCondition = true;
        }
        if (sncode != null && sncode != 0) {
            request.append("and e.sncode=").append("'").append(sncode).append("'");
            thereIsCondition = true;
        }

        if (thereIsCondition) {
            return lifeCycleServiceDAO.findByCriteria(request.toString());
        }
        return lifeCycleServiceDAO.findAll();
    }

    /**
     * Same filtering as getServicesByNameAndSncode with the name left out: sncode 7 queries
     * e.sncode='7', while null or 0 returns every service. There is no method annotation, so the
     * class-level read-write setting applies.
     */
    @Override
    public List<LifeCycleServiceEntity> getServiceBySncode(Long sncode) throws DAOException {
        StringBuilder request = new StringBuilder("SELECT e from LifeCycleServiceEntity e WHERE 1=1 ");

        Boolean thereIsCondition = false;
        
        if (sncode != null && sncode != 0) {
            request.append("and e.sncode=").append("'").append(sncode).append("'");
            thereIsCondition = true;
        }

        if (thereIsCondition) {
            return lifeCycleServiceDAO.findByCriteria(request.toString());
        }
        return lifeCycleServiceDAO.findAll();

    }
}
