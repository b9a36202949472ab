package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmPreActionDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePreActionEntity;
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
 * @description : This is used to get the Lcm PreAction Service Parameters
 */
@Repository("lcmPreActionDAO")
public class LcmPreActionDAOImpl extends GenericDAOImpl<LifeCyclePreActionEntity> implements LcmPreActionDAO {

    private final static Log LOG = LogFactoryImpl.getLog(LcmPreActionDAOImpl.class);

    @PersistenceContext
    protected EntityManager entityManager;

    /**
     * @description this method is used to return the Action Parameter Values
     * @param idActionParameter : Action Parameter
     * @param idPreAction: the identifier of the pre action
     * @param action : the action
     * 
     * @return String
     * 
     * @exception DAOException
     */

    @Override
    public String getActionParameterValue(String idActionParameter, Long idPreAction, String action) throws DAOException {
        try {

            // The keys must match the named query's placeholders exactly: pIdPreAction, pAction,
            // pActionParameter.
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pIdPreAction", idPreAction);
            queryParameters.put("pAction", action);
            queryParameters.put("pActionParameter", idActionParameter);

            List<String> parameterValue = executeNamedQuery("LifeCyclePreActionEntity.getParameterValue", queryParameters);

            // No match gives null. Otherwise only the first value is returned, in the named
            // query's order.
            if (parameterValue == null || parameterValue.isEmpty()) {
                return null;
            } else {
                return parameterValue.get(0);
            }

        } catch (Exception e) {
            LOG.fatal("com.zennenix.lcm.common.dao.impl.LcmPreActionDAOImpl.java.getActionParameterValue Exception:" + e.getMessage());
            throw new DAOException(e);
        }
    }

    /**
     * @description This method is used to get the last PreAction id
     * 
     * @return Long
     * @exception DAOException
     */

    @Override
    public Long getLastPreActionId() throws DAOException {
        try {
            // The maximum is found in memory over every idPreAction. For ids 2, 9, 4 it returns 9,
            // and 0 for an empty table.
            Query query = entityManager.createQuery("SELECT e.idPreAction FROM LifeCyclePreActionEntity e");
            List<Long> idList = query.getResultList();
            return idList.isEmpty() ? Long.valueOf(0) : Collections.max(idList);

        } catch (Exception e) {
            throw new DAOException(e);

        }
    }

    /**
     * @description This method is used to get the last PreId
     * 
     * @return Long
     * @exception DAOException
     */

    @Override
    public Long getLastPreId() throws DAOException {
        try {
            // Same as getLastPreActionId, but over the entity id column.
            Query query = entityManager.createQuery("SELECT e.id FROM LifeCyclePreActionEntity e");
            List<Long> idList = query.getResultList();
            return idList.isEmpty() ? Long.valueOf(0) : Collections.max(idList);

        } catch (Exception e) {
            throw new DAOException(e);

        }
    }

    /**
     * @description This method is used to get the list PreActions
     * 
     * @param IdPreAction
     *            : id of the PreAction
     * @return List<LifeCyclePreActionEntity>
     * @exception DAOException
     */

    @Override
    public List<LifeCyclePreActionEntity> getPreActionsByIdPreAction(final Long IdPreAction) throws DAOException {
        // Results are sorted by e.id, so one pre-action group comes back in id order.
        try {
            Query query = entityManager.createQuery("SELECT e FROM LifeCyclePreActionEntity e WHERE e.idPreAction = '" + (IdPreAction)
                    + "' ORDER BY e.id");
            return query.getResultList();
        } catch (Exception e) {
            throw new DAOException(e);
        }
    }

    /**
     * @description this method is used to get the the pre action by action
     * @param action
     *            : the action
     * @return Life cycle LifeCycleAction
     * @exception DAOException
     */

    @Override
    public LifeCyclePreActionEntity getPreactionByAction(LifeCycleActionEntity action) throws DAOException {
        try {

            // The action entity is bound directly, so matching is by entity.
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pAction", action);

            List<LifeCyclePreActionEntity> preActions = executeNamedQuery("LifeCyclePreActionEntity.getPreactionByAction", queryParameters);

            if (preActions == null || preActions.isEmpty()) {
                return null;
            }

            return preActions.get(0);
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmPreActiontDAOImpl.java.getPreactionByAction Exception:" + e.getMessage());
            throw new DAOException(e);
        }

    }

    /**
     * @description this method is used to get the the pre actions by action
     * @param action
     *            : the action
     * @return Life cycle LifeCycleAction list
     * @exception DAOException
     */

    @Override
    public List<LifeCyclePreActionEntity> getListPreactionByAction(LifeCycleActionEntity action) throws DAOException {
        // Uses the same named query as getPreactionByAction but returns all matches. The result is
        // null, not an empty list, when none match.
        try {

            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pAction", action);

            List<LifeCyclePreActionEntity> preActions = executeNamedQuery("LifeCyclePreActionEntity.getPreactionByAction", queryParameters);

            if (preActions == null || preActions.isEmpty()) {
                return null;
            }

            return preActions;
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmPreActiontDAOImpl.java.getPreactionByAction Exception:" + e.getMessage());
            throw new DAOException(e);
        }

    }

    /**
     * @description : This method is used to get pre actions by id pre action
     * @param id
     *            : The id of pre action
     * @return Life cycle LifeCycleAction
     * @throws DAOException
     */

    @Override
    public List<LifeCyclePreActionEntity> getPreactionsByIdPreaction(Long id) throws DAOException {
        try {
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            // The query and parameter names must match their declarations exactly, including case.
            // Unlike the other finders, this one returns the list as the query gives it, with no
            // null-for-empty conversion.
            queryParameters.put("pidPreaction", id);

            return executeNamedQuery("LifeCyclePreactionEntity.getPreactionByIdPreaction",
                    queryParameters);
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmPreactionDAOImpl.java.getPreactionById Exception:" + e.getMessage());
            throw new DAOException(e);
        }

    }

}
