/*
 * Carries a message giving the reason the database refused the operation.
 */
package com.talnetix.base.pmodel;

/**
 * The database cannot take the operation now: it is locked by another user (e.g. a rebuild) or the
 * wait for it was interrupted.
 */
public class DatabaseUnavailableException extends Exception {
	public DatabaseUnavailableException(String message) {
		super(message);
	}
}
