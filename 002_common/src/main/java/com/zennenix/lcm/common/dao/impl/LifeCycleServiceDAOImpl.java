/*
 * Reads lifecycle service records: listing all of them and fetching one by id delegate to the
 * inherited generic DAO, while the by-name lookup runs its own JPQL query through the injected
 * entity manager. Every path logs failures at fatal level and then raises DAOException, so callers
 * have a single checked exception to handle.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleServiceDAO;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lifeCycleServiceDAO")
@SuppressWarnings("unchecked")
public class LifeCycleServiceDAOImpl extends GenericDAOImpl<LifeCycleServiceEntity> implements LifeCycleServiceDAO {

	private static final Log LOG = LogFactoryImpl.getLog(LifeCycleServiceDAOImpl.class);
	
	/**
	 * The shared, transaction-scoped entity manager: safe for concurrent requests, and each lookup
	 * reads the service as it is stored now.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Returns whatever the inherited findAll yields; a DAOException is logged and rethrown as the
	 * same object, keeping its message and cause.
	 */
	public List<LifeCycleServiceEntity> getAllSerices() throws DAOException {
		try {
			return findAll();
		} catch (DAOException e) {
			LOG.fatal("com.zennenix.lcm.common.dao.LifeCycleServiceDAOImpl.getAllSerices"
					+ e.getMessage());
			throw (e);
		}
	}

	@Override
	public LifeCycleServiceEntity getServiceById(Long id) throws DAOException {
		try {
			return loadEntity(id);
		} catch (DAOException e) {
			LOG.fatal("com.zennenix.lcm.common.dao.LifeCycleServiceDAOImpl.getServiceById"
					+ e.getMessage());
			throw e;
		}

	}


	@Override
	public LifeCycleServiceEntity getServiceByName(String serviceName) throws DAOException {
		try {
			
			// The name is bound as a named parameter rather than joined into the text, so its
			// characters cannot change the query.
			String queryString = "select lifeCycleServiceEntity from LifeCycleServiceEntity lifeCycleServiceEntity where lifeCycleServiceEntity.name = (:pServiceName)";
			
			Query queryObject = entityManager.createQuery(queryString.toString());
			queryObject.setParameter("pServiceName", serviceName);
			// getSingleResult needs exactly one match: no row raises NoResultException and two
			// rows with the same name raise NonUniqueResultException, and both reach the caller as
			// DAOException, never as null.
			return (LifeCycleServiceEntity) queryObject.getSingleResult();
			
		} catch (Exception e) {
			LOG.fatal("com.zennenix.lcm.common.dao.impl.LcmContextServiceParameterDAOImpl.java.getLcmContextServiceParameterValue Exception:"+ e.getMessage());
			e.printStackTrace();
			throw new DAOException(e);
		}

	}

}
