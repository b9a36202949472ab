/*
 * Service that answers customer queries by passing each call straight to LcmContextDAO. The class
 * is marked read-only transactional, but each of its three methods overrides this with
 * readOnly=false, so all of them run in read-write transactions.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.CustomerManager;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Class CustomerManagerImpl.
 */
@Transactional(readOnly = true)
@Service("customerManager")
public class CustomerManagerImpl implements CustomerManager {

	
	/**
	 * This field is package-private and has no setter, so it is filled only by injection.
	 */
	@Autowired
	LcmContextDAO lifeCycleContextDAO;
	
	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleContextEntity> getCustomers() throws DAOException {
		return lifeCycleContextDAO.findAll();
	}

	@Override
	@Transactional(readOnly = false)
	public LifeCycleContextEntity getCustomerByMsisdnAndSncode(String msisdn,
			Long sncode) throws DAOException {

		// The DAO takes the sncode first and the MSISDN second, the reverse of this method's
		// parameters.
		return lifeCycleContextDAO.getLcmContextBySncodeAndMsisdn(sncode,
				msisdn);
	}

	@Override
	@Transactional(readOnly = false)
	public Long getNumberOfServiceForCustomer(String msisdn)
			throws DAOException {
		return lifeCycleContextDAO.getNumberOfServiceForCustomer(msisdn);
	}

}
