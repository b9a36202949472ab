/*
 * Persistence contract for LifeCycleActionTypeEntity with only GenericDAO's inherited methods.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleActionTypeEntity;

public interface LifeCycleActionTypeDAO extends GenericDAO<LifeCycleActionTypeEntity> {

}
