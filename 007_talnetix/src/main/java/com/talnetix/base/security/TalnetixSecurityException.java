/*
 * Checked exception carrying a message, thrown when logon or authorization fails.
 */
package com.talnetix.base.security;

import java.io.Serializable;

public class TalnetixSecurityException extends Exception implements Serializable {
	public TalnetixSecurityException(String message) {
		super(message);
	}
}
