/*
 * Manages lifecycle events: create, read, update and delete go straight to LifeCycleEventDAO.
 * getEventsByCriteria filters by exact event name. getEventsByService keeps only events that have
 * a transition from some state of a service, combining StateManager and TransitionManager. The
 * class-level Transactional makes every method, including the unannotated ones, run read-write.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.EventManager;
import com.zennenix.lcm.business.service.StateManager;
import com.zennenix.lcm.business.service.TransitionManager;
import com.zennenix.lcm.common.dao.LifeCycleEventDAO;
import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly=false) 
@Service("eventManager")
public class EventManagerImpl implements EventManager{

	@Autowired
	LifeCycleEventDAO lifeCycleEventDAO; 
	@Autowired
	StateManager stateManager;
	@Autowired
	TransitionManager transitionManager;
	public LifeCycleEventDAO getLifeCycleEventDAO() {
		return lifeCycleEventDAO;
	}

	public void setLifeCycleEventDAO(LifeCycleEventDAO lifeCycleEventDAO) {
		this.lifeCycleEventDAO = lifeCycleEventDAO;
	}

	public StateManager getStateManager() {
		return stateManager;
	}

	public void setStateManager(StateManager stateManager) {
		this.stateManager = stateManager;
	}

	public TransitionManager getTransitionManager() {
		return transitionManager;
	}

	public void setTransitionManager(TransitionManager transitionManager) {
		this.transitionManager = transitionManager;
	}

	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleEventEntity> getAllEvents() throws DAOException  {
		
		return lifeCycleEventDAO.findAll();
	}

	@Override
	@Transactional(readOnly = false)
	public LifeCycleEventEntity getEventByEventName(String eventName) throws DAOException  {
		
		return lifeCycleEventDAO.loadEntity(eventName);
	}

	@Override
	@Transactional(readOnly = false)
	public void createEvent(LifeCycleEventEntity event) throws DAOException {
		lifeCycleEventDAO.persist(event);
		
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteEvent(LifeCycleEventEntity event)  throws DAOException {
		
		lifeCycleEventDAO.remove(event);
	}

	@Override
	@Transactional(readOnly = false)
	public void updateEvent(LifeCycleEventEntity event) throws DAOException  {

		lifeCycleEventDAO.merge(event);
	}

	

	@Override
	public List<LifeCycleEventEntity> getEventsByCriteria(String eventName) throws DAOException {
		String criteria=null;
		
		// An empty name returns every event. Otherwise the name is inlined into JPQL, for example
		// d'activation becomes 'd''activation'. A null name is not empty, and String.valueOf turns
		// it into the text "null", which is then searched for.
		if(!"".equals(eventName)){
			// quotes are doubled so the value stays inside the query literal
			 criteria="SELECT e from LifeCycleEventEntity e WHERE e.eventName='"+String.valueOf(eventName).replace("'", "''")+"'";
		
			return lifeCycleEventDAO.findByCriteria(criteria);
		}else{
			return lifeCycleEventDAO.findAll();
		}
		
	}

	@Override
	@Transactional(readOnly = false)
	public List<LifeCycleEventEntity> getEventsByService(Long sncode) throws DAOException {
		// The state list is fetched again for each event. For example, 3 events and 4 states give
		// 3 state lookups and up to 12 transition lookups. The result keeps the findAll order.
		List<LifeCycleEventEntity> eventList= lifeCycleEventDAO.findAll();
		ArrayList<LifeCycleEventEntity> resultList = new ArrayList<LifeCycleEventEntity>();
		for (LifeCycleEventEntity event : eventList) {
			List<LifeCycleStateEntity> statelist=stateManager.getStatesByService(sncode);
			for (LifeCycleStateEntity state : statelist) {
				LifeCycleTransitionEntity transition =transitionManager.getTransitionByEvent(sncode, event.getEventName(), state.getStateName());
			if(transition!=null){	
			// The inner loop goes on after a match, so an event with transitions from several
			// states is kept once only because of this contains check.
			if(!resultList.contains(event)){
					resultList.add(event);
				}
			}
			}
			
		}
		return resultList;
	}

	@Override
	public boolean isEventUsed(LifeCycleEventEntity event)
			throws DAOException {
		// Whether an event is in use is decided by the DAO from the event name alone.
		return  lifeCycleEventDAO.isUsedEvent(event.getEventName());
	}
}
