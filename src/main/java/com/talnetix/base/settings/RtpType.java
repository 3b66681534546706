/*
 * A typesafe enumeration of three values whose codes 0, 1 and 2 equal their positions in types, so
 * a stored code n reads back as types[n].
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The kinds of RTP stream the RTP stream service records: none, Hytera or Omnitronics. Settings
 * keep the int code, an index into types.
 */
public class RtpType implements Serializable {

	public static final RtpType[] types = { new RtpType(0), new RtpType(1),
			new RtpType(2) };

	public static final RtpType NONE = types[0];

	public static final RtpType HYTERA = types[1];

	public static final RtpType OMNITRONICS = types[2];

	private int type;

	private RtpType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
