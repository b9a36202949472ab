/*
 * Handles one prelevement line for a lifecycle context. It logs the event, then runs the event
 * handler and state machine for PRELEVEMENT_DETECTOR_EVENT with the line's msisdn and date, runs
 * the post-action on the response, and appends the line to the backup stream. Every checked
 * exception from these steps is logged and swallowed, so detectPrelevment returns normally. A line
 * whose processing threw is not written to the backup.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.business.service.EventHandlerManager;
import com.zennenix.lcm.business.service.INPrelevementDetectorManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.FileUtility;
import com.zennenix.lcm.common.utility.LoggingUtiliy;
import com.zennenix.lcm.common.utility.PrelevementLine;
import com.zennenix.lcm.common.utility.StateMachineResponse;

import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("prelevementDetectorManager")
public class INPrelevementDetectorManagerImpl implements INPrelevementDetectorManager {

	private static final Log LOG = LogFactoryImpl.getLog(INPrelevementDetectorManagerImpl.class);
	
	@Autowired
	private EventHandlerManager eventHandlerManager;
	@Autowired
	private StateMachineManager stateMachineManager;

	public void detectPrelevment(PrelevementLine prelevementLine,
			LifeCycleContextEntity lcmContext, String backupFile,
			DataOutputStream dos) {
		try {
			// The service code comes from the service in the context's composite id.
			Long sncode = lcmContext.getId().getService().getSncode();

			StringBuilder criteria = new StringBuilder();
			// The builder is filled by logPrelevementEvent and is not used again here.
			logPrelevementEvent(prelevementLine.getMsisdn(), sncode, criteria);

			StateMachineResponse stateMachineResponse = null;
			long st = System.currentTimeMillis();
			stateMachineResponse = eventHandlerManager
					.handleEventAndCallToStateMachine(Constants.PRELEVEMENT_DETECTOR_EVENT,
							prelevementLine.getPrelevementDate(), sncode,
							prelevementLine.getMsisdn());
			// The post-action runs only when the handler returned without throwing, and it
			// receives the response as returned.
			stateMachineManager.doPostActionAfterStateMachineCall(
					stateMachineResponse, sncode,
					prelevementLine.getMsisdn());
			// The backup comes after the state machine work. If writing fails, the IOException is
			// logged after the state changes have already been made.
			backupInFile(prelevementLine, backupFile, dos);
			long end = System.currentTimeMillis();
			// The measured time covers the handler, post-action and backup write.
			LOG.info(new StringBuilder("Event Handler and State Machine call has taken ").append((end - st))
					.append(" ms for the context: [msisdn=").append(prelevementLine.getMsisdn())
					.append(",sncode=").append(sncode).append("]").toString());
		} catch (LCMContextRetryException e) {
			LOG.info(new StringBuilder("LCMContextRetryException :").append(e.errorCode).toString());
		} catch (FunctionalException e) {
			LOG.info(new StringBuilder("FunctionalException :").append(e.errorCode).toString());
		} catch (TechnicalException e) {
			LOG.error(new StringBuilder("TechnicalException :").append(e.errorCode).toString());
			e.printStackTrace();
		} catch (IOException e) {
			LOG.error(new StringBuilder("IOException :").append(e.getMessage()).toString());
			e.printStackTrace();
		}
	}

	protected void backupInFile(PrelevementLine prelevementLine,
			String backupFile, DataOutputStream dos) throws IOException {
		StringBuilder builder=new StringBuilder();
		// Each backup line is "msisdn,dd/MM/yyyy HH:mm:ss" built from the prelevement date.
		builder.append(prelevementLine.getMsisdn())
		.append(",")
		.append(DateUtility.formatDateToString(
				"dd/MM/yyyy HH:mm:ss",
				prelevementLine.getPrelevementDate()));
		// DataOutputStream.size counts the bytes written so far on this stream, so only the first
		// line written to a fresh stream passes false and each later line passes true.
		if(dos.size()==0){
			FileUtility.writeToFile(builder.toString(), dos, false);
		}else{
			FileUtility.writeToFile(builder.toString(), dos, true);
		}
	}

	/**
	 * Fills the message key log.prelevementDetector with two values: "MSISDN:<msisdn>#<event>" and
	 * the sncode as text. It appends to the caller's builder, so any content already in it ends up
	 * in front.
	 */
	protected void logPrelevementEvent(String msisdn, Long sncode,
			StringBuilder criteria) {
		String[] params=new String[2];
		criteria.append("MSISDN:")
				.append(msisdn)
				.append("#")
				.append(Constants.PRELEVEMENT_DETECTOR_EVENT);
		params[0]=criteria.toString();
		params[1]=sncode.toString();
		LOG.info(LoggingUtiliy.getLogMessageFromKey("log.prelevementDetector",params));
	}

	public void setEventHandlerManager(EventHandlerManager eventHandlerManager) {
		this.eventHandlerManager = eventHandlerManager;
	}

	public void setStateMachineManager(StateMachineManager stateMachineManager) {
		this.stateMachineManager = stateMachineManager;
	}


}
