/*
 * Persistence contract for LcmServiceParameterEntity with only GenericDAO's inherited methods.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LcmServiceParameterEntity;

public interface LifeCycleServiceParametersDAO extends GenericDAO<LcmServiceParameterEntity> {

}
