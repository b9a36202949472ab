package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LcmUsersAdminEntity;
import com.zennenix.lcm.common.exception.DAOException;

public interface LcmUsersAdminDAO extends	GenericDAO<LcmUsersAdminEntity>{
	
	/**
	 * Last user id lookup, returned as a boxed Long: 0 when there is no user yet.
	 */
	public Long getLastIdUser() throws DAOException;
	
}
