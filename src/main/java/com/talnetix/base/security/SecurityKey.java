/*
 * Bundles the encoded key string with the level and user it was issued for, so it can be sent over
 * RMI. toString gives back the encoded string itself.
 */
package com.talnetix.base.security;

import java.io.Serializable;

/**
 * The session key handed out at logon: the encoded key the client sends with each call, with the
 * level and user it was made for.
 */
public class SecurityKey implements Serializable {
	public SecurityKey(String encodedKey, SecurityLevelType level, String user) {
		this.encodedKey = encodedKey;
		this.level = level;
		this.user = user;
	}

	public SecurityLevelType getSecurityLevel() {
		return level;
	}

	/**
	 * The encoded key, as sent back to the server.
	 */
	public String toString() {
		return encodedKey;
	}

	/**
	 * Set only by the constructor; there are no setters.
	 */
	private String encodedKey;
	private SecurityLevelType level;
	private String user;
}
