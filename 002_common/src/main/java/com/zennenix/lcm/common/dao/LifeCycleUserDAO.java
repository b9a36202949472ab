/*
 * Persistence contract for LifeCycleUserEntity with only GenericDAO's inherited methods.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleUserEntity;

public interface LifeCycleUserDAO extends GenericDAO<LifeCycleUserEntity> {

}
