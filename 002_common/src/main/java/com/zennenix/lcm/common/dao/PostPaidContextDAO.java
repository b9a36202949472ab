package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.PostPaidContextEntity;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;

import java.util.List;

/**
 * Postpaid counterpart of LcmContextDAO. Each lookup by sncode and msisdn, or by msisdn alone, has
 * a plain form and a lockAndGet form, and only the locking forms declare
 * ContextAlreadyLockedException. safeDeleteLcmPostPaid declares that exception too, along with
 * FunctionalException.
 */
public interface PostPaidContextDAO extends GenericDAO<PostPaidContextEntity>{

	/**
	 * 
	 * @param sncode
	 * @param msisdn
	 * @return
	 * @throws DAOException
	 * @throws ContextAlreadyLockedException 
	 */
	public PostPaidContextEntity lockAndGetLcmPostPaidContextBySncodeAndMsisdn(Long sncode,
			String msisdn) throws DAOException, ContextAlreadyLockedException;
	
	/**
	 * 
	 * @param sncode
	 * @param msisdn
	 * @return
	 * @throws DAOException
	 */
	public PostPaidContextEntity getLcmPostPaidContextBySncodeAndMsisdn(Long sncode,
			String msisdn) throws DAOException;
	
	/**
	 * 
	 * @param msisdn
	 * @return
	 * @throws DAOException
	 */
	public List<PostPaidContextEntity> getLcmPostPaidContextByMsisdn(
			String msisdn) throws DAOException;
	
	/**
	 * 
	 * @param msisdn
	 * @return
	 * @throws DAOException
	 * @throws ContextAlreadyLockedException
	 */
	public List<PostPaidContextEntity> lockAndGetLcmPostPaidContextByMsisdn(
			String msisdn) throws DAOException, ContextAlreadyLockedException;
	
	/**
	 * 
	 * @param sncode
	 * @param msisdn
	 * @throws DAOException
	 * @throws ContextAlreadyLockedException
	 * @throws FunctionalException
	 */
	public void safeDeleteLcmPostPaid(Long sncode, String msisdn) throws DAOException, ContextAlreadyLockedException, FunctionalException;
	
}
