/*
 * Looks up life-cycle events through the inherited generic DAO, and uses a JPQL count over
 * transitions to check whether an event name is still referenced.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleEventDAO;
import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.exception.DAOException;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lifeCycleEventDAO")
public class LifeCycleEventDAOImpl extends GenericDAOImpl<LifeCycleEventEntity> implements
		LifeCycleEventDAO {

	private static final Log LOG = LogFactoryImpl.getLog(LifeCycleEventDAOImpl.class);

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Passes the event name to the inherited loadEntity as the identifier, then logs and rewraps
	 * any DAOException.
	 */
	@Override
	public LifeCycleEventEntity getEventByName(String eventName) throws DAOException {
		try {
			return loadEntity(eventName)  ;
		} catch (DAOException e) {
			LOG.fatal(new StringBuilder(
					"com.zennenix.lcm.common.dao.LifeCycleEventDAOImpl.getEventById").append(
					e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	@Override
	public boolean isUsedEvent(String eventName) throws DAOException {
		try {
			boolean used = false;
			// Counts the transitions whose event carries this name; the name is bound as a
			// parameter rather than concatenated into the query string.
			String queryString = "select count(*) from LifeCycleTransitionEntity lifeCycleTransitionEntity where lifeCycleTransitionEntity.event.eventName = (:pEventName)";
			Query queryObject = entityManager.createQuery(queryString.toString());
			queryObject.setParameter("pEventName", eventName);
			// The count is compared through its string form, so a count of 3 gives "3", which
			// differs from "0" and marks the event as used.
			if (!(queryObject.getSingleResult().toString().equals("0")))
				used = true;
			return used;

		} catch (Exception e) {
			LOG.fatal(new StringBuilder(
					"com.zennenix.lcm.common.dao.impl.LcmContextServiceParameterDAOImpl.java.getLcmContextServiceParameterBySnCodeAndMsisdn Exception:")
					.append(e.getMessage()).toString());
			e.printStackTrace();
			throw new DAOException(e);
		}
	}
}
