package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * LCMService Management service
 *
 */
public interface LcmServiceManager
{
    /**
     * 
     * @return List<LifeCycleServiceEntity>
     * @throws DAOException
     */
    List<LifeCycleServiceEntity> getListServices() throws DAOException;

    /**
     * 
     * @param service
     * @throws DAOException
     */
    void deleteService(LifeCycleServiceEntity service) throws DAOException;

    /**
     * 
     * @param service
     * @throws DAOException
     */
    void addService(LifeCycleServiceEntity service) throws DAOException;

    /**
     * 
     * @param id
     * @return LifeCycleServiceEntity
     * @throws DAOException
     */
    LifeCycleServiceEntity getServiceById(Long id) throws DAOException;

    /**
     * 
     * @param service
     * @throws DAOException
     */
    void updateService(LifeCycleServiceEntity service) throws DAOException;

    /**
     * 
     * @param nameService
     * @param sncode
     * @return List<LifeCycleServiceEntity>
     * @throws DAOException
     */
    List<LifeCycleServiceEntity> getServicesByNameAndSncode(String nameService, Long sncode) throws DAOException;

    /**
     * 
     * @param sncode
     * @return List<LifeCycleServiceEntity>
     * @throws DAOException
     */
    List<LifeCycleServiceEntity> getServiceBySncode(Long sncode) throws DAOException;
}
