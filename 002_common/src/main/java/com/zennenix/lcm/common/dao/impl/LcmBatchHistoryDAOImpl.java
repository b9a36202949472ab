/*
 * Saves one batch-run history entity through the inherited persist call and logs and wraps any
 * failure in DAOException.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmBatchHistoryDAO;
import com.zennenix.lcm.common.entities.LifeCycleBatchHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class LcmBatchHistoryDAOImpl extends
		GenericDAOImpl<LifeCycleBatchHistoryEntity> implements
		LcmBatchHistoryDAO {

	private static final Log LOG = LogFactoryImpl
			.getLog(LcmBatchHistoryDAOImpl.class);

	@Override
	public void saveLcmBatchHistory(
			LifeCycleBatchHistoryEntity lifeCycleBatchHistoryEntity)
			throws DAOException {
		// Any failure is logged and rethrown as DAOException, so callers know the row was not saved.
		try {
			persist(lifeCycleBatchHistoryEntity);
		} catch (Exception e) {
			// Only the exception message is logged, and the full cause travels inside the
			// DAOException, so the stack trace is available only to whoever handles that
			// exception.
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmBatchHistoryDAOImpl.java.saveLcmContextHistory Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

}
