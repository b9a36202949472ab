/*
 * Replays work left unfinished in two recovery folders.
 * checkForIncompletedRechargeDetectorTreatment reads each three-line file in the recharge folder
 * and rebuilds a StateMachineRequest from it. It runs the request through processEvent and then
 * doPostActionAfterStateMachineCall, and deletes the file afterwards.
 * checkingRemainingExecutedAction reads each file in the action folder, collects the actions whose
 * results are KO, passes them with the header values to doPostActions and deletes the file.
 * Neither method keeps state across calls besides the injected collaborators, so a file left on
 * disk is simply read again on the next call.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.bpm.util.DynamicActionParameters;
import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.business.service.RecoverManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmTransitionDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.FileUtility;
import com.zennenix.lcm.common.utility.LoggingUtiliy;
import com.zennenix.lcm.common.utility.StateMachineResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "recoverManager")
public class RecoverManagerImpl implements RecoverManager {

	private static final Log LOG = LogFactoryImpl
			.getLog(RecoverManagerImpl.class);
	@Autowired
	private StateMachineManager stateMachineManager;
	@Autowired
	private LifeCycleActionDAO lifeCycleActionDAO;
	@Autowired
	private LcmTransitionDAO lcmTransitionDAO;

	/**
	 * Fallback timeout, in minutes, returned by getIncompletedRecoveryFileTimeoutInMinutes
	 * whenever the configured value cannot be read.
	 */
	public static final int defaultIncompletedRecoveryFileTimeoutInMinutes = 1;

	/**
	 * Each well-formed recharge file becomes one state machine event. The file is deleted after
	 * the event and its post actions complete, or on a FunctionalException. It stays on disk for
	 * the next run on a TechnicalException or when its format does not match.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void checkForIncompletedRechargeDetectorTreatment() {

		String[] retval = null;
		String[] tokens = null;

		String msisdn = null;
		String event = null;
		String sncode = null;
		String resultAction = null;
		String idTransition = null;

		String ligne1 = null;
		String ligne2 = null;
		String ligne3 = null;

		BufferedReader br = null;
		InputStream ips = null;
		InputStreamReader ipsr = null;

		try {
			// A null listing is treated like an empty folder and the loop is skipped.
			String fileList[] = FileUtility
					.fileList(Constants.PERSISTANT_RECHARGE_ACTION_REPERTORY_PATH);
			if (fileList != null) {
				for (String fileName : fileList) {

					// The persistent file
					String absoluteFileName = Constants.PERSISTANT_RECHARGE_ACTION_REPERTORY_PATH
							.concat(fileName);
					LOG.info(new StringBuilder("Start recovering recharge file ")
							.append(fileName).toString());

					// Names that no longer exist at this point are skipped without any log entry.
					if (FileUtility.isFileExists(absoluteFileName)) {
						try {
							ips = new FileInputStream(absoluteFileName);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
							return;
						}
						ipsr = new InputStreamReader(ips);
						br = new BufferedReader(ipsr);

						// We get the All content of the file
						String fileTokensStr = FileUtility.readAlldataFomFile(
								absoluteFileName, "X");
						// Splitting on the same "X" given to readAlldataFomFile yields the lines;
						// a second or third line that is absent becomes an empty string, which
						// then fails the format check.
						String[] lines = fileTokensStr.split("X");
						if (lines != null) {
							ligne1 = lines[0];
							ligne2 = lines.length > 1 ? lines[1] : "";
							ligne3 = lines.length > 2 ? lines[2] : "";

							// Each line must have the form read below, with numeric ids. A file
							// that fails is logged and kept, so it is reported again on every run.
							if (ligne1.matches("MSISDN:[^:#]+#[^:#]+")
									&& ligne2.matches("SNCODE:\\d+")
									&& ligne3.matches("RESULT_ACTION:[^:#]+#\\d+")) {
								// We set Msisdn
								tokens = ligne1.split(":");
								// The patterns keep ':' and '#' out of every part, so each split
								// here yields exactly two pieces; "MSISDN:A#B" gives msisdn A and
								// event B.
								retval = tokens[1].split("#");
								msisdn = retval[0];
								// We set Transitionname name
								event = retval[1];
								// We set Snode name
								tokens = ligne2.split(":");
								sncode = tokens[1];
								// We set ResultAction name
								tokens = ligne3.split(":");
								retval = tokens[1].split("#");

								// With "RESULT_ACTION:R#42", resultAction is R and idTransition is
								// 42, the id used to load the transition.
								resultAction = retval[0];
								// We set transition id
								idTransition = retval[1];

								// Only TechnicalException and FunctionalException are caught here;
								// a NumberFormatException from an id too large for a long leaves
								// the method, and the finally block closes the open streams.
								try {
									// We set Transition
									LifeCycleTransitionEntity transition = lcmTransitionDAO
											.getTransitionById(Long
													.valueOf(idTransition));
									// We prepare the StateMachineRequest
									StateMachineRequest stateMachineRequest = new StateMachineRequest();
									stateMachineRequest.setEvent(event);
									stateMachineRequest.setMsisdn(msisdn);
									stateMachineRequest.setSncode(Long
											.parseLong(sncode));
									// The file holds the literal text "null" when no pre-action ran.
									stateMachineRequest
											.setResultActionEvent("null".equals(resultAction) ? null : resultAction);
									stateMachineRequest
											.setTransition(transition);
									// The entry date is the time of recovery, not that of the
									// original event.
									stateMachineRequest
											.setEntryDate(DateUtility
													.getTimeStampDateSystem());
									// StateMachine Processing
									StateMachineResponse stateMachineResponse = stateMachineManager
											.processEvent(stateMachineRequest,
													false);
									// The file is deleted only after both processEvent and the
									// post actions return, so a failure in either call is settled
									// by the catch blocks below.
									stateMachineManager
											.doPostActionAfterStateMachineCall(
													stateMachineResponse,
													stateMachineRequest
															.getSncode(),
													stateMachineRequest
															.getMsisdn());
									// We delete the persistant file
									FileUtility.deleteFile(absoluteFileName);
								} catch (TechnicalException technicalException) {
									// A TechnicalException keeps the file, so the same recovery is
									// attempted again on the next run.
									LOG.info(new StringBuilder(
											"TechnicalException : ").append(
											technicalException.errorCode)
											.toString());
								} catch (FunctionalException functionalException) {
									// A FunctionalException deletes the file before logging, so
									// this request is not attempted again.
									FileUtility.deleteFile(absoluteFileName);
									LOG.info(new StringBuilder(
											"FunctionalException : ").append(
											functionalException.errorCode)
											.toString());
								}

							} else {
								// We log the fallowing message:
								LOG.error(new StringBuilder(
										"The format of the recharge detector recovery file ")
										.append(absoluteFileName)
										.append(" is invalide ! it will no be recovred.")
										.toString());
							}
						}
						// Each file's streams are closed before the next one is opened; the
						// finally block below closes those of a file the scan stops on.
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			}
		} finally {
			try {
				if (ips != null) {
					ips.close();
				}
				if (ipsr != null) {
					ipsr.close();
				}
				if (br != null) {
					br.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				LOG.error(new StringBuilder(
						"com.zennenix.lcm.business.service.RecoverManagerImpl.java.checkForIncompletedRechargeDetectorTreatment Exception:")
						.append(e.getMessage()).toString());
			}
		}
	}

	/**
	 * Replays post actions recorded in the action folder. Each file holds a header
	 * "idPostAction,msisdn,sncode,newCounterValue" followed by result lines "actionName:result",
	 * read in pairs. Exceptions are caught per file, so a bad file is logged and kept on disk
	 * without stopping the others.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void checkingRemainingExecutedAction() {

		String allFile = null;

		Long idPostAction = null;
		String resultAction1 = null;
		String resultAction2 = null;

		String id_post_action = null;

		String[] fileList = null;
		String msisdn = null;
		String sncode = null;
		String newCounterValue = null;
		LifeCycleActionEntity actionEntity = null;

		String[] line1 = null;
		String[] line2 = null;
		String[] line3 = null;
		String[] tokens = null;

		DynamicActionParameters dynamicActionParameters = null;

		List<LifeCycleActionEntity> listActions = null;
		LifeCycleActionEntity action = null;

		/* We get All the files names */
		try {
			// If the listing throws, fileList stays null and no file is processed.
			fileList = FileUtility.fileList(Constants.ACTION_REPERTORY_PATH);
		}

		catch (Exception e) {
			LOG.info(new StringBuilder(
					"Error occurend while getting recovery file list from ")
					.append(Constants.ACTION_REPERTORY_PATH).toString());
			e.printStackTrace();
		}
		if (fileList != null) {
			for (String file : fileList) {
				try {
					LOG.info(new StringBuilder("Recovering file ").append(file)
							.append(" start").toString());

					// Recreated for each file so that no header values carry over from the
					// previous file.
					dynamicActionParameters = new DynamicActionParameters();
					if (FileUtility.isFileExists(Constants.ACTION_REPERTORY_PATH
							.concat(file))) {
						// We split the file content
						allFile = FileUtility.readAlldataFomFile(
								Constants.ACTION_REPERTORY_PATH.concat(file), "#");
						LOG.info(new StringBuilder("Recovery file ")
								.append(file).append("\n").append(allFile)
								.toString());

						// tokens[0] is the header and every later token is a result line. A header
						// with fewer than four comma-separated fields raises
						// ArrayIndexOutOfBoundsException, which is caught below for this file
						// only.
						tokens = allFile.split("#");

						if (tokens != null) {

							// We Split the first line of the file
							line1 = tokens[0].split(",");

							id_post_action = line1[0];
							msisdn = line1[1];
							sncode = line1[2];
							newCounterValue = line1[3];

							// We get the number of actions remaining to be
							// checked
							int remLine = tokens.length - 1;
							listActions = new ArrayList<LifeCycleActionEntity>();

							// Cleared when a pending file is still within its timeout; such a file
							// is neither replayed nor deleted on this run.
							boolean recoverFile = true;
							// We check each action result
							for (int tokenIndex = 1; tokenIndex < tokens.length; tokenIndex += 2) {
								remLine -= 2;
								line2 = tokens[tokenIndex].split(":"); // result_action_name:OK
								resultAction1 = line2[1];

								// The number of lines remaining =-1
								if (remLine == -1) {
									resultAction2 = "KO";
								} else {
									line3 = tokens[tokenIndex + 1].split(":"); // result_action_name:OK
									resultAction2 = line3[1];
								}

								dynamicActionParameters.setMsisdn(msisdn);
								dynamicActionParameters
										.setSncode((Long.valueOf(sncode)));
								// The literal text "null" in the header yields a null counter
								// value; any other non-numeric text throws and is caught for this
								// file.
								dynamicActionParameters
										.setNewCounterValue(newCounterValue != null
												&& !newCounterValue
														.equals("null") ? Integer
												.valueOf(newCounterValue)
												: null);

								idPostAction = Long.valueOf(id_post_action);
								LOG.info("resultAction2 = " + resultAction2);
								/*
								 * We check if some action(s) is/are not
								 * completed or if the last action result is
								 * empty and KO, then we verify the timeout of
								 * the recovery file if it is timeout the file
								 * will be recovered otherwise it will not be
								 * recovered.
								 */
								if (resultAction2 == null
										|| ("KO".equals(resultAction2) && remLine == -1)) {
									LOG.info("Some action(s) seem(s) to be not yet completed, checking last modification date of the recovery file ...");
									File recoverFileObject = new File(
											Constants.ACTION_REPERTORY_PATH.concat(file));
									Date now = DateUtility.now();
									Date lastModification = new Date(
											recoverFileObject.lastModified());
									// The timeout is read from the properties file again for every
									// pending pair met.
									int incompletedRecoveryFileTimeoutInMinutes = this
											.getIncompletedRecoveryFileTimeoutInMinutes();

									// With a 1-minute timeout the limit is 60000 ms. A file
									// modified 30 s ago gives 30000 < 60000 and is deferred, while
									// one modified 2 minutes ago goes on to be replayed.
									if (now.getTime()
											- lastModification.getTime() < (incompletedRecoveryFileTimeoutInMinutes
											* 60 * 1000)) {
										LOG.info(new StringBuilder(
												"The recovery file ")
												.append(file)
												.append(" was recently modified < ")
												.append(incompletedRecoveryFileTimeoutInMinutes)
												.append(" minutes, it will not be recoverd immediately.")
												.toString());
										// The break leaves the pair loop at once; actions
										// collected so far are not posted now, and they are
										// rebuilt from the file on a later run.
										recoverFile = false;
										break;
									} else {
										LOG.info(new StringBuilder(
												"The recovery file ")
												.append(file)
												.append(" is timed out: Now (")
												.append(now)
												.append(") - LastModificationDate (")
												.append(lastModification)
												.append(") is great than ")
												.append(incompletedRecoveryFileTimeoutInMinutes)
												.append(" minutes, it will be recoverd.")
												.toString());
									}
								}

								// An action joins the retry list only when both lines of its pair
								// read KO. An OK on either line leaves it out, and that includes
								// an OK followed by the KO assumed for an unpaired last line.
								if (resultAction1 == null
										|| resultAction2 == null
										|| (resultAction1.equals("KO") && resultAction2
												.equals("KO"))) {

									// create action and set FullAction
									action = new LifeCycleActionEntity();
									// get the full lifeCycleActionEntity
									actionEntity = lifeCycleActionDAO
											.loadEntity(line2[0]);

									resultAction1 = null;
									resultAction2 = null;
									// set action name to be transfer to
									// postaction method
									action.setActionName(actionEntity
											.getActionName());
									// The list receives fresh entities that carry just the action
									// name, loaded through the DAO from the first line of the
									// pair.
									listActions.add(action);
								}

							}
							// doPostActions runs even with an empty list, for example when every
							// pair has an OK, and the file is then deleted all the same. An
							// exception from doPostActions skips the deletion and keeps the file.
							if (recoverFile) {
								// We do post action for failed action.
								stateMachineManager.doPostActions(listActions,
										idPostAction, dynamicActionParameters);

								// delete the file
								FileUtility.deleteFile(Constants.ACTION_REPERTORY_PATH
										.concat(file));
								LOG.info(LoggingUtiliy
										.getLogMessageFromKey(
												"log.checkForRechargeDetector.checkingRemainingExecutedAction",
												file));
							}

						}
					} else {
						LOG.info(new StringBuilder("Recovery file ")
								.append(file).append(" does not exist")
								.toString());
					}
					LOG.info(new StringBuilder("Recovering file ")
							.append(file).append(" end").toString());
				}

				catch (Exception e) {
					LOG.error(new StringBuilder(
							"Exception occured during recovering file ")
							.append(file).append(" ").append(e.getMessage())
							.toString());
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Setter for wiring this collaborator without field autowiring; lcmTransitionDAO has no such
	 * setter.
	 */
	public void setStateMachineManager(StateMachineManager stateMachineManager) {
		this.stateMachineManager = stateMachineManager;
	}

	public void setLifeCycleActionDAO(LifeCycleActionDAO lifeCycleActionDAO) {
		this.lifeCycleActionDAO = lifeCycleActionDAO;
	}

	/**
	 * Get the Incompleted recovery file (Pending action) timeout in minute from
	 * the properties file.
	 * 
	 * @return int INCOMPLETED_RECOVERY_FILE_TIMEOUT_IN_MINUTES
	 */
	protected int getIncompletedRecoveryFileTimeoutInMinutes() {
		Integer incompletedRecoveryFileTimeoutInMinutes = null;
		try {
			// The properties file is loaded anew on every call, so an edit to the value applies
			// from the next call on. A missing key or an unreadable file throws, and the exception
			// is caught below.
			PropertiesConfiguration config = new PropertiesConfiguration(
					Constants.CFG_PROPERTIES_FILE_PATH);
			config.setReloadingStrategy(new FileChangedReloadingStrategy());
			incompletedRecoveryFileTimeoutInMinutes = config
					.getInt("INCOMPLETED_RECOVERY_FILE_TIMEOUT");
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"An error occured while getting the ")
					.append("INCOMPLETED_RECOVERY_FILE_TIMEOUT").append(
							" from the ").append(Constants.CFG_PROPERTIES_FILE_PATH)
					.append(" file").toString());
			e.printStackTrace();
		}
		// Null here means the read failed, so the 1-minute default is used instead.
		if (incompletedRecoveryFileTimeoutInMinutes == null) {
			LOG.info(new StringBuilder("INCOMPLETED_RECOVERY_FILE_TIMEOUT")
					.append(" Property configured value is empty it will be set to default value ")
					.append(defaultIncompletedRecoveryFileTimeoutInMinutes)
					.toString());
			incompletedRecoveryFileTimeoutInMinutes = defaultIncompletedRecoveryFileTimeoutInMinutes;
		}
		LOG.info(new StringBuilder("INCOMPLETED_RECOVERY_FILE_TIMEOUT").append(
				" Property value is: ").append(
				incompletedRecoveryFileTimeoutInMinutes).append(" minutes.")
				.toString());
		return incompletedRecoveryFileTimeoutInMinutes;
	}
}
