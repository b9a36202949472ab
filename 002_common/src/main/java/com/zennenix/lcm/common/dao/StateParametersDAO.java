/*
 * Persistence contract for LNKStateParameter rows, looked up by service, by state name, or by
 * sncode with parameter and state.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LNKStateParameter;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.HashMap;
import java.util.List;

public interface StateParametersDAO extends GenericDAO<LNKStateParameter> {	
		
	/**
	 * Takes its criteria as an untyped name-to-value map.
	 */
	public String getValParameterTypeTimer(HashMap<String, Object> params) throws DAOException;
	
	/**
	 * Same signature as CacheDAO.getValueByParameterAndStateAnsSncode, returning the value as a
	 * String.
	 */
	public String getValueByParameterAndStateAnsSncode(final Long sncode,final String parameterName,final String actualState) throws DAOException;
	
	public List<LNKStateParameter> getLNKStateParametersByService(final LifeCycleServiceEntity service) throws DAOException;
	
	public List<LNKStateParameter> getstateByStateName(final String stateName) throws DAOException;

}
