/*
 * Looks up the archiver state linked to a given recorder connection id with a Criteria query that
 * joins on the recorderConnection association. The query runs inside the caller's transaction when
 * one is active, or in its own short transaction otherwise.
 */
package com.dorlatro.client.archiver;

import com.dorlatro.db.GenericDAO;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArchiverStateDAO extends GenericDAO<ArchiverState> {

	private static Logger logger = LoggerFactory.getLogger(ArchiverStateDAO.class);

	public ArchiverStateDAO(EntityManager em) {
		super(em);
	}

	/**
	 * Clearing detaches every entity the shared manager tracks, so objects that callers hold
	 * become detached and any unflushed changes on them are dropped.
	 */
	public ArchiverState findForRecorder(Long rcId) throws PersistenceException {

		/* make sure we really get it from the database! */
		em.clear();
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<ArchiverState> cq = cb.createQuery(ArchiverState.class);
		Root<ArchiverState> root = cq.from(ArchiverState.class);
		Path<Long> rcid = root.join("recorderConnection").<Long>get("id"); 
		cq.select(root).where(cb.equal(rcid, rcId));
		TypedQuery<ArchiverState> tq = em.createQuery(cq);
		if (logger.isDebugEnabled()) logger.debug(tq.toString());
		
		// The flag records whether this method opened the transaction, so it commits or rolls back
		// only what it began and leaves an outer transaction to its owner.
		boolean createTxn = false;
		try {
			if (!em.getTransaction().isActive()) {
				em.getTransaction().begin();
				createTxn = true;
			}

			/* take the first element of the list; null when nothing matches */
			List<ArchiverState> res = tq.getResultList();
			ArchiverState as = null;
			if (res != null && res.size() > 0) {
				as = res.get(0);
			}
			if (createTxn) {
				em.getTransaction().commit();
			}
			return as;
		} catch (Throwable t) {
			// Any failure, runtime errors included, is wrapped in a new PersistenceException after
			// rolling back a transaction that this method opened.
			if (createTxn && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			throw new PersistenceException("Unexpected problem when searching DB", t);
		}
	}

}
