/*
 * Resolves a lifecycle state by passing its name directly to the inherited loadEntity as the
 * lookup key.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleStateDAO;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.exception.DAOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lifeCycleStateDAO")
@SuppressWarnings("unchecked")
public class LifeCycleStateDAOImpl extends GenericDAOImpl<LifeCycleStateEntity> implements LifeCycleStateDAO {
	
	private static final Log LOG = LogFactoryImpl
	.getLog(LifeCycleStateDAOImpl.class);

	@Override
	public LifeCycleStateEntity getStateByName(String stateName) throws DAOException {
		try {
			return loadEntity(stateName);
		} catch (DAOException e) {
			LOG.fatal("com.zennenix.lcm.common.dao.LifeCycleStateDAOImpl.getStateById"
					+ e.getMessage());
			// The caught exception becomes the cause of the new DAOException, so it stays
			// reachable through getCause after being logged at fatal level.
			throw new DAOException(e);
		}
	}
}
