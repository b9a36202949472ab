/*
 * Service-level access to lifecycle services and their usage statistics, with each method
 * delegating to one DAO. Create, read, update and delete operations and lookups by id, name or
 * criteria go to the service DAO. Subscription counts go to the context DAO, and activation and
 * state reports go to the context-history DAO. The class-level @Transactional(readOnly = false)
 * makes every public method, annotated or not, run read-write when called through the Spring
 * proxy.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.BaseManager;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LcmContextHistoryDAO;
import com.zennenix.lcm.common.dao.LcmTransitionDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionParameterDAO;
import com.zennenix.lcm.common.dao.LifeCycleEventDAO;
import com.zennenix.lcm.common.dao.LifeCycleServiceDAO;
import com.zennenix.lcm.common.dao.LifeCycleStateDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false)
@Service("baseManager")
public class BaseManagerImpl implements BaseManager {

	@Autowired
	LifeCycleServiceDAO lifeCycleServiceDAO;

	@Autowired
	LcmContextDAO lifeCycleContextDAO;
	
	@Autowired
	LcmContextHistoryDAO lifeCycleContextHistoryDAO;

	@Autowired
	LifeCycleActionDAO lifeCycleActionDAO;

	@Autowired
	LifeCycleActionParameterDAO lifeCycleActionParameterDAO;

	@Autowired
	LcmTransitionDAO lcmTransitionDAO;

	@Autowired
	StateParametersDAO stateParametersDAO;

	@Autowired
	LifeCycleStateDAO lifeCycleStateDAO;

	@Autowired
	LifeCycleEventDAO lifeCycleEventDAO;

	public void setLifeCycleServiceDAO(LifeCycleServiceDAO lifeCycleServiceDAO) {
		this.lifeCycleServiceDAO = lifeCycleServiceDAO;
	}

	@Transactional(readOnly = false)
	public List<LifeCycleServiceEntity> getServices() throws DAOException {
		return this.lifeCycleServiceDAO.findAll();
	}

	@Transactional(readOnly = false)
	public void create(LifeCycleServiceEntity lifeCycleServiceEntity)
			throws DAOException {
		this.lifeCycleServiceDAO.persist(lifeCycleServiceEntity);
	}

	@Transactional(readOnly = false)
	public void delete(LifeCycleServiceEntity lifeCycleServiceEntity)
			throws DAOException {
		this.lifeCycleServiceDAO.remove(lifeCycleServiceEntity);
	}

	@Transactional(readOnly = false)
	public void updateService(LifeCycleServiceEntity lifeCycleServiceEntity)
			throws DAOException {
		this.lifeCycleServiceDAO.merge(lifeCycleServiceEntity);
	}

	@Transactional(readOnly = false)
	public LifeCycleServiceEntity getServiceById(Long serviceId)
			throws DAOException {
		return lifeCycleServiceDAO.loadEntity(serviceId);
	}

	@Transactional(readOnly = false)
	public List<LifeCycleServiceEntity> getServicesByCriteria(String name,
			Long sncode) throws DAOException {
		// Builds a JPQL string from whichever filters are set. cpt counts the conditions added, so
		// " and " is inserted only between two of them.
		String request = "SELECT e from LifeCycleServiceEntity e WHERE ";
		String condition = "";
		int cpt = 0;

		// Only the empty string skips the name filter. A null name passes this test, and
		// String.valueOf turns it into the text null, giving e.name='null'.
		if (!"".equals(name)) {
			// quotes are doubled so the name stays a single JPQL literal
			condition += "e.name=" + "'" + String.valueOf(name).replace("'", "''") + "'";
			cpt++;
		}

		// An sncode of null or 0 adds no code filter.
		if (sncode != null && sncode != 0) {

			if (cpt != 0) {
				condition += " and ";
			}
			// For example, name x with sncode 5 yields SELECT e from LifeCycleServiceEntity e
			// WHERE e.name='x' and e.sncode='5'.
			condition += "e.sncode=" + "'" + sncode + "'";
			cpt += 1;
		}
		// With no filters, the query ending in WHERE is never run, and all services are returned
		// instead.
		if (cpt != 0) {
			String criteria = request + condition;
			return lifeCycleServiceDAO.findByCriteria(criteria);
		}

		else
			return this.lifeCycleServiceDAO.findAll();
	}

	@Transactional(readOnly = false)
	public LifeCycleServiceEntity getServiceByName(String serviceName)
			throws DAOException {
		return lifeCycleServiceDAO.getServiceByName(serviceName);
	}
	
	@Transactional(readOnly = false)
	public Long getSubscriptionNumber(Long serviceId)
			throws DAOException {
		return lifeCycleContextDAO.getSubscriptionNumberForService(serviceId);

	}

	/**
	 * Each Object[] row is shaped by the history DAO query, which also fixes the column order for
	 * this method and the two report methods below.
	 */
	public List<Object[]> getNumberActivationForServiceInPeriod()
			throws DAOException {
		return lifeCycleContextHistoryDAO
				.getNumberActivationForServiceInPeriod();
	}

	public List<Object[]> getLifeCycleService(Long sncode) throws DAOException {
		return lifeCycleContextHistoryDAO.getLifeCycleService(sncode);

	}

	public List<String> getStatesNames(Long sncode) throws DAOException {
		return lifeCycleContextHistoryDAO.getStatesNames(sncode);

	}

	public List<Object[]> getLifeCycleServiceStatesParameters(Long sncode)
			throws DAOException {
		return lifeCycleContextHistoryDAO
				.getLifeCycleServiceStatesParameters(sncode);
	}

}
