/*
 * A thin service over two DAOs: transitions go through lcmTransitionDAO and events through
 * lifeCycleEventDAO. Each method makes one delegating call and passes the result or a DAOException
 * through unchanged. The class-level annotation makes getLastTransitionId and getTransitionById
 * run in read-only transactions. Every method that carries its own readOnly = false annotation
 * runs in a writable transaction, including the two lookups by event.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.TransitionManager;
import com.zennenix.lcm.common.dao.LcmTransitionDAO;
import com.zennenix.lcm.common.dao.LifeCycleEventDAO;
import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * La classe implementant de la lógique de gestion des transitions.
 *
 */
@Transactional(readOnly = true)
@Service("transitionManager")
public class TransitionManagerImpl implements TransitionManager {

	@Autowired
	LcmTransitionDAO lcmTransitionDAO;

	@Autowired
	LifeCycleEventDAO lifeCycleEventDAO;

	public LcmTransitionDAO getLcmTransitionDAO() {
		return lcmTransitionDAO;
	}

	public void setLcmTransitionDAO(LcmTransitionDAO lcmTransitionDAO) {
		this.lcmTransitionDAO = lcmTransitionDAO;
	}

	/**
	 * getLifeCycleEventDAO().
	 *
	 * @return the lifeCycleEventDAO
	 */
	public LifeCycleEventDAO getLifeCycleEventDAO() {
		return lifeCycleEventDAO;
	}

	/**
	 * setLifeCycleEventDAO().
	 *
	 * @param lifeCycleEventDAO
	 *            the lifeCycleEventDAO to set
	 */
	public void setLifeCycleEventDAO(LifeCycleEventDAO lifeCycleEventDAO) {
		this.lifeCycleEventDAO = lifeCycleEventDAO;
	}

	/**
	 * This method has no method-level annotation, so it runs under the class-level read-only
	 * transaction.
	 */
	@Override
	public Long getLastTransitionId() throws DAOException {

		return lcmTransitionDAO.getLastTransitionId();
	}

	@Override
	public LifeCycleTransitionEntity getTransitionById(Long id) throws DAOException {

		// The id is the transition's primary key, passed directly to the generic entity load.
		return lcmTransitionDAO.loadEntity(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateTransition(LifeCycleTransitionEntity transition) throws DAOException {
		lcmTransitionDAO.merge(transition);

	}

	/**
	 * Loads an event by its name.
	 */
	@Transactional(readOnly = false)
	public LifeCycleEventEntity getEventByEventName(String eventName) throws DAOException {

		// Looks up by name through the event DAO rather than the transition DAO.
		return lifeCycleEventDAO.getEventByName(eventName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = false)
	public void removeTransition(LifeCycleTransitionEntity transition) throws DAOException {
		lcmTransitionDAO.remove(transition);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = false)
	public LifeCycleTransitionEntity getTransitionByEvent(Long sncode, String event, String sourceState) throws DAOException {
		// A transition is found from three values together: the service code, the event name and
		// the state it starts from.
		return lcmTransitionDAO.getTransition(sncode, event, sourceState);
	}

}
