/*
 * Loads a state parameter by passing its name as the key to the inherited loadEntity, logging any
 * DAOException at fatal level before letting it propagate.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleStateParameterDAO;
import com.zennenix.lcm.common.entities.LifeCycleStateParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lifeCycleStateParameterDAO")
@SuppressWarnings("unchecked")
public class LifeCycleStateParameterDAOImpl extends GenericDAOImpl<LifeCycleStateParameterEntity> implements LifeCycleStateParameterDAO {

	private static final Log LOG = LogFactoryImpl.getLog(LifeCycleServiceDAOImpl.class);
	
	public LifeCycleStateParameterDAOImpl() {
	}

	@Override
	public LifeCycleStateParameterEntity getStateParameterByParameterName(String parameterName) throws DAOException {
		try {
			return loadEntity(parameterName);
		} catch (DAOException e) {
			LOG.fatal("com.zennenix.lcm.common.dao.LifeCycleStateParameterDAOImpl.getStateParameterByParameterName"+e.getMessage());
			// Rethrowing the same exception object, rather than wrapping it, keeps its original
			// message and cause intact for the caller.
			throw e;
		}
	}
}
