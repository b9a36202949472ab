/*
 * Reads the lifecycle contexts held in LCM_CONTEXT, keyed by subscriber msisdn and service sncode.
 * Most lookups run named queries, Oracle native SQL or locking queries through the GenericDAOImpl
 * helpers, and three JPQL counts use the injected EntityManager instead. Finders turn a null or
 * empty result into null. Batch queries return raw Object[] rows and accept paging bounds. The two
 * lock methods request Hibernate's UPGRADE_NOWAIT lock, so a context already locked by another
 * transaction fails at once with ContextAlreadyLockedException. In every query method, any other
 * failure is logged and wrapped in DAOException.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dto.LifeCycleContextDTO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.DAOException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.LockMode;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.stereotype.Repository;

/**
 * Registered with Spring under the bean name lcmContextDAO.
 */
@Repository("lcmContextDAO")
public class LcmContextDAOImpl extends GenericDAOImpl<LifeCycleContextEntity>
		implements LcmContextDAO {

	private static final Log LOG = LogFactoryImpl
			.getLog(LcmContextDAOImpl.class);

	/**
	 * Returns all contexts of one subscriber across services. It returns null, never an empty
	 * list, when nothing matches, so callers must check for null rather than call isEmpty.
	 */
	@Override
	public List<LifeCycleContextEntity> getLcmContextByMsisdn(String msisdn)
			throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pMsisdn", msisdn);
			List<LifeCycleContextEntity> lcmContext = executeNamedQuery(
					"LifeCycleContextEntity.getContextByMsisdnList",
					queryParameters);
			if (lcmContext == null || lcmContext.isEmpty()) {
				return null;
			}
			return lcmContext;
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextMsisdn Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Works like getLcmContextByMsisdn but runs the named query that leaves out suspended
	 * contexts, and it logs the empty case at info with the msisdn before returning null.
	 */
	@Override
	public List<LifeCycleContextEntity> getLcmContextByMsisdnIfNotSuspended(String msisdn)
			throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pMsisdn", msisdn);
			List<LifeCycleContextEntity> lcmContext = executeNamedQuery(
					"LifeCycleContextEntity.getContextByMsisdnListAndNotSuspended",
					queryParameters);
			if (lcmContext == null || lcmContext.isEmpty()) {
				LOG.info(new StringBuilder(
						"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextByMsisdnAndNotSuspended : List<LifeCycleContextEntity> is Null or Empty for msisdn= ")
						.append(msisdn).toString());
				return null;
			}
			return lcmContext;
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextByMsisdnAndNotSuspended Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Loads and row-locks every context of the msisdn with UPGRADE_NOWAIT. In Hibernate this asks
	 * for a pessimistic lock that fails at once rather than waiting when another transaction holds
	 * any of the rows, and the lock lasts until the enclosing transaction ends.
	 */
	@Override
	public List<LifeCycleContextEntity> lockAndGetLcmContextByMsisdn(
			String msisdn) throws DAOException, ContextAlreadyLockedException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pMsisdn", msisdn);
			List<LifeCycleContextEntity> lcmContext = executeHibernateNamedQuery(
					"LifeCycleContextEntity.getContextByMsisdnList", "ctx",
					queryParameters, LockMode.UPGRADE_NOWAIT);
			if (lcmContext == null || lcmContext.isEmpty()) {
				return null;
			}
			return lcmContext;
		} catch (LockAcquisitionException lae) {
			throw new ContextAlreadyLockedException("SOME_SERVICES_ARE_ALREADY_LOCKED");
		} 
		catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextMsisdn Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Runs the named query that filters by the recharge flag and returns null when nothing
	 * matches.
	 */
	@Override
	public List<LifeCycleContextEntity> getLcmContextByMsisdnAndIfRechFlag(String msisdn)
			throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pMsisdn", msisdn);
			List<LifeCycleContextEntity> lcmContext = executeNamedQuery(
					"LifeCycleContextEntity.getContextByMsisdnAndRechFlagList",
					queryParameters);
			if (lcmContext == null || lcmContext.isEmpty()) {
				return null;
			}
			return lcmContext;
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextMsisdn Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Only the first row is returned and any further matches are ignored; null means no context
	 * exists for this service and subscriber.
	 */
	@Override
	public LifeCycleContextEntity getLcmContextBySncodeAndMsisdn(Long sncode,
			String msisdn) throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pSncode", sncode);
			queryParameters.put("pMsisdn", msisdn);
			List<LifeCycleContextEntity> lcmContext = executeNamedQuery(
					"LifeCycleContextEntity.getContextBySncodeAndMsisdn",
					queryParameters);
			if (lcmContext == null || lcmContext.isEmpty()) {
				return null;
			}
			return lcmContext.get(0);
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextBySncodeAndMsisdn Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}


	/**
	 * The whole list is bound as the single pMsisdn value. Unlike the finders above, the result is
	 * returned unchanged, so an empty list stays empty instead of becoming null.
	 */
	@Override
	public List<LifeCycleContextEntity> getLcmContextListByMsisdnList(
			List<String> msisdnList) throws DAOException {
		try {
			HashMap<String, Object> queryParametersMap = new HashMap<String, Object>();
			queryParametersMap.put("pMsisdn", msisdnList);
			return executeNamedQuery(
					"LifeCycleContextEntity.getContextByMsisdnList",
					queryParametersMap);
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextListByMsisdnList Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	@Override
	public List<Object[]> getAllLcmContextForRecharge(Integer startResult,
			Integer maxResult) throws DAOException {
		try {
			List<Object[]> result = null;
			// Each row is an Object[] of msisdn, sncode and current_state, limited to contexts
			// with the recharge detector flag set to 1 and not suspended.
			String query = "select msisdn,sncode,current_state from LCM_CONTEXT where IF_REHARGE_DETECTOR_FLAG=1 and IS_SUSPENDED=0" ;
			// Paging is applied only when both bounds are given. If either one is null, every
			// matching row is returned in one list.
			if (startResult != null && maxResult != null) {
				result = executeNativeQuery(query, null, startResult, maxResult);
			} else {
				result = executeNativeQuery(query, null);
			}
			return result;
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getAllLcmContextForRecharge Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Uses the same WHERE clause as getAllLcmContextForRecharge, so callers can size its pages,
	 * and the two filters must be changed together.
	 */
	@Override
	public BigDecimal getCountAllLcmContextForRecharge() throws DAOException {
		try {
			String query = "select count(*) from LCM_CONTEXT where IF_REHARGE_DETECTOR_FLAG=1 and IS_SUSPENDED=0";
			List<BigDecimal> result = executeNativeQuery(query, null);
			// count(*) always yields one row, so the ZERO branch is only a fallback. The native
			// count is read as BigDecimal, as the declared list type states.
			if (result.size() > 0) {
				return result.get(0);
			} else {
				return BigDecimal.ZERO;
			}
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getAllLcmContextForRecharge Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Copies an entity into a DTO without querying. A null entity, state or id leaves the matching
	 * DTO fields unset rather than throwing. The state is copied by its name, and msisdn and
	 * sncode come from the composite id.
	 */
	LifeCycleContextDTO getDTOFromEntity(LifeCycleContextEntity entity) {
		LifeCycleContextDTO dto = new LifeCycleContextDTO();
		if (entity != null) {
			dto.setEntryDate(entity.getEntryDateState());
			if (entity.getCurrentState() != null) {
				dto.setIdCurrentState(entity.getCurrentState().getStateName());
			}
			dto.setIfRechargeDetectorFlag(entity.getIfRechargeDetectorFlag());
			if (entity.getId() != null) {
				dto.setMsisdn(entity.getId().getMsisdn());
				if (entity.getId().getService() != null) {
					dto.setSncode(entity.getId().getService().getSncode());
				}
			}
		}
		return dto;
	}

	/**
	 * The shared, transaction-scoped entity manager, safe for concurrent requests. It is used only
	 * by the JPQL count queries below.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public List<Object[]> getAllLcmContext(int startResult, int maxResult)
			throws DAOException {
		try {
			// Each expression first takes a signed number followed by M, D or H from the PERIOD
			// value, then strips the letter. For a value of +1M+2D+5H this yields +1, +2 and +5.
			String monthsValueFromPeriodExpression = "REGEXP_SUBSTR(REGEXP_SUBSTR(per.value,'[\\+\\-]\\d{1,}M'),'[\\+\\-]\\d{1,}')";
			String daysValueFromPeriodExpression = "REGEXP_SUBSTR(REGEXP_SUBSTR(per.value,'[\\+\\-]\\d{1,}D'),'[\\+\\-]\\d{1,}')";
			String hoursValueFromPeriodExpression = "REGEXP_SUBSTR(REGEXP_SUBSTR(per.value,'[\\+\\-]\\d{1,}H'),'[\\+\\-]\\d{1,}')";
			StringBuilder query = new StringBuilder();
			// A context is selected when the time in its current state, less the months and days
			// of its state's PERIOD, reaches the hour count in whole hours. With +1M+2D+5H and an
			// entry 1 month, 2 days and 6 hours ago, floor((2.25 - 2) * 24) is 6, which is at
			// least 5, so the row matches. If the value lacks any of the three parts, the Oracle
			// expression is null and the row is not selected.
			query.append("select ctx.msisdn, ctx.sncode from ")
					.append("LCM_CONTEXT")
					.append(" ctx, LCM_STATE stat, LCM_LNK_STATE_PARAMETER per")
					.append(" where ctx.CURRENT_STATE = stat.STATE_NAME")
					.append(" and per.ID_STATE_PARAMETER = 'PERIOD'")
					.append(" and per.ID_STATE=stat.STATE_NAME")
					.append(" and ctx.sncode=per.sncode and ctx.IS_SUSPENDED=0")
					.append(" and floor((sysdate-add_months(ENTRY_DATE_STATE,")
					.append(monthsValueFromPeriodExpression).append(") - ")
					.append(daysValueFromPeriodExpression).append(")*24) >= ")
					.append(hoursValueFromPeriodExpression);

			// Unlike getAllLcmContextForRecharge, paging is always applied, because the bounds are
			// primitive ints.
			return executeNativeQuery(query.toString(), null,
					startResult, maxResult);
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.impl.LcmContextDAOImpl.java.getAllLcmContext Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Repeats the WHERE clause of getAllLcmContext, so the count matches its pages only while the
	 * two query texts stay identical.
	 */
	@Override
	public BigDecimal getCountAllLcmContext() throws DAOException {
		try {
			String monthsValueFromPeriodExpression = "REGEXP_SUBSTR(REGEXP_SUBSTR(per.value,'[\\+\\-]\\d{1,}M'),'[\\+\\-]\\d{1,}')";
			String daysValueFromPeriodExpression = "REGEXP_SUBSTR(REGEXP_SUBSTR(per.value,'[\\+\\-]\\d{1,}D'),'[\\+\\-]\\d{1,}')";
			String hoursValueFromPeriodExpression = "REGEXP_SUBSTR(REGEXP_SUBSTR(per.value,'[\\+\\-]\\d{1,}H'),'[\\+\\-]\\d{1,}')";
			StringBuilder query = new StringBuilder();
			query.append("select count(*) from ").append("LCM_CONTEXT")
					.append(" ctx, LCM_STATE stat, LCM_LNK_STATE_PARAMETER per")
					.append(" where ctx.CURRENT_STATE = stat.STATE_NAME")
					.append(" and per.ID_STATE_PARAMETER = 'PERIOD'")
					.append(" and per.ID_STATE=stat.STATE_NAME")
					.append(" and ctx.sncode=per.sncode and ctx.IS_SUSPENDED=0")
					.append(" and floor((sysdate-add_months(ENTRY_DATE_STATE,")
					.append(monthsValueFromPeriodExpression).append(") - ")
					.append(daysValueFromPeriodExpression).append(")*24) >= ")
					.append(hoursValueFromPeriodExpression);
			List<BigDecimal> result = executeNativeQuery(query.toString(), null);
			if (result.size() > 0) {
				return result.get(0);
			} else {
				return BigDecimal.ZERO;
			}
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.impl.LcmContextDAOImpl.java.getCountAllLcmContext Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	@Override
	public List<Object[]> getTimedOutLockedContexts(int lockTimoutInMinute)
			throws DAOException {
		try {
			// Elapsed seconds since last_lock_date are compared with the timeout times 60. With a
			// timeout of 5, a lock 301 seconds old is returned and one exactly 300 seconds old is
			// not. The third column is the lock date formatted as text.
			String query = new StringBuilder("select ctx.msisdn,ctx.sncode,to_char(ctx.last_lock_date,'dd/MM/yyyy HH24:MI:SS') from ").append("LCM_CONTEXT").append(" ctx where is_locked = 1 and floor((sysdate - last_lock_date)*24*60*60) > ").append(lockTimoutInMinute).append("*60").toString();
			return executeNativeQuery(query, null);
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getTimedOutLockedContexts Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Row-locks one context the same way as lockAndGetLcmContextByMsisdn and returns the first
	 * match, or null when none exists.
	 */
	@Override
	public LifeCycleContextEntity lockAndGetLcmContextBySncodeAndMsisdn(
			Long sncode, String msisdn) throws DAOException, ContextAlreadyLockedException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pSncode", sncode);
			queryParameters.put("pMsisdn", msisdn);
			List<LifeCycleContextEntity> lcmContext = executeHibernateNamedQuery(
					"LifeCycleContextEntity.getContextBySncodeAndMsisdn",
					"ctx", queryParameters,LockMode.UPGRADE_NOWAIT);
			if (lcmContext == null || lcmContext.isEmpty()) {
				return null;
			}
			return lcmContext.get(0);
		} catch (LockAcquisitionException lae) {
			// Contention is logged at info and reported with
			// Constants.CODE_ERROR_CONTEXT_LOCK_ACQUISITION_EXCEPTION, while the msisdn-wide lock
			// method uses a literal code.
			LOG.info(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getOracleLockedLcmContextBySncodeAndMsisdn Exception:")
					.append(lae.getMessage()).toString());
			throw new ContextAlreadyLockedException(Constants.CODE_ERROR_CONTEXT_LOCK_ACQUISITION_EXCEPTION);
		}catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getOracleLockedLcmContextBySncodeAndMsisdn Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	/**
	 * Counts history rows for this subscriber and service whose description records a move from
	 * GRACE to ACTIVE, which is the number of such cycles already completed.
	 */
	@Override
	public Integer getNumberOfCycle(String msisdn, Long sncode) throws DAOException {
		try {
			String queryString="select count(*) from LifeCycleContextHistoryEntity lifeCycleContextHistoryEntity where lifeCycleContextHistoryEntity."
					+"sncode = (:pSncode) and lifeCycleContextHistoryEntity.msisdn = "
					+"(:pMsisdn) and lifeCycleContextHistoryEntity.description = (:pDescription)";
				Query queryObject=entityManager.createQuery(queryString.toString());
				queryObject.setParameter("pMsisdn", msisdn);
				queryObject.setParameter("pSncode", sncode);
				// The description must equal the stored text exactly, including the quotes, spaces
				// and arrow, or the count is 0.
				queryObject.setParameter("pDescription", "STATE CHANGE: 'GRACE' ==> 'ACTIVE'");
			// count(*) comes back as a Long
			return ((Number)queryObject.getSingleResult()).intValue();
		}catch (Exception e) {
			LOG.fatal(new StringBuilder(
					"com.zennenix.lcm.common.dao.impl.LcmContextServiceParameterDAOImpl.java.getLcmContextServiceParameterBySnCodeAndMsisdn Exception:")
					.append(e.getMessage()).toString());
			e.printStackTrace();
			throw new DAOException(e);
		}
	}

	/**
	 * Counts the contexts of one msisdn, that is, how many services this subscriber has.
	 */
	@Override
	public Long getNumberOfServiceForCustomer(String msisdn) throws DAOException {
		try {
			String queryString="select count(*) from LifeCycleContextEntity lifeCycleContextEntity where lifeCycleContextEntity.id."
					+"msisdn = (:pMsisdn)";
			
				Query queryObject=entityManager.createQuery(queryString.toString());
				queryObject.setParameter("pMsisdn", msisdn);
			// A JPQL count returns a Long, so the direct cast holds, and a count with no matching
			// rows is 0 rather than null.
			return (Long)queryObject.getSingleResult();
		}catch (Exception e) {
			LOG.fatal(new StringBuilder(
					"com.zennenix.lcm.common.dao.impl.LcmContextServiceParameterDAOImpl.java.getLcmContextServiceParameterBySnCodeAndMsisdn Exception:")
					.append(e.getMessage()).toString());
			e.printStackTrace();
			throw new DAOException(e);
		}
	}

	/**
	 * Counts the contexts whose composite id points at this service, one per subscribed msisdn.
	 */
	@Override
	public Long getSubscriptionNumberForService(Long sncode)
			throws DAOException {
		try {
			String queryString="select count(*) from LifeCycleContextEntity lifeCycleContextEntity where lifeCycleContextEntity.id.service."
					+"sncode = (:pSncode)";
			
				Query queryObject=entityManager.createQuery(queryString.toString());
				queryObject.setParameter("pSncode", sncode);
			return (Long)queryObject.getSingleResult();
		}catch (Exception e) {
			LOG.fatal(new StringBuilder(
					"com.zennenix.lcm.common.dao.impl.LcmContextServiceParameterDAOImpl.java.getLcmContextServiceParameterBySnCodeAndMsisdn Exception:")
					.append(e.getMessage()).toString());
			e.printStackTrace();
			throw new DAOException(e);
		}
	}

	/**
	 * Only the first context found for the service is returned; null means the service has none.
	 */
	@Override
	public LifeCycleContextEntity getLcmContextBySncode(Long sncode)
			throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pSncode", sncode);
			List<LifeCycleContextEntity> lcmContext = executeNamedQuery(
					"LifeCycleContextEntity.getContextBySncode",
					queryParameters);
			if (lcmContext == null || lcmContext.isEmpty()) {
				return null;
			}
			return lcmContext.get(0);
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextBySncode Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

	@Override
	public LifeCycleContextEntity getLcmContextByStateName(
			LifeCycleStateEntity state) throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			// The bound value is the state entity itself, not its name string, despite the
			// parameter name pStateName. Only the first matching context is returned.
			queryParameters.put("pStateName", state);
			List<LifeCycleContextEntity> lcmContext = executeNamedQuery(
					"LifeCycleContextEntity.getContextByStateName",
					queryParameters);
			if (lcmContext == null || lcmContext.isEmpty()) {
				return null;
			}
			return lcmContext.get(0);
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextByStateName Exception:")
					.append(e.getMessage()).toString());
			throw new DAOException(e);
		}
	}

}
