package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.SOAPInterfaceManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LcmTransitionDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.GlobalUtility;

import java.util.Date;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.apache.cxf.interceptor.Fault;
import org.springframework.beans.factory.annotation.Autowired;

public class SOAPInterfaceManagerImpl implements SOAPInterfaceManager {

	private static final Log LOG = LogFactoryImpl
			.getLog(SOAPInterfaceManagerImpl.class);

	@Autowired
	private LcmContextDAO lcmContextDAO;
	@Autowired
	private LcmTransitionDAO lcmTransitionDAO;
	@Autowired
	private StateParametersDAO stateParametersDAO;

	/**
	 * This method is used as set method for injection in xml application
	 * context
	 * 
	 * @param {@link LcmContextDAO} lcmContextDAO
	 */
	public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
		this.lcmContextDAO = lcmContextDAO;
	}

	/**
	 * This method is used as set method for injection in xml application
	 * context
	 * 
	 * @param {@link LcmTransitionDAO} lcmTransitionDAO
	 */
	public void setLcmTransitionDAO(LcmTransitionDAO lcmTransitionDAO) {
		this.lcmTransitionDAO = lcmTransitionDAO;
	}

	/**
	 * This method is used as set method for injection in xml application
	 * context
	 * 
	 * @param {@link StateParametersDAO} stateParametersDAO
	 */
	public void setStateParametersDAO(StateParametersDAO stateParametersDAO) {
		this.stateParametersDAO = stateParametersDAO;
	}

	/**
	 * Follows the DATE_ATTEINTE transitions from the current state and adds each left state's
	 * PERIOD to the entry date. It stops at the first transition whose target has a different
	 * REAL_SERVICE_STATUS. Example: a source period of 30 days, then a same-status target with 15
	 * days, then a different status gives entry date + 45 days, formatted dd/MM/yyyy HH:mm:ss.
	 */
	private String getNextStateChangeDate(
			LifeCycleContextEntity lifeCycleContextEntity) throws DAOException {
		// Get the Sncode
		long sncode = lifeCycleContextEntity.getId().getService().getSncode();
		// The source state name
		String sourceState = lifeCycleContextEntity.getCurrentState()
				.getStateName();
		// the real life cycle execution source state
		String realSourceState = stateParametersDAO
				.getValueByParameterAndStateAnsSncode(sncode,
						Constants.REAL_SERVICE_STATUS, sourceState);

		// We get the DATE_ATTEINTE transition of the source state
		LifeCycleTransitionEntity lcmTransitionEntity = lcmTransitionDAO
				.getTransition(sncode, "DATE_ATTEINTE", sourceState);

		// The KO target is taken when the transition performs an action event, and the OK target
		// otherwise. The loop below repeats the same rule.
		String targetState;
		// get the transition action status
		boolean doPreAction = lcmTransitionEntity.getDoActionEvent();
		// if no pre-action is required
		if (!doPreAction)
			targetState = lcmTransitionEntity.getTargetStateOk().getStateName();
		else
			targetState = lcmTransitionEntity.getTargetStateKo().getStateName();

		// get the real state of the target state
		String realTargetState = stateParametersDAO
				.getValueByParameterAndStateAnsSncode(sncode,
						Constants.REAL_SERVICE_STATUS, targetState);

		// define a boolean which will tell me if real_full_status and
		// real_target_state are the same
		boolean notSameRealState = false;
		// the date will take the entry date in the current state
		Date realChangeStateDate = lifeCycleContextEntity.getEntryDateState();
		// loop into next states until real_full_status and real_target_status
		// become both the same
		while (!notSameRealState) {
			// we get the period of the current state: source state
			String periodValueExpression = stateParametersDAO
					.getValueByParameterAndStateAnsSncode(sncode,
							Constants.PERIOD, sourceState);
			 // The period is added before the status comparison, so the period of the state where
			 // the status changes is always included.
			 realChangeStateDate = DateUtility.addPeriodToDate(
					realChangeStateDate, periodValueExpression);
			if (realSourceState.equals(realTargetState)) {
				sourceState = targetState;
				realSourceState = stateParametersDAO
						.getValueByParameterAndStateAnsSncode(sncode,
								Constants.REAL_SERVICE_STATUS, sourceState);
				lcmTransitionEntity = lcmTransitionDAO.getTransition(sncode,
						"DATE_ATTEINTE", sourceState);
				doPreAction = lcmTransitionEntity.getDoActionEvent();
				if (!doPreAction)
					targetState = lcmTransitionEntity.getTargetStateOk()
							.getStateName();
				else
					targetState = lcmTransitionEntity.getTargetStateKo()
							.getStateName();

				realTargetState = stateParametersDAO
						.getValueByParameterAndStateAnsSncode(sncode,
								Constants.REAL_SERVICE_STATUS, targetState);
			} else
				notSameRealState = true;
		}
		// Now we have in the source state the date in which the Full state will
		// change
		// convert Date to String with the intended format
		return DateUtility.formatDateToString(
				"dd/MM/yyyy HH:mm:ss", realChangeStateDate);
	}

	/**
	 * This method is used to perform pre processing controls:
	 * <ul>
	 * <li>Control that msisdn is not null.</li>
	 * <li>Control that msisdn match expected format : 216XXXXXXXX</li>
	 * </ul>
	 * 
	 * @param msisdn
	 * @param sncode
	 * @throws DAOException
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void performGetStateInfosPreControl(String msisdn, Long sncode)
			throws DAOException {
		// Fault takes a java.util.logging Logger. This is separate from the commons-logging LOG
		// used for the messages.
		Logger logger = Logger.getLogger(SOAPInterfaceManagerImpl.class
				.getName());
		// Control that msisdn is not null.
		if (msisdn == null) {
			LOG.info("msisdn is null");
			throw new Fault(Constants.MSISDN_REQUIRED, logger);
		}
		// Control that msisdn match expected format : 216XXXXXXXX
		String msisdnRegExp = "216[0-9]{8}";
		if (!GlobalUtility.isStringValueFormatValid(msisdn, msisdnRegExp)) {
			LOG.info(new StringBuilder("msisdn '").append(msisdn).append(
					"' does not match format '").append(msisdnRegExp).append(
					"'.").toString());
			throw new Fault(Constants.INVALID_MSISDN_FORMAT, logger);
		}
	}

}
