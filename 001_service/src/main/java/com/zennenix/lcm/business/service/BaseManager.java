package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Service Management Service
 *
 */
public interface BaseManager
{
    /**
     * get All life cycle services.
     *
     * @return List<LifeCycleServiceEntity>
     * @throws DAOException
     */
    List<LifeCycleServiceEntity> getServices() throws DAOException;

    /**
     * Get Service By Name
     * @param name the name of service
     * @return LifeCycleServiceEntity
     * @throws DAOException
     */
    LifeCycleServiceEntity getServiceByName(String name) throws DAOException;

    /**
     * Create a new Service
     * @param service is the service to add
     * @throws DAOException
     */
    void create(LifeCycleServiceEntity service) throws DAOException;

    /**
     * Delete a Service
     * @param service is the Service to delete
     * @throws DAOException
     */
    void delete(LifeCycleServiceEntity service) throws DAOException;

    /**
     * Update a existing Service
     * @param service is the Service to update
     * @throws DAOException
     */
    void updateService(LifeCycleServiceEntity service) throws DAOException;

    /**
     * Get a Service by ID
     * @param id the ID of the service to search
     * @return LifeCycleServiceEntity
     * @throws DAOException
     */
    LifeCycleServiceEntity getServiceById(Long id) throws DAOException;

    /**
     * Get services by criteria name and sncode
     * @param name the name of service, can be null but sncode have to be not null
     * @param sncode the sncode of service, can be null but name have to be not null
     * @return List<LifeCycleServiceEntity>
     * @throws DAOException
     */
    List<LifeCycleServiceEntity> getServicesByCriteria(String name, Long sncode) throws DAOException;

    /**
     * Get Number of unsuspended subscription
     * @param sncode the sncode of service
     * @return {@link Long}
     * @throws DAOException
     */
    Long getSubscriptionNumber(Long sncode) throws DAOException;

    /**
     * Get number of activation for service in period
     * @return List<Object[]>
     * @throws DAOException
     */
    List<Object[]> getNumberActivationForServiceInPeriod() throws DAOException;

    /**
     * get Service States By Name
     * @param sncode the service sncode
     * @return List<String> of States of this given service.
     * @throws DAOException
     */
    List<String> getStatesNames(Long sncode) throws DAOException;

    /**
     *  get service Details by sncode
     * @param sncode
     * @return list of object
     * @throws DAOException
     */
    List<Object[]> getLifeCycleService(Long sncode) throws DAOException;

    /**
    * Get Service States With Parameters
     * @param sncode the service sncode
    * @return List<Object[]>
     * @throws DAOException
    */
    List<Object[]> getLifeCycleServiceStatesParameters(Long sncode) throws DAOException;

}
