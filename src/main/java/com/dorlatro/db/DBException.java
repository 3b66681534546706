/*
 * Checked failure of a database operation, with an optional cause; DBBusyException narrows it to
 * the busy case.
 */
package com.dorlatro.db;

/**
 * A database operation failed.
 */
public class DBException extends Exception {

	private static final long serialVersionUID = 5036925786141230921L;

	public DBException(String message) {
		super(message);
	}

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
