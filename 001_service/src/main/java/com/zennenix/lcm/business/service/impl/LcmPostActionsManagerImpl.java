/*
 * Spring service, registered under the bean name lcmPostActionstManager as spelled, that exposes
 * post-action rows through LcmPostActionsDAO without adding logic of its own. The class defaults
 * to read-only transactions and every method except getPostactionByAction overrides that to
 * read-write. Lookups come in pairs, a single-result form and a list form keyed by the same
 * action, plus reads of two separate last-id values.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmPostActionsManager;
import com.zennenix.lcm.common.dao.LcmPostActionsDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCyclePostActionsEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("lcmPostActionstManager")
@Transactional(readOnly = true)
public class LcmPostActionsManagerImpl implements LcmPostActionsManager {

    @Autowired
    LcmPostActionsDAO lcmPostActionsDAO;

    /**
     * The only method here left on the class's read-only transaction; it returns a single entity,
     * where getListPostactionByAction returns all matches.
     */
    @Override
    public LifeCyclePostActionsEntity getPostactionByAction(LifeCycleActionEntity action) throws DAOException {
        return lcmPostActionsDAO.getPostactionByAction(action);
    }

    @Override
    @Transactional(readOnly = false)
    public List<LifeCyclePostActionsEntity> getPostActionsByIdPostAction(Long idPostAction) throws DAOException {
        return lcmPostActionsDAO.getPostActionsByIdPostAction(idPostAction);
    }

    /**
     * Reads the DAO's getLastPostId, a different DAO query from the one behind getLastIdPostAction
     * below.
     */
    @Override
    @Transactional(readOnly = false)
    public Long getLastPostActionId() throws DAOException {
        return lcmPostActionsDAO.getLastPostId();
    }

    @Override
    @Transactional(readOnly = false)
    public Long getLastIdPostAction() throws DAOException {
        return lcmPostActionsDAO.getLastIdPostAction();
    }

    /**
     * createPostAction and addPostAction both persist the given entity the same way, so either
     * serves for adding a row.
     */
    @Override
    @Transactional(readOnly = false)
    public void createPostAction(LifeCyclePostActionsEntity postAction) throws DAOException {
        lcmPostActionsDAO.persist(postAction);
    }

    @Override
    @Transactional(readOnly = false)
    public LifeCyclePostActionsEntity getPostactionByActionAndValue(LifeCycleActionEntity action, String name) throws DAOException {
        return lcmPostActionsDAO.getPostactionByActionAndValue(action, name);
    }

    @Override
    @Transactional(readOnly = false)
    public List<LifeCyclePostActionsEntity> getListPostactionByActionAndValue(LifeCycleActionEntity action, String name) throws DAOException {
        return lcmPostActionsDAO.getListPostactionByActionAndValue(action, name);
    }

    @Override
    @Transactional(readOnly = false)
    public List<LifeCyclePostActionsEntity> getListPostactionByAction(LifeCycleActionEntity action) throws DAOException {
        return lcmPostActionsDAO.getListPostactionByAction(action);
    }

    @Override
    @Transactional(readOnly = false)
    public void addPostAction(LifeCyclePostActionsEntity action) throws DAOException {
        lcmPostActionsDAO.persist(action);
    }

    @Override
    @Transactional(readOnly = false)
    public List<LifeCyclePostActionsEntity> getListPostactions() throws DAOException {
        return lcmPostActionsDAO.findAll();
    }

    /**
     * Uses the DAO's merge, unlike the two persist-based methods above.
     */
    @Override
    @Transactional(readOnly = false)
    public void editPostActions(LifeCyclePostActionsEntity p) throws DAOException {
        lcmPostActionsDAO.merge(p);
    }
}
