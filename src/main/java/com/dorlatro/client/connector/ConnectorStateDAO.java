/*
 * Reads the connector state joined to a recorder connection. The query runs inside a transaction,
 * which it opens only if the caller has none active. The manager is cleared first, so the state
 * comes fresh from the database and not from entities the manager already holds.
 */
package com.dorlatro.client.connector;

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

public class ConnectorStateDAO extends GenericDAO<ConnectorState> {

	private static Logger logger = LoggerFactory.getLogger(ConnectorStateDAO.class);

	public ConnectorStateDAO(EntityManager em) {
		super(em);
	}

	/**
	 * Returns the first state joined to the recorder connection with id rcId, or null if there is
	 * none. Clearing detaches every entity the manager holds, so the row is read from the
	 * database.
	 */
	public ConnectorState findForRecorder(Long rcId) throws PersistenceException {

		// Clearing also detaches entities the caller still holds, so changes made to them
		// afterwards are no longer tracked by this manager.
		em.clear();
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<ConnectorState> cq = cb.createQuery(ConnectorState.class);
		Root<ConnectorState> root = cq.from(ConnectorState.class);
		// Joins through the recorderConnection property and compares that connection's id, rather
		// than a column on ConnectorState itself.
		Path<Long> rcid = root.join("recorderConnection").<Long>get("id");
		cq.select(root).where(cb.equal(rcid, rcId));
		TypedQuery<ConnectorState> tq = em.createQuery(cq);
		if (logger.isDebugEnabled()) logger.debug(tq.toString());

		// Only a transaction begun here is committed or rolled back here.
		boolean createTxn = false;
		try {
			// If a caller's transaction is already active, the read runs inside it and is neither
			// committed nor rolled back here.
			if (!em.getTransaction().isActive()) {
				em.getTransaction().begin();
				createTxn = true;
			}
			List<ConnectorState> res = tq.getResultList();
			ConnectorState cs = null;
			if (res != null && res.size() > 0) {
				cs = res.get(0);
			}
			if (createTxn) {
				em.getTransaction().commit();
			}
			return cs;
		} catch (Throwable t) {
			// The isActive check avoids rolling back a transaction that a failed commit has
			// already ended.
			if (createTxn && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			throw new PersistenceException("Unexpected problem when searching DB", t);
		}
	}
}
