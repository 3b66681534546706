/*
 * A typesafe enumeration with one value, LOCAL_DISK at code 0; the private constructor lets no
 * other code add values.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Where the replicator keeps its replica. Settings keep the int code, an index into types.
 */
public class ReplicaType implements Serializable {

	public static final ReplicaType[] types = { new ReplicaType(0) };

	public static final ReplicaType LOCAL_DISK = types[0];

	private int type;

	private ReplicaType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
