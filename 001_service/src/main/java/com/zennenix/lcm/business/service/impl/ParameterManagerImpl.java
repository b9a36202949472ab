/*
 * A Spring service registered as parameterManager that forwards life-cycle context writes and
 * reads, and a user lookup, directly to two DAOs and adds no logic of its own. The class-level
 * @Transactional makes each public method run in, or join, a Spring-managed transaction when it is
 * called through the bean, so a persist, remove or merge is committed or rolled back with that
 * transaction.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.ParameterManager;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LifeCycleUserDAO;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleUserEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ParameterManagerImpl.java
 *
 * ParameterManagerImpl Classe representant le point d'accee
 * a la couche : ParameterManagerImpl implement ParameterManager
 *
 */
@Transactional
@Service("parameterManager")
public class ParameterManagerImpl implements ParameterManager {

    private static final Log LOG = LogFactoryImpl.getLog(ParameterManagerImpl.class);

    /**
     * Used by every context operation; loadLcmContext goes past it to the Hibernate Session behind
     * its entity manager.
     */
    @Autowired
    private LcmContextDAO lcmContextDAO;

    @Autowired
    private LifeCycleUserDAO userDAO;

    /**
     * Permet de lire l'objet lcmContextDAO
     *
     * @return lcmContextDAO
     */
    public LcmContextDAO getLcmContextDAO() {
        return lcmContextDAO;
    }

    /**
     * Permet de definir la valeur du lcmContextDAO
     *
     * @param lcmContextDAO la nouvelle valeur du attribut.
     */
    public void setLcmContextDAO(final LcmContextDAO lcmContextDAO) {
        this.lcmContextDAO = lcmContextDAO;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void saveLcmContext(final LifeCycleContextEntity lifeCycleContextEntity) throws DAOException {
        // The entity is passed to the DAO as given; how new or detached entities are handled is
        // decided there.
        lcmContextDAO.persist(lifeCycleContextEntity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void removeLcmContext(final LifeCycleContextEntity lifeCycleContextEntity) throws DAOException {
        lcmContextDAO.remove(lifeCycleContextEntity);

    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void loadLcmContext(final LifeCycleContextEntity lifeCycleContextEntity) throws DAOException {
        // Reads the stored state of the context with the argument's key into the argument.
        ((Session) lcmContextDAO.getEntityManager().getDelegate()).load(lifeCycleContextEntity, lifeCycleContextEntity.getId());

    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void mergeLcmContext(final LifeCycleContextEntity lifeCycleContextEntity) throws DAOException {
        // Like persist and remove, this only delegates, so any exception comes from the DAO.
        lcmContextDAO.merge(lifeCycleContextEntity);

    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zennenix.lcm.business.service.ParameterManager#
     *      readUserByUserName
     *      (java.lang.String)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<LifeCycleUserEntity> readUserByUserName(final String username) {
        // Binds the user name to the named parameter paramUserName of the
        // LifeCycleUserEntity.findByUserName query. The result is whatever list that query
        // returns, which may be empty or hold several users.
        final HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("paramUserName", username);
        return userDAO.executeNamedQuery("LifeCycleUserEntity.findByUserName", parameters);
    }

    /**
     * @param userDAO the userDAO to set
     */
    public void setUserDAO(LifeCycleUserDAO userDAO) {
        this.userDAO = userDAO;
    }

}
