/*
 * Gives subclasses JPA create, update, delete and find for one entity class, which is found by
 * reflection at construction. Callers bracket these calls with beginTxn and then commitTxn or
 * rollbackTxn.
 */
package com.dorlatro.db;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.RollbackException;
import javax.persistence.criteria.CriteriaQuery;

/**
 * Base of the JPA data access objects: transaction control and the plain create, update, delete
 * and find of one entity type T, named by the subclass's type argument.
 */
public abstract class GenericDAO<T> {

	protected EntityManager em;

	private Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public GenericDAO(EntityManager em) {
		this.em = em;
		// Needs a direct subclass with a concrete type argument, e.g. extends GenericDAO<Call>;
		// otherwise a cast here throws ClassCastException.
		this.entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
	}

	/** Begins a transaction unless one is already active. */
	public void beginTxn() {
		// Lets several calls, or several DAOs sharing the EntityManager, join one open
		// transaction.
		if (!em.getTransaction().isActive()) {
			em.getTransaction().begin();
		}
	}

	public void commitTxn() throws RollbackException {
		em.getTransaction().commit();
	}

	public void rollbackTxn() {
		// A failed commit leaves no active transaction, so this guard keeps rollback from
		// throwing.
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
	}

	public void create(T entity) {
		em.persist(entity);
	}

	/** Merges the entity and returns the managed copy. */
	public T update(T entity) {
		return em.merge(entity);
	}

	public void delete(Long id) {
		// An unknown id throws NoResultException, and a null id throws NullPointerException on
		// unboxing.
		em.remove(find(id));
	}

	/**
	 * @throws NoResultException if there is no entity with the id.
	 */
	public T find(long id) {
		T entity = em.find(entityClass, id);
		if (entity == null) {
			throw new NoResultException("No " + entityClass.getSimpleName() + " with id " + id);
		}
		return entity;
	}

	/** Returns all entities of the type. */
	public List<T> find() {
		CriteriaQuery<T> cq = em.getCriteriaBuilder().createQuery(entityClass);
		cq.select(cq.from(entityClass));
		return em.createQuery(cq).getResultList();
	}
}
