package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.CacheDAO;
import com.zennenix.lcm.common.entities.AbstractEntity;
import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

/**
 * Read-through cache over the lifecycle tables. All maps are static, so every instance shares
 * them, and synchronized, since request threads use them at the same time. There is one
 * timestamp per table name in lastCacheUpdateTime, and it covers every key cached from that
 * table: once it has expired, the table's keys are dropped and read again.
 */
public class CacheDAOImpl extends GenericDAOImpl<AbstractEntity>
        implements CacheDAO {
    private static final Log LOG = LogFactoryImpl.getLog(CacheDAOImpl.class);
    /**
     * Default cache refresh period in minutes
     */
    public static final int defaultCacheExpireInMinutes = 60;
    /**
     * Map of Table names keys and it last cache refresh time as DateTime (ms)
     * value
     */
    private static Map<String, Date> lastCacheUpdateTime = Collections.synchronizedMap(new HashMap<String, Date>());
    /**
     * Map of Action keys and it list of parameters values
     */
    private static Map<String, List<LNKActionParameterEntity>> cacheLnkActionParameterByActionName = Collections.synchronizedMap(new HashMap<String, List<LNKActionParameterEntity>>());
    /**
     * Map of Transition keys and it value
     */
    private static Map<String, LifeCycleTransitionEntity> cacheTransitionsBySncodeAndSourceStateAndEventAndCounterValue = Collections.synchronizedMap(new HashMap<String, LifeCycleTransitionEntity>());
    /**
     * Map of Post actions id keys and it list of post actions
     */
    private static Map<Long, List<LifeCycleActionEntity>> cachePostActionsById = Collections.synchronizedMap(new HashMap<Long, List<LifeCycleActionEntity>>());
    /**
     * Map of Pre action id keys and it pre action
     */
    private static Map<Long, LifeCycleActionEntity> cachePreActionsById = Collections.synchronizedMap(new HashMap<Long, LifeCycleActionEntity>());
    /**
     * Map of keys (parameter-state-sncode) and it value
     */
    private static Map<String, String> cacheParamValueByParameterAndStateAnsSncode = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Get tha cache refresh time period in Minutes from the cache config
     * file. in case the cache refresh time period for a table is undefined
     * or null, the method will set the cache refresh time period with its
     * default value which is 60 minutes
     * 
     * @param tableName
     *            the table name for which we want to get the cache refresh time
     *            period
     * @return the cache refresh time period of the table
     */
    protected int getTableCacheRefreshPeriodInMinutes(String tableName) {
        // Kept as Integer so that a failed read leaves null. If the key is missing or not numeric,
        // getInt throws, the catch logs it, and the 60-minute default below applies.
        Integer cacheRefreshPeriodInMinutes = null;
        try {
            // The file is loaded again on every call, which means on every cached lookup. An
            // edited period therefore takes effect on the next lookup without a restart.
            PropertiesConfiguration config = new PropertiesConfiguration(Constants.CFG_PROPERTIES_FILE_PATH);
            config.setReloadingStrategy(new FileChangedReloadingStrategy());
            cacheRefreshPeriodInMinutes = config.getInt(tableName);
        } catch (Exception e) {
            LOG.error(new StringBuilder()
                    .append("An error occured while getting the cacheRefreshPeriodInMinutes for the table ")
                    .append(tableName).append(" from the cache config file: ")
                    .append(Constants.CFG_PROPERTIES_FILE_PATH).toString());
        }
        if (cacheRefreshPeriodInMinutes == null) {
            LOG.info(new StringBuilder()
                    .append("cacheRefreshPeriodInMinutes Property configured value for the table ").append(tableName)
                    .append(" is empty it will be set to default value ").append(defaultCacheExpireInMinutes).toString());
            cacheRefreshPeriodInMinutes = defaultCacheExpireInMinutes;
        }
        LOG.info(new StringBuilder().append("Cache refresh period for the table: ").append(tableName)
                .append(" is ").append(cacheRefreshPeriodInMinutes).append(" minute(s).").toString());
        return cacheRefreshPeriodInMinutes;
    }

    /**
     * Gets the table cache last refresh time
     * 
     * @param tableName
     *            the table name for which we want to get the cache last refresh
     *            time
     * @return the cache last refresh time of the table
     */
    private Date getTableCacheLastRefreshTime(String tableName) {
        return lastCacheUpdateTime.get(tableName);
    }

    /**
     * Verify if a table cache has been expired or not
     * 
     * @param tableName
     *            the table name for which we want to make the expiry test
     * @return true if the cache of the table has been expired otherwise it
     *         returns false
     */
    protected boolean doesTableCacheExpired(String tableName) {
        int refreshPeriod = this.getTableCacheRefreshPeriodInMinutes(tableName);
        Date lastCacheUpdateTime = this.getTableCacheLastRefreshTime(tableName);
        // A table that was never loaded counts as expired.
        if (lastCacheUpdateTime == null) {
            return true;
        }
        Date now = Calendar.getInstance().getTime();
        // The cast to long keeps periods above 35,791 minutes from overflowing int. Example: last
        // update at 10:00:00.000 with 60 minutes gives 3,600,000 ms later. A lookup at exactly
        // 11:00:00.000 already counts as expired because the test below uses >=.
        long cacheExpireTime = lastCacheUpdateTime.getTime() + (long) refreshPeriod * 60 * 1000;
        long currenttimeInMs = now.getTime();
        if (currenttimeInMs >= cacheExpireTime) {
            LOG.info(new StringBuilder()
                    .append("Cache of table ").append(tableName)
                    .append(" has been expired : [Refresh period = ").append(refreshPeriod)
                    .append(", last cache update time = ").append(lastCacheUpdateTime)
                    .append(" , current time = ").append(now)
                    .append("]").toString());
            return true;
        }
        return false;
    }

    /**
     * A cached empty list is not null, so an action with no parameters is served from the map
     * until the table expires. Expiry drops the entries of every action, so a reload for one
     * action, which resets the shared table timestamp, leaves no other action's entry stale.
     */
    @Override
    public List<LNKActionParameterEntity> findAllActionsParametres(final String actionId) throws DAOException {
        if (this.doesTableCacheExpired("LCM_LNK_ACTION_PARAMETER")) {
            cacheLnkActionParameterByActionName.clear();
        }
        List<LNKActionParameterEntity> actionParameters = cacheLnkActionParameterByActionName.get(actionId);
        if (actionParameters == null) {
            HashMap<String, Object> actionParametersMap = new HashMap<String, Object>();
            actionParametersMap.put("pAction", actionId);
            actionParameters = executeNamedQuery("LNKActionParameterEntity.findParametersByAction",
                    actionParametersMap);
            cacheLnkActionParameterByActionName.put(actionId, actionParameters);

            lastCacheUpdateTime.put("LCM_LNK_ACTION_PARAMETER", Calendar.getInstance().getTime());
        }
        return actionParameters;
    }

    @Override
    public String getValueByParameterAndStateAnsSncode(Long sncode, String idParameter, String idState)
            throws DAOException {
        StringBuilder sncodeAndParameterAndStateKey = new StringBuilder();
        sncodeAndParameterAndStateKey.append(sncode).append(idParameter).append(idState);
        String key = sncodeAndParameterAndStateKey.toString();
        if (this.doesTableCacheExpired("LCM_LNK_STATE_PARAMETER")) {
            cacheParamValueByParameterAndStateAnsSncode.clear();
        }
        String result = cacheParamValueByParameterAndStateAnsSncode.get(key);
        // Null is never stored, so a combination with no row queries the database on every call.
        if (result == null) {
            try {
                HashMap<String, Object> queryParametersMap = new HashMap<String, Object>();
                queryParametersMap.put("pState", idState);
                queryParametersMap.put("pIdParameter", idParameter);
                queryParametersMap.put("pSncode", sncode);
                List<String> parameterValue = executeNamedQuery(
                        "LNKStateParameter.getValueByParameterAndStateAndSncode", queryParametersMap);
                // Only the first row is used. With no row, result stays null.
                if (parameterValue != null && parameterValue.size() > 0) {
                    result = parameterValue.get(0);
                    cacheParamValueByParameterAndStateAnsSncode.put(key, result);
                    lastCacheUpdateTime.put("LCM_LNK_STATE_PARAMETER", Calendar.getInstance().getTime());
                }
            } catch (Exception e) {
                LOG.error(
                        new StringBuilder()
                                .append("com.zennenix.lcm.common.dao.StateParametersDAOImpl.java.getValueByParameterAndStateAnsSncode Exception:")
                                .append(e.getMessage()).toString());
                // Any failure of the lookup reaches the caller as DAOException after logging.
                throw new DAOException(e);
            }
        }
        return result;
    }

    /**
     * Not cached: statName is used as the primary key of LifeCycleStateEntity. The result is null
     * when no state has that key.
     */
    @Override
    public LifeCycleStateEntity getStateByName(String statName) throws DAOException {
        try {
            return getEntityManager().find(LifeCycleStateEntity.class, statName);
        } catch (Exception e) {
            LOG.fatal(
                    new StringBuilder()
                            .append("com.zennenix.lcm.common.dao.LifeCycleStateDAOImpl.getStateById")
                            .append(e.getMessage()).toString());
            throw new DAOException(e);
        }
    }

    @Override
    public List<LifeCycleActionEntity> getDistinctPostActions(Long idPostActions) throws DAOException {
        // The LCM_ACTION timestamp is shared with the pre-action cache, so a reload in either one
        // marks both as fresh, and expiry drops the entries of both.
        if (this.doesTableCacheExpired("LCM_ACTION")) {
            cachePostActionsById.clear();
            cachePreActionsById.clear();
        }
        List<LifeCycleActionEntity> postActions = cachePostActionsById.get(idPostActions);
        // The list is cached even when empty.
        if (postActions == null) {
            try {
                HashMap<String, Object> queryParameters = new HashMap<String, Object>();
                queryParameters.put("pIdPostActions", idPostActions);
                postActions = executeNamedQuery("LifeCyclePostActionsEntity.getDistinctPostActions", queryParameters);
                cachePostActionsById.put(idPostActions, postActions);
                lastCacheUpdateTime.put("LCM_ACTION", Calendar.getInstance().getTime());
            } catch (Exception e) {
                LOG.fatal(
                        new StringBuilder()
                                .append("com.zennenix.lcm.common.dao.LcmCacheDAOImpl.java.getDistinctPostActions Exception:")
                                .append(e.getMessage()).toString());
                throw new DAOException(e);
            }
        }
        return postActions;
    }

    @Override
    public LifeCycleActionEntity getDistinctPreAction(Long idPreAction) throws DAOException {
        if (this.doesTableCacheExpired("LCM_ACTION")) {
            cachePostActionsById.clear();
            cachePreActionsById.clear();
        }
        LifeCycleActionEntity preAction = cachePreActionsById.get(idPreAction);
        if (preAction == null) {
            try {
                HashMap<String, Object> queryParameters = new HashMap<String, Object>();
                queryParameters.put("pIdPreAction", idPreAction);
                List<LifeCycleActionEntity> preActions = executeNamedQuery(
                        "LifeCyclePreActionEntity.getDistinctPreAction", queryParameters);
                // A missing pre-action is not cached, and the method returns null.
                if (preActions != null && preActions.size() > 0) {
                    preAction = preActions.get(0);
                    cachePreActionsById.put(idPreAction, preAction);
                    lastCacheUpdateTime.put("LCM_ACTION", Calendar.getInstance().getTime());
                }
            } catch (Exception e) {
                LOG.fatal(
                        new StringBuilder()
                                .append("com.zennenix.lcm.common.dao.LcmCacheDAOImpl.java.getDistinctPreAction Exception:")
                                .append(e.getMessage()).toString());
                throw new DAOException(e);
            }
        }
        return preAction;
    }

    /**
     * Not cached. Returns the first value, or null when no row matches.
     */
    @Override
    public String getActionParameterValue(String idActionParameter, Long idPostActions, String action)
            throws DAOException {
        try {
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pIdPostActions", idPostActions);
            queryParameters.put("pAction", action);
            queryParameters.put("pActionParameter", idActionParameter);

            List<String> parameterValue = executeNamedQuery("LifeCyclePostActionsEntity.getParameterValue",
                    queryParameters);
            if (parameterValue == null || parameterValue.isEmpty()) {
                return null;
            }
            return parameterValue.get(0);
        } catch (Exception e) {
            LOG.fatal(
                    new StringBuilder()
                            .append("com.zennenix.lcm.common.dao.LcmPostActionsDAOImpl.java.getDistinctPostActions Exception:")
                            .append(e.getMessage()).toString());
            throw new DAOException(e);
        }
    }

    @Override
    public LifeCycleTransitionEntity getTransition(Long sncode, String event, String sourceState, Integer counterValue)
            throws DAOException {
        // The key includes counterValue, but the query below does not bind it. The counter only
        // selects among several rows. Example: sncode 5, event "E", state "S" and a null counter
        // give "5ESnull".
        StringBuilder sncodeAndSourceStateAndEventKeyAndCounterValue = new StringBuilder();
        sncodeAndSourceStateAndEventKeyAndCounterValue.append(sncode).append(event).append(sourceState)
                .append(counterValue);
        String key = sncodeAndSourceStateAndEventKeyAndCounterValue.toString();
        if (this.doesTableCacheExpired("LCM_TRANSITION")) {
            cacheTransitionsBySncodeAndSourceStateAndEventAndCounterValue.clear();
        }
        LifeCycleTransitionEntity result = cacheTransitionsBySncodeAndSourceStateAndEventAndCounterValue.get(key);
        if (result == null) {
            try {
                HashMap<String, Object> queryParameters = new HashMap<String, Object>();
                queryParameters.put("pEvent", event);
                queryParameters.put("pSourceState", sourceState);
                queryParameters.put("pSncode", sncode);
                List<LifeCycleTransitionEntity> transitionResultList = executeNamedQuery(
                        "LifeCycleTransitionEntity.getTransitionByEvtAndSncodeAndSourceState", queryParameters);
                // Returns null without touching the map; nothing is cached under this key.
                if (transitionResultList == null || transitionResultList.isEmpty()) {
                    return null;
                }
                // A single row is taken whatever its counter expression is, and whether or not
                // counterValue is null.
                if (transitionResultList.size() == 1) {
                    result = transitionResultList.get(0);
                    cacheTransitionsBySncodeAndSourceStateAndEventAndCounterValue.put(key, result);
                    lastCacheUpdateTime.put("LCM_TRANSITION", Calendar.getInstance().getTime());
                    return result;
                }

                // Several transitions match: pick the first one whose counter expression holds
                if (counterValue != null) {
                    // The first row whose expression holds wins, in the order the named query
                    // returns the rows. If the counter is null or no expression holds, result
                    // stays null.
                    for (LifeCycleTransitionEntity lifeCycleTransitionEntity : transitionResultList) {
                        if (!this.evaluateCounterExpression(lifeCycleTransitionEntity.getCounterExpression(),
                                counterValue))
                            continue;
                        result = lifeCycleTransitionEntity;
                        cacheTransitionsBySncodeAndSourceStateAndEventAndCounterValue.put(key, result);
                        lastCacheUpdateTime.put("LCM_TRANSITION", Calendar.getInstance().getTime());
                        break;
                    }
                }

            } catch (Exception e) {
                LOG.fatal(
                        new StringBuilder()
                                .append("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransition Exception:")
                                .append(e.getMessage()).toString());
                throw new DAOException(e);
            }
        }
        return result;
    }

    /**
     * The expression is an operator, one space, then an integer. For example, "<= 3" with counter
     * 3 gives true. Only <, >, <=, >= and == are recognised. Any other operator, a null argument
     * or a different token count gives false. A non-integer operand makes Integer.valueOf throw
     * NumberFormatException, which getTransition wraps in DAOException.
     */
    private boolean evaluateCounterExpression(String counterExpression, Integer counterValue) {
        if (counterExpression != null && counterValue != null) {
            // Splitting on a single space turns "<=  3" (two spaces) into three tokens, so that
            // expression evaluates to false.
            String[] splittedExpression = counterExpression.split(" ");
            if (splittedExpression.length == 2) {
                if (splittedExpression[0].equalsIgnoreCase("<")) {
                    if (counterValue < Integer.valueOf(splittedExpression[1])) {
                        return true;
                    }
                    return false;
                }
                if (splittedExpression[0].equalsIgnoreCase(">")) {
                    if (counterValue > Integer.valueOf(splittedExpression[1])) {
                        return true;
                    }
                    return false;
                }
                if (splittedExpression[0].equalsIgnoreCase("<=")) {
                    if (counterValue <= Integer.valueOf(splittedExpression[1])) {
                        return true;
                    }
                    return false;
                }
                if (splittedExpression[0].equalsIgnoreCase(">=")) {
                    if (counterValue >= Integer.valueOf(splittedExpression[1])) {
                        return true;
                    }
                    return false;
                }
                if (splittedExpression[0].equalsIgnoreCase("==")) {
                    // Both sides are unboxed, so the values are compared numerically rather than
                    // by Integer reference.
                    if (counterValue.intValue() == Integer.valueOf(splittedExpression[1]).intValue()) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

}
