/*
 * Looks up RecorderConnection rows through the EntityManager it is given, adding to the generic
 * DAO a search by the description column. The search builds a criteria query and runs it inside
 * the caller's transaction when one is active, otherwise inside one of its own, and turns every
 * failure into a PersistenceException.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.db.GenericDAO;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecorderConnectionDAO extends GenericDAO<RecorderConnection> {

	private static Logger logger = LoggerFactory.getLogger(RecorderConnectionDAO.class);

	public RecorderConnectionDAO(EntityManager em) {
		super(em);
	}

	/**
	 * Returns the first connection with the description, or null if there is none. Clearing
	 * detaches every entity the manager holds, so the row is read from the database.
	 */
	public RecorderConnection findByDescription(String description) throws PersistenceException {

		em.clear();
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<RecorderConnection> cq = cb.createQuery(RecorderConnection.class);
		Root<RecorderConnection> root = cq.from(RecorderConnection.class);
		cq.select(root).where(cb.equal(root.get("description"), description));
		TypedQuery<RecorderConnection> tq = em.createQuery(cq);
		if (logger.isDebugEnabled()) logger.debug(tq.toString());

		// Only a transaction begun here is committed or rolled back here.
		boolean createTxn = false;
		try {
			if (!em.getTransaction().isActive()) {
				em.getTransaction().begin();
				createTxn = true;
			}
			List<RecorderConnection> res = tq.getResultList();
			RecorderConnection rc = null;
			// With duplicate descriptions the first row of the unordered result wins; an empty
			// list gives null.
			if (res != null && res.size() > 0) {
				rc = res.get(0);
			}
			if (createTxn) {
				em.getTransaction().commit();
			}
			return rc;
		} catch (Throwable t) {
			if (createTxn && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			// Any throwable is wrapped, so callers catch only PersistenceException; a caller's
			// active transaction is left for the caller to end.
			throw new PersistenceException("Unexpected problem when searching DB", t);
		}
	}
}
