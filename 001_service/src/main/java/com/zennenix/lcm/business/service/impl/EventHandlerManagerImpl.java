/*
 * Prepares one event for the state machine for a subscriber number and service code.
 * doEventhandler first flags the lifecycle context as locked in its own committed transaction
 * through lockLifecycleContextNow. It then reads the context and, for a DATE_ATTEINTE event,
 * checks the state's timer. Next it resolves the transition from the current state, counter and
 * event, optionally runs the service's pre-action, and packs all of it into a StateMachineRequest.
 * Each refusal after the lock clears the flag and merges the context through the caller's
 * Hibernate session before throwing. handleEventAndCallToStateMachine chains this preparation with
 * StateMachineManager.processEvent.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.business.service.EventHandlerManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LifeCycleServiceDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.AlreadySuspendedContractException;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.ContextLockAcquisitionException;
import com.zennenix.lcm.common.exception.ContextNotExistException;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.exception.TransitionNotExistException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.LockResult;
import com.zennenix.lcm.common.utility.StateMachineResponse;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service("eventHandlerManager")
public class EventHandlerManagerImpl implements EventHandlerManager{
	private static final Log LOG = LogFactoryImpl.getLog(EventHandlerManagerImpl.class);
	
	@Autowired
	private StateMachineManager stateMachineManager;
	@Autowired
	private LifeCycleServiceDAO lifeCycleServiceDAO;
	@Autowired
	private StateParametersDAO stateParametersDAO;
	@Autowired
	private TransactionTemplate transactionTemplate;
	/**
	 * doEventhandler and lockLifecycleContextNow work on a LockResult created for each call, not
	 * on this field.
	 */
	protected LockResult lockResult;
	
	public EventHandlerManagerImpl(){
		
	}
	
	/**
	 * @param stateParametersDAO the stateParametersDAO to set
	 */
	public void setStateParametersDAO(final StateParametersDAO stateParametersDAO) {
		this.stateParametersDAO = stateParametersDAO;
	}
	/* (non-Javadoc)
	 * @see com.zennenix.lcm.business.service.EventHandlerManager#doEventhandler(java.lang.String, java.util.Date, java.lang.Long, java.lang.String)
	 */
	public StateMachineRequest doEventhandler(String event, Date eventDate, Long sncode,String msisdn) throws LCMContextRetryException,FunctionalException,TechnicalException{
		LcmContextDAO lcmContextDAO = stateMachineManager.getLcmContextDAO();
		// The unlock merges below go through this session, so they belong to the caller's
		// transaction and not to the one that set the lock.
		Session hSession=(Session) lcmContextDAO.getEntityManager().getDelegate();
		LockResult lockResult = new LockResult();	
		LifeCycleContextEntity contextEntity=null;
		// Runs before any read, so the context read next is one this call has flagged. If the lock
		// is refused, the exception leaves the method here and no unlock is attempted.
		lockLifecycleContextNow(msisdn, sncode, lcmContextDAO,lockResult);
		// From here on the lock is held: an unexpected error releases it, as the refusals below do.
		try {
			contextEntity = stateMachineManager.getLcmContextBySncodeAndMsisdn(sncode, msisdn);
		
			String currentStatePeriodeExpressionValueIfDateAtteinteEvent=null;
			// Only DATE_ATTEINTE checks the timer. For any other event the period expression stays
			// null and is passed on as null in the request.
			if("DATE_ATTEINTE".equals(event)){
				HashMap<String, Object> params=new HashMap<String,Object>() ;
				params.put("stateid", contextEntity.getCurrentState().getStateName());
				params.put("sncode", sncode);
				params.put("paramType", "timer");
				// The timer parameter is keyed by current state name, service code and type
				// "timer". Its value is the period expression added to the state's entry date to
				// get the state's end date.
				currentStatePeriodeExpressionValueIfDateAtteinteEvent = stateParametersDAO.getValParameterTypeTimer(params);
				Date entryDate =contextEntity.getEntryDateState();
				Date stateEndDate = DateUtility.addPeriodToDate(entryDate, currentStatePeriodeExpressionValueIfDateAtteinteEvent);
				Timestamp sysdate =DateUtility.getTimeStampDateSystem();
				long diffInMilliseconds =DateUtility.getDurationInMilliseconds(stateEndDate,sysdate);
				StringBuilder logBuffer = new StringBuilder();
				logBuffer.append("msisdn: ").append(msisdn)
						.append(", sncode: ").append(sncode)
						.append(", entryDate:").append(entryDate)
						.append(", sysDate: ").append(sysdate)
						.append(", periodeExpressionValue: ").append(currentStatePeriodeExpressionValueIfDateAtteinteEvent)
						.append(" diffInMilliseconds: ").append(diffInMilliseconds);
				LOG.info(logBuffer.toString());
				// Only the sign matters. A negative duration refuses the event: the flag is
				// cleared and merged before the FunctionalException so the context is not left
				// locked. Zero or positive goes on.
				if(diffInMilliseconds<0)
				{
					LOG.info(new StringBuilder("La date n\'est plus atteinte pour (msisdn,sncode) : (").append(msisdn).append(",").append(sncode).append(")").toString());
					contextEntity.setIsLocked(false);
					hSession.merge(contextEntity);
					throw new FunctionalException("DATE IS NOT MORE REACHED", "DATE_NO_MORE_REACHED");
				} else{
					LOG.info(new StringBuilder("Date atteinte pour (msisdn,sncode) : (").append(msisdn).append(",").append(sncode).append(")").toString());
				}
			}
			StateMachineRequest stateMachineRequest = new StateMachineRequest();
			stateMachineRequest.setCurrentStatePeriodeExpressionValue(currentStatePeriodeExpressionValueIfDateAtteinteEvent);
			stateMachineRequest.setEvent(event);
			stateMachineRequest.setMsisdn(msisdn);
			stateMachineRequest.setSncode(sncode);
			stateMachineRequest.setEventDate(eventDate);
			LOG.info(contextEntity);
			String currentState = contextEntity.getCurrentState().getStateName();
			Integer counterValue= contextEntity.getCurrentCounterValue();
			// The lookup includes the context's current counter value, so the same event in the
			// same state can select a different transition as the counter changes.
			LifeCycleTransitionEntity transitionEntity = stateMachineManager.getTransitionBySncodeAndSourceStateAndEvtAndCount(sncode, event, currentState,counterValue);
			// No transition for this combination: the context is unlocked and merged before
			// throwing, as in the date refusal.
			if(transitionEntity == null){
				contextEntity.setIsLocked(false);
				hSession.merge(contextEntity);
				throw new TransitionNotExistException(Constants.CODE_ERROR_TRANSITION_EXCEPTION);
			}
			stateMachineRequest.setTransition(transitionEntity);
			// If no service is found for the sncode, getPreAction below throws a
			// NullPointerException, which the RuntimeException handler turns into a
			// TechnicalException after unlocking.
			LifeCycleServiceEntity lifeCycleServiceEntity = lifeCycleServiceDAO.getServiceById(sncode);
			stateMachineRequest.setLockedContextEntity(contextEntity);
		
			Long preActionId = lifeCycleServiceEntity.getPreAction();
			/*transition parameter for preaction call*/
			if(Boolean.TRUE.equals(transitionEntity.getDoActionEvent()) && preActionId != null){
				String processResult;
				try {
					processResult = stateMachineManager.doPreActionBeforeStateMachineCall(preActionId,
							sncode, msisdn);
					LOG.info(new StringBuilder("Resultat de recharge :").append(processResult).append(" pour ").append(contextEntity)
							.append(" avec la pré action ").append(preActionId).toString());
					stateMachineRequest.setResultActionEvent(processResult);
				} catch (Exception e) {
					LOG.error(new StringBuilder("com.zennenix.lcm.business.service.impl.EventHandlerManagerImpl.java.doEventhandler Exception:").append(e.getMessage()).toString());
					stateMachineRequest.setResultActionEvent("KO");
				}
			}else{
				stateMachineRequest.setResultActionEvent(null);
			}
			return stateMachineRequest;
		} catch (TechnicalException | RuntimeException e) {
			// contextEntity is still null only when the context lookup itself threw, and then
			// there is no entity to merge.
			if (contextEntity != null) {
				contextEntity.setIsLocked(false);
				hSession.merge(contextEntity);
			}
			// A runtime error goes on as a technical one, so the transaction that releases the lock
			// is committed.
			throw e instanceof TechnicalException ? (TechnicalException) e : new TechnicalException(e);
		}
	}

	/**
	 * The outcome is passed back through the caller's lockResult because the anonymous callback
	 * cannot assign the caller's locals. The status it holds after the transaction decides which
	 * exception, if any, is thrown.
	 */
	public void lockLifecycleContextNow(final String msisdn, final Long sncode, final LcmContextDAO lcmContextDAO,final  LockResult lockResult) throws ContextAlreadyLockedException,ContextNotExistException, DAOException,
			ContextLockAcquisitionException, AlreadySuspendedContractException {
		// REQUIRES_NEW commits the lock flag on its own when the callback ends, so other sessions
		// see it while the caller's transaction is still open. The setting is made on the shared
		// template on every call.
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		// lock status: 0 locked by another session, 1 lock failure, 2 context deleted, 3 locked by this call
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus txStatus) {
				LOG.info(new StringBuilder("Going to lock entity with msisdn = ").append(msisdn).append(" and sncode = ").append(sncode).append(".").toString());
				try {
						try{
							// A null result means the context row no longer exists.
							LifeCycleContextEntity contextEntity = lcmContextDAO.lockAndGetLcmContextBySncodeAndMsisdn(sncode,msisdn);
							if(contextEntity==null){
								lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND);
							}
							else if (contextEntity.getIsLocked()){
									lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
							}
							else{
								// Setting the flag and lock date and merging them marks the
								// context as taken. The flag check just before makes a second
								// caller get the already-locked status instead.
								contextEntity.setIsLocked(true);
								contextEntity.setLastLockDate(DateUtility.now());
								lcmContextDAO.merge(contextEntity);
								lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_SUCCESS);
							}
					} catch (ContextAlreadyLockedException e) {
						lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
					}
				} catch (DAOException e) {
					// Any other DAO failure marks the new transaction rollback-only, so no partial
					// lock is committed.
					lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_LOCK_FAILURE);
					txStatus.setRollbackOnly();
					e.printStackTrace();
				}
				// Pushes the merge to the database inside the new transaction before it commits.
				txStatus.flush();
			}
		});
		// Success only logs. Already locked, lock failure and not found each map to their own exception.
		if (Constants.LOCK_RESULT_CODE_ALREADY_LOCKED == lockResult.getLockResultStatus()) {
			LOG.info(new StringBuilder("Context entity : [msisdn:").append(msisdn).append(",sncode:").append(sncode).append("] already locked by another session.").toString());
			throw new ContextAlreadyLockedException(Constants.CODE_ERROR_CONTEXT_ALREADY_LOCKED_EXCEPTION);
		} else if (Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND == lockResult.getLockResultStatus()) {
			LOG.info(new StringBuilder("Context entity [msisdn:").append(msisdn).append(",sncode:").append(sncode).append("] was deleted by another session.").toString());
			throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
		} else if (Constants.LOCK_RESULT_CODE_LOCK_FAILURE == lockResult.getLockResultStatus()) {
			LOG.error(new StringBuilder("Context entity : [msisdn:").append(msisdn).append(",sncode:").append(sncode).append("] lock failure").toString());
			throw new DAOException();
		} else if (Constants.LOCK_RESULT_CODE_SUCCESS == lockResult.getLockResultStatus()) {
			LOG.info(new StringBuilder("Entity with msisdn = ").append(msisdn).append(" and sncode = ").append(sncode).append(" was successfully locked.").toString());
		}
	}

	public void setStateMachineManager(StateMachineManager stateMachineManager) {
		this.stateMachineManager = stateMachineManager;
	}

	public void setLifeCycleServiceDAO(LifeCycleServiceDAO lifeCycleServiceDAO) {
		this.lifeCycleServiceDAO = lifeCycleServiceDAO;
	}


	public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
		this.transactionTemplate = transactionTemplate;
	}

	/* (non-Javadoc)
	 * @see com.zennenix.lcm.business.service.EventHandlerManager#handleEventAndCallToStateMachine(java.lang.String, java.util.Date, java.lang.Long, java.lang.String)
	 */
	public StateMachineResponse handleEventAndCallToStateMachine(
			String event, Date eventDate, Long sncode, String msisdn) throws LCMContextRetryException, FunctionalException, TechnicalException {
		// If the preparation throws, processEvent is never called. Otherwise the prepared request,
		// with its locked context, goes straight to the state machine.
		StateMachineRequest stateMachineRequest = doEventhandler(event, eventDate, sncode, msisdn);
		return stateMachineManager.processEvent(stateMachineRequest,false);
	} 
	
	
}
