/*
 * A typesafe enumeration of two values: the private constructor keeps other code from making more,
 * and getType gives the stored code, 0 for WIN and 1 for NFS.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The kinds of network share an archive can be on: a Windows (SMB) share or an NFS export.
 * Settings keep the int code.
 */
public class NetworkShareType implements Serializable {

	public static final NetworkShareType[] types = { new NetworkShareType(0),
			new NetworkShareType(1) };

	public static final NetworkShareType WIN = types[0];

	public static final NetworkShareType NFS = types[1];

	private int type;

	private NetworkShareType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
