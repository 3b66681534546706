package com.dorlatro.client.db;

/**
 * The database of the Skysoft connector: Skysoft replays with their channel id transforms, and recorder connections.
 */
public class SkysoftConnectorDB extends PersistenceUnitDB {

	private static SkysoftConnectorDB instance = null;

	public static synchronized SkysoftConnectorDB getInstance() {
		if (instance == null) {
			instance = new SkysoftConnectorDB();
		}
		return instance;
	}

	private SkysoftConnectorDB() {
		super("SkysoftConnectorDB");
	}
}
