/*
 * Persistence contract for LcmWsAuthorizedIpEntity with only GenericDAO's inherited methods.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LcmWsAuthorizedIpEntity;

public interface LcmWsAuthorizedIpDAO extends GenericDAO<LcmWsAuthorizedIpEntity> {

}
