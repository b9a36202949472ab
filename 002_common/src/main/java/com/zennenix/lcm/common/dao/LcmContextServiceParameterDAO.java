/*
 * Persistence contract for LcmContextServiceParameterEntity, keyed by msisdn and sncode.
 */
package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.LcmContextServiceParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.ArrayList;

public interface LcmContextServiceParameterDAO extends GenericDAO<LcmContextServiceParameterEntity> {
        
    public ArrayList<LcmContextServiceParameterEntity> getLcmContextServiceParameterBySnCodeAndMsisdn(Long sncode, String msisdn) throws DAOException;
    
    /**
     * Takes a primitive long sncode, so a null cannot be passed, unlike the boxed Long in the list
     * lookup.
     */
    public String getLcmContextServiceParameterValue(String msisdn, long sncode,
            String paramName) throws DAOException;
}
