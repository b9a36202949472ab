/*
 * Reads per-subscriber service parameters through JPQL queries on the injected entity manager; the
 * entity's composite id holds the MSISDN, service code and parameter name. One method returns
 * every parameter row for an MSISDN and service code, and the other returns a single parameter
 * value. Both log failures at fatal level, print the stack trace and rethrow as DAOException.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmContextServiceParameterDAO;
import com.zennenix.lcm.common.entities.LcmContextServiceParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.ArrayList;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

/**
 * @description : This is used to get the Lcm Context Service Parameters
 */
@Repository("lcmContextServiceParameterDAO")
public class LcmContextServiceParameterDAOImpl extends GenericDAOImpl<LcmContextServiceParameterEntity> implements LcmContextServiceParameterDAO
{
    /**
     * The shared, transaction-scoped entity manager: safe for concurrent requests, and each read
     * returns the rows as they are stored now.
     */
    @PersistenceContext
    private EntityManager entityManager;

    private final static Log LOG = LogFactoryImpl.getLog(LcmContextServiceParameterDAOImpl.class);
	
	/**
	 * 
	 * @param sncode : The desired service
	 * @param msisdn : The Msisdn for which the service is physically activated
	 * @return ArrayList of LcmContextServiceParameterEntity
	 * @exception DAOException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<LcmContextServiceParameterEntity> getLcmContextServiceParameterBySnCodeAndMsisdn(final Long sncode, final String msisdn) throws DAOException 
	{
		try {
		    // Both placeholders bind to fields of the composite id; when nothing matches, the
		    // result is an empty list.
		    String queryString = "select lcmContextServiceParameterEntity from LcmContextServiceParameterEntity lcmContextServiceParameterEntity where lcmContextServiceParameterEntity.id.msisdn = (:pMsisdn) and lcmContextServiceParameterEntity.id.sncode = (:pSncode)";
			Query queryObject = entityManager.createQuery(queryString.toString());
			queryObject.setParameter("pMsisdn", msisdn);			
			queryObject.setParameter("pSncode", sncode);		
			// The cast holds only when the provider's result list is an ArrayList; otherwise the
			// ClassCastException is wrapped like any other failure.
			return (ArrayList<LcmContextServiceParameterEntity>) queryObject.getResultList();
		} catch (Exception e) {
			LOG.fatal("com.zennenix.lcm.common.dao.impl.LcmContextServiceParameterDAOImpl.java.getLcmContextServiceParameterBySnCodeAndMsisdn Exception:"
					+ e.getMessage());
			e.printStackTrace();
			throw new DAOException(e);			
		}
	}
	
	@Override
	public String getLcmContextServiceParameterValue(String msisdn, long sncode,
			String paramName) throws DAOException {
		try {
		    // Selects only paramValue, so the single result is cast to String.
		    String queryString = "select lcmContextServiceParameterEntity.paramValue from LcmContextServiceParameterEntity lcmContextServiceParameterEntity where lcmContextServiceParameterEntity.id.msisdn = (:pMsisdn) and lcmContextServiceParameterEntity.id.sncode = (:pSncode) and lcmContextServiceParameterEntity.id.paramName = (:pParamName)";
			Query queryObject = entityManager.createQuery(queryString.toString());
			queryObject.setParameter("pMsisdn", msisdn);			
			// The primitive sncode is boxed to Long for binding.
			queryObject.setParameter("pSncode", sncode);
			queryObject.setParameter("pParamName", paramName);
			// getSingleResult throws NoResultException when no row matches and
			// NonUniqueResultException when more than one does; both become DAOException, so a
			// missing parameter is never returned as null.
			return (String) queryObject.getSingleResult();
		} catch (Exception e) {
			LOG.fatal("com.zennenix.lcm.common.dao.impl.LcmContextServiceParameterDAOImpl.java.getLcmContextServiceParameterValue Exception:"
					+ e.getMessage());
			e.printStackTrace();
			throw new DAOException(e);			
		}
	}
}
