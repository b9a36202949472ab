/*
 * Loads the parameter rows linked to one action from LCM_LNK_ACTION_PARAMETER. It runs a named
 * query with the action id bound as pAction, through the helper inherited from GenericDAOImpl, and
 * keeps no state or cache of its own.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.ActionParameterDAO;
import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Permet de gérer les opérations CRUD de la table LCM_LNK_ACTION_PARAMETER
 * selon le modele
 * 
 */
@Repository("actionParameterDAO")
public class ActionParameterDAOImpl extends GenericDAOImpl<LNKActionParameterEntity>
        implements ActionParameterDAO {

    @Override
    public List<LNKActionParameterEntity> findAllActionsParametres(final String actionId) throws DAOException {

        HashMap<String, Object> actionParametersMap = new HashMap<String, Object>();
        actionParametersMap.put("pAction", actionId);
        // The named-query helper does not wrap errors, so a failed query reaches the caller as an
        // unchecked persistence exception rather than a DAOException.
        return executeNamedQuery(
                "LNKActionParameterEntity.findParametersByAction", actionParametersMap);
    }
}
