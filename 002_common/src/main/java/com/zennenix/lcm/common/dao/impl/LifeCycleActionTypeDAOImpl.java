/*
 * Spring repository bean, named lifeCycleActionTypeDAO, for life-cycle action types, with no
 * behaviour beyond the inherited generic DAO.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LifeCycleActionTypeDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionTypeEntity;

import org.springframework.stereotype.Repository;

@Repository("lifeCycleActionTypeDAO")
public class LifeCycleActionTypeDAOImpl extends GenericDAOImpl<LifeCycleActionTypeEntity> implements LifeCycleActionTypeDAO {

}
