/*
 * Keeps the connector's persistence unit as one lazily created instance for the whole process; the
 * synchronized getInstance() makes only one, even across threads.
 */
package com.dorlatro.client.db;

/**
 * The database of the connector: recorder connections and their connector states.
 */
public class ConnectorDB extends PersistenceUnitDB {

	private static ConnectorDB instance = null;

	public static synchronized ConnectorDB getInstance() {
		if (instance == null) {
			instance = new ConnectorDB();
		}
		return instance;
	}

	private ConnectorDB() {
		super("ConnectorDB");
	}
}
