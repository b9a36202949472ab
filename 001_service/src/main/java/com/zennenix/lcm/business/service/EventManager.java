package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * Event Management Service
 * 
 */
public interface EventManager
{
    /**
     * return a list of all events.
     * 
     * @return List<LifeCycleEventEntity>
     * @throws DAOException
     */
    List<LifeCycleEventEntity> getAllEvents() throws DAOException;

    /**
     * add Event.
     * 
     * @param event
     * @throws DAOException
     */
    void createEvent(LifeCycleEventEntity event) throws DAOException;

    /**
     * delete Event.
     * 
     * @param event
     * @throws DAOException
     */
    void deleteEvent(LifeCycleEventEntity event) throws DAOException;

    /**
     * update Event.
     * 
     * @param event
     * @throws DAOException
     */
    void updateEvent(LifeCycleEventEntity event) throws DAOException;

    /**
     * Get Events By Criteria
     * 
     * @param criteria
     *            the search criteria
     * @return List<LifeCycleEventEntity>
     * @throws DAOException
     */
    List<LifeCycleEventEntity> getEventsByCriteria(String criteria) throws DAOException;

    /**
     * Get Event by name
     * 
     * @param name
     * @return LifeCycleEventEntity
     * @throws DAOException
     */
    LifeCycleEventEntity getEventByEventName(String name) throws DAOException;

    /**
     * 
     * @param serviceId
     * @return List<LifeCycleEventEntity>
     * @throws DAOException
     */
    List<LifeCycleEventEntity> getEventsByService(Long serviceId) throws DAOException;

    /**
     * To check if event used any more
     * 
     * @param event
     *            the event to check
     * @return boolean
     * @throws DAOException
     */
    boolean isEventUsed(LifeCycleEventEntity event) throws DAOException;

}
