/*
 * Checked exception carrying only a message; setTimeDateSettings declares it.
 */
package com.talnetix.app.services;

public class SettingsInvalidException extends Exception {
	public SettingsInvalidException(String message) {
		super(message);
	}
}
