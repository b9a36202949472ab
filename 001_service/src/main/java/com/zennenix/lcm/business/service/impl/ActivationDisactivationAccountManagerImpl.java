/*
 * Handles activation and deactivation web-service requests for a msisdn and sncode pair, and
 * records each request as a WS history row. The row is saved first, then passed down and updated
 * with OK or KO as processing goes on, and it is saved again in a finally block once the outcome
 * is known. Activation checks the offer, the service and that no context exists yet, then does one
 * of two things: it creates a state-machine context in the initial state and fires the activation
 * event, or it creates a postpaid context only. Deactivation sends the deactivation event when a
 * managed context exists, and for a postpaid-only pair it locks, deletes and unlocks the postpaid
 * row. The lock, the unlock and the new-context save each run through the shared
 * TransactionTemplate in a REQUIRES_NEW transaction, so they commit apart from the caller's work.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.business.service.ActivationDisactivationAccountManager;
import com.zennenix.lcm.business.service.EventHandlerManager;
import com.zennenix.lcm.common.constants.ActivationModeEnum;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.constants.LCMOfferDescription;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LcmContextHistoryDAO;
import com.zennenix.lcm.common.dao.LifeCycleServiceDAO;
import com.zennenix.lcm.common.dao.LifeCycleStateDAO;
import com.zennenix.lcm.common.dao.LifeCycleWSHistoryDAO;
import com.zennenix.lcm.common.dao.PostPaidContextDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextHistoryEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextPK;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.entities.LifeCycleWSHistoryEntity;
import com.zennenix.lcm.common.entities.PostPaidContextEntity;
import com.zennenix.lcm.common.exception.AlreadyActivatedException;
import com.zennenix.lcm.common.exception.AlreadyDisactivatedException;
import com.zennenix.lcm.common.exception.AlreadySuspendedContractException;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.ContextLockAcquisitionException;
import com.zennenix.lcm.common.exception.ContextNotExistException;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.ServiceNotExistException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.exception.TransitionNotExistException;
import com.zennenix.lcm.common.exception.UnkownOfferDescriptionException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.GlobalUtility;
import com.zennenix.lcm.common.utility.LockResult;
import com.zennenix.lcm.common.utility.LoggingUtiliy;
import com.zennenix.lcm.common.utility.StateMachineResponse;
import com.zennenix.lcm.common.utility.WSActivationDiactivationResult;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class ActivationDisactivationAccountManagerImpl implements ActivationDisactivationAccountManager{
	
	private static final Log LOG =  LogFactoryImpl.getLog(ActivationDisactivationAccountManagerImpl.class);

	@Autowired
	private StateMachineManager stateMachineManager;
	
	@Autowired
	private LifeCycleWSHistoryDAO lifeCycleWSHistoryDAO;
	
	@Autowired
	private LifeCycleServiceDAO lifeCycleServiceDAO;
	
	@Autowired
	private LifeCycleStateDAO lifeCycleStateDAO;
	
	@Autowired
	private LcmContextDAO lcmContextDAO;
	
	@Autowired
	private PostPaidContextDAO lcmPostPaidContextDAO;
	
	@Autowired
	private LcmContextHistoryDAO lcmContextHistoryDAO;
	
	@Autowired
	private StateParametersDAO stateParametersDAO;

	
	@Autowired
	private EventHandlerManager eventHandlerManager;
	
	protected int notManagedContextLockResultStatus;

    /**
     * Shared by the lock, unlock and context-save helpers. Each one sets REQUIRES_NEW on this
     * instance before calling execute, and the setting stays on the instance after the call.
     */
    @Autowired
    private TransactionTemplate transactionTemplate;
	
	public void setLcmContextHistoryDAO(LcmContextHistoryDAO lcmContextHistoryDAO) {
		this.lcmContextHistoryDAO = lcmContextHistoryDAO;
	}

	public void setLifeCycleStateDAO(LifeCycleStateDAO lifeCycleStateDAO) {
		this.lifeCycleStateDAO = lifeCycleStateDAO;
	}

	public void setStateParametersDAO(StateParametersDAO stateParametersDAO) {
		this.stateParametersDAO = stateParametersDAO;
	}

	public void setEventHandlerManager(EventHandlerManager eventHandlerManager) {
		this.eventHandlerManager = eventHandlerManager;
	}

	
	/**
	 * Saves a first history row with the success description for wsName and the current time, and
	 * leaves the process result unset for later steps to fill in. On a DAO failure it marks the
	 * same entity KO with the error message and tries one more save. Either way a
	 * TechnicalException is thrown: it wraps the second failure if that save also fails, and the
	 * first failure otherwise. The date argument only appears in the error log.
	 */
	public LifeCycleWSHistoryEntity writingTraceIntoWSHistory(Long sncode, String msisdn, Date date, String wsName) throws TechnicalException{
		LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity = new LifeCycleWSHistoryEntity();
		try {
			lifeCycleWSHistoryEntity.setMsisdn(msisdn);
			lifeCycleWSHistoryEntity.setSncode(sncode);
			lifeCycleWSHistoryEntity.setWSName(wsName);
			lifeCycleWSHistoryEntity.setDescription(GlobalUtility.getWSSuccessDescriptionByWSName(wsName));
			Timestamp now = DateUtility.getTimeStampDateSystem();
			lifeCycleWSHistoryEntity.setCreationDate(now);
			// The saved instance returned by the DAO replaces the local one, because callers read
			// its id as their result value.
			lifeCycleWSHistoryEntity = lifeCycleWSHistoryDAO.saveLcmWSHistory(lifeCycleWSHistoryEntity);
			return lifeCycleWSHistoryEntity;
		} catch (DAOException e) {
			e.printStackTrace();
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryEntity.setDescription(e.getMessage());
			try {
				lifeCycleWSHistoryEntity = lifeCycleWSHistoryDAO.saveLcmWSHistory(lifeCycleWSHistoryEntity);
			} catch (DAOException ex) {
				ex.printStackTrace();
				LOG.error("com.zennenix.lcm.business.service.impl.ActivationDisactivationAccountManagerImpl.java.writingTraceIntoWSHistory Exception:" + ex.getMessage());
				throw new TechnicalException(ex);
			}
			LOG.error("com.zennenix.lcm.business.service.impl.ActivationDisactivationAccountManagerImpl.java.writingTraceIntoWSHistory Exception:" + e.getMessage());
			LOG.error("L'erreur declanchee pour MSISDN:"+msisdn + " ==> SNCODE:"+ sncode + " DATE ACTIVATION:" + date);
			throw new TechnicalException(e);
		}
	}
	
	/**
	 * Matches the exact, case-sensitive enum constant name. Enum.valueOf throws
	 * NullPointerException for a null name, so null and unknown names both return false.
	 */
	public static boolean isKnownOfferDescription(String offerDescription){
		try {
			LCMOfferDescription.valueOf(offerDescription);
			return true;
		} catch (IllegalArgumentException | NullPointerException iaex) {
			return false;
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure is thrown: unknown offer description, null
	 * sncode, sncode with no service row, an existing managed context, then an existing postpaid
	 * context. A context of either kind already counts as activated. DAO errors become
	 * TechnicalException carrying the DAO message.
	 */
	public void performActivationPreControl(Long sncode, String msisdn, String offerDescription, Date wsActivationRequestDate) throws TechnicalException, ServiceNotExistException, AlreadyActivatedException, UnkownOfferDescriptionException{
		if(!isKnownOfferDescription(offerDescription)){
			LOG.error("Unknown offer description " + offerDescription);
			throw new UnkownOfferDescriptionException(Constants.CODE_ERROR_UNKNOWN_OFFER_DESCRIPTION_EXCEPTION);
		}
		if(sncode == null){
			LOG.warn(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
			throw new ServiceNotExistException(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
		}
		LifeCycleServiceEntity service = null;
		try {
			service = lifeCycleServiceDAO.getServiceById(sncode);
		} catch (DAOException e) {
			e.printStackTrace();
			throw new TechnicalException(e.getMessage());
		}
		if(service == null){
			LOG.warn(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
			throw new ServiceNotExistException(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
		}
		
		LifeCycleContextEntity contextEntity;
		try {
			contextEntity = stateMachineManager.getLcmContextBySncodeAndMsisdn(sncode, msisdn);
		} catch (DAOException e) {
			e.printStackTrace();
			throw new TechnicalException(e.getMessage());
		}
		if(contextEntity != null){
			LOG.warn(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
			throw new AlreadyActivatedException(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
		}
		
		PostPaidContextEntity lcmPostPaidContextEntity;
		try {
			lcmPostPaidContextEntity = lcmPostPaidContextDAO.getLcmPostPaidContextBySncodeAndMsisdn(sncode, msisdn);
		} catch (DAOException e) {
			e.printStackTrace();
			throw new TechnicalException(e.getMessage());
		}
		if(lcmPostPaidContextEntity != null){
			LOG.warn(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
			throw new AlreadyActivatedException(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
		}
	}
	
	/**
	 * Returns the flag it was given, except when only a postpaid context exists; then it returns
	 * false, which sends the caller down the not-managed path. With no context of either kind the
	 * pair counts as already deactivated. For example, a pair with only a postpaid row and a flag
	 * of true returns false, and a pair with both kinds of context returns true.
	 */
	public boolean performDisactivationPreControl(Long sncode, String msisdn, Date wsDisactivationRequestDate, boolean lcmManagedDisactivation) throws FunctionalException, TechnicalException{
		if(sncode == null){
			LOG.warn(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
			throw new ServiceNotExistException(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
		}
		try {
			LifeCycleServiceEntity service = lifeCycleServiceDAO.getServiceById(sncode);
			if(service == null){
				LOG.warn(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
				throw new ServiceNotExistException(Constants.CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION);
			}
			LifeCycleContextEntity contextEntity;
			contextEntity = stateMachineManager.getLcmContextBySncodeAndMsisdn(sncode, msisdn);
                        
			if (contextEntity == null){
                                // The postpaid table is consulted only when no managed context
                                // exists, so when both exist the managed context decides the path.
                                PostPaidContextEntity postPaidContextEntity = lcmPostPaidContextDAO.getLcmPostPaidContextBySncodeAndMsisdn(sncode, msisdn);
                                
                                if(postPaidContextEntity == null){
                                    LOG.warn(Constants.CODE_ERROR_ALREADY_DISACTIVATED_EXCEPTION);
                                    throw new AlreadyDisactivatedException(Constants.CODE_ERROR_ALREADY_DISACTIVATED_EXCEPTION);
                                }else{
                                    lcmManagedDisactivation = false;
                                }
			}
				
                        if(contextEntity != null){
                            String currentState = contextEntity.getCurrentState().getStateName();
                            // The lookup includes the context's current counter value, so a
                            // transition defined for the same state and event but another counter
                            // value does not match and the request fails.
                            LifeCycleTransitionEntity transitionEntity = stateMachineManager.getTransitionBySncodeAndSourceStateAndEvtAndCount(sncode,
                                            Constants.DISACTIVATION_EVENT, currentState, contextEntity.getCurrentCounterValue());
                            if(transitionEntity == null){
				throw new TransitionNotExistException(Constants.CODE_ERROR_TRANSITION_EXCEPTION);
                            }
			}
		} catch (DAOException e) {
			e.printStackTrace();
			throw new TechnicalException(e.getMessage());
		}
		return lcmManagedDisactivation;
	}
	
	/**
	 * Writes the history trace before any check, so even a request rejected by pre-control leaves
	 * a row. The result string is that row's id. A functional error marks the row KO with its code
	 * and saves it before rethrowing. A technical error updates the row only if it has an id, and
	 * the rethrown exception then carries that id.
	 */
	@Override
	public WSActivationDiactivationResult activation(Long sncode, String msisdn, String offerDescription, Date wsActivationRequestDate, ActivationModeEnum activationMode) throws LCMContextRetryException, TechnicalException, FunctionalException{
		LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity = new LifeCycleWSHistoryEntity();
		WSActivationDiactivationResult activationResult = new WSActivationDiactivationResult();
		try {
			// If this call throws, the assignment never happens and the variable keeps the entity
			// created above, which has not been saved here; the id check in the technical catch
			// depends on that.
			lifeCycleWSHistoryEntity = writingTraceIntoWSHistory(sncode, msisdn, wsActivationRequestDate, activationMode.getActivationEvent());
			performActivationPreControl(sncode, msisdn, offerDescription, wsActivationRequestDate);
			StateMachineResponse stateMachineResponse = asynchronicActivationWSExecution(lifeCycleWSHistoryEntity, sncode, msisdn, offerDescription, wsActivationRequestDate, activationMode);
			activationResult.setStateMachineReponse(stateMachineResponse);
			activationResult.setResult(lifeCycleWSHistoryEntity.getId().toString());
			return activationResult;
		} catch (FunctionalException e) {
			lifeCycleWSHistoryEntity.setDescription(e.errorCode);
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryDAO.updateLcmWSHistory(lifeCycleWSHistoryEntity);
			throw e;
		} catch (TechnicalException e) {
			LOG.error("com.zennenix.lcm.business.service.ActivationDisactivationAccountManagerImpl.java.activation Exception:" + e.getMessage());
			e.printStackTrace();
			if(lifeCycleWSHistoryEntity == null || lifeCycleWSHistoryEntity.getId()== null){
				throw e;
			}else{
				lifeCycleWSHistoryEntity.setDescription(e.getMessage());
				lifeCycleWSHistoryEntity.setProcessResult("KO");
				LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_WS_HISTORY"));
				try {
					lifeCycleWSHistoryDAO.updateLcmWSHistory(lifeCycleWSHistoryEntity);
				} catch (DAOException e1) {
					e1.printStackTrace();
					// Even when the KO update fails, the thrown exception carries the row id and
					// the original message, not the update error.
					throw new TechnicalException(lifeCycleWSHistoryEntity.getId().toString(), e.getMessage());
				}
				LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_WS_HISTORY"));
				throw new TechnicalException(lifeCycleWSHistoryEntity.getId().toString(), e.getMessage());
			}
		}
		
	}

	/**
	 * The trace is written first, as in activation, and pre-control decides the path. The managed
	 * path returns the state machine response; the not-managed path leaves it null in the result.
	 * The catch blocks only mark the entity. The finally block stamps it with the system time and
	 * saves it on every exit, so a FunctionalException's KO code reaches the database only through
	 * that save.
	 */
	@Override
	public WSActivationDiactivationResult disactivation(Long sncode, String msisdn, Date wsDisactivationRequestDate) throws LCMContextRetryException, FunctionalException, TechnicalException {
		LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity = new LifeCycleWSHistoryEntity();
		try {
			lifeCycleWSHistoryEntity = writingTraceIntoWSHistory(sncode, msisdn, wsDisactivationRequestDate, Constants.DISACTIVATION_EVENT);
			// Starts true so that a managed context keeps the managed path; pre-control turns it
			// false only for a postpaid-only pair.
			boolean lcmManagedDisactivation = true;
			lcmManagedDisactivation = performDisactivationPreControl(sncode, msisdn, wsDisactivationRequestDate, lcmManagedDisactivation);
			StateMachineResponse stateMachineResponse = null;
			if(lcmManagedDisactivation){
				stateMachineResponse = asynchronicManagedDisctivationWSExecution(lifeCycleWSHistoryEntity, sncode, msisdn, wsDisactivationRequestDate);
			}
			else{
				asynchronicNotManagedDisctivationWSExecution(lifeCycleWSHistoryEntity, sncode, msisdn, wsDisactivationRequestDate);
			}
			
			WSActivationDiactivationResult disactivationResult = new WSActivationDiactivationResult();
			disactivationResult.setResult(lifeCycleWSHistoryEntity.getId().toString());
			disactivationResult.setStateMachineReponse(stateMachineResponse);
			return disactivationResult;
		} catch (FunctionalException c){
			LOG.info("FunctionalException pour msisdn=" + msisdn + " et sncode=" + sncode +": "+ c.errorCode + "."); 
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryEntity.setDescription(c.errorCode);
			throw c;
		} catch (TechnicalException e) {
			LOG.error("com.zennenix.lcm.business.service.ActivationDisactivationAccountManagerImpl.java.disactivation Exception:" + e.getMessage());
			e.printStackTrace();
			if(lifeCycleWSHistoryEntity == null || lifeCycleWSHistoryEntity.getId()== null){
				throw e;
			}else{
				lifeCycleWSHistoryEntity.setDescription(e.getMessage());
				lifeCycleWSHistoryEntity.setProcessResult("KO");
				LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_WS_HISTORY"));
				lifeCycleWSHistoryDAO.updateLcmWSHistory(lifeCycleWSHistoryEntity);
				LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_WS_HISTORY"));
				throw new TechnicalException(lifeCycleWSHistoryEntity.getId().toString(), e.getMessage());
			}
		}finally{
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_WS_HISTORY"));
			// Overwrites any entry date set earlier, on success and on failure.
			lifeCycleWSHistoryEntity.setEntryDate(DateUtility.getTimeStampDateSystem());
			try {
				lifeCycleWSHistoryDAO.updateLcmWSHistory(lifeCycleWSHistoryEntity);
			} catch (DAOException e) {
				e.printStackTrace();
				// In Java, an exception thrown from finally replaces any exception already
				// propagating from the try or catch blocks.
				throw new TechnicalException(e);
			}
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_WS_HISTORY"));
		}
		
	}

	public void setStateMachineManager(StateMachineManager stateMachineManager) {
		this.stateMachineManager = stateMachineManager;
	}

	public void setLifeCycleWSHistoryDAO(LifeCycleWSHistoryDAO lifeCycleWSHistoryDAO) {
		this.lifeCycleWSHistoryDAO = lifeCycleWSHistoryDAO;
	}

	public void setLifeCycleServiceDAO(LifeCycleServiceDAO lifeCycleServiceDAO) {
		this.lifeCycleServiceDAO = lifeCycleServiceDAO;
	}

	public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
		this.lcmContextDAO = lcmContextDAO;
	}


	/**
	 * Passes the deactivation event and the request date to the event handler. This method sets OK
	 * or KO on the entity but does not save it; the caller's finally does. Retry and functional
	 * errors are rethrown with their code recorded. A DAOException is recorded as KO with its
	 * message, and the method then returns null.
	 */
	public StateMachineResponse asynchronicManagedDisctivationWSExecution(LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity, Long sncode, String msisdn, Date date) throws LCMContextRetryException, TechnicalException, FunctionalException{
		StateMachineResponse stateMachineResponse = null;
		try {
			stateMachineResponse = eventHandlerManager.handleEventAndCallToStateMachine(Constants.DISACTIVATION_EVENT, date, sncode, msisdn);
			lifeCycleWSHistoryEntity.setProcessResult("OK");
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.activationDisactivation.disactivation"));
		} catch (LCMContextRetryException co) {
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryEntity.setDescription(co.errorCode);
			throw co;
		} catch (FunctionalException co) {
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryEntity.setDescription(co.errorCode);
			throw co;
		} catch (DAOException e) {
			e.printStackTrace();
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryEntity.setDescription(e.getMessage());
			LOG.error("com.zennenix.lcm.business.service.impl.WSAsyncExecuterImpl.java.disactivation Exception:" + e.getMessage());
		}
		return stateMachineResponse;
	}

	/**
	 * Branches on the offer description. An LCM-managed description creates a context in the
	 * initial state, writes a context history row and runs the activation event through the state
	 * machine. POSTPAID creates a postpaid context only. A description matching neither branch
	 * changes no data and returns null. The history entity is saved in the finally block on every
	 * exit.
	 */
	public StateMachineResponse asynchronicActivationWSExecution(LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity, Long sncode, String msisdn, String offerDescription, Date wsActivationRequestDate, ActivationModeEnum activationMode) throws LCMContextRetryException, TechnicalException, FunctionalException{
		StateMachineResponse stateMachineResponse = null;
		// Assumes a non-null sncode, which activation guarantees by running pre-control first.
		String sncodeStr = sncode.toString();
		Date sysDate = DateUtility.getTimeStampDateSystem();
		LifeCycleContextHistoryEntity contextHistoryEntity = new LifeCycleContextHistoryEntity();
		try {
			if(GlobalUtility.isLCMmanagedOfferDescription(offerDescription)){
				// Marks KO up front, so any exit before the OK at the end of the branch is
				// recorded as KO.
				wsHistoryEntityManage(lifeCycleWSHistoryEntity, msisdn, sncodeStr, offerDescription);	
				LifeCycleContextEntity contextEntity = stateMachineManager.getLcmContextBySncodeAndMsisdn(sncode, msisdn);
				// Pre-control has already refused an existing context, but this method is public
				// and can be reached without that check, which is what the else branch handles.
				if(contextEntity == null){
					contextEntity = new LifeCycleContextEntity();
					LifeCycleContextPK lifeCycleContextPK = new LifeCycleContextPK();
					LifeCycleServiceEntity service = lifeCycleServiceDAO.getServiceById(sncode);
					// The entry date is the request date adjusted by the service's activation date
					// strategy. The same value goes to the context, its history row, the WS
					// history entry date and the state machine request, so all four agree.
					Date entryDateState = DateUtility.getActivationEntryDate(wsActivationRequestDate, service.getActivationDateStrategy());
					
					contextEntity.setCurrentState(lifeCycleStateDAO.getStateByName(Constants.INITIAL_STATE));
					lifeCycleWSHistoryEntity.setEntryDate(entryDateState);
					
					contextEntity.setEntryDateState(entryDateState);
					lifeCycleContextPK.setMsisdn(msisdn);
					lifeCycleContextPK.setService(service);
					contextEntity.setId(lifeCycleContextPK);
					contextEntity.setIsSuspended(false);
					contextEntity.setIsLocked(false);
					LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_CONTEXT"));
					// The new context is committed in its own transaction before the event request
					// is built and processed, and the session obtained here is cleared inside that
					// call.
					Session hibernateSession = (Session)lcmContextDAO.getEntityManager().getDelegate();
                    persistLcmContextNow(contextEntity, hibernateSession);
                    
					contextHistoryEntity.setMsisdn(msisdn);
					contextHistoryEntity.setSncode(sncode);
					contextHistoryEntity.setEntryDate(entryDateState);
					contextHistoryEntity.setIdState(Constants.INITIAL_STATE);
					contextHistoryEntity.setCreationDate(sysDate);
					contextHistoryEntity.setDescription(activationMode.getActivationEvent()+": . ==> 'INITIALE'");
					LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_CONTEXT_HISTORY"));
					lcmContextHistoryDAO.saveLcmContextHistory(contextHistoryEntity);
					LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_CONTEXT_HISTORY"));
					LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_CONTEXT"));
					
					// The handler builds the request from the raw request date; its entry date is
					// then replaced with the strategy-derived date stored on the context.
					StateMachineRequest stateMachineRequest = eventHandlerManager.doEventhandler(activationMode.getActivationEvent(), wsActivationRequestDate, sncode, msisdn); 
					stateMachineRequest.setEntryDate(entryDateState);
					
					stateMachineResponse = stateMachineManager.processEvent(stateMachineRequest, false);
					// An unknown name would throw IllegalArgumentException here; activation's
					// pre-control refuses such names before this point.
					LCMOfferDescription offerDesc = LCMOfferDescription.valueOf(offerDescription);
					lifeCycleWSHistoryEntity.setDescription(offerDesc.getActivationMessage());
					lifeCycleWSHistoryEntity.setProcessResult("OK");
				}else{
					// For an existing context, the service's real status for the current state is
					// read from the state parameters, and only a value equal to the activated
					// status is refused. Any other value leaves the branch without processing, so
					// the method returns null and the history keeps the KO set above.
					String realStatus = stateParametersDAO.getValueByParameterAndStateAnsSncode(sncode, Constants.REAL_SERVICE_STATUS, contextEntity.getCurrentState().getStateName());
					if(realStatus.equals(Constants.REAL_STATUS_ACTIVATED)){
						lifeCycleWSHistoryEntity.setDescription(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
						lifeCycleWSHistoryEntity.setProcessResult("KO");
						contextHistoryEntity.setDescription(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
						throw new AlreadyActivatedException(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
					}
				}
			}else if(offerDescription.equals(LCMOfferDescription.POSTPAID.name())){
				wsHistoryEntityManage(lifeCycleWSHistoryEntity, msisdn, sncodeStr, offerDescription);
				PostPaidContextEntity postPaidContextEntity = lcmPostPaidContextDAO.getLcmPostPaidContextBySncodeAndMsisdn(sncode, msisdn);
				// A matching postpaid row makes the request KO, resets the creation date to the
				// processing time and is thrown as already activated.
				if(postPaidContextEntity != null){
					lifeCycleWSHistoryEntity.setProcessResult("KO");
					lifeCycleWSHistoryEntity.setDescription(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
					lifeCycleWSHistoryEntity.setCreationDate(sysDate);
					lifeCycleWSHistoryEntity.setSncode(sncode);
					throw new AlreadyActivatedException(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
				}
				
				// The new postpaid row uses the same key as a managed context, msisdn plus
				// service. It starts in the initial state, unlocked and not suspended, and is
				// persisted through the DAO without a separate transaction or a state machine
				// event.
				postPaidContextEntity = new PostPaidContextEntity();
				LifeCycleContextPK lifeCycleContextPK = new LifeCycleContextPK();
				LifeCycleServiceEntity service = lifeCycleServiceDAO.getServiceById(sncode);
				lifeCycleContextPK.setMsisdn(msisdn);
				lifeCycleContextPK.setService(service);
				postPaidContextEntity.setId(lifeCycleContextPK);
				postPaidContextEntity.setCurrentState(lifeCycleStateDAO.getStateByName(Constants.INITIAL_STATE));
				postPaidContextEntity.setIsSuspended(false);
				postPaidContextEntity.setIsLocked(false);
				lcmPostPaidContextDAO.persist(postPaidContextEntity);
				lifeCycleWSHistoryEntity.setProcessResult("OK");
				lifeCycleWSHistoryEntity.setSncode(sncode);
				lifeCycleWSHistoryEntity.setDescription(LCMOfferDescription.POSTPAID.getActivationMessage());
				lifeCycleWSHistoryEntity.setCreationDate(sysDate);
			}
		} catch (DAOException e) {
			e.printStackTrace();
			lifeCycleWSHistoryEntity.setDescription(e.getMessage());
			LOG.error("com.zennenix.lcm.business.service.impl.WSAsyncExecuterImpl.java.asynchronicExecutionWS Exception:" + e.getMessage());
			throw new TechnicalException(e);
		} finally{
			try {
				LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update.tentative", "LCM_WS_HISTORY"));
				lifeCycleWSHistoryDAO.updateLcmWSHistory(lifeCycleWSHistoryEntity);
			} catch (DAOException e) {
				e.printStackTrace();
				throw new TechnicalException(e.getMessage());
			}
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update", "LCM_WS_HISTORY"));
		}
		return stateMachineResponse;
	}
	
	/**
	 * Lock, delete, then unlock. Retry and functional errors mark the history KO and are rethrown.
	 * A DAOException, including a lock failure, is recorded as KO and not rethrown.
	 */
	public void asynchronicNotManagedDisctivationWSExecution(LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity, Long sncode, String msisdn, Date date) throws LCMContextRetryException, TechnicalException, FunctionalException{
		try {
                    LockResult lockResult = new LockResult();

                    // Throws before the delete when the row is already locked, missing or could
                    // not be locked. In those cases the inner try has not started, so nothing is
                    // deleted or unlocked.
                    lockPostPaidLifecycleContextNow(msisdn, sncode, lockResult);

                    try {
                            // msisdn is escaped before going inside quotes, and sncode is a Long
                            // written as a bare number.
                            lcmContextDAO.executeNativeUpdateOrDeleteQuery("delete from LCM_POST_PAID_CONTEXT where msisdn = '" + escapeSqlLiteral(msisdn) + "' and sncode=" + sncode);
                    } finally {
                            // Runs whether or not the delete succeeded, so a failed delete does
                            // not leave the row flagged as locked; the helper's own null check
                            // covers a row that is already gone.
                            unlockPostPaidLifecycleContextIfNotDeletedNow(msisdn, sncode);
                    }
                    // Reached only when the lock succeeded and the delete did not throw.
                    lifeCycleWSHistoryEntity.setProcessResult("OK");
                    LOG.info(LoggingUtiliy.getLogMessageFromKey("log.activationDisactivation.disactivation"));
		} catch (LCMContextRetryException co) {
                    lifeCycleWSHistoryEntity.setProcessResult("KO");
                    lifeCycleWSHistoryEntity.setDescription(co.errorCode);
                    throw co;
		} catch (FunctionalException co) {
                    lifeCycleWSHistoryEntity.setProcessResult("KO");
                    lifeCycleWSHistoryEntity.setDescription(co.errorCode);
                    throw co;
		} catch (DAOException e) {
                    e.printStackTrace();
                    lifeCycleWSHistoryEntity.setProcessResult("KO");
                    lifeCycleWSHistoryEntity.setDescription(e.getMessage());
                    LOG.error("com.zennenix.lcm.business.service.impl.WSAsyncExecuterImpl.java.disactivation Exception:" + e.getMessage());
		}
	}
        
	// lock status: 0 = already locked, 1 = lock failure, 2 = context not found, 3 = locked by this call
	public void lockPostPaidLifecycleContextNow(final String msisdn, final Long sncode, final LockResult lockResult) throws ContextAlreadyLockedException, ContextNotExistException, DAOException, ContextLockAcquisitionException, AlreadySuspendedContractException {

		// The lock runs in its own transaction, so the is-locked flag commits before this method
		// returns and before the caller starts the delete.
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);

		// The callback cannot assign to the caller's locals, so it passes its outcome out through
		// the caller-supplied lockResult holder.
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus txStatus) {
                            PostPaidContextEntity contextEntity;
                            LOG.info("Going to lock entity with msisdn = " + msisdn + " and sncode = " + sncode + ".");
                            try {
                                // Outcomes are written to the holder rather than thrown, so the
                                // transaction can finish before the caller turns a status into an
                                // exception.
                                contextEntity = lcmPostPaidContextDAO.lockAndGetLcmPostPaidContextBySncodeAndMsisdn(sncode, msisdn);

                                if(contextEntity == null){
                                    lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND);
                                }else{
                                    // A row that is already flagged is left untouched; only an
                                    // unflagged row is flagged, given a lock date and merged.
                                    if(contextEntity.getIsLocked()){
                                        lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
                                    }else{
                                        contextEntity.setIsLocked(true);
                                        contextEntity.setLastLockDate(DateUtility.now());
                                        lcmPostPaidContextDAO.merge(contextEntity);
                                        lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_SUCCESS);
                                    }
                                }
                            } catch (ContextAlreadyLockedException e) {
                                lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
                            } catch (DAOException e) {
                                lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_LOCK_FAILURE);
                                // Only a DAO failure rolls back. Every other outcome commits,
                                // which for the success case persists the flag and the lock date.
                                txStatus.setRollbackOnly();
                                e.printStackTrace();
                            }
                            txStatus.flush();
			}
		});

		// Already locked, not found and lock failure stop the caller before any delete, and only success lets it go on.
		if(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED == lockResult.getLockResultStatus()){
                    LOG.info("Context entity already locked by another session: [msisdn:"+msisdn+",sncode:"+sncode+"]");
                    throw new ContextAlreadyLockedException(Constants.CODE_ERROR_CONTEXT_ALREADY_LOCKED_EXCEPTION);
		}

		if(Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND == lockResult.getLockResultStatus()){
                    LOG.info("Context entity was deleted by another session: [msisdn:"+msisdn+",sncode:"+sncode+"]");
                    throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
		}

                if(Constants.LOCK_RESULT_CODE_LOCK_FAILURE == lockResult.getLockResultStatus()){
                    LOG.error("Context entity : [msisdn:" + msisdn + ",sncode:" + sncode + "] lock failure");
                    throw new DAOException();
		}
		if(Constants.LOCK_RESULT_CODE_SUCCESS == lockResult.getLockResultStatus()){
                    LOG.info("Entity with msisdn = " + msisdn + " and sncode = " + sncode + " was already locked.");
		}
	}

	/**
	 * Reads the row first, outside any new transaction; when the row is gone, as after a
	 * successful delete, there is nothing to unlock. Otherwise it clears the flag with a native
	 * update in a new transaction. A failing update is printed and not rethrown, so it does not
	 * replace the delete's outcome in the caller's finally.
	 */
	public void unlockPostPaidLifecycleContextIfNotDeletedNow(final String msisdn, final Long sncode) throws DAOException {
		PostPaidContextEntity postPaidContextEntity = lcmPostPaidContextDAO.getLcmPostPaidContextBySncodeAndMsisdn(sncode, msisdn);

		if(postPaidContextEntity == null){
                    LOG.info("PostPaidContext entity is null. Nothing to unlock");
                    return;
		}
        
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus txStatus) {
                            // Flushes pending entity changes before the native update, so those
                            // changes are written first.
                            lcmPostPaidContextDAO.getEntityManager().flush();
                            // Clears only is_locked; the last lock date written by the lock step
                            // stays as it was.
                            String postPaidLcmContextNativeUnlockQuery = "update LCM_POST_PAID_CONTEXT set is_locked = 0 where msisdn ='" + escapeSqlLiteral(msisdn) + "' and sncode = " + sncode;

                            try {
                                LOG.info("Unlocking LCM_POST_PAID_CONTEXT which MSISDN = " + msisdn + " AND SNCOE = " + sncode );				
                                lcmPostPaidContextDAO.executeNativeUpdateOrDeleteQuery(postPaidLcmContextNativeUnlockQuery);
                            } catch (DAOException e) {
                                e.printStackTrace();
                            }
			    		txStatus.flush();
			}
		});
	}

	// doubles single quotes so the value cannot leave its SQL string literal
	private static String escapeSqlLiteral(String value) {
		// For example, a'b becomes a''b; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
    protected void persistLcmContextNow(final LifeCycleContextEntity lcmContext,final Session hibernateSession) throws DAOException {

        // Saves the new context in a separate transaction that commits before the caller goes on
        // to process the activation event. A failed save is handed on to the caller.
        final DAOException[] saveFailure = new DAOException[1];
        transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus txStatus) {
                try {
                    lcmContextDAO.merge(lcmContext);
                } catch (DAOException e) {
                    e.printStackTrace();
                    saveFailure[0] = e;
                }
                // Clears the caller's Hibernate session, detaching every entity it holds, whether
                // or not the merge succeeded.
                hibernateSession.clear();
                txStatus.flush();
            }
        });
        // Thrown after execute returns, so the separate transaction has already ended when the
        // caller sees the failure.
        if (saveFailure[0] != null) {
            throw saveFailure[0];
        }
    }

	/**
	 * Sets the process result to KO on the given entity. This is the starting state that both
	 * creation branches of asynchronicActivationWSExecution change to OK only on success.
	 */
	private void wsHistoryEntityManage(
			LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity, String msisdn,
			String sncodeStr, String offerDescription) {
		
		lifeCycleWSHistoryEntity.setProcessResult("KO");
	}


    public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
        this.transactionTemplate = transactionTemplate;
    }


	public void setLcmPostPaidContextDAO(PostPaidContextDAO lcmPostPaidContextDAO) {
		this.lcmPostPaidContextDAO = lcmPostPaidContextDAO;
	}
}
