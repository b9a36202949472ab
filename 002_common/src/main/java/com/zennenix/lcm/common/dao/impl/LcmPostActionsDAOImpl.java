package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmPostActionsDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePostActionsEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

/**
 * @description : This is used to get the Lcm Post Action
 *              Service Parameters
 */
@Repository("lcmPostActionsDAO")
public class LcmPostActionsDAOImpl extends GenericDAOImpl<LifeCyclePostActionsEntity> implements LcmPostActionsDAO {

    private final static Log LOG = LogFactoryImpl.getLog(LcmPostActionsDAOImpl.class);

    @PersistenceContext
    protected EntityManager entityManager;

    /**
     * @description this method is used to return the Post-Action Parameter
     *              Values
     * @param idActionParameter      : Action Parameter
     * @param idPostActions: the identifier of the post action
     * @param action                 : the action
     * 
     * @return String
     * 
     * @exception DAOException
     */

    @Override
    public String getActionParameterValue(String idActionParameter, Long idPostActions, String action) throws DAOException {
        try {
            // The keys must match the named query's placeholders exactly: pIdPostActions, pAction,
            // pActionParameter.
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pIdPostActions", idPostActions);
            queryParameters.put("pAction", action);
            queryParameters.put("pActionParameter", idActionParameter);

            List<String> parameterValue = executeNamedQuery("LifeCyclePostActionsEntity.getParameterValue", queryParameters);

            // No match returns null rather than throwing. When several rows match, only the first
            // is used, in whatever order the named query gives.
            if (parameterValue == null || parameterValue.isEmpty()) {
                return null;
            }
            
            return parameterValue.get(0);

        } catch (Exception e) {
            LOG.fatal("com.zennenix.lcm.common.dao.LcmPostActionsDAOImpl.java.getDistinctPostActions Exception:" + e.getMessage());
            throw new DAOException(e);
        }
    }

    /**
     * @description This method is used to get the last Post action id
     * 
     * @return Long
     * @exception DAOException
     */

    @Override
    public Long getLastIdPostAction() throws DAOException {
        try {
            // The maximum is found in memory after loading every idPostActions value. For ids 3,
            // 7, 5 it returns 7, and 0 for an empty table. A null id gives NullPointerException,
            // wrapped in DAOException without being logged.
            Query query = entityManager.createQuery("SELECT e.idPostActions FROM LifeCyclePostActionsEntity e");
            List<Long> idList = query.getResultList();
            return idList.isEmpty() ? Long.valueOf(0) : Collections.max(idList);

        } catch (Exception e) {
            throw new DAOException(e);

        }
    }

    /**
     * @description This method is used to get the last Post id
     * 
     * @return Long
     * @exception DAOException
     */

    @Override
    public Long getLastPostId() throws DAOException {
        try {
            // Same as getLastIdPostAction, but over the entity id column.
            Query query = entityManager.createQuery("SELECT e.id FROM LifeCyclePostActionsEntity e");
            List<Long> idList = query.getResultList();
            return idList.isEmpty() ? Long.valueOf(0) : Collections.max(idList);

        } catch (Exception e) {
            throw new DAOException(e);

        }
    }

    /**
     * @description This method is used to get the list PostActions
     * 
     * @param IdPostAction
     *            : id of the PostAction
     * @return List<LifeCyclePostActionsEntity>
     * @exception DAOException
     */

    @Override
    public List<LifeCyclePostActionsEntity> getPostActionsByIdPostAction(final Long IdPostAction) throws DAOException {
        // Rows come back sorted by e.id, so one post-action group is returned in id order.
        try {
            Query query = entityManager.createQuery("SELECT e FROM LifeCyclePostActionsEntity e WHERE e.idPostActions = '" + (IdPostAction)
                    + "' ORDER BY e.id");
            return query.getResultList();
        } catch (Exception e) {
            throw new DAOException(e);
        }
    }

    /**
     * @description this method is used to get the the post action by action
     * @param action
     *            : the action
     * @return Life cycle LifeCycleAction
     * @exception DAOException
     */

    @Override
    public LifeCyclePostActionsEntity getPostactionByAction(LifeCycleActionEntity action) throws DAOException {
        try {
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            // The action entity itself is bound, so the named query compares by entity, not by a
            // raw id.
            queryParameters.put("pAction", action);

            List<LifeCyclePostActionsEntity> postActions = executeNamedQuery("LifeCyclePostActionsEntity.getPostactionByAction", queryParameters);

            // Returns null, not an empty list, when nothing matches. Otherwise returns the first
            // of possibly several rows.
            if (postActions == null || postActions.isEmpty()) {
                return null;
            }

            return postActions.get(0);
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmPostActiontDAOImpl.java.getPostactionByAction Exception:" + e.getMessage());
            throw new DAOException(e);
        }

    }

    /**
     * @description this method is used to get the the post action by action and
     *              value
     * @param action
     *            : the action
     * @param value
     *            : the value
     * @return Life cycle LifeCycleAction
     * @exception DAOException
     */

    @Override
    public LifeCyclePostActionsEntity getPostactionByActionAndValue(LifeCycleActionEntity action, String value) throws DAOException {
        try {
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pAction", action);
            queryParameters.put("pvalue", value);
            List<LifeCyclePostActionsEntity> postActions = executeNamedQuery("LifeCyclePostActionsEntity.getPostactionByActionAndValue",
                    queryParameters);

            System.out.println("la valeur" + value);

            if (postActions == null || postActions.isEmpty()) {
                return null;
            }

            return postActions.get(0);
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmPostActiontDAOImpl.java.getPostactionByAction Exception:" + e.getMessage());
            throw new DAOException(e);
        }

    }

    /**
     * Uses the same named query as getPostactionByActionAndValue but returns every match. The
     * result is null rather than an empty list when nothing matches. The key pvalue is lowercase
     * and must match the query's placeholder.
     */
    @Override
    public List<LifeCyclePostActionsEntity> getListPostactionByActionAndValue(LifeCycleActionEntity action, String value)
            throws DAOException {
        try {
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pAction", action);
            queryParameters.put("pvalue", value);
            List<LifeCyclePostActionsEntity> postActions = executeNamedQuery("LifeCyclePostActionsEntity.getPostactionByActionAndValue",
                    queryParameters);

            System.out.println("la valeur" + value);

            if (postActions == null || postActions.isEmpty()) {
                return null;
            }

            return postActions;
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmPostActiontDAOImpl.java.getPostactionByAction Exception:" + e.getMessage());
            throw new DAOException(e);
        }

    }

    /**
     * All post actions for the action, or null when there are none. Callers must check for null
     * before iterating.
     */
    @Override
    public List<LifeCyclePostActionsEntity> getListPostactionByAction(LifeCycleActionEntity action) throws DAOException {
        try {
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pAction", action);

            List<LifeCyclePostActionsEntity> postActions = executeNamedQuery("LifeCyclePostActionsEntity.getListPostactionByAction",
                    queryParameters);

            if (postActions == null || postActions.isEmpty()) {
                return null;
            }

            return postActions;
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmPostActiontDAOImpl.java.getPostactionByAction Exception:" + e.getMessage());
            throw new DAOException(e);
        }

    }

}
