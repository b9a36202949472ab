package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Customer Management Service
 *
 */
public interface CustomerManager
{
    /**
     * get All Customers.
     *
     * @return List<LifeCycleContextEntity>
     * @throws DAOException
     */
    List<LifeCycleContextEntity> getCustomers() throws DAOException;

    /**
     * Get Customer by msisdn and sncode
     *
     * @param msisdn
     *            the msisdn of customer
     * @param sncode
     *            the sncode of customer
     * @return LifeCycleContextEntity
     * @throws DAOException
     */
    LifeCycleContextEntity getCustomerByMsisdnAndSncode(String msisdn, Long sncode) throws DAOException;

    /**
     * Get Number of subscription for the given Msisdn
     *
     * @param msisdn
     *            the msisdn of customer
     * @return {@link Long}
     * @throws DAOException
     */
    Long getNumberOfServiceForCustomer(String msisdn) throws DAOException;

}
