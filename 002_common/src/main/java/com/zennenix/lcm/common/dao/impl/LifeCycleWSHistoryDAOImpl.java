/*
 * Stores and reads web-service history records: lookups by id go through loadEntity, new records
 * through persist and changes through merge, all inherited from the generic DAO. Each failure is
 * logged, its stack trace printed, and rethrown as a new DAOException carrying the original as
 * cause.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleWSHistoryDAO;
import com.zennenix.lcm.common.entities.LifeCycleWSHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lifeCycleWSHistoryDAO")
public class LifeCycleWSHistoryDAOImpl extends GenericDAOImpl<LifeCycleWSHistoryEntity> implements LifeCycleWSHistoryDAO{

	private static final Log LOG = LogFactoryImpl.getLog(LifeCycleWSHistoryDAOImpl.class);

	
	@Override
	public LifeCycleWSHistoryEntity getLifeCycleWSHistoryById(Long wsHistoryId) throws DAOException {
		try {
			return loadEntity(wsHistoryId);
		} catch (DAOException e) {
			LOG.fatal("com.zennenix.lcm.common.dao.LifeCycleWSHistoryDAOImpl.getLifeCycleWSHistoryById"+e.getMessage());
			e.printStackTrace();
			throw new DAOException(e);
		}
	}

	@Override
	public LifeCycleWSHistoryEntity saveLcmWSHistory(LifeCycleWSHistoryEntity wsHistoryEntity) throws DAOException {
		// Any Exception is caught here, not only DAOException, so runtime persistence errors also
		// reach the caller as DAOException.
		try {
			return persist(wsHistoryEntity);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("com.zennenix.lcm.common.dao.LifeCycleWSHistoryDAOImpl.java.saveLcmWSHistory Exception:" + e.getMessage());
			throw new DAOException(e);
		}
	}

	
	@Override
	public void updateLcmWSHistory(LifeCycleWSHistoryEntity wsHistoryEntity) throws DAOException {
		try {
			// The result of merge is not returned, so the caller keeps only the object it passed
			// in.
			merge(wsHistoryEntity);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("com.zennenix.lcm.common.dao.LifeCycleWSHistoryDAOImpl.java.updateLcmWSHistory Exception:" + e.getMessage());
			throw new DAOException(e);
		}
	}

}
