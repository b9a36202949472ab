/*
 * Applies suspension, reactivation and offer description change requests to the life cycle
 * contexts of one msisdn, which live either in the managed LCM_CONTEXT table or in the
 * LCM_POST_PAID_CONTEXT table. Each request goes through doContractOperation: it builds a web
 * service history record, flags the msisdn's contexts as locked in their own transaction, reloads
 * them, runs the common and the operation-specific pre-controls, applies the change in a separate
 * new transaction and then clears the lock flags. An offer description change moves each context
 * from one table to the other, deriving the new managed state from the recharge detection
 * configuration of its sncode. The history record is saved in a finally block, and its id is what
 * the three public operations return.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.ContractManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LcmContextHistoryDAO;
import com.zennenix.lcm.common.dao.LcmTransitionDAO;
import com.zennenix.lcm.common.dao.LifeCycleWSHistoryDAO;
import com.zennenix.lcm.common.dao.PostPaidContextDAO;
import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextHistoryEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.entities.LifeCycleWSHistoryEntity;
import com.zennenix.lcm.common.entities.PostPaidContextEntity;
import com.zennenix.lcm.common.exception.AlreadyActivatedException;
import com.zennenix.lcm.common.exception.AlreadySuspendedContractException;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.ContextLockAcquisitionException;
import com.zennenix.lcm.common.exception.ContextNotExistException;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.DetectRechargeStateNotExistException;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.exception.UnkownOfferDescriptionException;
import com.zennenix.lcm.common.exception.UnsupportedOfferDescriptionChangeException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.GlobalUtility;
import com.zennenix.lcm.common.utility.LockResult;
import com.zennenix.lcm.common.utility.LoggingUtiliy;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Per-request data travels through parameters and a LockResult instance; the only field that
 * changes during calls is the propagation behaviour stored on the shared transactionTemplate.
 */
public class ContractManagerImpl implements ContractManager {

	
	/**
	 * Reads, merges and persists managed contexts, and also runs the native update and delete
	 * queries on both tables, except the post-paid unlock query.
	 */
	@Autowired
	private LcmContextDAO lcmContextDAO;

	/**
	 * Loads, locks, merges and persists post-paid contexts, and runs the post-paid unlock query.
	 */
	@Autowired
	private PostPaidContextDAO lcmPostPaidContextDAO;

	
	/**
	 * Saves the per-request web service history record that writingTraceIntoWSHistory builds and
	 * doContractOperation completes.
	 */
	@Autowired
	private LifeCycleWSHistoryDAO lifeCycleWSHistoryDAO; 
	
	/**
	 * Used only when a post-paid context is turned into a managed one, to find the transition
	 * whose source state becomes the new current state.
	 */
	@Autowired
	private LcmTransitionDAO lcmTransitionDAO;

	/**
	 * Supplies state parameter values such as the period and the recharge detector flag, and runs
	 * the recharge detection native query.
	 */
	@Autowired
	private StateParametersDAO stateParametersDAO;
	
	/**
	 * Receives one history row for each context touched by a successful operation.
	 */
	@Autowired
	private LcmContextHistoryDAO lcmContextHistoryDAO;
    
	/**
	 * Shared by every transactional step of this class; each step sets PROPAGATION_REQUIRES_NEW on
	 * it just before execute, and that setting stays on the instance for every later use.
	 */
	@Autowired
	private TransactionTemplate transactionTemplate;

	public LcmContextDAO getLcmContextDAO() {
		return lcmContextDAO;
	}
	

	public void setLcmPostPaidContextDAO(
			PostPaidContextDAO lcmPostPaidContextDAO) {
		this.lcmPostPaidContextDAO = lcmPostPaidContextDAO;
	}

	public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
		this.lcmContextDAO = lcmContextDAO;
	}

	public void setLcmTransitionDAO(LcmTransitionDAO lcmTransitionDAO) {
		this.lcmTransitionDAO = lcmTransitionDAO;
	}

	public void setStateParametersDAO(StateParametersDAO stateParametersDAO) {
		this.stateParametersDAO = stateParametersDAO;
	}

	public void setLcmContextHistoryDAO(LcmContextHistoryDAO lcmContextHistoryDAO) {
		this.lcmContextHistoryDAO = lcmContextHistoryDAO;
	}

	public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
		this.transactionTemplate = transactionTemplate;
	}

	private static final Log LOG = LogFactoryImpl.getLog(ContractManagerImpl.class);
	
	/**
	 * Escapes single quotes of a value embedded in a native SQL string literal
	 * @param value
	 * @return escaped value, null if value is null
	 */
	private static String escapeSqlLiteral(String value) {
		// Doubles each single quote so that the msisdn cannot end the quoted literal in the native
		// queries built below; for example a'b becomes a''b. Null passes through unchanged and,
		// once concatenated, appears as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Define the writingTraceIntoWSHistory method  
	 * @param msisdn
	 * @param date
	 * @param wsName
	 * @return LifeCycleWSHistoryEntity, 
	 * @throws DAOException
	 */	
	public LifeCycleWSHistoryEntity writingTraceIntoWSHistory(final String msisdn, final Date date, String wsName)throws DAOException {
		// Only builds the record in memory; doContractOperation saves it. The description starts
		// as the web service name and is later replaced by the success text or by an error code.
		final LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity =new LifeCycleWSHistoryEntity();

		lifeCycleWSHistoryEntity.setMsisdn(msisdn);
		lifeCycleWSHistoryEntity.setWSName(wsName);
		lifeCycleWSHistoryEntity.setEntryDate(date);
		lifeCycleWSHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
		lifeCycleWSHistoryEntity.setDescription(wsName);
		
		return lifeCycleWSHistoryEntity;
	}
	
	/**
	 * Define the doContractOperation method  
	 * @param msisdn
	 * @param date
	 * @param sourceDescription
	 * @param targetDescription
	 * @param wsName
	 * @return Id of the Life Cycle WS History 
	 * @throws TechnicalException
	 * @throws FunctionalException
	 * @throws LCMContextRetryException
	 */
	@Override
	public String doContractOperation(String msisdn,Date date, String sourceDescription,String targetDescription,String wsName)throws TechnicalException, FunctionalException , LCMContextRetryException {
		// Filled in by lockLifecycleContextsNow and read again by the DAOException handler, to
		// decide whether this call holds locks it must release.
		LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity = null;
		LockResult lockResult = new LockResult();
		try{
			/** writingTraceIntoWSHistory **/
			lifeCycleWSHistoryEntity = writingTraceIntoWSHistory(msisdn, date, wsName);
		
			
				/** Lock life Cycle LCM context **/
				lockLifecycleContextsNow(msisdn,lockResult);

				/** find LCM context **/
				List<LifeCycleContextEntity> lifeCycleContextEntities = lcmContextDAO.getLcmContextByMsisdn(msisdn);		
				
				/** find post paid LCM context **/
				List<PostPaidContextEntity> lcmPostPaidContextEntities = lcmPostPaidContextDAO.getLcmPostPaidContextByMsisdn(msisdn);
				
				/**
				 * perform common pre-controls operation for services (suspension , reactivation and
				 * offer description change
				 */
				performGenericContractOperationPreControl(lifeCycleContextEntities,lcmPostPaidContextEntities);
				
				/** If operation = suspension **/
				if(Constants.CONTRACT_SUSPENSION_WS_NOTIFICATION.equals(wsName)){
					performContractSuspensionOperationPreControl(lifeCycleContextEntities,lcmPostPaidContextEntities);
				} 
				/** If operation = reactivation **/
				else if(Constants.CONTRACT_REACTIVATION_WS_NOTIFICATION.equals(wsName)) {
					performContractReactivationOperationPreControl(lifeCycleContextEntities,lcmPostPaidContextEntities);
				}
				/** If operation = offer description change **/
				else if(Constants.CONTRACT_DESCRIPTION_CHANGE_WS_NOTIFICATION.equals(wsName)) {
					// Runs only for an offer description change, checking the descriptions, the
					// matching context table and the recharge detection states before anything is
					// locked in place for the change.
					performContractDescriptionChangeOperationPreControl(msisdn,sourceDescription,targetDescription,lifeCycleContextEntities,lcmPostPaidContextEntities);
				}
				
				// The finally clears the lock flags whether the change commits or throws.
				// Pre-control failures happen before this try, so the
				// DetectRechargeStateNotExistException, FunctionalException and DAOException
				// handlers below release the locks themselves.
				try {
					/** suspendOrReactivateOrChangeOfferMsisdnNow **/
					suspendOrReactivateOrChangeOfferMsisdnNow(msisdn,wsName,sourceDescription,targetDescription,lifeCycleWSHistoryEntity,lifeCycleContextEntities,lcmPostPaidContextEntities);
				}	finally {
					/** Unlock life Cycle LCM context **/
					unlockLifecycleContextsNow(msisdn);
				}
	
				// Reached only after the change committed; the description was already set to the
				// success text inside the transaction, so only the remaining fields and the OK
				// result are filled in here.
				lifeCycleWSHistoryEntity.setEntryDate(date);
				lifeCycleWSHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
				lifeCycleWSHistoryEntity.setMsisdn(msisdn);
				lifeCycleWSHistoryEntity.setWSName(wsName);
				lifeCycleWSHistoryEntity.setProcessResult("OK");
				LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative","LCM_WS_HISTORY"));
				LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout","LCM_WS_HISTORY"));
		} catch(DetectRechargeStateNotExistException c){
			/** DETECT_RECHARGE_STATE_NOT_EXIST **/
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			// Recorded as KO with the error code, unlike the FunctionalException branch below,
			// which records OK; the locks taken at the start are released before rethrowing.
			lifeCycleWSHistoryEntity.setDescription(c.errorCode);
			unlockLifecycleContextsNow(msisdn);
			throw c;
		
		} catch (LCMContextRetryException c) {
			// Recorded as KO with its error code and rethrown unchanged; the finally block saves
			// the record.
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryEntity.setDescription(c.errorCode);
			throw c;
		} catch(FunctionalException c){
			// Any FunctionalException reaching this branch is recorded with result OK and its
			// error code as description, then the lock flags are cleared and the exception is
			// rethrown to the caller.
			lifeCycleWSHistoryEntity.setProcessResult("OK");
			lifeCycleWSHistoryEntity.setDescription(c.errorCode);
			unlockLifecycleContextsNow(msisdn);
			throw c;
		} catch(DAOException e){
			LOG.error("com.zennenix.lcm.business.service.ContractManagerImpl.java "+wsName+" Exception"+e.getMessage());
			e.printStackTrace();
			/** Unlock the contexts this call locked **/
			if(Constants.LOCK_RESULT_CODE_SUCCESS == lockResult.getLockResultStatus()){
				unlockLifecycleContextsNow(msisdn);
			}
			
			lifeCycleWSHistoryEntity.setProcessResult("KO");
			lifeCycleWSHistoryEntity.setWSName(wsName);
			lifeCycleWSHistoryEntity.setMsisdn(msisdn);
			lifeCycleWSHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
			lifeCycleWSHistoryEntity.setDescription(e.getMessage());
			LOG.error("com.zennenix.lcm.business.service.ContractManagerImpl.java "+wsName+" Exception"+e.getMessage());
			// Saved here so the record has an id to pass into the TechnicalException; the finally
			// block then saves the same entity again.
			lifeCycleWSHistoryDAO.saveLcmWSHistory(lifeCycleWSHistoryEntity);
			throw new TechnicalException(lifeCycleWSHistoryEntity.getId().toString(),e.getMessage());
		}finally{
			/** Save Life Cycle Ws History **/
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative","LCM_WS_HISTORY"));
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout","LCM_WS_HISTORY"));
			// Runs on every exit path, so the record is stored for successes, rejections and
			// failures alike; the return below reads its id after this save.
			lifeCycleWSHistoryDAO.saveLcmWSHistory(lifeCycleWSHistoryEntity);
			LOG.info("Finally lifeCycleWSHistoryEntity.getId() : "+lifeCycleWSHistoryEntity.getId());
		}
		
		return lifeCycleWSHistoryEntity.getId().toString();
	}
	
	/**
	 * Define the suspendOrReactivateOrChangeOfferMsisdnNow method  
	 * @param msisdn
	 * @param wsName
	 * @param sourceDescription
	 * @param targetDescription
	 * @param lifeCycleWSHistoryEntity 
	 * @param lifeCycleContextEntities 
	 * @param postPaidLcmContextEntities 
	 * @throws  DAOException
	 */
	protected void suspendOrReactivateOrChangeOfferMsisdnNow(final String msisdn, final String wsName,final  String sourceDescription,final String targetDescription, final LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity , final List<LifeCycleContextEntity> lifeCycleContextEntities, final List<PostPaidContextEntity> postPaidLcmContextEntities)throws DAOException {
		// Checked exceptions cannot leave doInTransactionWithoutResult, so a DAOException raised
		// inside is kept in this one-slot array and rethrown once execute has returned and the
		// transaction has been rolled back.
		final DAOException[] operationFailure = new DAOException[1];
		// With REQUIRES_NEW the change commits or rolls back on its own, apart from any caller
		// transaction and from the separate lock and unlock transactions.
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {

			protected void doInTransactionWithoutResult(TransactionStatus status) {
				try {
					// Starts as the success text for the operation; the description change
					// branches replace it with name FROM source TO target, and its final value
					// also becomes the web service history description.
					String description = GlobalUtility.getWSSuccessDescriptionByWSName(wsName);
					/** process LCM contexts **/						
					if(lifeCycleContextEntities!=null){
							for(LifeCycleContextEntity contextEntity : lifeCycleContextEntities) {
								
								// Together with the msisdn, the sncode selects the single row each
								// native query touches.
								Long sncode = contextEntity.getId().getService().getSncode();
								
								LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update.tentative","LCM_CONTEXT"));
								// The suspension and reactivation updates write the version plus
								// one, for example version 3 is written as 4; the delete in the
								// description change branch does not use it.
								Long nextVersion = contextEntity.getVersion() + 1;
								String query ="";
								
								/** If Operation = suspension **/
								if(Constants.CONTRACT_SUSPENSION_WS_NOTIFICATION.equals(wsName)){
									// Stores the database time as the last suspension date, which
									// a later reactivation reads to shift the entry date state.
									query = "update LCM_CONTEXT set is_suspended = 1, last_suspension_date = sysdate,version="+nextVersion+" where msisdn='"+escapeSqlLiteral(msisdn)+"' and sncode="+sncode;
								}
								/** If Operation = reactivation **/
								else if(Constants.CONTRACT_REACTIVATION_WS_NOTIFICATION.equals(wsName)) {
									/** shift entry_date_state by the suspension duration */
									Date newEntryDateState = getNewEntrayDateState(contextEntity);
									// Formatted with a Java pattern and parsed back by the to_date
									// call with the matching 24-hour pattern, so both sides read
									// the same text.
									String newEntryDateStateStr  =DateUtility.formatDateToString("dd/MM/yyyy HH:mm:ss",newEntryDateState);
									query = "update LCM_CONTEXT set is_suspended = 0,"+"entry_date_state=to_date('"+newEntryDateStateStr+"', '" +"dd/MM/yyyy HH24:MI:SS" +"'),"+"version="+nextVersion+" where msisdn='"+escapeSqlLiteral(msisdn)+"' and sncode="+sncode;
								}
								/** If Operation == OFFER DESCRIPTION CHANGE **/
								else if(Constants.CONTRACT_DESCRIPTION_CHANGE_WS_NOTIFICATION.equals(wsName)){
									// The managed row is replaced by a post-paid context with the
									// same id, version, current state, suspension flag and
									// suspension date; it is persisted before the native delete of
									// the managed row runs, both in this transaction.
									Long version = contextEntity.getVersion();
									sncode = contextEntity.getId().getService().getSncode();
									LifeCycleStateEntity state = contextEntity.getCurrentState();
									/** Create post paid lcm context From life cycle copy **/
									PostPaidContextEntity postPaidContextEntity = getTargetPostPaidContextEntity(
											contextEntity, sncode, version, state);

									query = "delete from LCM_CONTEXT where msisdn='"+escapeSqlLiteral(msisdn)+"' and sncode="+sncode;
									description = wsName +" FROM "+sourceDescription+" TO "+targetDescription;
									/** save of POST PAID LCM CONTEXT **/
									lcmPostPaidContextDAO.persist(postPaidContextEntity);
								}
								
								// Runs the query built above inside the new transaction; none of
								// it is committed if a later step marks the status rollback-only.
								lcmContextDAO.executeNativeUpdateOrDeleteQuery(query);
								LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update","LCM_CONTEXT"));
								
								/** Save life cycle context history **/
								LifeCycleContextHistoryEntity contextHistoryEntity = new LifeCycleContextHistoryEntity();
								// The history row records the state held before the change, with
								// the current system time as entry date and the current value of
								// description.
								contextHistoryEntity.setIdState(contextEntity.getCurrentState().getStateName());
								contextHistoryEntity.setMsisdn(msisdn);
								contextHistoryEntity.setSncode(sncode);
								contextHistoryEntity.setIdState(contextEntity.getCurrentState().getStateName());
								contextHistoryEntity.setEntryDate(DateUtility.getTimeStampDateSystem());
								contextHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
								contextHistoryEntity.setDescription(description);
								LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative","LCM_CONTEXT_HISTORY"));
								lcmContextHistoryDAO.saveLcmContextHistory(contextHistoryEntity);
								LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout","LCM_CONTEXT_HISTORY"));
							}
						}			
					
					
					
					/** process POST PAID LCM contexts **/						
					if(postPaidLcmContextEntities!=null){
						// Mirrors the managed loop for post-paid contexts, with the same version
						// increment and per-sncode queries.
						for(PostPaidContextEntity postPaidContextEntity : postPaidLcmContextEntities) {
							Long sncode = postPaidContextEntity.getId().getService().getSncode();								
							LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update.tentative","LCM_CONTEXT"));
							Long nextVersion = postPaidContextEntity.getVersion() +1;
							String query ="";
							
							String calculatedStateIfOfferDescriptionChange= "";
							Date calculatedEntryDateStateIfOfferDescriptionChange = null;
							/** Operation = suspension **/
							if(Constants.CONTRACT_SUSPENSION_WS_NOTIFICATION.equals(wsName)){
								query= "update LCM_POST_PAID_CONTEXT set is_suspended=1, last_suspension_date = sysdate,version="+nextVersion+" where msisdn='"+escapeSqlLiteral(msisdn)+"' and sncode="+sncode;
							} 
							/** Operation = reactivation **/ 
							else if(Constants.CONTRACT_REACTIVATION_WS_NOTIFICATION.equals(wsName)) {
								// Post-paid reactivation only clears the suspended flag and bumps
								// the version; unlike the managed branch it does not shift any
								// entry date.
								query = "update LCM_POST_PAID_CONTEXT set is_suspended = 0,"+"version="+nextVersion+" where msisdn='"+escapeSqlLiteral(msisdn)+"' and sncode="+sncode;
							} 
							/** Operation == offer description change **/
							else if(Constants.CONTRACT_DESCRIPTION_CHANGE_WS_NOTIFICATION.equals(wsName)){
								
								// The new managed context takes its state and entry date state
								// from the recharge detection configuration, and those same values
								// go into the history row below instead of the post-paid state and
								// current time.
								LifeCycleContextEntity contextEntity = getLifeCycleContextCopyFromPostPaidContext(postPaidContextEntity);
								calculatedStateIfOfferDescriptionChange = contextEntity.getCurrentState().getStateName();
								calculatedEntryDateStateIfOfferDescriptionChange = contextEntity.getEntryDateState();
								query = "delete from LCM_POST_PAID_CONTEXT where msisdn='"+escapeSqlLiteral(msisdn)+"' and sncode="+sncode;
								description = wsName +" FROM "+sourceDescription+" TO "+targetDescription;
								/** save of LCM CONTEXT **/
								lcmContextDAO.persist(contextEntity);
							}
							
							// Post-paid queries are also run through lcmContextDAO, inside the
							// same transaction as the managed ones.
							lcmContextDAO.executeNativeUpdateOrDeleteQuery(query);
							LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update","LCM_POST_PAID_CONTEXT"));
							
							/** Save life cycle context history **/
							LifeCycleContextHistoryEntity contextHistoryEntity = new LifeCycleContextHistoryEntity();
							contextHistoryEntity.setMsisdn(msisdn);
							contextHistoryEntity.setSncode(sncode);
							contextHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
							
							if(Constants.CONTRACT_DESCRIPTION_CHANGE_WS_NOTIFICATION.equals(wsName)){
								contextHistoryEntity.setIdState(calculatedStateIfOfferDescriptionChange);
								contextHistoryEntity.setEntryDate(calculatedEntryDateStateIfOfferDescriptionChange);	
							}else{
								contextHistoryEntity.setIdState(postPaidContextEntity.getCurrentState().getStateName());
								contextHistoryEntity.setEntryDate(DateUtility.getTimeStampDateSystem());
							}
			
							// Every history row written for a post-paid context carries the
							// POST_PAID: prefix in front of the description.
							contextHistoryEntity.setDescription("POST_PAID: "+description);
							LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative","LCM_CONTEXT_HISTORY"));
							lcmContextHistoryDAO.saveLcmContextHistory(contextHistoryEntity);
							LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout","LCM_CONTEXT_HISTORY"));
						}
					}

					
					/** set result WS **/
					lifeCycleWSHistoryEntity.setDescription(description);
				} catch (DAOException e) {
					// Marking the status rollback-only makes the template roll back instead of
					// commit, so no update, delete or persist from this call takes effect; the KO
					// result set here stays on the in-memory record.
					e.printStackTrace();
					lifeCycleWSHistoryEntity.setProcessResult("KO");
				    LOG.fatal("Data Base Error "+e.getMessage());
				    operationFailure[0] = e;
				    status.setRollbackOnly();
				}
				// Asks the transaction to flush pending entity changes, such as the persists
				// above, before the template commits or rolls back.
				status.flush();
			}

		

			/**
			 * Create post paid lcm context From life cycle copy
			 * @param contextEntity
			 * @param sncode
			 * @param version
			 * @param state
			 * @return post paid context built from the life cycle context
			 */
			protected PostPaidContextEntity getTargetPostPaidContextEntity(
					LifeCycleContextEntity contextEntity, Long sncode,
					Long version, LifeCycleStateEntity state) {
				// The post-paid context takes the managed context's id object and the given
				// sncode, version and state, and is created with its lock flag cleared so the row
				// written for it does not start locked.
				PostPaidContextEntity postPaidContextEntity = new PostPaidContextEntity();
				postPaidContextEntity.setId(contextEntity.getId());
				postPaidContextEntity.getId().getService().setSncode(sncode);
				postPaidContextEntity.setVersion(version);
				postPaidContextEntity.setSuspensionDate(contextEntity.getLastSuspensionDate());
				postPaidContextEntity.setIsLocked(false);
				postPaidContextEntity.setCurrentState(state);
				postPaidContextEntity.setIsSuspended(contextEntity.getIsSuspended());
				return postPaidContextEntity;
			}			
					
			
		});
		// Rethrown only after execute has returned, so the caller sees the database error after
		// the rollback has completed.
		if(operationFailure[0] != null){
			throw operationFailure[0];
		}
	}
	
		

	/**
	 * Define the method contractSuspension of ContractManagerImpl 
	 * @param msisdn
	 * @param date
	 * @return id of the ws contract suspension history log 
	 * @throws TechnicalException
	 * @throws FunctionalException
	 * @throws LCMContextRetryException
	 */
	@Override
	public String contractSuspension(final String msisdn, final Date date) throws TechnicalException, FunctionalException, LCMContextRetryException {
		// Passes null descriptions, which only the description change path reads.
		return doContractOperation(msisdn, date, null, null, Constants.CONTRACT_SUSPENSION_WS_NOTIFICATION);
	}


	/**
	 * Get new entry date state => entry date state + (reactivation date - suspension date)
	 * @param entity
	 * @return  new entry date state
	 */
	protected Date getNewEntrayDateState(LifeCycleContextEntity entity) {
		/** shift entry_date_state by (reactivation date - suspension date) */
		Date entryDateState = entity.getEntryDateState();
				
		// The reactivation time is the current clock time from Calendar.getInstance, not the
		// request date. Example: entry date state day 1 10:00, last suspension day 5 12:00, now
		// day 7 12:00; the difference of 2 days is added, giving day 3 10:00, so the time spent
		// suspended is added onto the entry date.
		Calendar reactivateCalendar = Calendar.getInstance();
		long newEntryDateStateAsLong = entryDateState.getTime();
		long reactivationDateAsLong = reactivateCalendar.getTimeInMillis();
		long suspensionDateAsLong = entity.getLastSuspensionDate().getTime();
		newEntryDateStateAsLong = newEntryDateStateAsLong+reactivationDateAsLong-suspensionDateAsLong;
		return new Date(newEntryDateStateAsLong);
	}

	/**
	 * Define the method contractReactivation of ContractManagerImpl 
	 * @param msisdn
	 * @param date
	 * @return id of the ws contract reactivation history log 
	 * @throws LCMContextRetryException
	 * @throws TechnicalException
	 * @throws FunctionalException
	 */
	@Override
	public String contractReactivation(String msisdn, Date date) throws LCMContextRetryException,TechnicalException, FunctionalException {
		// Passes null descriptions; the reactivation path shifts managed entry dates and clears
		// the suspended flag.
		return doContractOperation(msisdn, date, null, null, Constants.CONTRACT_REACTIVATION_WS_NOTIFICATION);
	}
	
	/**
	 * Define the method contractDescriptionChange of ContractManagerImpl 
	 * @param msisdn
	 * @param sourceDescription
	 * @param targetDescription
	 * @param date
	 * @return id of the ws contract description change history log 
	 * @throws LCMContextRetryException
	 * @throws TechnicalException
	 * @throws FunctionalException
	 */
	@Override
	public String  contractDescriptionChange(String msisdn,String sourceDescription, String targetDescription,Date date)
			throws LCMContextRetryException, TechnicalException,FunctionalException {
		// Both descriptions are checked by performContractDescriptionChangeOperationPreControl
		// before any context is moved between tables.
		return doContractOperation(msisdn, date, sourceDescription, targetDescription, Constants.CONTRACT_DESCRIPTION_CHANGE_WS_NOTIFICATION);
	}

	/**
	 * Return life cycle context copy of a post paid context : 
	 * Version and sncode are always the same
	 * Current state and entry date state are calculated
	 * 
	 * @param postPaidContextEntity
	 * @return LifeCycleContextEntity copy from post paid context
	 * @throws DAOException 
	 */
	protected LifeCycleContextEntity getLifeCycleContextCopyFromPostPaidContext(
			PostPaidContextEntity postPaidContextEntity) throws DAOException {
		// The managed copy keeps the post-paid id, version, suspension flag and suspension date,
		// and starts with its lock flag cleared.
		long version = postPaidContextEntity.getVersion();
		long sncode = postPaidContextEntity.getId().getService().getSncode();
		String sncodeString = String.valueOf(sncode);
		LifeCycleContextEntity contextEntity = new LifeCycleContextEntity();
		contextEntity.setId(postPaidContextEntity.getId());
		contextEntity.getId().getService().setSncode(sncode);
		contextEntity.setVersion(version);
		contextEntity.setIsSuspended(postPaidContextEntity.getIsSuspended());
		contextEntity.setIsLocked(false);
		contextEntity.setLastSuspensionDate(postPaidContextEntity.getSuspensionDate());
		
		/** Calculate current state and entry date state if charging exist **/
		List<?> result = getRechargeDetectStatesBySncode(sncodeString);
		// Takes the first recharge detection state returned for the sncode; the description change
		// pre-control has already rejected sncodes for which the query returned null or nothing.
		String stateInvolvingCharging =(String) result.get(0);
		LOG.info("stateInvolvingCharging  "+stateInvolvingCharging);
		// Finds the DATE_ATTEINTE transition with pre-action enabled whose KO target is that
		// recharge detection state; its source state becomes the new current state.
		LifeCycleTransitionEntity lifeCycleTransitionEntity =   lcmTransitionDAO.getTransitionByEventAndTargetStateKOAndDoPreActionAndSncode("DATE_ATTEINTE",stateInvolvingCharging,true,sncode);
		LifeCycleStateEntity targetState = lifeCycleTransitionEntity.getSourceState();

		// The PERIOD parameter of the new state is rewritten by DateUtility.getBarExpression and
		// added to the current time, and the result becomes the entry date state.
		String periodValExpression = stateParametersDAO.getValueByParameterAndStateAnsSncode(sncode, Constants.PERIOD, targetState.getStateName());
		String periodValExpressionBar = DateUtility.getBarExpression(periodValExpression);
		Date entryDateState = DateUtility.addPeriodToDate(DateUtility.now(), periodValExpressionBar);
		contextEntity.setEntryDateState(entryDateState);
		contextEntity.setCurrentState(targetState);
		
		/** Calculate if recharge detection flag from state parameters **/
		String rechargeDetectorFlag = stateParametersDAO.getValueByParameterAndStateAnsSncode(sncode, Constants.DETECTOR_RECHARGE_STATE_PARAMETER, targetState.getStateName());
		// A missing parameter counts as false; only a value equal to DETECTOR_RECHARGE_TRUE_VALUE
		// sets the flag.
		if(rechargeDetectorFlag!=null && rechargeDetectorFlag.equals(Constants.DETECTOR_RECHARGE_TRUE_VALUE)){
			contextEntity.setIfRechargeDetectorFlag(true);
		}else{
			contextEntity.setIfRechargeDetectorFlag(false);
		}
		return contextEntity;
	}

	
	/**
	 * Get recharge detect states by sncode
	 * @param sncodeString
	 * @return List Of results, null if the query failed
	 */
	protected List<?>  getRechargeDetectStatesBySncode(String sncodeString) {
		// Selects the states of this sncode whose IF_RECHARGE_DETECTOR parameter is TRUE, provided
		// the sncode has a DATE_ATTEINTE transition with do_pre_action set, the state is never the
		// OK target of a DATE_ATTEINTE transition, and exactly one DATE_ATTEINTE transition starts
		// from it. The sncode text comes from a number, so the quoted literal holds only digits.
		String getStateSql = "select lnkstateparameter.id_state from lcm_lnk_state_parameter lnkstateparameter, lcm_transition transitionPrincipale "+
				"where lnkstateparameter.sncode='"+sncodeString + "' "+
				"and   lnkstateparameter.value='"+Constants.TRUE+"' "+
				"and   lnkstateparameter.id_state_parameter='"+Constants.IF_RECHARGE_DETECTOR+"' "+
				"and   transitionPrincipale.event_name='"+"DATE_ATTEINTE"+"' "+
				"and   transitionPrincipale.sncode='"+sncodeString +"' "+
				"and   transitionPrincipale.do_pre_action='1' "+
				" and   '0'= (select count(*) from lcm_transition transitionTargetStateOk"+
				" where transitionTargetStateOk.sncode='"+sncodeString +"'"+
				" and transitionTargetStateOk.target_state_ok = lnkstateparameter.id_state"+
				"\tand transitionTargetStateOk.event_name='"+"DATE_ATTEINTE"+"')"+

				" and  '1'= (select count(*) from lcm_transition transitionSourceState"+
				" where transitionSourceState.sncode='"+sncodeString +"'"+
				" and transitionSourceState.source_state = lnkstateparameter.id_state"+
				" and transitionSourceState.event_name='"+"DATE_ATTEINTE"+"')";
		// Stays null if the query throws; the DAOException is logged and not rethrown, and the
		// description change pre-control treats null the same as an empty result.
		List<?> result = null;
		try {
			result = 	stateParametersDAO.executeNativeQuery(getStateSql, null);
		} catch (DAOException e) {
			LOG.info("Exception while executing query "+getStateSql+": "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * PreControl Generic Contract Operation 
	 * @param lifeCycleContextEntities
	 * @param lcmPostPaidContextEntities
	 * @throws ContextNotExistException
	 */
	public void performGenericContractOperationPreControl(
			List<LifeCycleContextEntity> lifeCycleContextEntities,
			List<PostPaidContextEntity> lcmPostPaidContextEntities) throws ContextNotExistException {
		// Passes when at least one list has an element, for example an empty managed list with one
		// post-paid context; both null or empty raises ContextNotExistException.
		if( (lifeCycleContextEntities==null || lifeCycleContextEntities.isEmpty()) && (lcmPostPaidContextEntities==null || lcmPostPaidContextEntities.isEmpty()) ) {
			throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
		}
	}	
	
	/**
	 * Contract suspension ws pre control operation
	 * @param lifeCycleContextEntities
	 * @param lcmPostPaidContextEntities
	 * @throws AlreadySuspendedContractException
	 */
	public void performContractSuspensionOperationPreControl(
			List<LifeCycleContextEntity> lifeCycleContextEntities,
			List<PostPaidContextEntity> lcmPostPaidContextEntities) throws AlreadySuspendedContractException {
		/** Start : Check if managed already suspended **/
		/** case managed **/
		if(lifeCycleContextEntities != null) {
			// A single suspended context of either kind rejects the whole request; null or empty
			// lists pass without error.
			for(LifeCycleContextEntity lifeCycleContextEntity : lifeCycleContextEntities) {
				if(lifeCycleContextEntity.getIsSuspended()){
					throw new AlreadySuspendedContractException(Constants.CODE_ERROR_ALREADY_SUSPENDED_EXCEPTION);
				}
			}
		}
		/** case not managed **/
		if(lcmPostPaidContextEntities != null) {
			for(PostPaidContextEntity postPaidContextEntity : lcmPostPaidContextEntities) {
				if(postPaidContextEntity.getIsSuspended()){
					throw new AlreadySuspendedContractException(Constants.CODE_ERROR_ALREADY_SUSPENDED_EXCEPTION);
				}
			}
		}
		/** End : Check if managed already suspended **/
	}

	/**
	 * Contract reactivation ws pre control operation
	 * @param lifeCycleContextEntities
	 * @param lcmPostPaidContextEntities
	 * @throws AlreadyActivatedException
	 */
	public void performContractReactivationOperationPreControl(
			List<LifeCycleContextEntity> lifeCycleContextEntities,
			List<PostPaidContextEntity> lcmPostPaidContextEntities) throws AlreadyActivatedException {
		/** Start : Check if managed already activated **/
		/** case managed **/
		if(lifeCycleContextEntities != null) {
			// Every context must already be suspended; one active context of either kind rejects
			// the reactivation.
			for(LifeCycleContextEntity lifeCycleContextEntity : lifeCycleContextEntities) {
				if(!lifeCycleContextEntity.getIsSuspended()){
					throw new AlreadyActivatedException(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
				}
			}
		}
			
		/** case not managed **/
		if(lcmPostPaidContextEntities != null) {
			for(PostPaidContextEntity postPaidContextEntity : lcmPostPaidContextEntities) {
				if(!postPaidContextEntity.getIsSuspended()){
					throw new AlreadyActivatedException(Constants.CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION);
				}
			}
		}
		/** End : Check if managed already activated **/
	}
	
	/**
	 * Contract description change ws pre control operation
	 * @param msisdn
	 * @param sourceDescription
	 * @param targetDescription
	 * @param lifeCycleContextEntities
	 * @param lcmPostPaidContextEntities
	 * @throws ContextNotExistException
	 * @throws UnkownOfferDescriptionException
	 * @throws UnsupportedOfferDescriptionChangeException
	 * @throws DetectRechargeStateNotExistException
	 */
	public void performContractDescriptionChangeOperationPreControl(
			String msisdn,String sourceDescription,String targetDescription,
			List<LifeCycleContextEntity> lifeCycleContextEntities,
			List<PostPaidContextEntity> lcmPostPaidContextEntities) 
	throws ContextNotExistException ,UnkownOfferDescriptionException, UnsupportedOfferDescriptionChangeException, DetectRechargeStateNotExistException{
		/** Start : Check the prerequisites  **/
		if(!GlobalUtility.isLCMSupportedOfferDescription(sourceDescription) || !GlobalUtility.isLCMSupportedOfferDescription(targetDescription)) {
			// Both descriptions must be supported before anything else is checked, so an unknown
			// description is reported ahead of a missing context.
			throw new UnkownOfferDescriptionException(Constants.CODE_ERROR_UNKNOWN_OFFER_DESCRIPTION_EXCEPTION);
		}
		
		/** Check if context exist (managed context) **/ 
		if(GlobalUtility.isLCMmanagedOfferDescription(sourceDescription)){
			// A managed source needs managed contexts and a not-managed known source needs
			// post-paid contexts; a source in neither category skips this check.
			if(lifeCycleContextEntities == null || lifeCycleContextEntities.isEmpty() ){
				throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
			}
			/** Check if context exist (not managed context) **/
		}else if(GlobalUtility.isLCMNotManagedKnownOfferDescription(sourceDescription)){
			if(lcmPostPaidContextEntities == null || lcmPostPaidContextEntities.isEmpty() ){
				throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
			}
		}
		
		/** Check if the operation is supported **/
		if(!GlobalUtility.isLCMSupportedOfferDescriptionChangeOperation(sourceDescription, targetDescription)) {
			throw new UnsupportedOfferDescriptionChangeException(Constants.CODE_ERROR_UUNSUPPORTED_OFFER_DESCRIPTION_CHANGE_EXCEPTION);
		}
		
		/** Detect recharge state for lcm not managed offers **/
		if(GlobalUtility.isLCMNotManagedKnownOfferDescription(sourceDescription)) {
			String sncodeString = "";
			// Reached only for a not-managed known source, which the check above guarantees has a
			// non-empty post-paid list. Each sncode must resolve to at least one recharge
			// detection state, because the later conversion reads the first one; the first sncode
			// without any stops the request, naming it in the message.
			for(PostPaidContextEntity postPaidContextEntity : lcmPostPaidContextEntities) {
				sncodeString = postPaidContextEntity.getId().getService().getSncode().toString();
				List<?> result = getRechargeDetectStatesBySncode(sncodeString);
				if(result == null || result.isEmpty()) {
					throw new DetectRechargeStateNotExistException("DETECT_RECHARGE_STATE_NOT_EXIST"+" (SNCODE:"+sncodeString+")");
				}
			}
		}
		/** End : Check the prerequisites  **/
	}
	
	/**
	 * Lock the concerned service
	 * @param msisdn
	 * @param lockResult
	 * @throws ContextAlreadyLockedException
	 * @throws ContextNotExistException
	 * @throws DAOException
	 * @throws ContextLockAcquisitionException
	 * @throws AlreadySuspendedContractException
	 */
	public void lockLifecycleContextsNow(final String msisdn,final LockResult lockResult) throws ContextAlreadyLockedException, ContextNotExistException, DAOException, ContextLockAcquisitionException, AlreadySuspendedContractException {
		// The flags are written and committed in a transaction of their own, so other sessions see
		// them before the change starts; the outcome leaves the callback through lockResult
		// because checked exceptions cannot.
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus txStatus) {
				try {
					List<LifeCycleContextEntity> lifeCycleContextEntities;
					// Managed contexts are tried first; post-paid contexts are looked at only when
					// the msisdn has no managed context.
					lifeCycleContextEntities = lcmContextDAO.lockAndGetLcmContextByMsisdn(msisdn);
					if(lifeCycleContextEntities == null || lifeCycleContextEntities.isEmpty() ){
						LOG.info("Going to lock post paid context entities with msisdn = "+msisdn+".");
						List<PostPaidContextEntity> lcmPostPaidContextEntities = lcmPostPaidContextDAO.lockAndGetLcmPostPaidContextByMsisdn(msisdn);
						
						if(lcmPostPaidContextEntities != null && !lcmPostPaidContextEntities.isEmpty() ) {
							/** check if contexts are already locked **/
							boolean canLock = true;
							// All or nothing: if any post-paid context is already flagged, none is
							// flagged and the status becomes ALREADY_LOCKED.
							for(PostPaidContextEntity postPaidContextEntity : lcmPostPaidContextEntities) {
								if(postPaidContextEntity.getIsLocked()){
									lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
									canLock = false;
									break;
								}	
							}
							
							if(canLock) {
								for(PostPaidContextEntity postPaidContextEntity : lcmPostPaidContextEntities) {
									postPaidContextEntity.setIsLocked(true);
									postPaidContextEntity.setLastLockDate(DateUtility.now());
									lcmPostPaidContextDAO.merge(postPaidContextEntity);
									// The status is set once per context inside the loop; the list
									// is non-empty here, so it always ends as SUCCESS.
									lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_SUCCESS);
								}					
							}

						
						} else {
							// No context in either table gives CONTEXT_NOT_FOUND, which is turned
							// into ContextNotExistException after the transaction.
							lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND);
						}
						
					} else {
						LOG.info("Going to lock context entities with msisdn = "+msisdn+".");
						/** check if contexts are already locked **/
						boolean canLock = true;
						// Same all-or-nothing check as for post-paid contexts: one flagged managed
						// context blocks the whole msisdn.
						for(LifeCycleContextEntity lifeCycleContextEntity : lifeCycleContextEntities) {
							if(lifeCycleContextEntity.getIsLocked()){
								lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
								canLock = false;
								break;
							}							
						}
						
						if(canLock) {
							for(LifeCycleContextEntity lifeCycleContextEntity : lifeCycleContextEntities) {
								lifeCycleContextEntity.setIsLocked(true);
								lifeCycleContextEntity.setLastLockDate(DateUtility.now());
								lcmContextDAO.merge(lifeCycleContextEntity);
								lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_SUCCESS);
							}							
						}

					
					}
				} catch (ContextAlreadyLockedException e) {
					// Raised by the DAO calls above, it is mapped to the same status as a context
					// found already flagged.
					lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
				} catch (DAOException e) {
					// A DAO failure rolls back any flags merged so far and is reported after the
					// transaction as a new DAOException.
					lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_LOCK_FAILURE);
					txStatus.setRollbackOnly();
					e.printStackTrace();
				}
				txStatus.flush();
			}
		});
		
		/** Get Lock result and throw adequate exceptions **/
		if(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED ==  lockResult.getLockResultStatus() ){
			LOG.info("Some Context(s) or Post Paid conetxt entities are already locked by another session: [msisdn:"+msisdn+"]");
			throw new ContextAlreadyLockedException(Constants.CODE_ERROR_CONTEXT_ALREADY_LOCKED_EXCEPTION);
		} else if(Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND ==  lockResult.getLockResultStatus() ) {
			LOG.info("Context or Post Paid conetxt entities was deleted by another session: [msisdn:"+msisdn+"]");
			throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
		} else if(Constants.LOCK_RESULT_CODE_LOCK_FAILURE ==  lockResult.getLockResultStatus()) {
			LOG.error("Context or Post Paid conetxt entities : [msisdn:"+msisdn+"] lock failure");
			throw new DAOException();
		} else if (Constants.LOCK_RESULT_CODE_SUCCESS ==  lockResult.getLockResultStatus()){
			LOG.info("Context or Post Paid conetxt entities with msisdn = "+msisdn+" was succeffully locked.");
		}
		
	}

	/**
	 * Locks without loading entities: each native update flags every row of the msisdn in its
	 * table only when none of that table's rows is flagged yet, and the value each update returns
	 * is kept as that table's status.
	 */
	public void lockContexts(final String msisdn)throws ContextAlreadyLockedException   , ContextLockAcquisitionException{
		final LockResult managedContextsLockResult = new LockResult();
		final LockResult notManagedContextsLockResult = new LockResult();
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus txStatus) {
				
				String lcmContextNativeLockQuery = "update LCM_CONTEXT set is_locked = 1, last_lock_date = sysdate  where msisdn ='"+escapeSqlLiteral(msisdn)+"'"+
			   " and ((select count(*) from "+"LCM_CONTEXT"+" where is_locked = 1 and msisdn = '"+escapeSqlLiteral(msisdn)+"')=0)";
				String postPaidLcmContextNativeLockQuery ="update LCM_POST_PAID_CONTEXT set is_locked = 1, last_lock_date = sysdate where msisdn ='"+escapeSqlLiteral(msisdn)+"'"+
				" and ((select count(*) from "+"LCM_POST_PAID_CONTEXT" +" where is_locked = 1 and msisdn = '"+escapeSqlLiteral(msisdn)+"')=0)";
					
				try {
					LOG.info("Locking LCM_CONTEXT(s) which MSISDN = "+msisdn);
					managedContextsLockResult.setLockResultStatus(lcmContextDAO.executeNativeUpdateOrDeleteQuery(lcmContextNativeLockQuery));
					LOG.info("Locking LCM_POST_PAID_CONTEXT(s) which MSISDN = "+msisdn);
					notManagedContextsLockResult.setLockResultStatus(lcmContextDAO.executeNativeUpdateOrDeleteQuery(postPaidLcmContextNativeLockQuery));
				} catch (DAOException e) {
					e.printStackTrace();
				}
				txStatus.flush();
			}
		});
		
		/** No row locked in either table: throw adequate exception **/
		if(0 ==  managedContextsLockResult.getLockResultStatus() && 0 ==  notManagedContextsLockResult.getLockResultStatus()){
			throw new ContextLockAcquisitionException("SOME_SERVICES_ARE_TEMPORARLY_LOCKED");
		}
	}
	
	/**
	 * unLock the concerned service
	 * @param msisdn
	 */
	public void unlockLifecycleContextsNow(final String msisdn) {
		// Clears the flag on every row of the msisdn in both tables in a new transaction,
		// whichever call set it; a DAO failure is printed and not rethrown, so callers in finally
		// blocks are not interrupted.
		transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus txStatus) {
				// Flushes pending entity changes before the native updates run, so they are
				// written ahead of the unlock rather than after it.
				lcmContextDAO.getEntityManager().flush();
				
				String lcmContextNativeUnlockQuery = "update LCM_CONTEXT set is_locked = 0 where msisdn ='"+escapeSqlLiteral(msisdn)+"'";
				String postPaidLcmContextNativeUnlockQuery = "update LCM_POST_PAID_CONTEXT set is_locked = 0 where msisdn ='"+escapeSqlLiteral(msisdn)+"'";
				try {
					LOG.info("Unlocking LCM_CONTEXT(s) which MSISDN = "+msisdn);
					lcmContextDAO.executeNativeUpdateOrDeleteQuery(lcmContextNativeUnlockQuery);
					LOG.info("Unlocking LCM_POST_PAID_CONTEXT(s) which MSISDN = "+msisdn);
					lcmPostPaidContextDAO.executeNativeUpdateOrDeleteQuery(postPaidLcmContextNativeUnlockQuery);
				} catch (DAOException e) {
					e.printStackTrace();
				}
				txStatus.flush();
			}
		});
	}	
}
