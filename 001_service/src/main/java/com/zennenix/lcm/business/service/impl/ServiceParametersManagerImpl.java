/*
 * Exposes the service-parameter DAO as a Spring service: getAllParameters returns what the DAO's
 * findAll gives, and create hands one entity to persist, each running inside a read-write
 * transaction.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.ServiceParametersManager;
import com.zennenix.lcm.common.dao.LifeCycleServiceParametersDAO;
import com.zennenix.lcm.common.entities.LcmServiceParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "serviceParametersManager")
@Transactional(readOnly = false)
public class ServiceParametersManagerImpl implements ServiceParametersManager {
    /**
     * Injected only through the field; the class has no setter, so outside a Spring context it
     * stays null.
     */
    @Autowired
    LifeCycleServiceParametersDAO lifeCycleServiceParametersDAO;

    @Override
    @Transactional(readOnly = false)
    public List<LcmServiceParameterEntity> getAllParameters() throws DAOException {
        return lifeCycleServiceParametersDAO.findAll();
    }

    @Override
    @Transactional(readOnly = false)
    public void create(LcmServiceParameterEntity serviceParameter) throws DAOException {
        lifeCycleServiceParametersDAO.persist(serviceParameter);
    }

}
