/*
 * Single lookup of LifeCycleStateParameterEntity by parameter name; it does not extend GenericDAO,
 * so it has no CRUD.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleStateParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

public interface LifeCycleStateParameterDAO{

	public LifeCycleStateParameterEntity getStateParameterByParameterName(String parameterName) throws DAOException;

}
