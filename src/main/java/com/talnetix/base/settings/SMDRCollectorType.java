/*
 * A typesafe enumeration of four collector kinds with codes 0 to 3. lookup turns a stored code
 * back into its shared instance, and toString reads its name from names at the code's position.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The ways SMDR (call detail) strings are collected: from the serial port of the collector
 * settings, as a UDP server, or over TCP as client or server. Settings keep the int code.
 */
public class SMDRCollectorType implements Serializable {

	/**
	 * Kept in code order: the entry at position n names the type with code n.
	 */
	private static final String[] names = { "SERIAL", "UDP", "TCP_CLIENT", "TCP_SERVER" };

	public static final SMDRCollectorType[] types = { new SMDRCollectorType(0),
			new SMDRCollectorType(1), new SMDRCollectorType(2), new SMDRCollectorType(3) };

	public static final SMDRCollectorType SERIAL = types[0];

	public static final SMDRCollectorType UDP = types[1];

	public static final SMDRCollectorType TCP_CLIENT = types[2];

	public static final SMDRCollectorType TCP_SERVER = types[3];

	private int type;

	private SMDRCollectorType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * @return the type with this code, or null for an unknown code
	 */
	public static SMDRCollectorType lookup(int type) {
		// A search instead of types[type], so an unknown code such as 7 gives null rather than an
		// exception.
		for (int i = 0; i < types.length; i++) {
			if (types[i].type == type) {
				return types[i];
			}
		}
		return null;
	}

	public String toString() {
		return names[type];
	}
}
