/*
 * Data access for admin users, built on the inherited generic DAO: it lists all users and computes
 * the largest stored user id.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmUsersAdminDAO;
import com.zennenix.lcm.common.entities.LcmUsersAdminEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lcmUsersAdminDAO")
public class LcmUsersAdminDAOImpl extends GenericDAOImpl<LcmUsersAdminEntity> implements LcmUsersAdminDAO {

	private static final Log LOG = LogFactoryImpl.getLog(LcmUsersAdminDAOImpl.class);

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Delegates to the inherited findAll and, after logging, rethrows the same DAOException, so
	 * callers see the original rather than a wrapped one.
	 */
	public List<LcmUsersAdminEntity> getAllUses() throws DAOException {
		try {
			return findAll();
		} catch (DAOException e) {
			LOG.fatal(new StringBuilder("com.zennenix.lcm.common.dao.LcmUsersAdminDAOImpl.getAllSerices").append(e.getMessage()).toString());
			throw e;
		}
	}
	
	@Override
	public Long getLastIdUser() throws DAOException {
		try {
			// Selects the user_id attribute of every admin user and takes the maximum in memory;
			// ids 4 and 9 give 9, and no rows give 0.
			Query query = entityManager.createQuery("SELECT e.user_id FROM LcmUsersAdminEntity e");
			List<Long> idList = query.getResultList();
			return idList.isEmpty() ? Long.valueOf(0) : Collections.max(idList);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}
}
