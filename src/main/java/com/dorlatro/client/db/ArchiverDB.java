/*
 * Keeps the archiver's persistence unit as one lazily created instance for the whole process;
 * callers then open() it through the base class.
 */
package com.dorlatro.client.db;

/**
 * The database of the archiver: recorder connections and their archiver states.
 */
public class ArchiverDB extends PersistenceUnitDB {

	private static ArchiverDB instance = null;

	public static synchronized ArchiverDB getInstance() {
		if (instance == null) {
			instance = new ArchiverDB();
		}
		return instance;
	}

	private ArchiverDB() {
		super("ArchiverDB");
	}
}
