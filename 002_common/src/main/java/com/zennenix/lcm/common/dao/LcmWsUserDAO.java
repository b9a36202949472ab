/*
 * Persistence contract for LcmWsUserEntity: lookup by username and password, plus authorized IP
 * queries.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LcmWsAuthorizedIpEntity;
import com.zennenix.lcm.common.entities.LcmWsUserEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

public interface LcmWsUserDAO extends GenericDAO<LcmWsUserEntity> {

	public LcmWsUserEntity getLcmWsUserByUsernameAndPassword(String username,
			String pass) throws DAOException;

	/**
	 * Despite its name, returns LcmWsAuthorizedIpEntity rows, not LcmWsUserEntity.
	 */
	public List<LcmWsAuthorizedIpEntity> getLcmWsUserByIP(String ip)
			throws DAOException;

	public List<LcmWsAuthorizedIpEntity> getAllAuthorizedIPs()
			throws DAOException;

}
