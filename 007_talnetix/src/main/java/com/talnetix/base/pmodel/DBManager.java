package com.talnetix.base.pmodel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Database manager
 * 
 * Instantiates one connection for each database.
 */
public class DBManager {

	/** Database List */
	private static Hashtable dbList = new Hashtable();

	/**
	 * Get Main Database.
	 * 
	 * @return DBase
	 * @throws SQLite.Exception
	 *             <code>SQLite.Exception</code>
	 */
	public static synchronized DBase getMainDB() throws SQLite.Exception {

		// The main database gets a queue size of 5000. The media database uses DBase's
		// one-argument constructor.
		DBase dbase = getDB(DBConstants.DB_MAIN, 5000);
		return dbase;
	}

	/**
	 * Get Media Database.
	 * 
	 * @return DBase
	 * @throws SQLite.Exception
	 *             <code>SQLite.Exception</code>
	 */
	public static synchronized DBase getMediaDB() throws SQLite.Exception {
		DBase dbase = getDB(DBConstants.getDB_MEDIA());
		return dbase;
	}

	/**
	 * Open Database Access
	 * 
	 * @param pathName
	 *            Full path to database file.
	 * @return DBase
	 * @throws SQLite.Exception
	 *             <code>SQLite.Exception</code>
	 */
	public static synchronized DBase getDB(String pathName)
			throws SQLite.Exception {
		// Keeps one DBase per path. The first opener's settings win, so a later queueSize for an
		// already open path is ignored.
		if (!dbList.containsKey(pathName)) {
			dbList.put(pathName, new DBase(pathName));
		}
		return (DBase) dbList.get(pathName);
	}

	/**
	 * Open Database Access
	 * 
	 * @param pathName
	 *            Full path to database file.
	 * @param queueSize
	 * @return DBase
	 * @throws SQLite.Exception
	 *             <code>SQLite.Exception</code>
	 */
	public static synchronized DBase getDB(String pathName, int queueSize)
			throws SQLite.Exception {
		if (!dbList.containsKey(pathName)) {
			dbList.put(pathName, new DBase(pathName, queueSize));
		}
		return (DBase) dbList.get(pathName);
	}

	/**
	 * Close Database Access
	 * 
	 * @param pathName
	 */
	public static synchronized void closeDB(String pathName) {
		// Closing an unknown or already closed path does nothing.
		DBase dbase = (DBase) dbList.get(pathName);
		if (dbase != null) {
			dbase.close();
			dbList.remove(pathName);
		}
	}

	/**
	 * Close all open databases
	 */
	public static synchronized void closeAllDB() {
		// Closes every database opened through this manager and empties the list. All methods are
		// static synchronized, so they are serialised on the class.
		Enumeration keys = dbList.keys();
		while (keys.hasMoreElements()) {
			closeDB((String) keys.nextElement());
		}
	}


}
