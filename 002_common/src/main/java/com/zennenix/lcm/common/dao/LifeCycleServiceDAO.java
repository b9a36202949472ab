package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

/**
 * getServiceById sits beside the inherited loadEntity, taking a Long instead of any Serializable.
 */
public interface LifeCycleServiceDAO extends GenericDAO<LifeCycleServiceEntity> {
	
	/**
	 * 
	 * @param id
	 * @return
	 * @throws DAOException
	 */
	public LifeCycleServiceEntity getServiceById(Long id) throws DAOException;
	
	/**
	 * 
	 * @param name
	 * @return
	 * @throws DAOException
	 */
	public LifeCycleServiceEntity getServiceByName(String name) throws DAOException;

}
