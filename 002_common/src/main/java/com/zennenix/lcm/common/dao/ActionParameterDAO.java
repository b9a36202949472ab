/*
 * Persistence contract for LNKActionParameterEntity: GenericDAO's CRUD and query methods plus one
 * list lookup keyed by action name.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

public interface ActionParameterDAO extends
        GenericDAO<LNKActionParameterEntity> {

    public List<LNKActionParameterEntity> findAllActionsParametres(String actionName) throws DAOException;

}
