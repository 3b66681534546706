/*
 * The two levels are single shared instances indexed by type, so USER is 0 and ADMIN is 1.
 * toString gives the name that appears in session keys. readResolve keeps one instance per level
 * after RMI, so levels can be compared with ==.
 */
package com.talnetix.base.security;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Typesafe enum of the security levels: USER and ADMIN. The name is part of every session key, so
 * SecurityMgr finds the level in a key by its name.
 */
public class SecurityLevelType implements Serializable {
	/**
	 * Indexed by type, so the order must match the constants below.
	 */
	private static final String names[] = {"User", "Admin"};

	public static final SecurityLevelType USER = new SecurityLevelType(0);
	public static final SecurityLevelType ADMIN = new SecurityLevelType(1);

	private int type;

	private SecurityLevelType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return names[type];
	}

	/**
	 * A level that arrives over RMI is replaced by the shared constant, so levels compare with ==.
	 */
	private Object readResolve() throws ObjectStreamException {
		// Any type other than ADMIN's resolves to USER.
		return (type == ADMIN.type) ? ADMIN : USER;
	}
}
