/*
 * Spring repository bean for authorized web-service IP entities that adds nothing to the inherited
 * generic DAO operations.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmWsAuthorizedIpDAO;
import com.zennenix.lcm.common.entities.LcmWsAuthorizedIpEntity;

import org.springframework.stereotype.Repository;

@Repository("lcmWsAuthorizedIpDAO")
public class LcmWsAuthorizedIpDAOImpl extends GenericDAOImpl<LcmWsAuthorizedIpEntity> implements LcmWsAuthorizedIpDAO {
}
