/*
 * Persistence contract for LifeCyclePostActionsEntity: post-action rows fetched by group id or by
 * action, optionally narrowed by a value, plus last-id lookups and parameter values.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePostActionsEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

public interface LcmPostActionsDAO extends	GenericDAO<LifeCyclePostActionsEntity>{
	
    /**
     * Same signature as CacheDAO.getActionParameterValue, so either can serve a parameter value
     * for a post-action group.
     */
    public String getActionParameterValue(String idActionParameter, Long idPostActions, String action) throws DAOException;
	
	public Long getLastIdPostAction() throws DAOException;
	
	public Long getLastPostId() throws DAOException;
	
	public List<LifeCyclePostActionsEntity> getPostActionsByIdPostAction(Long idPostAction) throws DAOException;
	
	public LifeCyclePostActionsEntity getPostactionByAction(LifeCycleActionEntity action) throws DAOException;
	
	/**
	 * Single-result form; getListPostactionByActionAndValue takes the same arguments and returns a
	 * list.
	 */
	public LifeCyclePostActionsEntity getPostactionByActionAndValue(LifeCycleActionEntity action, String actionEntityValue) throws DAOException;
	
	public List<LifeCyclePostActionsEntity> getListPostactionByActionAndValue(LifeCycleActionEntity action, String actionEntityValue) throws DAOException;
	
	public List<LifeCyclePostActionsEntity> getListPostactionByAction(LifeCycleActionEntity action) throws DAOException;

}
