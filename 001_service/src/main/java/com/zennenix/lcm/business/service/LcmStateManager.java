package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LNKStateParameter;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * LCM State Management service
 *
 */
public interface LcmStateManager
{
    /**
     * 
     * @return List<LifeCycleStateEntity>
     * @throws DAOException
     */
    List<LifeCycleStateEntity> getListStates() throws DAOException;

    /**
     * 
     * @param state
     * @throws DAOException
     */
    void addState(LifeCycleStateEntity state) throws DAOException;

    /**
     * 
     * @param state
     * @throws DAOException
     */
    void deleteState(LifeCycleStateEntity state) throws DAOException;

    /**
     * 
     * @param state
     * @throws DAOException
     */
    void editState(LifeCycleStateEntity state) throws DAOException;

    /**
     * 
     * @param sncode
     * @return List<LifeCycleStateEntity>
     * @throws DAOException
     */
    List<LifeCycleStateEntity> getListStates(Long sncode) throws DAOException;

    /**
     * 
     * @param lifeCycleService
     * @throws DAOException
     */
    void removeStateParameters(LifeCycleServiceEntity lifeCycleService) throws DAOException;

    /**
     * 
     * @param id
     * @throws DAOException
     */
    void deleteStateParameters(String id) throws DAOException;
    
    /**
     * 
     * @param name
     * @return LifeCycleStateEntity
     * @throws DAOException
     */
    LifeCycleStateEntity getStateByName(String name) throws DAOException;

    /**
     * 
     * @param id
     * @return LifeCycleStateParameterEntity
     * @throws DAOException
     */
    LifeCycleStateParameterEntity getStateParameterById(String id) throws DAOException;

    /**
     * 
     * @param lnkParameter
     * @throws DAOException
     */
    void addparametersState(LNKStateParameter lnkParameter) throws DAOException;

    /**
     * 
     * @return List<LifeCycleStateEntity>
     * @throws DAOException
     */
    List<LifeCycleStateEntity> getStates() throws DAOException;

    /**
     * 
     * @param nameState
     * @return List<LifeCycleStateEntity>
     * @throws DAOException
     */
    List<LifeCycleStateEntity> getStatesByName(String nameState) throws DAOException;

    /**
     * 
     * @param sncode
     * @param parameter
     * @param state
     * @return String
     * @throws DAOException
     */
    String getValueByParameterAndStateAndSncode(Long sncode, String parameter, String state) throws DAOException;

    /**
     * 
     * @param stateName
     * @return List<LNKStateParameter>
     * @throws DAOException
     */
    List<LNKStateParameter> getstateByStateName(String stateName) throws DAOException;

    /**
     * 
     * @param lnkStateParameter
     * @throws DAOException
     */
    void editLNKState(LNKStateParameter lnkStateParameter) throws DAOException;
}
