/*
 * Read-only transactional service that finds a life-cycle context from a service name and an
 * MSISDN. It turns the name into an sncode through BaseManager, then asks LcmContextDAO for the
 * context with that sncode and MSISDN. Both collaborators are field-injected, and the getters and
 * setters allow wiring them by hand.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.BaseManager;
import com.zennenix.lcm.business.service.ConsultationManager;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Class ConsultationManagerImpl. 
 */
@Transactional(readOnly = true)
@Service("consultationManager")
public class ConsultationManagerImpl implements ConsultationManager {

	@Autowired
	LcmContextDAO lcmContextDAO;
	@Autowired
	BaseManager baseManager;

	public LcmContextDAO getLcmContextDAO() {
		return lcmContextDAO;
	}

	public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
		this.lcmContextDAO = lcmContextDAO;
	}

	public BaseManager getBaseManager() {
		return baseManager;
	}

	public void setBaseManager(BaseManager baseManager) {
		this.baseManager = baseManager;
	}

	@Override
	public LifeCycleContextEntity getContextBySncodeAndMsisdn(String service,
			String msisdn) throws DAOException {

		// The first service matching the name is used. With no such service there is no context.
		List<LifeCycleServiceEntity> services = baseManager.getServicesByCriteria(service, 0L);
		if (services.isEmpty()) {
			return null;
		}
		// When several services match, only the sncode of the first one in the list is used.
		Long sncode = services.get(0).getSncode();

		// This method can therefore return null in two ways: early when no service matches, or
		// here when the DAO finds no context.
		return lcmContextDAO.getLcmContextBySncodeAndMsisdn(sncode, msisdn);

	}

}
