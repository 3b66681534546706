/*
 * Subclass of DBException, so a catch of DBException also catches it unless it is caught first.
 */
package com.dorlatro.db;

/**
 * The database is busy; the operation may be tried again later.
 */
public class DBBusyException extends DBException {

	private static final long serialVersionUID = -1740245916542950315L;

	public DBBusyException(String message) {
		super(message);
	}
}
