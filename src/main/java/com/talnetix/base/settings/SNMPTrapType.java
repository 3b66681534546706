/*
 * A typesafe enumeration of three notification kinds. toString uses the code as an index into
 * names, so V2INFORM, code 2, prints its own name, and a new type needs a name at the same
 * position.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The kinds of SNMP notification sent to a trap host. Each type stands in types at the index
 * equal to its code.
 */
public class SNMPTrapType implements Serializable {

	private static final String[] names = { "V1TRAP", "V2TRAP", "V2INFORM" };

	public static final SNMPTrapType[] types = { new SNMPTrapType(0),
			new SNMPTrapType(1), new SNMPTrapType(2) };

	public static final SNMPTrapType V1TRAP = types[0];

	public static final SNMPTrapType V2TRAP = types[1];

	public static final SNMPTrapType V2INFORM = types[2];

	private int type;

	private SNMPTrapType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return names[type];
	}
}
