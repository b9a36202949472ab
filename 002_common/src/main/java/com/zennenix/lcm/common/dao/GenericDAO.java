package com.zennenix.lcm.common.dao;

import com.zennenix.lcm.common.entities.AbstractEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.LockMode;

/**
 * GenericDAO allows to manipulate entities using JPA EntityManager
 * 
 */
public interface GenericDAO<E extends AbstractEntity> {

	/**
	 * Load an entity by id.
	 * 
	 * @param id
	 * @return
	 * @throws DAOException
	 */
	public E loadEntity(Serializable id) throws DAOException;

	/**
	 * Remove an entity by object.
	 * 
	 * @param e
	 * @throws DAOException
	 */
	public void remove(E e) throws DAOException;

	/**
	 * Remove an entity by id.
	 * 
	 * @param id
	 * @throws DAOException
	 */
	public void remove(Serializable id) throws DAOException;

	/**
	 * Execute a criteria query.
	 * 
	 * @param query
	 * @return
	 * @throws DAOException
	 */
	public List<E> findByCriteria(String query) throws DAOException;

	/**
	 * Execute a JPA name query a list of Entity To be used for name queries.
	 * 
	 * @param namedQuery
	 * @param params
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List executeNamedQuery(String namedQuery,
			HashMap<String, Object> params);

	/**
	 * Execute a JPA native query a list of Entity To be used whenever is found
	 * necessary using a native query.
	 * 
	 * @param nativeQuery
	 * @param params
	 * @return
	 * @throws DAOException
	 */
	@SuppressWarnings("rawtypes")
	public List executeNativeQuery(String nativeQuery,
			HashMap<String, Object> params, int firstResult, int maxResults) throws DAOException;

	/**
	 * Execute a JPA native query and return the list of results.
	 * 
	 * @param nativeQuery
	 * @param params
	 * @return
	 * @throws DAOException
	 */
	@SuppressWarnings("rawtypes")
	public List executeNativeQuery(String nativeQuery,
			HashMap<String, Object> params) throws DAOException;

	/**
	 * Execute a JPA native query Executes the given SQL statement, which may be
	 * an INSERT, UPDATE, or DELETE statement or an SQL statement that returns
	 * nothing, such as an SQL DDL statement. This method is to be used to
	 * execute any native UPDATE query on the database for example.
	 * 
	 * @param nativeQuery
	 * @return
	 * @throws DAOException
	 */
	public int executeNativeUpdateQuery(String nativeQuery) throws DAOException;

	/**
	 * Execute a JPA native UPDATE query Executes the given SQL statement, which
	 * may be an UPDATE, or DELETE statement. This method is to be used to
	 * execute any native UPDATE query on the database for example.
	 * 
	 * @param nativeQuery
	 * @return
	 * @throws DAOException
	 */
	public int executeNativeUpdateOrDeleteQuery(String nativeQuery)
			throws DAOException;

	/**
	 * Merge an entity.
	 * 
	 * @param entity
	 * @return
	 * @throws DAOException
	 */
	public E merge(E entity) throws DAOException;

	/**
	 * Persist an entity.
	 * 
	 * @param entity
	 * @return
	 * @throws DAOException
	 */
	public E persist(E entity) throws DAOException;

	/**
	 * Refresh an entity.
	 * 
	 * @param entity
	 * @throws DAOException
	 */
	public void refresh(E entity) throws DAOException;

	/**
	 * Find all entity.
	 * 
	 * @return
	 * @throws DAOException
	 */
	public List<E> findAll() throws DAOException;

	/**
	 * Getter to get EntityManager.
	 * 
	 * @return
	 */
	public EntityManager getEntityManager();

	/**
	 * Flush the current hibernate session
	 */
	public void flushHibernateSession();

	/**
	 * Clear the current hibernate session
	 */
	public void clearHibernateSession();

	/**
	 * Will execute the query using Hibernate Session.
	 * 
	 * @param nameQuery
	 * @param entityName
	 * @param params
	 * @param lockMode
	 * @return
	 */
	public List executeHibernateNamedQuery(String nameQuery,
			String entityName, HashMap<String, Object> params,
			LockMode lockMode);

}
