/*
 * Sets the flag columns of ConnectorState rows to false where they are still null, in one
 * transaction on the caller's EntityManager. Each field gets its own bulk JPQL update. If any step
 * throws before the commit, the finally block rolls back all the updates.
 */
package com.dorlatro.client.db;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Brings the rows of a connector database made by an earlier version up to the current model.
 * The tables get the columns they lack when the database is opened; this sets those of the new
 * columns that the connector reads as flags to false where they are still empty.
 */
public class ConnectorDBUpdater {

	private static Logger logger = LoggerFactory.getLogger(ConnectorDBUpdater.class);

	private static final String[] FLAG_FIELDS = { "cleanupAfterDownload", "cleanupAfterSaveAs" };

	private EntityManager em;

	public ConnectorDBUpdater(EntityManager em) {
		this.em = em;
	}

	public void update() {
		em.getTransaction().begin();
		try {
			for (String field : FLAG_FIELDS) {
				// The field name is built into the query text because JPQL cannot bind a path as a
				// parameter; only the fixed names in FLAG_FIELDS reach it.
				int n = em.createQuery("UPDATE ConnectorState s SET s." + field + " = :value WHERE s."
						+ field + " IS NULL").setParameter("value", Boolean.FALSE).executeUpdate();
				if (n > 0) {
					logger.info("Connector DB: " + field + " set to false in " + n + " states");
				}
			}
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
		}
	}
}
