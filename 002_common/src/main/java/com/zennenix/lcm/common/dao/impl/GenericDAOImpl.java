/*
 * Gives DAO subclasses one shared JPA EntityManager and wraps its calls. These cover CRUD on the
 * entity type read from the subclass's generic argument, JPQL text and named queries, Hibernate
 * named queries reached through the session delegate, and native SQL with an optional row window.
 * The CRUD, JPQL and native-query methods catch any exception, log it and rethrow it as
 * DAOException. The named-query helpers, executeNativeUpdateOrDeleteQuery and the session helpers
 * let failures pass unwrapped. Only queries built through nativeQuery carry a timeout hint.
 */
package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.GenericDAO;
import com.zennenix.lcm.common.entities.AbstractEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceContextType;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.CacheMode;
import org.hibernate.LockMode;
import org.hibernate.Session;

/**
 * Fournit la base pour le développement des DAOs. Elle met en oeuvre des
 * fonctionnalites de base selon le modele
 * 
 * @param <E>
 *            L'Entite qui est manipulee par le DAO
 */
public abstract class GenericDAOImpl<E extends AbstractEntity> implements
        GenericDAO<E> {

    /**
     * Named after the GenericDAO interface, so every subclass logs under that one category.
     */
    private static final Log LOG = LogFactoryImpl.getLog(GenericDAO.class);

    /**
     * With an extended persistence context, managed entities stay attached across transactions.
     * setEntityManager below is a second injection point for the same field.
     */
    @PersistenceContext(type = PersistenceContextType.EXTENDED)
    private EntityManager entityManager;

    protected static final int MAX_RESULTS = 50;

    /* Redefinir le type d'entite manage par le DAO par l'introspection */
    protected final Class<E> entityClass = (Class<E>) ((ParameterizedType) getClass()
            .getGenericSuperclass()).getActualTypeArguments()[0];

    /* Timeout of the native queries, in milliseconds */
    protected static final int QUERY_TIMEOUT = 10000;

    // -- CRUD Methods --------------------------------------------------------

    public E merge(E entity) throws DAOException {
        E mergedEntity = null;
        try {
            // JPA merge copies the argument's state onto a managed instance and returns that
            // instance. The argument stays detached, so callers must keep working with the return
            // value.
            mergedEntity = entityManager.merge(entity);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnees", e);
        }
        return mergedEntity;
    }

    public E persist(E entity) throws DAOException {
        try {
            // The same instance becomes managed and is returned. The insert may wait until flush
            // or commit, so constraint errors can surface there instead of here.
            entityManager.persist(entity);
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnÃ©es", e);
        }
    }

    public E loadEntity(Serializable entityId) throws DAOException {
        E entity = null;
        try {
            // find returns null when no row has this id, so callers must handle a null entity.
            entity = entityManager.find(entityClass, entityId);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnÃ©es", e);
        }

        return entity;
    }

    public void remove(E entity) throws DAOException {

        try {
            // remove accepts only managed instances, so merging first lets a detached entity be
            // removed as well.
            entityManager.remove(entityManager.merge(entity));
        } catch (Exception e) {
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnees", e);
        }
    }

    public void refresh(E entity) throws DAOException {
        try {
            // Overwrites the entity's unflushed in-memory changes with the database state. The
            // entity must be managed.
            entityManager.refresh(entity);
        } catch (Exception e) {
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnees", e);
        }
    }

    public void remove(Serializable entityId) throws DAOException {
        try {
            // A DAOException thrown by loadEntity is caught below and wrapped a second time.
            E entity = loadEntity(entityId);
            entityManager.remove(entity);
        } catch (Exception e) {
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnees", e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<E> findAll() throws DAOException {
        List<E> entityList = null;

        try {
            // entityClass comes from the direct superclass's type argument. For
            // ActionParameterDAOImpl this gives "from LNKActionParameterEntity e", which relies on
            // the entity name matching the simple class name.
            Query query = entityManager.createQuery("from "
                    + entityClass.getSimpleName() + " e");
            entityList = query.getResultList();
        } catch (Exception e) {
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnÃ©es", e);
        }

        return entityList;
    }

    @SuppressWarnings("unchecked")
    public List<E> findByCriteria(String criteria) throws DAOException {
        List<E> entityList;
        try {
            // criteria is a complete query string, run as given with no parameter binding.
            Query query = entityManager.createQuery(criteria);
            entityList = query.getResultList();
        } catch (Exception e) {
            LOG.error("Erreur base des donnees", e);
            throw new DAOException("Erreur base des donnees", e);
        }
        return entityList;
    }

    /**
     * Binds each map entry as a named parameter, so every key must match a parameter name in the
     * query. A null or empty map binds nothing. There is no catch, and the result is a raw List
     * that callers cast.
     */
    @SuppressWarnings("unchecked")
    public List executeNamedQuery(String queryName,
            HashMap<String, Object> parameters) {
        String key = null;
        Query query = null;
        query = entityManager.createNamedQuery(queryName);
        if ((parameters != null) && (!parameters.isEmpty())) {
            Set<String> keySet = parameters.keySet();
            Iterator<String> it = keySet.iterator();

            while (it.hasNext()) {
                key = it.next();
                query = query.setParameter(key, parameters.get(key));
            }
        }

        return query.getResultList();
    }

    @SuppressWarnings({ "unchecked", "deprecation" })
    public List executeHibernateNamedQuery(String queryName,
            HashMap<String, Object> parameters) {
        String key = null;
        org.hibernate.Query query = null;
        // Every query run here is marked cacheable in the region named after
        // LifeCycleTransitionEntity, whatever its name. Results can then come from Hibernate's
        // query cache when that cache is enabled.
        Session hSession = (Session) entityManager.getDelegate();
        query = hSession.getNamedQuery(queryName);
        query.setCacheable(true);
        query.setCacheMode(CacheMode.NORMAL);
        query.setCacheRegion(com.zennenix.lcm.common.entities.LifeCycleTransitionEntity.class
                .getName());
        if ((parameters != null) && (!parameters.isEmpty())) {
            Set<String> keySet = parameters.keySet();
            Iterator<String> it = keySet.iterator();

            while (it.hasNext()) {
                key = it.next();
                query = query.setParameter(key, parameters.get(key));
            }
        }

        return query.list();
    }

    @SuppressWarnings("unchecked")
    public List executeNativeQuery(String nativeSqlQuery,
            HashMap<String, Object> parameters, int firstResult, int maxResult)
            throws DAOException {
        try {
            Query query = nativeQuery(nativeSqlQuery, parameters);
            // firstResult is a zero-based offset and maxResult caps the row count. For example, 50
            // and 50 return rows 51 to 100.
            query.setFirstResult(firstResult);
            query.setMaxResults(maxResult);
            return query.getResultList();
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.GenericDAOImpl.java."
                    + "executeNativeQuery Exception:" + e.getMessage());
            throw new DAOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public List executeNativeQuery(String nativeSqlQuery,
            HashMap<String, Object> parameters) throws DAOException {
        try {
            Query query = nativeQuery(nativeSqlQuery, parameters);
            return query.getResultList();
        } catch (Exception e) {
            LOG.error("com.zennenix.lcm.common.dao.GenericDAOImpl.java."
                    + "executeNativeQuery Exception:" + e.getMessage());
            throw new DAOException(e);
        }
    }

    public int executeNativeUpdateQuery(String nativeSqlQuery) throws DAOException {
        try {
            Query query = nativeQuery(nativeSqlQuery, null);
            // Returns the number of affected rows. JPA requires an active transaction for
            // executeUpdate.
            return query.executeUpdate();
        } catch (Exception e) {
            LOG
                    .error("com.zennenix.lcm.common.dao.GenericDAOImpl.java."
                            + "executeNativeUpdateQuery Exception:"
                            + e.getMessage());
            e.printStackTrace();
            throw new DAOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Query nativeQuery(String nativeSqlQuery,
            HashMap<String, Object> parameters) {
        String key = null;
        Query query = null;
        query = entityManager.createNativeQuery(nativeSqlQuery);
        if ((parameters != null) && (!parameters.isEmpty())) {
            Set<String> keySet = parameters.keySet();
            Iterator<String> it = keySet.iterator();

            while (it.hasNext()) {
                key = it.next();
                query = query.setParameter(key, parameters.get(key));
            }
        }
        // The timeout is 10000 ms, that is 10 seconds. It is a hint that the provider may ignore.
        query.setHint("javax.persistence.query.timeout", QUERY_TIMEOUT);
        return query;
    }

    public int executeNativeUpdateOrDeleteQuery(String nativeSqlQuery)
            throws DAOException {
        // Unlike executeNativeUpdateQuery, this sets no timeout hint and does not wrap exceptions.
        Query query = entityManager.createNativeQuery(nativeSqlQuery);
        return query.executeUpdate();
    }

    // -- Getters/Setters -----------------------------------------------------

    public EntityManager getEntityManager() {
        // Subclasses use this for direct EntityManager calls, such as find in CacheDAOImpl.
        return entityManager;
    }

    @PersistenceContext
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    private Session getHibernateSessionFromEntityManager() {
        return (Session) entityManager.getDelegate();
    }

    public void flushHibernateSession() {
        Session hibernateSession = this.getHibernateSessionFromEntityManager();
        // Sends pending changes to the database without committing them.
        hibernateSession.flush();
    }

    public void clearHibernateSession() {
        Session hibernateSession = this.getHibernateSessionFromEntityManager();
        // Detaches every managed entity and drops changes not yet flushed, so call
        // flushHibernateSession first if those changes must be kept.
        hibernateSession.clear();
    }

    @SuppressWarnings("unchecked")
    public List executeHibernateNamedQuery(String queryName, String alias,
            HashMap<String, Object> parameters, LockMode lockMode) {
        String key = null;
        org.hibernate.Query query = null;
        Session hs = (Session) entityManager.getDelegate();
        query = hs.getNamedQuery(queryName);
        // alias must be an alias declared in the named query. Unlike the other overload, no
        // query-cache settings are applied.
        query.setLockMode(alias, lockMode);

        if ((parameters != null) && (!parameters.isEmpty())) {
            Set<String> keySet = parameters.keySet();
            Iterator<String> it = keySet.iterator();

            while (it.hasNext()) {
                key = it.next();
                query = query.setParameter(key, parameters.get(key));
            }
        }

        return query.list();
    }
}
