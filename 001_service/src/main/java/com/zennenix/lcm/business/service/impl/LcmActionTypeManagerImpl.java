/*
 * Looks up life-cycle action types through the injected DAO, as a Spring service whose class-level
 * annotation makes every method run in a read-write transaction. getListTypeActions returns every
 * row, while getActionTypeByType builds a JPQL string with the requested type inlined as a literal
 * and keeps at most one result.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmActionTypeManager;
import com.zennenix.lcm.common.dao.LifeCycleActionTypeDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionTypeEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false)
@Service("lcmActionTypeManager")
public class LcmActionTypeManagerImpl implements LcmActionTypeManager {

    @Autowired
    LifeCycleActionTypeDAO lifeCycleActionTypeDAO;

    @Override
    @Transactional(readOnly = false)
    public List<LifeCycleActionTypeEntity> getListTypeActions() throws DAOException {
        return lifeCycleActionTypeDAO.findAll();
    }
    
    /**
     * With the type it's, the query ends in e.actionType = 'it''s'; a null type is appended as the
     * text null, so the query compares against the literal 'null'.
     */
    @Override
    public LifeCycleActionTypeEntity getActionTypeByType(String Type) throws DAOException{
        // quotes are doubled so the value stays inside the JPQL literal
        String escapedType = Type == null ? null : Type.replace("'", "''");
        String criteria = new StringBuilder("Select e from LifeCycleActionTypeEntity e where e.actionType = '").append(escapedType).append("'").toString();
        List<LifeCycleActionTypeEntity> list = lifeCycleActionTypeDAO.findByCriteria(criteria);
        // Only the first match is returned, and null when no type matches.
        LifeCycleActionTypeEntity actionType = list.isEmpty() ? null : list.get(0);
        System.out.print(actionType);
        return actionType;
    }
}
