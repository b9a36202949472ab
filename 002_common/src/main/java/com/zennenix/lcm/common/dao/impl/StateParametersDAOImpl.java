/*
 * Reads the state-parameter link records that tie a lifecycle service and a state to parameter
 * values. Two lookups return one value string through the inherited named-query helper, taking the
 * first match or null when nothing matches. Two others run JPQL through the injected entity
 * manager, walking the composite id to the service or the state. Errors are rethrown as
 * DAOException.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.StateParametersDAO;
import com.zennenix.lcm.common.entities.LNKStateParameter;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

/**
 * La classe <b>StateParametersDAOImpl</b> implemente la classe <b>StateParametersDAO</b>
 */

@Repository
@SuppressWarnings("unchecked")
public class StateParametersDAOImpl extends GenericDAOImpl<LNKStateParameter> implements StateParametersDAO {
	
	/**
	 * Default transaction-scoped context, as in the other DAOs.
	 */
	@PersistenceContext
	protected EntityManager entityManager;
	
	private static final Log LOG = LogFactoryImpl.getLog(StateParametersDAOImpl.class);
		
	/**
	 * Constructeur public de la classe <b>StateParametersDAOImpl</b> 
	 */
	public StateParametersDAOImpl(){
		super();
	}
		
	@Override
	public String getValParameterTypeTimer(HashMap<String, Object> params) throws DAOException{
		List<String> value;
		try{
			value = executeNamedQuery("LNKStateParameter.findValueParameterTypeTimer", params);
			// With several matching rows only the first value is returned, in whatever order the
			// named query yields them.
			if(value.size()>0){
				return value.get(0);
			}else
				return null;
		}catch (Exception e) {
			LOG.fatal("com.zennenix.lcm.common.dao.StateParametersDAOImpl.java==>getValParameterTypeTimer  Exception:" + e.getMessage());
            throw new DAOException(e.getMessage());
		}
	}

    
    @Override
    public String getValueByParameterAndStateAnsSncode(Long sncode, String idParameter, String idState) throws DAOException {
    	try {
    		HashMap<String,Object> queryParametersMap = new HashMap<String,Object>();
    		queryParametersMap.put("pState", idState);
    		queryParametersMap.put("pIdParameter", idParameter);
    		queryParametersMap.put("pSncode",sncode);
    		
    		List<String> parameterValue = executeNamedQuery("LNKStateParameter.getValueByParameterAndStateAndSncode",queryParametersMap);

            if (parameterValue == null || parameterValue.size()<=0) {
                return null;
            }
            return  parameterValue.get(0);
    		
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.StateParametersDAOImpl.java.getValueByParameterAndStateAnsSncode Exception:" + e.getMessage());
            throw new DAOException(e);
        }
    }
    

	@Override
	public List<LNKStateParameter> getLNKStateParametersByService(LifeCycleServiceEntity service) throws DAOException {
		try {			
			// The filter walks the composite id to the service's sncode, so links match by code
			// rather than by entity identity; a null service fails at getSncode and surfaces as
			// DAOException.
			Query query = entityManager.createQuery("SELECT e FROM LNKStateParameter e "
					+"WHERE e.id.service.sncode = :pSncode");
			query.setParameter("pSncode", service.getSncode());
			return query.getResultList();
			
		}catch (Exception e) {
			throw new DAOException(e);
		}
	}
	
	@Override
	public List<LNKStateParameter> getstateByStateName(String state)throws DAOException {
		try{			
			// Returns every link whose state has the given name, across all services, possibly as
			// an empty list.
			Query query = entityManager.createQuery("SELECT e FROM LNKStateParameter e "
					+"WHERE e.id.state.stateName = :pStateName");
			query.setParameter("pStateName", state);
			return query.getResultList();
		
		}catch (Exception e) {
			throw new DAOException(e);
		}	
	}

}
