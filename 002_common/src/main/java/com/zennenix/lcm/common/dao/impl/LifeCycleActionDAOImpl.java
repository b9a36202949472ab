/*
 * Spring repository bean for life-cycle actions that relies entirely on the inherited generic DAO
 * operations.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleActionDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;

import org.springframework.stereotype.Repository;

@Repository
public class LifeCycleActionDAOImpl extends GenericDAOImpl<LifeCycleActionEntity> implements LifeCycleActionDAO {

}
