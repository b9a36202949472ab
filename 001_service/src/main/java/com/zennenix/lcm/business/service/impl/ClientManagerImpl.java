/*
 * Spring service that registers a client by returning a random identifier and releases context
 * locks held past a time limit. unlockTimedOutLockedContexts asks the injected LcmContextDAO for
 * contexts locked longer than the given number of minutes. It then sends one native update per row
 * to set is_locked back to 0, and wraps any DAOException in a TechnicalException. The DAO is
 * field-injected, and the getter and setter allow wiring it by hand.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.ClientManager;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.TechnicalException;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("clientManager")
public class ClientManagerImpl implements ClientManager {

	// Logger
	private static final Log LOG = LogFactoryImpl.getLog(ClientManagerImpl.class);

	@Autowired
	private LcmContextDAO lcmContextDAO;

	

	
	public LcmContextDAO getLcmContextDAO() {
		return lcmContextDAO;
	}

	public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
		this.lcmContextDAO = lcmContextDAO;
	}

	@Override
	public String inscrireClient(String msissdnId,String serviceId)throws DAOException {
		
		serviceId +=msissdnId;
		
		LOG.info("test log Finnnnnnnnnn");
		
		// The identifier is a new random UUID that does not depend on either argument, so two
		// calls with the same arguments return different values.
		return UUID.randomUUID().toString();
	}
	

	/**
	 * This method will release any timed out lock on a context.
	 * 
	 * @param lockTimoutInMinute
	 *            the time out limit.
	 * @throws TechnicalException
	 *            When there is a low level technical problem.
	 */
	@Override
	public void unlockTimedOutLockedContexts(int lockTimoutInMinute) throws TechnicalException {
		
		try {

			// Each row is read by position: index 0 holds the MSISDN, index 1 the sncode as a
			// BigDecimal and index 2 the last lock date.
			List<Object[]> timedOutLockedContexts = lcmContextDAO.getTimedOutLockedContexts(lockTimoutInMinute);
			
			// A null result and an empty list are handled the same way, with only a log line and
			// no update.
			if (timedOutLockedContexts == null || timedOutLockedContexts.isEmpty()) {
				LOG.info("There is no timed out lcoked contexts.");
			} else {
				LOG.info("There is "+timedOutLockedContexts.size()+" timed out locked contexts.");
				String msisdn;
				Long sncode;
				String lastLockDateStr; 
				for (Object[] objects : timedOutLockedContexts) {
					// Getting the info to releae the lock
					msisdn = objects[0].toString();
					sncode = ((BigDecimal)objects[1]).longValue();
					lastLockDateStr = objects[2].toString();
					LOG.info("Releasing lock on Context: MSISDN="+msisdn+", SNCODE="+sncode+" and LAST_LOCK_DATE="+lastLockDateStr);
					
					// Releasing lock (quotes escaped to keep the literal intact)
					String nativeUnlockQuery = "update LCM_CONTEXT set is_locked = 0 where msisdn ='"+msisdn.replace("'", "''")+"' and sncode = '"+sncode+"'";
					// Each timed-out context costs its own statement, so five rows mean five
					// updates, and the sncode is written into the query as a quoted literal.
					lcmContextDAO.executeNativeUpdateOrDeleteQuery(nativeUnlockQuery);
					
				}
			}
		} catch (DAOException e){
			e.printStackTrace();
			// The stack trace is printed before wrapping, so callers only ever see a
			// TechnicalException from this method.
			throw new TechnicalException(e);
		}
	}

	

}
