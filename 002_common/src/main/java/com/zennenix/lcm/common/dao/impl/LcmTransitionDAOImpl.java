/*
 * Reads life-cycle transitions through JPA. Most methods put named parameters into a map and pass
 * it, with a named query, to the inherited executeNamedQuery. Single-result lookups narrow the
 * list in one of two ways: some return a row only when exactly one matches, and others take the
 * first of any matches. List lookups turn an empty result into null, except
 * getTransitionsByService. The injected EntityManager is used directly only to find the largest
 * id. Failures are wrapped in DAOException, and every method except getLastTransitionId logs them
 * first.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmTransitionDAO;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

/**
 * Registered under the bean name lcmTransitionDAO; the inherited GenericDAOImpl, typed to
 * LifeCycleTransitionEntity, supplies the executeNamedQuery and loadEntity calls used throughout.
 */
@Repository("lcmTransitionDAO")
public class LcmTransitionDAOImpl extends GenericDAOImpl<LifeCycleTransitionEntity> implements LcmTransitionDAO {

	private static final Log LOG = LogFactoryImpl.getLog(LcmTransitionDAOImpl.class);

	@PersistenceContext
	protected EntityManager entityManager;

	/**
	 * Finds the transition for the given event, service code and source state. The match must be
	 * unique: an empty list and a list of two or more rows both give null, so callers cannot tell
	 * an ambiguous configuration from a missing one.
	 */
	@Override
	public LifeCycleTransitionEntity getTransition(Long sncode, String event, String sourceState) throws DAOException {
		try {
			// The map keys must match the parameter names declared in the named query.
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pEvent", event);
			queryParameters.put("pSourceState", sourceState);
			queryParameters.put("pSncode", sncode);
			List<LifeCycleTransitionEntity> transitionResultList = executeNamedQuery(
					"LifeCycleTransitionEntity.getTransitionByEvtAndSncodeAndSourceState", queryParameters);
			if (transitionResultList == null || transitionResultList.size() != 1) {
				return null;
			} else {
				return transitionResultList.get(0);
			}
		} catch (Exception ex) {
			// Every exception, checked or not, is logged at fatal level with its message and
			// rethrown wrapped in DAOException.
			LOG
					.fatal(new StringBuilder(
							"com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransition Exception:").append(
							ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}

	/**
	 * Runs the same named query, with the same three parameters and the same exactly-one rule as
	 * getTransition, and logs failures under getTransition's label.
	 */
	public LifeCycleTransitionEntity getTransitionOld(Long sncode, String event, String sourceState)
			throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pEvent", event);
			queryParameters.put("pSourceState", sourceState);
			queryParameters.put("pSncode", sncode);
			List<LifeCycleTransitionEntity> transitionResultList = executeNamedQuery(
					"LifeCycleTransitionEntity.getTransitionByEvtAndSncodeAndSourceState", queryParameters);
			if (transitionResultList == null || transitionResultList.size() != 1) {
				return null;
			} else {
				return transitionResultList.get(0);
			}
		} catch (Exception ex) {
			LOG
					.fatal(new StringBuilder(
							"com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransition Exception:").append(
							ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}

	/**
	 * Loads a transition by primary key through the inherited loadEntity. Only DAOException is
	 * caught and rewrapped, so unchecked exceptions reach the caller unchanged.
	 */
	@Override
	public LifeCycleTransitionEntity getTransitionById(Long id) throws DAOException {
		try {
			return loadEntity(id);
		} catch (DAOException ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionById Exception:")
					.append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}

	/**
	 * Finds the transition for an event whose KO target state has the given name, filtered by the
	 * pre-action flag and the service code; like getTransition, it returns a row only when exactly
	 * one matches.
	 */
	@Override
	public LifeCycleTransitionEntity getTransitionByEventAndTargetStateKOAndDoPreActionAndSncode(String event, String targetStateKo,
			boolean doPreAction, Long sncode) throws DAOException {
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pEvent", event);
			queryParameters.put("pTargetStateKo", targetStateKo);
			// The boolean is boxed and bound under the key pDoActionEvent rather than a key named
			// after doPreAction, so this key and the named query must be renamed together.
			queryParameters.put("pDoActionEvent", doPreAction);
			queryParameters.put("pSncode", sncode);
			List<LifeCycleTransitionEntity> transitionResultList = executeNamedQuery(
					"LifeCycleTransitionEntity.getTransitionByEventAndTargetStateKOAndDoPreActionAndSncode", queryParameters);
			if (transitionResultList == null || transitionResultList.size() != 1) {
				return null;
			} else {
				return transitionResultList.get(0);
			}
		} catch (Exception ex) {
			// Unlike getTransition, failures here are also printed to standard error and are
			// logged at error level rather than fatal.
			ex.printStackTrace();
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionByEventAndTargetStateKOAndDoPreAction Exception: ").append(
					ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}
	
	/**
	 * Returns the highest transition id currently stored, or 0 when there is none.
	 */
	@Override
	public Long getLastTransitionId() throws DAOException {
		try {
			// Every id is fetched and Collections.max finds the largest in memory, so the cost
			// grows with the number of transitions; ids 3, 7 and 5 give 7.
			Query query = entityManager.createQuery("SELECT e.id FROM LifeCycleTransitionEntity e");
			List<Long> idList = query.getResultList();
			
			return idList.isEmpty() ? Long.valueOf(0) : Collections.max(idList);
		} catch (Exception e) {
			// Failures here are wrapped without being logged.
			throw new DAOException(e); 
		}
	}

	/**
	 * Returns the first transition that matches the source state entity, or null when none does;
	 * unlike getTransition, several matches still give a row, and the named query's ordering
	 * decides which one.
	 */
	@Override
	public LifeCycleTransitionEntity getTransitionBySourceState(LifeCycleStateEntity sourceState) throws DAOException {
		
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("psourceState", sourceState);
			List<LifeCycleTransitionEntity> lcmTransition = executeNamedQuery("LifeCycleTransitionEntity.getTransitionBySourceState", queryParameters);
			
			if (lcmTransition == null || lcmTransition.isEmpty()){
				return null;
			} else {
				return lcmTransition.get(0);
			}
		} catch (Exception ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionBySourceState Exception:").append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}

	/**
	 * Returns every transition whose source state matches the given name, or null instead of an
	 * empty list, so callers must check for null before iterating.
	 */
	@Override
	public List<LifeCycleTransitionEntity> getListTransitionBySourceState(String state) throws DAOException {
		
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pstate", state);
			List<LifeCycleTransitionEntity> lcmTransition = executeNamedQuery("LifeCycleTransitionEntity.getListTransitionBySourceState", queryParameters);
			
			if (lcmTransition == null || lcmTransition.isEmpty()){
				return null;
			} else {
				return lcmTransition;
			}
		} catch (Exception ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionBySourceState Exception:").append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	
	}
	/**
	 * Uses the same first-match rule as getTransitionBySourceState, keyed on the OK target state
	 * entity.
	 */
	@Override
	public LifeCycleTransitionEntity getTransitionByTargetStateOk(LifeCycleStateEntity targetStateOk) throws DAOException {
		
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("ptargetStateOk", targetStateOk);
			List<LifeCycleTransitionEntity> lcmTransition = executeNamedQuery("LifeCycleTransitionEntity.getTransitionByTargetStateOk", queryParameters);
			
			if (lcmTransition == null || lcmTransition.isEmpty()){
				return null;
			} else {
				return lcmTransition.get(0);
			}
		} catch (Exception ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionByTargetStateOk Exception:").append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}

	/**
	 * Binds a state name under ptargetStateOk, the same key the entity variant uses, but with a
	 * different named query; an empty result comes back as null.
	 */
	@Override
	public List<LifeCycleTransitionEntity> getListTransitionByTargetStateOk(String state) throws DAOException {
		
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("ptargetStateOk", state);
			List<LifeCycleTransitionEntity> lcmTransition = executeNamedQuery("LifeCycleTransitionEntity.getListTransitionByTargetStateOk", queryParameters);
			
			if (lcmTransition == null || lcmTransition.isEmpty()){
				return null;
			} else {
				return lcmTransition;
			}
		} catch (Exception ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionByTragetStateOK Exception:").append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}

	/**
	 * First-match lookup by KO target state entity; gives null when nothing matches.
	 */
	@Override
	public LifeCycleTransitionEntity getTransitionBytargetStateKo(LifeCycleStateEntity targetStateKo) throws DAOException {
		
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("ptargetStateKo", targetStateKo);
			List<LifeCycleTransitionEntity> lcmTransition = executeNamedQuery("LifeCycleTransitionEntity.getTransitionBytargetStateKo", queryParameters);
			
			if (lcmTransition == null || lcmTransition.isEmpty()){
				return null;
			} else {
				return lcmTransition.get(0);
			}
		} catch (Exception ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionByTargetStateKo Exception:").append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}

	/**
	 * List variant keyed on a state name under pstateKo; an empty result comes back as null.
	 */
	@Override
	public List<LifeCycleTransitionEntity> getListTransitionBytargetStateKo(String state) throws DAOException {
		
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pstateKo", state);
			
			List<LifeCycleTransitionEntity> lcmTransition = executeNamedQuery("LifeCycleTransitionEntity.getListTransitionBytargetStateKo", queryParameters);
			
			if (lcmTransition == null || lcmTransition.isEmpty()){
				return null;
			} else {
				return lcmTransition;
			}
		} catch (Exception ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionByTargetStateKo Exception:").append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}
	
	/**
	 * Returns the first transition attached to the service, or null when it has none.
	 */
	@Override
	public LifeCycleTransitionEntity getTransitionByService(LifeCycleServiceEntity service) throws DAOException {
		
		try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pservice", service);
			List<LifeCycleTransitionEntity> lcmTransition = executeNamedQuery("LifeCycleTransitionEntity.getTransitionByService", queryParameters);
			
			if (lcmTransition == null || lcmTransition.isEmpty()){
				return null;
			} else {
				return lcmTransition.get(0);
			}
		} catch (Exception ex) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionByService Exception:").append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}
	
	/**
	 * Shares the named query of getTransitionByService but returns the list exactly as
	 * executeNamedQuery gives it, so an empty result stays empty rather than becoming null.
	 */
	@SuppressWarnings("unchecked")
	@Override
    public List<LifeCycleTransitionEntity> getTransitionsByService(LifeCycleServiceEntity service) throws DAOException {
        
        try {
            HashMap<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("pservice", service);
            return executeNamedQuery("LifeCycleTransitionEntity.getTransitionByService", queryParameters);
        } catch (Exception ex) {
            LOG.error(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransitionByService Exception:")
                    .append(ex.getMessage()).toString());
            throw new DAOException(ex);
        }
    }

	/**
	 * Binds only the source state name and the service code, and returns the first match; unlike
	 * getTransition, several matches still give a row.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public LifeCycleTransitionEntity getTransitionBySouceStateName( Long sncode, String sourceState) throws DAOException{
	try {
			HashMap<String, Object> queryParameters = new HashMap<String, Object>();
			queryParameters.put("pSourceState", sourceState);
			queryParameters.put("pSncode", sncode);
			List<LifeCycleTransitionEntity> transitionResultList = executeNamedQuery(
					"LifeCycleTransitionEntity.getTransitionByEvtAndSncodeAndStateName", queryParameters);
			
			if (transitionResultList != null && !transitionResultList.isEmpty()) return transitionResultList.get(0);
			else
			{
				// An empty result is reported on standard output before null is returned.
				System.out.println("Liste nulle ! ");
				return null;
			}	
		} catch (Exception ex) {
			LOG.fatal(new StringBuilder("com.zennenix.lcm.common.dao.LcmTransitionDAOImpl.java.getTransition Exception:").
					  append(ex.getMessage()).toString());
			throw new DAOException(ex);
		}
	}
	
}
