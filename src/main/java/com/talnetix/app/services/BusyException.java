/*
 * Thrown with a message when a busy recorder refuses a change.
 */
package com.talnetix.app.services;

/**
 * The recorder is busy (e.g. archiving) and refuses the change.
 */
public class BusyException extends Exception {
	public BusyException(String message) {
		super(message);
	}
}
