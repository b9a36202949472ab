/*
 * Data access for user profiles, built on the inherited generic DAO, with one method that lists
 * every profile.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmUsersProfilDAO;
import com.zennenix.lcm.common.entities.LcmUsersProfilEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lcmUsersProfilDAO")
public class LcmUsersProfilDAOImpl extends GenericDAOImpl<LcmUsersProfilEntity> implements LcmUsersProfilDAO {

	private static final Log LOG = LogFactoryImpl.getLog(LcmUsersProfilDAOImpl.class);

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Returns findAll's result directly; a DAOException is logged at fatal level and rethrown
	 * unchanged, not wrapped.
	 */
	public List<LcmUsersProfilEntity> getAllProfils() throws DAOException {
		try {
			return findAll();
		} catch (DAOException e) {
			LOG.fatal(new StringBuilder("com.zennenix.lcm.common.dao.LcmUsersProfilDAOImpl.getAllSerices").append(e.getMessage()).toString());
			throw e;
		}
	}
}
