/*
 * A typesafe enumeration of five addressing schemes whose codes 0 to 4 equal their positions in
 * types, so a stored code n reads back as types[n]; the private constructor lets no other code add
 * a scheme.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The radio addressing schemes of the VRP service. Settings keep the int code, an index into
 * types.
 */
public class VrpAddressType implements Serializable {

	public static final VrpAddressType[] types = { new VrpAddressType(0),
			new VrpAddressType(1), new VrpAddressType(2), new VrpAddressType(3),
			new VrpAddressType(4) };

	public static final VrpAddressType MPT1327 = types[0];

	public static final VrpAddressType MPT1343 = types[1];

	public static final VrpAddressType ANN = types[2];

	public static final VrpAddressType DMR = types[3];

	public static final VrpAddressType RAW = types[4];

	private int type;

	private VrpAddressType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
