/*
 * Persistence contract for LcmUsersProfilEntity with only GenericDAO's inherited methods.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LcmUsersProfilEntity;

public interface LcmUsersProfilDAO extends	GenericDAO<LcmUsersProfilEntity>{

}
