/*
 * Detects subscriber recharges and feeds them to the life-cycle state machine as recharge-detector
 * events. detectRecharge reads comma-separated msisdn/sncode groups, sends one event per pair and
 * runs the state machine's post-actions on each response. detectRechargeForManualCMD takes
 * colon-separated msisdns and finds their contexts that are flagged for recharge detection. For
 * each such context it builds a state machine request, records it in a three-line text file and
 * returns the requests keyed by file path. getAllContextForRecharge pages through contexts that
 * are candidates for recharge.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.business.service.EventHandlerManager;
import com.zennenix.lcm.business.service.RechargeDetectorManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.FileUtility;
import com.zennenix.lcm.common.utility.LoggingUtiliy;
import com.zennenix.lcm.common.utility.StateMachineResponse;
import com.zennenix.lcm.common.utility.StringUtility;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value="rechargeDetectorManager")
public class RechargeDetectorManagerImpl implements RechargeDetectorManager{
	
	private static final Log LOG = LogFactoryImpl.getLog(RechargeDetectorManagerImpl.class);
	
	@Autowired
	private LcmContextDAO lcmContextDAO;
	
	@Autowired
	private EventHandlerManager eventHandlerManager;
	
	@Autowired
	private StateMachineManager stateMachineManager;
	
	/**
	 * Detect the recharge for a list of MSISDN/SNCODE tokens
	 * @param msisdnList comma separated tokens, read three at a time (msisdn, sncode, ...)
	 * @throws TechnicalException
	 */
	@Override
	public synchronized void detectRecharge(String msisdnList) throws TechnicalException {
		// synchronized makes concurrent callers on this bean take turns, so only one list is
		// processed at a time.
		StateMachineResponse stateMachineResponse = null;
        String msisdn = null;
        Long sncode = null;
        String[] params = new String[2];
        String[] tokens = null;
        StringBuilder criteria = null;
        long begin = System.currentTimeMillis();
        LOG.info("RechargeDetectorManagerImpl.detectRecharge() msisdnList=" + msisdnList);
        long debut = System.currentTimeMillis();
        // Tokens are read in groups of three: "A,5,x,B,7,y" gives msisdn A with sncode 5, then B
        // with 7, and the third token of each group is never read.
        tokens = msisdnList.toString().split(",");
        LOG.info("Tokens legnth = "+ tokens.length);
		// Input with no comma gives a single token, so nothing is processed.
		if(tokens != null && tokens.length > 1){
			for(int i = 0 ; i < tokens.length; i = i+3){
				try {
					criteria = new StringBuilder();
					msisdn = tokens[i];
					// A non-numeric sncode throws NumberFormatException, which the generic catch
					// logs before moving on to the next group.
					sncode = new Long(tokens[i+1]);
			        criteria.append("MSISDN:").append(msisdn).append("#").append(Constants.RECHARGE_DETECTOR_EVENT);
			        params[0] = criteria.toString();
			        params[1] = sncode.toString();
			        // The event is stamped with the current system time, and its response then
			        // drives the post-actions for the same msisdn and sncode.
			        stateMachineResponse = eventHandlerManager.handleEventAndCallToStateMachine(Constants.RECHARGE_DETECTOR_EVENT, DateUtility.getTimeStampDateSystem(), sncode, msisdn);
			        stateMachineManager.doPostActionAfterStateMachineCall(stateMachineResponse, sncode, msisdn);
			    } catch (LCMContextRetryException lockE) {
			    	// Retry and functional failures are logged at info and only skip the current
			    	// group; any other exception is logged at error.
			    	LOG.info("com.zennenix.lcm.business.service.RechargeDetectorManagerImpl.java.detectRecharge LCMContextLockException:"+ lockE.errorCode);
			    } catch (FunctionalException functionalE) {
			    	LOG.info("com.zennenix.lcm.business.service.RechargeDetectorManagerImpl.java.detectRecharge FunctionalException:"+ functionalE.errorCode);
			    } catch (Exception e){
			    	e.printStackTrace();
			    	LOG.error("com.zennenix.lcm.business.service.RechargeDetectorManagerImpl.java.detectRecharge Exception:"+ e.getMessage());
			    }
			}
		}
		// Both timings are in milliseconds since the method started.
		LOG.info("delai d'execution de la page"+ (System.currentTimeMillis() - debut));
		LOG.info("RechargeDetectorManagerImpl.detectRecharge() delai de traitement=" + (System.currentTimeMillis() - begin));
	}

	@Override
	public Map<String, StateMachineRequest> detectRechargeForManualCMD(String msisdnList) {

		LOG.info("RechargeDetectorManagerImpl.detectRecharge() msisdnList=" + msisdnList);
		
		// Each colon-separated token is one msisdn, so "A:B" processes A and then B.
		String[] tokens = msisdnList.toString().split(":");
		
		Map<String, StateMachineRequest>  stateMachineRequestsMap = null;
		
		if(tokens != null){
			stateMachineRequestsMap = doRechargeDetectionsAngGetStateMachineRequests(tokens);
		}
		
		// Keys are the absolute paths of the files written for each request.
		return stateMachineRequestsMap;
	}
	
	/**
	 * For each msisdn, the code loads its contexts and keeps those whose recharge flag is set. It
	 * asks the event handler for a state machine request without running it, writes the request to
	 * a file and collects it. A TechnicalException or IOException abandons the remaining contexts
	 * of that msisdn only, while retry and functional failures skip just one context.
	 */
	protected Map<String, StateMachineRequest> doRechargeDetectionsAngGetStateMachineRequests(String[] tokens){
		
		Map<String, StateMachineRequest> stateMachineRequestsMap = new HashMap<String, StateMachineRequest>();
		
		String msisdn = null;
        Long sncode = null;
        String[] params = new String[2];
        StringBuilder criteria = null;
        List<LifeCycleContextEntity> contextsList = null;
        StateMachineRequest stateMachineRequest = null;
		
		for(int j = 0; j < tokens.length; j++){
			try {
				msisdn = tokens[j];
				
				// The DAO result is still filtered by getIfRechargeDetectorFlag below, context by
				// context.
				contextsList = lcmContextDAO.getLcmContextByMsisdnAndIfRechFlag(msisdn);
				
				if(contextsList != null && contextsList.size() != 0){
					for(LifeCycleContextEntity lcmContext : contextsList){
						criteria = new StringBuilder();
				        /*
				         * Check if context need recharge detection
				         */
						if(lcmContext.getIfRechargeDetectorFlag()){
							criteria.append("MSISDN:").append(msisdn).append("#").append(Constants.RECHARGE_DETECTOR_EVENT);
					        // The sncode comes from the context's service, not from the input.
					        sncode =  lcmContext.getId().getService().getSncode();
					        params[0] = criteria.toString();
					        params[1] = sncode.toString();
					        LOG.info(LoggingUtiliy.getLogMessageFromKey("log.rechargeDetector", params));
					        if(lcmContext.getIfRechargeDetectorFlag()){
					        	try {
					        		// doEventhandler returns the request instead of running the
					        		// state machine, so the caller can act on it later.
					        		stateMachineRequest = eventHandlerManager.doEventhandler(Constants.RECHARGE_DETECTOR_EVENT, 
					        				DateUtility.getTimeStampDateSystem(), sncode, msisdn);
					        		// The name is the path and reprise prefix, then "_" plus a
					        		// timestamp down to milliseconds, then "_msisdn_sncode.txt";
					        		// for msisdn A and sncode 5 it ends in "_A_5.txt".
					        		String absoluteFileName = 
										StringUtility.concatStrings(new String[]{Constants.TMP_RECHARGE_ACTION_REPERTORY_PATH, Constants.RECHARGE_REPRISE_ACTION_FILE,
												"_",
												DateUtility.formatDateToString("yyyyMMdd_HHmmss_SSSS", DateUtility.getTimeStampDateSystem()), "_",
												msisdn,
												"_",
												sncode.toString(), ".txt"});
									File file = new File(absoluteFileName);
									DataOutputStream dos = FileUtility.getDataOutputStream(file, true);
									// Three lines are written: "MSISDN:<msisdn>#<event>",
									// "SNCODE:<sncode>" and "RESULT_ACTION:<result
									// event>#<transition id>". The file is closed even if a write fails.
									try {
										FileUtility.writeToFile(criteria.toString(), dos, false);
										FileUtility.writeToFile("SNCODE:"+sncode.toString(), dos, true);
										// The builder is reset here so the third line holds only
										// the result event and transition id.
										criteria = new StringBuilder();
										criteria.append("RESULT_ACTION:").append(stateMachineRequest.getResultActionEvent())
										.append("#").append(stateMachineRequest.getTransition().getId());
										FileUtility.writeToFile(criteria.toString(), dos, true);
									} finally {
										dos.close();
									}
									// The entry is added only after all three lines were written
									// and the file closed; a write failure reaches the outer
									// IOException catch and no entry is added.
									stateMachineRequestsMap.put(absoluteFileName, stateMachineRequest);
					        	} catch (LCMContextRetryException e) {
					        		LOG.info("LCMContextRetryException :" + e.errorCode);
								} catch (FunctionalException e) {
									LOG.info("FunctionalException :" + e.errorCode);
								}
					        	
					        }
						}
					}
				}
			} catch (TechnicalException e) {
				// Logged and swallowed, so the loop continues with the next msisdn.
				LOG.error("TechnicalException :" + e.errorCode);
				e.printStackTrace();
			} catch (IOException e) {
				LOG.error("IOException " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		return stateMachineRequestsMap;
	}

	@Override
	public List<Object[]> getAllContextForRecharge(Integer startResult, Integer maxResult) throws TechnicalException {
		
		try {
			// startResult and maxResult are passed through unchanged as the page offset and size.
			return  lcmContextDAO.getAllLcmContextForRecharge(startResult, maxResult);
		} catch (DAOException e) {
			LOG.error("com.zennenix.lcm.business.service.RechargeDetectorManagerImpl.java.getAllContextForRecharge Exception:"+ e.getMessage());
			// DAOException is wrapped so callers only have to handle TechnicalException.
			throw new TechnicalException(e);
		}
	}

	/**
	 * The setters allow wiring without autowiring.
	 */
	public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
		this.lcmContextDAO = lcmContextDAO;
	}

	public void setEventHandlerManager(EventHandlerManager eventHandlerManager) {
		this.eventHandlerManager = eventHandlerManager;
	}

	public void setStateMachineManager(StateMachineManager stateMachineManager) {
		this.stateMachineManager = stateMachineManager;
	}
}
