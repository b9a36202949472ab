/*
 * Looks up postpaid contexts by service code and msisdn or by msisdn alone, either as a plain read
 * or while taking a pessimistic row lock that fails at once instead of waiting. Locking reads turn
 * a lock conflict into ContextAlreadyLockedException and other failures into DAOException; an
 * empty result comes back as null, not an empty list. safeDeleteLcmPostPaid builds on the locking
 * single lookup and raises FunctionalException when no context exists. Row locks of this kind last
 * until the transaction holding them ends, so callers that rely on them must stay inside one
 * transaction.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.PostPaidContextDAO;
import com.zennenix.lcm.common.entities.PostPaidContextEntity;
import com.zennenix.lcm.common.exception.ContextAlreadyLockedException;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.LockMode;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.stereotype.Repository;

@Repository("PostPaidContextDAO")
@SuppressWarnings("unchecked")
public class PostPaidContextDAOImpl extends GenericDAOImpl<PostPaidContextEntity> implements PostPaidContextDAO {

    private static final Log LOG = LogFactoryImpl.getLog(PostPaidContextDAOImpl.class);

    /**
     * UPGRADE_NOWAIT asks Hibernate for a select-for-update without waiting, so a row already
     * locked by another transaction makes the query fail immediately; all matching rows are locked
     * but only the first is returned.
     */
    @Override
    public PostPaidContextEntity lockAndGetLcmPostPaidContextBySncodeAndMsisdn(Long sncode, String msisdn) throws DAOException, ContextAlreadyLockedException {

        try {
        	 HashMap<String,Object> queryParameters = new HashMap<String,Object>();
        	 queryParameters.put("pSncode", sncode);
        	 queryParameters.put("pMsisdn", msisdn);  
        	 List<PostPaidContextEntity>  lcmPostPaidContext = executeHibernateNamedQuery("PostPaidContextEntity.getPostPaidContextBySncodeAndMsisdn", "ctx", queryParameters, LockMode.UPGRADE_NOWAIT);
            if (lcmPostPaidContext == null || lcmPostPaidContext.isEmpty()) {
                return null;
            }           

            return lcmPostPaidContext.get(0);
            
        } catch (LockAcquisitionException lae) {
            // This clause sits before the general Exception clause so a lock conflict is reported
            // as ContextAlreadyLockedException with the already-locked code, letting callers tell
            // a busy context from a database failure.
            throw new ContextAlreadyLockedException(Constants.CODE_ERROR_CONTEXT_ALREADY_LOCKED_EXCEPTION);
            
        }catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextBySncodeAndMsisdn Exception:" + e.getMessage());
            throw new DAOException(e);
        }
        
        
    }

    /**
     * Same named query as the locking variant but with LockMode.NONE, so it takes no row lock and
     * never raises ContextAlreadyLockedException.
     */
    @Override
    public PostPaidContextEntity getLcmPostPaidContextBySncodeAndMsisdn(Long sncode, String msisdn) throws DAOException {

        try {
        	HashMap<String,Object> queryParameters = new HashMap<String,Object>();
       	    queryParameters.put("pSncode", sncode);
       	    queryParameters.put("pMsisdn", msisdn);  
       	    List<PostPaidContextEntity>  lcmPostPaidContext = executeHibernateNamedQuery("PostPaidContextEntity.getPostPaidContextBySncodeAndMsisdn", "ctx", queryParameters, LockMode.NONE);
        	 
            if (lcmPostPaidContext == null || lcmPostPaidContext.isEmpty()) {
                return null;
            }           

            return lcmPostPaidContext.get(0);
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.LcmContextDAOImpl.java.getLcmContextBySncodeAndMsisdn Exception:" + e.getMessage());
            throw new DAOException(e);
        }
    }

    @Override
    public List<PostPaidContextEntity> getLcmPostPaidContextByMsisdn(String msisdn) throws DAOException {

        try {
        	HashMap<String,Object> queryParameters = new HashMap<String,Object>();
       	    queryParameters.put("pMsisdn", msisdn);
            
        	// Uses the plain named-query path with no lock mode; an msisdn with no postpaid
        	// contexts gives null rather than an empty list, so callers must null-check before
        	// iterating.
        	List<PostPaidContextEntity>  lcmPostPaidContext = executeNamedQuery("PostPaidContextEntity.getPostPaidContextByMsisdnList", queryParameters);
        	
            if (lcmPostPaidContext == null || lcmPostPaidContext.isEmpty()) {
                return null;
            }

            return lcmPostPaidContext;
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.PostPaidContextDAOImpl.java.getLcmPostPaidContextByMsisdn Exception:" + e.getMessage());
            throw new DAOException(e);
        }
    }

    @Override
    public List<PostPaidContextEntity> lockAndGetLcmPostPaidContextByMsisdn(String msisdn) throws DAOException, ContextAlreadyLockedException {
    	
        try {
        	HashMap<String,Object> queryParameters = new HashMap<String,Object>();
       	    queryParameters.put("pMsisdn", msisdn);
        	
        	// Locks every context of the msisdn in one query; if any one of them is held by
        	// another transaction, the whole call fails with ContextAlreadyLockedException.
        	List<PostPaidContextEntity>  lcmPostPaidContext = executeHibernateNamedQuery("PostPaidContextEntity.getPostPaidContextByMsisdnList", "ctx", queryParameters, LockMode.UPGRADE_NOWAIT);

            if (lcmPostPaidContext == null || lcmPostPaidContext.isEmpty()) {
                return null;
            }            
            
            
            return lcmPostPaidContext;
            
        } catch(LockAcquisitionException lae) {
            // This message is a literal string, not the Constants code used by the single-context
            // lock, so callers matching on codes must handle both.
            throw new ContextAlreadyLockedException("SOME_SERVICES_ARE_ALREAD_LCOKED");
            
        }catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.PostPaidContextDAOImpl.java.getLcmPostPaidContextByMsisdn Exception:" + e.getMessage());
            throw new DAOException(e);
        }
   }

    @Override
    public void safeDeleteLcmPostPaid(Long sncode, String msisdn) throws DAOException, ContextAlreadyLockedException,
            FunctionalException {
            	
        PostPaidContextEntity lockedPostPaidContextEntity;
        try {
            // The catch clauses below rethrow both checked exceptions unchanged, so lock conflicts
            // and database errors reach the caller exactly as the lookup raised them.
            lockedPostPaidContextEntity = lockAndGetLcmPostPaidContextBySncodeAndMsisdn(sncode, msisdn);
        } catch (DAOException daoE) {
            throw daoE;

        } catch (ContextAlreadyLockedException lockE) {
            throw lockE;
        }

        // A missing context is reported as FunctionalException with
        // CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION instead of being ignored; on success the method
        // returns with the row still locked and makes no further change.
        if (lockedPostPaidContextEntity == null) {
            LOG.info("PostPaidContext entity is null. Nothing to lock");
            throw new FunctionalException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION,
                    "PostPaidContext entity is null. Nothing to lock");
        }
        
    }

}
