/*
 * Finds the index row for a recording, keyed by recorder ID and the recording's key on that
 * recorder. The query is built with the Criteria API, and any failure is rethrown as a
 * PersistenceException.
 */
package com.dorlatro.client.archive;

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

public class ArchivedRecordingDAO extends GenericDAO<ArchivedRecording> {

	private static Logger logger = LoggerFactory.getLogger(ArchivedRecordingDAO.class);

	public ArchivedRecordingDAO(EntityManager em) {
		super(em);
	}

	/**
	 * Returns the archived recording with the recorder ID and the recording's key on that
	 * recorder, or null if it is not archived.
	 */
	public ArchivedRecording findForRecording(String recorderId, long recordingDbId) throws PersistenceException {

		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<ArchivedRecording> cq = cb.createQuery(ArchivedRecording.class);
		Root<ArchivedRecording> root = cq.from(ArchivedRecording.class);
		// Both conditions must match, so the same recording key on two different recorders gives
		// two separate rows.
		cq.select(root).where(cb.equal(root.get("recorderId"), recorderId),
				cb.equal(root.get("recordingDbId"), recordingDbId));
		TypedQuery<ArchivedRecording> tq = em.createQuery(cq);
		if (logger.isDebugEnabled()) logger.debug(tq.toString());

		try {
			List<ArchivedRecording> res = tq.getResultList();
			// If there are duplicate rows, only the first one returned is used; an empty list
			// gives null.
			return (res != null && res.size() > 0) ? res.get(0) : null;
		} catch (Throwable t) {
			// Catches Throwable, so even runtime errors reach callers as PersistenceException with
			// the cause attached.
			throw new PersistenceException("Unexpected problem when searching DB", t);
		}
	}
}
