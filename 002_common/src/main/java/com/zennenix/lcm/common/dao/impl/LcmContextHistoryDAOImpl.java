/*
 * Stores and reads life-cycle context history and transition data for a service code, using the
 * persist and native-query helpers inherited from GenericDAOImpl. Saves go through persist. Every
 * read builds a native SQL string and passes it, with an optional named-parameter map, to
 * executeNativeQuery. Each method catches any exception, logs its message and rethrows it wrapped
 * in DAOException, so callers see only that one checked failure type.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmContextHistoryDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

/**
 * @description : This is used to transfer in History the LcmContext related to
 *              Subscriber
 */
@Repository("lcmContextHistoryDAO")
public class LcmContextHistoryDAOImpl extends
		GenericDAOImpl<LifeCycleContextHistoryEntity> implements
		LcmContextHistoryDAO {

	protected EntityManager entityManager;
	private final static Log LOG = LogFactoryImpl
			.getLog(LcmContextHistoryDAOImpl.class);

	/**
	 * 
	 * @param lifeCycleContextHistoryEntity
	 *            : the LifeCycleContext Entity should have an ID
	 * @return void
	 * @exception DAOException
	 */
	@Override
	public void saveLcmContextHistory(
			LifeCycleContextHistoryEntity lifeCycleContextHistoryEntity)
			throws DAOException {
		// Any persistence failure, including a rejected entity, is logged and reaches the caller
		// as DAOException rather than as the raw exception.
		try {
			this.persist(lifeCycleContextHistoryEntity);
		} catch (Exception e) {
			LOG.error("com.zennenix.lcm.common.dao.LcmContextHistoryDAOImpl.java.saveLcmContextHistory Exception:"
					+ e.getMessage());
			throw new DAOException(e);
		}
	}
	
	@Override
	public List<Object[]> getNumberActivationForServiceInPeriod() throws DAOException {
		try {

			StringBuilder query = new StringBuilder();
			// Counts history rows per service code, entry date and service name, joining on sncode
			// and keeping only rows whose description is exactly STATE CHANGE: 'GRACE' ==>
			// 'ACTIVE'; the doubled quotes are SQL escapes for single quotes. Rows come back
			// sorted by entry date, each as [sncode, entry_date, name, count].
			query.append("select ctx.sncode,ctx.entry_date,srv.name,count(ctx.sncode) from ")
			.append("LCM_CONTEXT_HISTORY")
			.append(" ctx, LCM_SERVICE srv")
			.append(" where ctx.sncode = srv.sncode ")
			.append(" and ctx.description = 'STATE CHANGE: ''GRACE'' ==> ''ACTIVE'''")
			.append(" group by ctx.sncode,ctx.entry_date,srv.name")
			.append(" order by ctx.entry_date");

			// No parameters are bound, so null is passed as the parameter map.
			return executeNativeQuery(query.toString(), null);

		} catch (Exception e) {
			LOG.error("com.zennenix.lcm.common.dao.impl.LcmContextHistoryDAOImpl.java.getNumberActivationForServiceInPeriod Exception:" + e.getMessage());
			throw new DAOException(e);
		}
	}
	
	@Override
	public List<String> getStatesNames(Long sncode) throws DAOException {
		try {

			StringBuilder query = new StringBuilder();
			// A state name is returned once even if it appears as event, source, OK target or KO
			// target in several transitions of the given service code.
			query.append("select distinct lst.STATE_NAME from ")
			.append(" lcm_transition tra,lcm_state lst where ")
			.append(" lst.STATE_NAME in (tra.EVENT_NAME, tra.SOURCE_STATE,tra.TARGET_STATE_KO,tra.TARGET_STATE_OK) ")
			.append(" and  tra.SNCODE=:pSncode");
			// The key must match the :pSncode placeholder in the SQL text.
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pSncode", sncode);

			return executeNativeQuery(query.toString(), queryParameters);

		} catch (Exception e) {
			LOG.error("com.zennenix.lcm.common.dao.impl.LcmContextHistoryDAOImpl.java.getLifeCycleServic Exception:" + e.getMessage());
			throw new DAOException(e);
		}
	}
	
	@Override
	public List<Object[]> getLifeCycleService(Long sncode) throws DAOException {
		try {

			StringBuilder query = new StringBuilder();
			// Each row is [event_name, source_state, target_state_ok, target_state_ko] for one
			// transition of the service code; no ordering is requested.
			query.append(" select tra.event_name,tra.source_state, tra.target_state_ok,tra.target_state_ko from")
			.append(" lcm_transition tra where ")
			.append(" tra.SNCODE=:pSncode");
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pSncode", sncode);
			return executeNativeQuery(query.toString(), queryParameters);

		} catch (Exception e) {
			LOG.error("com.zennenix.lcm.common.dao.impl.LcmContextHistoryDAOImpl.java.getLifeCycleServic Exception:" + e.getMessage());
			throw new DAOException(e);
		}
	}
	
	@Override
	public List<Object[]> getLifeCycleServiceStatesParameters(Long sncode) throws DAOException {
		try {

			StringBuilder query = new StringBuilder();
			// Runs the same transition query and returns the same row shape as
			// getLifeCycleService.
			query.append(" select tra.event_name,tra.source_state, tra.target_state_ok,tra.target_state_ko from")
			.append(" lcm_transition tra where ")
			.append(" tra.SNCODE=:pSncode");
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pSncode", sncode);
			return executeNativeQuery(query.toString(), queryParameters);

		} catch (Exception e) {
			LOG.error("com.zennenix.lcm.common.dao.impl.LcmContextHistoryDAOImpl.java.getLifeCycleServic Exception:" + e.getMessage());
			throw new DAOException(e);
		}
	}

}
