/*
 * Looks up web-service users by user name and password, and authorized IP entries by address or in
 * full, by passing named parameters to named queries through the inherited executeNamedQuery. The
 * user lookup keeps the first match, and the by-address lookup turns an empty result into null.
 * Each failure is printed, logged and rethrown wrapped in DAOException.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmWsUserDAO;
import com.zennenix.lcm.common.entities.LcmWsAuthorizedIpEntity;
import com.zennenix.lcm.common.entities.LcmWsUserEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository("lcmWsUserEntityDAO")
public class LcmWsUserDAOImpl extends GenericDAOImpl<LcmWsUserEntity> implements LcmWsUserDAO {

	private static final Log LOG = LogFactoryImpl.getLog(LcmContextDAOImpl.class);
	
	/**
	 * The named query does the matching on both values; when several users match, the first row of
	 * its result is returned, and null when none do.
	 */
	@Override
	public LcmWsUserEntity getLcmWsUserByUsernameAndPassword(String userName, String password) throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pUserName", userName);
			queryParameters.put("pPassword", password);
			List<LcmWsUserEntity> lcmWsUsers = executeNamedQuery(
					"LcmWsUserEntity.getLcmWsUserByUsernameAndPassword", queryParameters);
			if (lcmWsUsers == null || lcmWsUsers.isEmpty()) {
				return null;
			} else {
				return lcmWsUsers.get(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmWsUserEntityDAOImpl.java.getLcmWsUserByUsernameAndPassword Exception:").append(
					ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}
	
	/**
	 * Returns the authorized IP entities, not users, whose address matches; an empty result comes
	 * back as null.
	 */
	@Override
	public List<LcmWsAuthorizedIpEntity> getLcmWsUserByIP(String ipAddress) throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pIpAddress", ipAddress);
			List<LcmWsAuthorizedIpEntity> authorizedIps = executeNamedQuery(
					"LcmWsAuthorizedIpEntity.getLcmWsUserByIPList", queryParameters);
			if (authorizedIps == null || authorizedIps.isEmpty()) {
				return null;
			} else {
				return authorizedIps;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmWsUserDAOImpl.java.getLcmWsUserByIP Exception:").append(
					ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}
	
	@Override
	public List<LcmWsAuthorizedIpEntity> getAllAuthorizedIPs() throws DAOException {
		try {
			// The named query takes no parameters, but executeNamedQuery still needs a map, so an
			// empty one is passed; the list is returned without the empty-to-null step.
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			return executeNamedQuery(
					"LcmWsAuthorizedIpEntity.findAllIPs", queryParameters);
		} catch (Exception ex) {
			ex.printStackTrace();
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmWsUserDAOImpl.java.getAllAuthorizedIPs Exception:").append(
					ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}
}
