/*
 * Persistence contract for LifeCycleActionParameterEntity with only GenericDAO's inherited
 * methods.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;

public interface LifeCycleActionParameterDAO extends GenericDAO<LifeCycleActionParameterEntity> {

}
