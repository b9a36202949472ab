package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCyclePreActionEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * PreActionManager service
 *
 */
public interface PreActionManager
{
    /**
     *
     * @return Long
     * @throws DAOException
     */
    Long lastPreActionId() throws DAOException;
    
    /**
    *
    * @return Long
    * @throws DAOException
    */
   Long lastIdPreAction() throws DAOException;
    

    /**
     * To update PreAction
     *
     * @param preAction
     *            is the preAction entity
     * @throws DAOException
     */
    void updatePreAction(LifeCyclePreActionEntity preAction) throws DAOException;

    /**
     * To persist PreAction into DB
     *
     * @param preAction
     *            is the preAction entity.
     * @throws DAOException
     */
    void addPreAction(LifeCyclePreActionEntity preAction) throws DAOException;

    /**
     * To get the value of a parameter.
     *
     * @param idActionParameter
     *            is the action parameter id to get its value.
     * @param idPreAction
     *            is the pre-action set id
     * @param action
     *            is the action name
     * @return String value of parameter
     * @throws DAOException
     */
    String getPreActionParameterValueById(String idActionParameter, Long idPreAction, String action) throws DAOException;

    /**
     *
     * @param idPreAction
     * @return List<LifeCyclePreActionEntity>
     * @throws DAOException
     */
    List<LifeCyclePreActionEntity> getPreActionsByIdPreAction(Long idPreAction) throws DAOException;

    /**
     * @param sncode
     * @param parameterName
     * @param stateName
     * @return String
     * @throws DAOException
     */
    String getValueByParameterAndStateAnsSncode(Long sncode, String parameterName, String stateName) throws DAOException;
}
