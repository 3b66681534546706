/*
 * Base class of the client's database singletons. Each one names a JPA persistence unit, and
 * open() points it at an H2 TCP server at runtime by overriding the connection URL, user and
 * password. Only one EntityManagerFactory is held at a time. All methods are synchronized on the
 * instance, so opening, closing and creating managers never interleave.
 */
package com.dorlatro.client.db;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A client database: the JPA persistence unit of that name (META-INF/persistence.xml) on the H2
 * database server at host:port.
 */
abstract class PersistenceUnitDB {

	private static Logger logger = LoggerFactory.getLogger(PersistenceUnitDB.class);

	private final String unitName;

	/**
	 * Null while closed; open() must succeed before createEntityManager() returns anything.
	 */
	private EntityManagerFactory emf = null;

	protected PersistenceUnitDB(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * Opens the database dbName on the server at hostPort ("host:port"), closing the one open
	 * before. The database is reached, and its tables made, before this returns.
	 * @throws Exception if the database cannot be reached.
	 */
	public synchronized void open(String dbName, String user, String password, String hostPort)
			throws Exception {
		close();
		Map<String, String> props = new HashMap<String, String>();
		props.put("openjpa.ConnectionURL", "jdbc:h2:tcp://" + hostPort + "/" + dbName);
		props.put("openjpa.ConnectionUserName", user);
		props.put("openjpa.ConnectionPassword", password);
		logger.info("Opening " + unitName + " at " + hostPort + "/" + dbName);
		emf = Persistence.createEntityManagerFactory(unitName, props);
		try {
			// the first EntityManager connects and builds the schema
			emf.createEntityManager().close();
		} catch (RuntimeException e) {
			// Dropping the factory on failure leaves the object closed rather than half open.
			close();
			throw e;
		}
	}

	/**
	 * Returns a new EntityManager, or null when the database is not open.
	 */
	public synchronized EntityManager createEntityManager() {
		return (emf == null) ? null : emf.createEntityManager();
	}

	public synchronized EntityManagerFactory getEmf() {
		return emf;
	}

	public synchronized void close() {
		if (emf != null) {
			emf.close();
			emf = null;
		}
	}
}
