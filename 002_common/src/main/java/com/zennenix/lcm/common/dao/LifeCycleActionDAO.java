/*
 * Persistence contract for LifeCycleActionEntity with only GenericDAO's inherited methods.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleActionEntity;

public interface LifeCycleActionDAO extends GenericDAO<LifeCycleActionEntity> {

}
