/*
 * Persistence contract for LifeCycleEventEntity, adding a lookup by event name and a boolean usage
 * check by name.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.exception.DAOException;

public interface LifeCycleEventDAO extends GenericDAO<LifeCycleEventEntity> {
	
	public LifeCycleEventEntity getEventByName(String eventName) throws DAOException;
	
	public boolean isUsedEvent(String eventName) throws DAOException;

}
