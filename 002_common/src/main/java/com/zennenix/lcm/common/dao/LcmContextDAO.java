/*
 * Persistence contract for LifeCycleContextEntity rows, looked up by sncode, msisdn or both, with
 * paged listings, counts and per-customer or per-service statistics. Each lookup that starts with
 * lockAndGet also declares ContextAlreadyLockedException, which the plain get variants do not, so
 * callers choose between a plain read and a locking read. Lookups keyed by sncode, or by sncode
 * and msisdn together, return one entity, while context lookups keyed by msisdn alone return
 * lists.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.DAOException;

import java.math.BigDecimal;
import java.util.List;

public interface LcmContextDAO extends	GenericDAO<LifeCycleContextEntity>{

	/**
	 * Get the lifecycle context based on the sncode.
	 *
	 * @param sncode
	 * @return
	 * @throws DAOException
	 */
	public LifeCycleContextEntity getLcmContextBySncode(Long sncode) throws DAOException;
	
	public List<LifeCycleContextEntity> getLcmContextByMsisdn(String msisdn) throws DAOException;

	public List<LifeCycleContextEntity> lockAndGetLcmContextByMsisdn(String msisdn) throws DAOException, ContextAlreadyLockedException;
	
	public LifeCycleContextEntity getLcmContextBySncodeAndMsisdn(Long sncode, String msisdn) throws DAOException;
	
	public LifeCycleContextEntity lockAndGetLcmContextBySncodeAndMsisdn(Long sncode, String msisdn) throws DAOException, ContextAlreadyLockedException;

	public List<LifeCycleContextEntity> getLcmContextListByMsisdnList(List<String> msisdnList) throws DAOException;
	
	/**
	 * Paging arguments are boxed Integers here, unlike the int pair taken by getAllLcmContext.
	 */
	public List<Object[]> getAllLcmContextForRecharge(Integer iDisplayStart, Integer iDisplayLength) throws DAOException;
	
	/**
	 * Counts come back as BigDecimal, unlike getNumberOfServiceForCustomer, which returns a Long.
	 */
	public BigDecimal getCountAllLcmContextForRecharge() throws DAOException;
	
	public BigDecimal getCountAllLcmContext() throws DAOException;
	
	public List<Object[]> getAllLcmContext(int firstResult, int maxResults) throws DAOException;
	
	public List<LifeCycleContextEntity> getLcmContextByMsisdnAndIfRechFlag(String msisdn) throws DAOException;
	
	/**
	 * Takes an age in minutes and returns raw Object[] rows rather than entities.
	 */
	public List<Object[]> getTimedOutLockedContexts(int minutes) throws DAOException;
	
	public Integer getNumberOfCycle(String msisdn, Long sncode) throws DAOException;
	
	public Long getNumberOfServiceForCustomer(String msisdn) throws DAOException;
	
	public Long getSubscriptionNumberForService(Long sncode) throws DAOException;

	public List<LifeCycleContextEntity> getLcmContextByMsisdnIfNotSuspended(String msisdn)
			throws DAOException;

	LifeCycleContextEntity getLcmContextByStateName(LifeCycleStateEntity state) throws DAOException;

}
