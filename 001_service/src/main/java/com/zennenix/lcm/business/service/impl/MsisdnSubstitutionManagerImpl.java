/*
 * Replaces one MSISDN with another across the life-cycle contexts and post-paid contexts that
 * carry it. It saves a web-service history row for the call and a context history row for each
 * context it changes. msisdnSubstitution drives the flow: it locks the rows under the old number
 * in a transaction of its own, reads both context lists, checks that at least one has entries,
 * then rewrites the number in a second, separate transaction. Every transactional helper sets
 * REQUIRES_NEW on the one shared TransactionTemplate before executing its callback, so the lock
 * and the changes commit independently of any caller transaction. The callbacks cannot throw
 * checked exceptions, so results leave them through LockResult holders or a one-element array and
 * become exceptions after execute returns.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.MsisdnSubstitutionManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LcmContextHistoryDAO;
import com.zennenix.lcm.common.dao.LifeCycleWSHistoryDAO;
import com.zennenix.lcm.common.dao.PostPaidContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextHistoryEntity;
import com.zennenix.lcm.common.entities.LifeCycleWSHistoryEntity;
import com.zennenix.lcm.common.entities.PostPaidContextEntity;
import com.zennenix.lcm.common.exception.AlreadySuspendedContractException;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.ContextLockAcquisitionException;
import com.zennenix.lcm.common.exception.ContextNotExistException;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.LockResult;
import com.zennenix.lcm.common.utility.LoggingUtiliy;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class MsisdnSubstitutionManagerImpl implements MsisdnSubstitutionManager {
    
    private static final Log LOG = LogFactoryImpl.getLog(MsisdnSubstitutionManagerImpl.class);

    @Autowired
    private LcmContextDAO lcmContextDAO;

    /**
     * Post-paid context DAO, used for its read and lock-and-get methods; the native updates on the
     * post-paid table run through lcmContextDAO instead.
     */
    @Autowired
    private PostPaidContextDAO lcmPostPaidContextDAO;

    @Autowired
    private LifeCycleWSHistoryDAO lifeCycleWSHistoryDAO;
    
    @Autowired
    private LcmContextHistoryDAO lcmContextHistoryDAO;

    public void setLcmContextHistoryDAO(final LcmContextHistoryDAO lcmContextHistoryDAO) {
        this.lcmContextHistoryDAO = lcmContextHistoryDAO;
    }

    /**
     * Shared by the four transactional helpers below; each one sets the propagation behaviour to
     * REQUIRES_NEW immediately before calling execute.
     */
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Executes a native update query, binding the given values to its numbered positional parameters.
     */
    private static int executeNativeUpdate(final LcmContextDAO dao, final String sql, final Object... params)
                                                                                                          throws DAOException {
        try {
            // The native query is built on the given DAO's entity manager and the target table is
            // named in the SQL text, which is why the post-paid statements can also pass
            // lcmContextDAO.
            final Query query = dao.getEntityManager().createNativeQuery(sql);
            // Binds by position: params[0] goes to ?1, params[1] to ?2. A placeholder written
            // twice, such as ?1 in the lock queries, takes its single value at both places. For
            // (newMsisdn, oldMsisdn), the substitution query gets ?1 = new number and ?2 = old
            // number.
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i + 1, params[i]);
            }
            // Returns the affected-row count, which lockContexts relies on to decide whether
            // anything was locked.
            return query.executeUpdate();
        } catch (final PersistenceException e) {
            // A PersistenceException is logged and turned into DAOException, the checked type that
            // every caller here catches or declares.
            MsisdnSubstitutionManagerImpl.LOG.error("Native update failure: " + e.getMessage());
            throw new DAOException();
        }
    }

    /**
     * Returns the id of the web-service history row as text. Order matters: the lock is taken and
     * committed first, then both context lists are read, checked and rewritten. The substitution
     * statement itself clears is_locked, so a successful run needs no separate unlock step.
     */
    @Override
    public String msisdnSubstitution(final String oldMsisdn, final String newMsisdn)
                                                                                    throws LCMContextRetryException,
                                                                                    TechnicalException,
                                                                                    FunctionalException {
        // Declared outside the try so that the catch blocks and the finally block can update and
        // save the same history record.
        LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity = null;
        // Lock Record
        final LockResult lockResult = new LockResult();
        try {
            // Creating a log history
            lifeCycleWSHistoryEntity = new LifeCycleWSHistoryEntity();
            lifeCycleWSHistoryEntity.setMsisdn(oldMsisdn);
            lifeCycleWSHistoryEntity.setWSName(Constants.CHANGING_MSISDN);
            final Timestamp now = DateUtility.getTimeStampDateSystem();
            lifeCycleWSHistoryEntity.setCreationDate(now);
            // The creation date and entry date come from two separate calls for the system
            // timestamp.
            lifeCycleWSHistoryEntity.setEntryDate(DateUtility.getTimeStampDateSystem());
            // This description holds only on success; each catch branch below replaces it with the
            // exception's error code.
            lifeCycleWSHistoryEntity.setDescription("MSISDN SUBSTITUATION: " + oldMsisdn + " ==> " + newMsisdn);

            // LCM Contexts
            List<LifeCycleContextEntity> lifeCycleContextEntities = null;

            // Post paid contexts
            List<PostPaidContextEntity> lcmPostPaidContextEntities = null;

            // Throws when the rows are held by another session, when no context has the number, or
            // when the lock update fails. In that last case it throws DAOException while
            // lockResult holds LOCK_FAILURE, so the DAOException branch below skips the unlock.
            lockLifecycleContextsNow(oldMsisdn, lockResult);

            // Get Life Cycle Contexts From Data Base which
            // have the old MSISDN
            lifeCycleContextEntities = lcmContextDAO.getLcmContextByMsisdn(oldMsisdn);

            // Get Post Paid Contexts From Data Base which have
            // the old MSISDN
            lcmPostPaidContextEntities = lcmPostPaidContextDAO.getLcmPostPaidContextByMsisdn(oldMsisdn);

            // PERFORM MSISDN SUBSTITUATION VALIDATION IF THERE
            // ARE SOME RECORDS
            performMsisdnSubstitutionPreControl(lifeCycleContextEntities, lcmPostPaidContextEntities);

            // SAVE CHANGES NOW
            substituteMsisdnNow(oldMsisdn, newMsisdn, lifeCycleWSHistoryEntity, lifeCycleContextEntities, lcmPostPaidContextEntities);

        } catch (final LCMContextRetryException c) {
            // Retry and not-exist errors are marked KO and rethrown unchanged; these branches do
            // not call the unlock step.
            lifeCycleWSHistoryEntity.setProcessResult("KO");
            lifeCycleWSHistoryEntity.setDescription(c.errorCode);
            throw c;
        } catch (final ContextNotExistException c) {
            lifeCycleWSHistoryEntity.setProcessResult("KO");
            lifeCycleWSHistoryEntity.setDescription(c.errorCode);
            throw c;
        } catch (final DAOException e) {
            e.printStackTrace();
            // Rows this call locked are released, since the substitution did not take place.
            if (lockResult.getLockResultStatus() == Constants.LOCK_RESULT_CODE_SUCCESS) {
                // Reached only after a successful lock, so the failure came from the reads or the
                // substitution; the unlock matches both numbers.
                unlockLifecycleContextsNow(oldMsisdn, newMsisdn, lcmContextDAO);
            }
            lifeCycleWSHistoryEntity.setProcessResult("KO");
            lifeCycleWSHistoryEntity.setDescription(e.errorCode);
            // The TechnicalException carries the history record's id when the record already has
            // one, and the text -1 otherwise.
            if (lifeCycleWSHistoryEntity != null && lifeCycleWSHistoryEntity.getId() != null) {

                MsisdnSubstitutionManagerImpl.LOG.error("Une erreur est survenue lors de l'execution du web service de susbtituion de MSISDN: "
                                                        + oldMsisdn + " par " + newMsisdn + "." + e.getMessage());
                MsisdnSubstitutionManagerImpl.LOG.error("com.zennenix.lcm.business.service.MsisdnSubstitutionManagerImpl.java.msisdnSubstitution Exception:" + e.getMessage());
                throw new TechnicalException(lifeCycleWSHistoryEntity.getId().toString(), e.errorCode);
            } else {
                throw new TechnicalException("-1", e.errorCode);
            }
        } finally {
            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_WS_HISTORY"));
            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_WS_HISTORY"));
            // Runs on success and on every thrown path, so the history record is written either
            // way; the id returned after this block is read from the record once it has been
            // saved.
            lifeCycleWSHistoryDAO.saveLcmWSHistory(lifeCycleWSHistoryEntity);
        }
        // return the GUID
        return lifeCycleWSHistoryEntity.getId().toString();
    }

    /**
     * @param lcmContextDAO the lcmContextDAO to set
     */
    public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
        this.lcmContextDAO = lcmContextDAO;
    }

    /**
     * @param lifeCycleWSHistoryDAO the lifeCycleWSHistoryDAO to set
     */
    public void setLifeCycleWSHistoryDAO(LifeCycleWSHistoryDAO lifeCycleWSHistoryDAO) {
        this.lifeCycleWSHistoryDAO = lifeCycleWSHistoryDAO;
    }

    /**
     * Try to lock Contexts which are saved under LCM_CONTEXT table, or else the
     * post paid contexts with the same MSISDN
     * @param msisdn
     * @param lockResult
     * @throws DAOException
     */
    public void lockLifecycleContextsNow(final String msisdn,
                                          final LockResult lockResult) throws ContextAlreadyLockedException,
                                                                      ContextNotExistException,
                                                                      DAOException,
                                                                      ContextLockAcquisitionException,
                                                                      AlreadySuspendedContractException {
        // PERFORM LOCK ON LCM CONTEXTS AND POST PAID LCM CONTEXTS WHICH
        // HAVE SUBSTITUATED MSISDN
        transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        // The callback runs in a new transaction that has committed or rolled back by the time
        // lockResult is inspected below. A SUCCESS status therefore means the lock flags are
        // already stored.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus txStatus) {
                try {
                    try {
                        List<LifeCycleContextEntity> lifeCycleContextEntities;
                        // LCM_CONTEXT rows are tried first. The post-paid table is consulted only
                        // when no LCM context carries the number, so a number present in both
                        // tables locks only its LCM rows.
                        lifeCycleContextEntities = lcmContextDAO.lockAndGetLcmContextByMsisdn(msisdn);
                        if (lifeCycleContextEntities == null || lifeCycleContextEntities.isEmpty()) {
                            MsisdnSubstitutionManagerImpl.LOG.info("Going to lock post paid context entities with msisdn = " + msisdn + ".");
                            List<PostPaidContextEntity> lcmPostPaidContextEntities;
                            lcmPostPaidContextEntities = lcmPostPaidContextDAO.lockAndGetLcmPostPaidContextByMsisdn(msisdn);
                            if (lcmPostPaidContextEntities == null || lcmPostPaidContextEntities.isEmpty()) {
                                // Neither table has the number; the mapping below turns this into
                                // ContextNotExistException.
                                lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND);
                            } else {
                                // Same all-or-nothing rule as the LCM branch below, applied to the
                                // post-paid rows.
                                boolean canLock = true;
                                for (final PostPaidContextEntity postPaidContextEntity : lcmPostPaidContextEntities) {
                                    if (postPaidContextEntity.getIsLocked()) {
                                        lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
                                        canLock = false;
                                        break;
                                    }
                                }
                                if (canLock) {
                                    for (final PostPaidContextEntity postPaidContextEntity : lcmPostPaidContextEntities) {
                                        postPaidContextEntity.setIsLocked(true);
                                        postPaidContextEntity.setLastLockDate(DateUtility.now());
                                        lcmPostPaidContextDAO.merge(postPaidContextEntity);
                                        lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_SUCCESS);
                                    }
                                }
                            }
                        } else {
                            // All-or-nothing: the first pass stops at the first row already
                            // locked, and only if none is found does the second pass mark and
                            // merge every row. Example: rows A (free) and B (locked) give
                            // ALREADY_LOCKED and leave A unlocked.
                            boolean canLock = true;
                            MsisdnSubstitutionManagerImpl.LOG.info("Going to lock context entities with msisdn = " + msisdn + ".");
                            for (final LifeCycleContextEntity lifeCycleContextEntity : lifeCycleContextEntities) {
                                if (lifeCycleContextEntity.getIsLocked()) {
                                    lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
                                    canLock = false;
                                    break;
                                }
                            }
                            if (canLock) {
                                for (final LifeCycleContextEntity lifeCycleContextEntity : lifeCycleContextEntities) {
                                    lifeCycleContextEntity.setIsLocked(true);
                                    lifeCycleContextEntity.setLastLockDate(DateUtility.now());
                                    lcmContextDAO.merge(lifeCycleContextEntity);
                                    lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_SUCCESS);
                                }
                            }
                        }
                    } catch (final ContextAlreadyLockedException e) {
                        // A ContextAlreadyLockedException from a lock-and-get call is treated the
                        // same as finding a locked flag.
                        lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_ALREADY_LOCKED);
                    }
                } catch (final DAOException e) {
                    lockResult.setLockResultStatus(Constants.LOCK_RESULT_CODE_LOCK_FAILURE);
                    // Rollback-only discards every lock flag merged in this callback, so a failed
                    // attempt leaves no row marked; LOCK_FAILURE tells the mapping below to throw
                    // DAOException.
                    txStatus.setRollbackOnly();
                    e.printStackTrace();
                }
                txStatus.flush();
            }
        });
        // Turns the status left by the callback into the outcome: ALREADY_LOCKED,
        // CONTEXT_NOT_FOUND and LOCK_FAILURE each raise an exception, while SUCCESS only logs.
        if (lockResult.getLockResultStatus() == Constants.LOCK_RESULT_CODE_ALREADY_LOCKED) {
            MsisdnSubstitutionManagerImpl.LOG.info("Some Context(s) or Post Paid conetxt entities are already locked by another session: [msisdn:"
                                                   + msisdn + "]");
            throw new ContextAlreadyLockedException(Constants.CODE_ERROR_CONTEXT_ALREADY_LOCKED_EXCEPTION);
        } else if (Constants.LOCK_RESULT_CODE_CONTEXT_NOT_FOUND == lockResult.getLockResultStatus()) {
            MsisdnSubstitutionManagerImpl.LOG.info("Context or Post Paid conetxt entities was deleted by another session: [msisdn:"
                                                   + msisdn + "]");
            throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
        } else if (Constants.LOCK_RESULT_CODE_LOCK_FAILURE == lockResult.getLockResultStatus()) {
            MsisdnSubstitutionManagerImpl.LOG.error("Context or Post Paid conetxt entities : [msisdn:" + msisdn + "] lock failure");
            throw new DAOException();
        } else if (Constants.LOCK_RESULT_CODE_SUCCESS == lockResult.getLockResultStatus()) {
            MsisdnSubstitutionManagerImpl.LOG.info("Context or Post Paid conetxt entities with msisdn = " + msisdn + " was succeffully locked.");
        }
    }

    /**
     * @param msisdn
     * @param lcmContextDAO
     * @param lcmPostPaidContextDAO
     */
    public void lockContexts(final String msisdn, final LcmContextDAO lcmContextDAO,
                             final PostPaidContextDAO lcmPostPaidContextDAO) throws ContextAlreadyLockedException,
                                                                             ContextLockAcquisitionException {
        // These hold the affected-row counts from the two lock updates, handed back by the
        // anonymous transaction callback and read after it returns; each call has its own.
        final LockResult managedContextsLockResult = new LockResult();
        final LockResult notManagedContextsLockResult = new LockResult();
        transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus txStatus) {

                // Locks every free row for the number in one statement, but only when the subquery
                // finds no row with that number already locked. Example: three rows with one
                // locked gives a subquery count of 1, so 0 rows change; three free rows are all
                // set and the count is 3.
                final String lcmContextNativeLockQuery = "update " + "LCM_CONTEXT" +
                                                         " set is_locked = 1, last_lock_date = sysdate " +
                                                         " where is_locked = 0 and msisdn = ?1" +
                                                         " and ((select count(*) from " + "LCM_CONTEXT" +
                                                         " where is_locked = 1 and msisdn = ?1)=0)";

                // Post paid contexts which are free to lock
                final String postPaidLcmContextNativeLockQuery = "update " + "LCM_POST_PAID_CONTEXT" +
                                                                 " set is_locked = 1, last_lock_date = sysdate " +
                                                                 "where msisdn = ?1" +
                                                                 " and ((select count(*) from " +
                                                                 "LCM_POST_PAID_CONTEXT" +
                                                                 " where is_locked = 1 and msisdn = ?1" +
                                                                 ")=0)";

                try {
                    MsisdnSubstitutionManagerImpl.LOG.info("Locking LCM_CONTEXT(s) which MSISDN = " + msisdn);
                    // The affected-row count is stored as the status, so 0 here means no
                    // LCM_CONTEXT row was locked.
                    managedContextsLockResult.setLockResultStatus(executeNativeUpdate(lcmContextDAO, lcmContextNativeLockQuery, msisdn));

                    MsisdnSubstitutionManagerImpl.LOG.info("Locking LCM_POST_PAID_CONTEXT(s) which MSISDN = " + msisdn);
                    // This statement has no is_locked = 0 filter; its subquery alone stops it when
                    // any post-paid row with the number is locked.
                    notManagedContextsLockResult.setLockResultStatus(executeNativeUpdate(lcmContextDAO, postPaidLcmContextNativeLockQuery, msisdn));

                } catch (final DAOException e) {
                    e.printStackTrace();
                }
                txStatus.flush();
            }
        });
        // The method fails only when neither table had a row changed; one non-zero count is enough
        // to return normally.
        if (managedContextsLockResult.getLockResultStatus() == 0 && notManagedContextsLockResult.getLockResultStatus() == 0) {
            throw new ContextLockAcquisitionException("SOME_SERVICES_ARE_TEMPORARLY_LOCKED");
        }
    }

    /**
     * @param oldMsisdn
     * @param newMsisdn
     * @param lcmContextDAO
     */
    public void unlockLifecycleContextsNow(final String oldMsisdn, final String newMsisdn,
                                           final LcmContextDAO lcmContextDAO) {
        transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus txStatus) {
                // Flushes pending entity changes so that they are written before the native
                // updates below.
                lcmContextDAO.getEntityManager().flush();
                // Both numbers are matched, so a row is released whichever of the two numbers it
                // holds.
                final String lcmContextNativeUnlockQuery = "update " + "LCM_CONTEXT" +
                                                           " set is_locked = 0 where msisdn = ?1" +
                                                           " or msisdn = ?2";
                final String postPaidLcmContextNativeUnlockQuery = "update " + "LCM_POST_PAID_CONTEXT" +
                                                                   " set is_locked = 0 where msisdn = ?1" +
                                                                   " or msisdn = ?2";
                try {
                    MsisdnSubstitutionManagerImpl.LOG.info("Unlocking LCM_CONTEXT(s) which MSISDN = " + oldMsisdn);
                    executeNativeUpdate(lcmContextDAO, lcmContextNativeUnlockQuery, oldMsisdn, newMsisdn);
                    MsisdnSubstitutionManagerImpl.LOG.info("Unlocking LCM_POST_PAID_CONTEXT(s) which MSISDN = " + oldMsisdn);
                    executeNativeUpdate(lcmContextDAO, postPaidLcmContextNativeUnlockQuery, oldMsisdn, newMsisdn);

                } catch (final DAOException e) {
                    // Failures are printed and not rethrown, so the caller goes on to raise its
                    // own exception.
                    e.printStackTrace();
                }
                txStatus.flush();
            }
        });

    }

    /**
     * @param lcmPostPaidContextDAO the lcmPostPaidContextDAO to set
     */
    public void setLcmPostPaidContextDAO(PostPaidContextDAO lcmPostPaidContextDAO) {
        this.lcmPostPaidContextDAO = lcmPostPaidContextDAO;
    }

    /**
     * @param lifeCycleContextEntities
     * @param lcmPostPaidContextEntities
     */
    public void performMsisdnSubstitutionPreControl(final List<LifeCycleContextEntity> lifeCycleContextEntities,
                                                     final List<PostPaidContextEntity> lcmPostPaidContextEntities)
                                                                                                                  throws ContextNotExistException {
        // Passes when either list has at least one entry; only both null or empty raises
        // ContextNotExistException.
        if ((lifeCycleContextEntities == null || lifeCycleContextEntities.isEmpty()) &&
            (lcmPostPaidContextEntities == null || lcmPostPaidContextEntities.isEmpty())) {
            throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
        }
    }

    /**
     * @param transactionTemplate the transactionTemplate to set
     */
    public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
        this.transactionTemplate = transactionTemplate;
    }

    protected void substituteMsisdnNow(final String oldMsisdn, final String newMsisdn,
                                        final LifeCycleWSHistoryEntity lifeCycleWSHistoryEntity,
                                        final List<LifeCycleContextEntity> lifeCycleContextEntities,
                                        final List<PostPaidContextEntity> postPaidLcmContextEntities)
                                                                                                   throws DAOException {
        // The substitution runs in its own transaction: on a failure it is rolled back, so every
        // number stays unchanged and the caller can unlock its rows at once.
        final DAOException[] substitutionFailure = new DAOException[1];
        transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        // The callback cannot throw the checked DAOException, so it stores the failure in the
        // one-element array, and the method rethrows it after execute returns.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus txStatus) {
                try {

                    Long sncode;
                    Long nextVersion;
                    // Each context gets its own UPDATE, matched by the old number and its
                    // service's sncode. The two numbers are bound parameters, while sncode and the
                    // version are written into the SQL text.
                    if (lifeCycleContextEntities != null) {
                        for (final LifeCycleContextEntity contextEntity : lifeCycleContextEntities) {
                            // Update new MSISDN Number
                            sncode = contextEntity.getId().getService().getSncode();
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update.tentative", "LCM_CONTEXT"));
                            // The stored version is the in-memory version plus one. For example,
                            // version 4 is written as version=5. Setting is_locked = 0 in the same
                            // statement releases the lock taken by lockLifecycleContextsNow.
                            nextVersion = contextEntity.getVersion() + 1L;
                            final String substitueQuery = "update " + "LCM_CONTEXT" + " set msisdn = ?1" +
                                                          "," + "version=" + nextVersion + "," +
                                                          "is_locked = 0 where msisdn = ?2" + " and " + "sncode=" +
                                                          sncode;
                            executeNativeUpdate(lcmContextDAO, substitueQuery, newMsisdn, oldMsisdn);
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update", "LCM_CONTEXT"));

                            // SAVE HISTORIQUE LCM CONTEXT
                            final LifeCycleContextHistoryEntity contextHistoryEntity = new LifeCycleContextHistoryEntity();
                            contextHistoryEntity.setIdState(contextEntity.getCurrentState().getStateName());
                            contextHistoryEntity.setMsisdn(newMsisdn);
                            contextHistoryEntity.setSncode(sncode);
                            contextHistoryEntity.setIdState(contextEntity.getCurrentState().getStateName());
                            contextHistoryEntity.setEntryDate(DateUtility.getTimeStampDateSystem());
                            contextHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
                            contextHistoryEntity.setDescription("MSISDN SUBSTITUATION: " + oldMsisdn + " ==> " + newMsisdn);
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_CONTEXT_HISTORY"));
                            // One history row per changed context, with the new number, the sncode
                            // and the context's current state name.
                            lcmContextHistoryDAO.saveLcmContextHistory(contextHistoryEntity);
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_CONTEXT_HISTORY"));

                        }
                    }

                    // Post-paid contexts go through the same steps; their history description
                    // starts with POST_PAID.
                    if (postPaidLcmContextEntities != null) {
                        for (final PostPaidContextEntity contextEntity : postPaidLcmContextEntities) {
                            // Update new MSISDN Number
                            sncode = contextEntity.getId().getService().getSncode();
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update.tentative", "LCM_POST_PAID_CONTEXT"));

                            nextVersion = contextEntity.getVersion() + 1L;
                            final String substitueQuery = "update " + "LCM_POST_PAID_CONTEXT" +
                                                          " set msisdn = ?1" + "," + "version=" + nextVersion + "," +
                                                          "is_locked = 0 where msisdn = ?2" + " and " + "sncode=" +
                                                          sncode;
                            executeNativeUpdate(lcmContextDAO, substitueQuery, newMsisdn, oldMsisdn);
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.update", "LCM_POST_PAID_CONTEXT"));

                            // SAVE HISTORIQUE LCM CONTEXT
                            final LifeCycleContextHistoryEntity contextHistoryEntity = new LifeCycleContextHistoryEntity();
                            contextHistoryEntity.setMsisdn(newMsisdn);
                            contextHistoryEntity.setSncode(sncode);
                            contextHistoryEntity.setEntryDate(DateUtility.getTimeStampDateSystem());
                            contextHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
                            contextHistoryEntity.setIdState(contextEntity.getCurrentState().getStateName());
                            contextHistoryEntity.setDescription("POST_PAID MSISDN SUBSTITUATION: " + oldMsisdn + " ==> " +
                                                                newMsisdn);
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_CONTEXT_HISTORY"));
                            lcmContextHistoryDAO.saveLcmContextHistory(contextHistoryEntity);
                            MsisdnSubstitutionManagerImpl.LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_CONTEXT_HISTORY"));

                        }
                    }
                    // Reached only when every update and history save succeeded;
                    // msisdnSubstitution's finally block saves this result with the history
                    // record.
                    lifeCycleWSHistoryEntity.setProcessResult("OK");

                } catch (final DAOException e) {
                    e.printStackTrace();
                    lifeCycleWSHistoryEntity.setProcessResult("KO");
                    substitutionFailure[0] = e;
                    // Rollback-only undoes every update and history row written in this callback,
                    // not only the failing one, so all numbers stay as they were.
                    txStatus.setRollbackOnly();
                }
            }
        });
        if (substitutionFailure[0] != null) {
            // Goes back to msisdnSubstitution, whose DAOException branch unlocks the rows and
            // raises TechnicalException.
            throw substitutionFailure[0];
        }
    }
}
