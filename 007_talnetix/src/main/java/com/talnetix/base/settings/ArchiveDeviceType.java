/*
 * Type-safe enumeration of archive devices with two shared constants, CD (0) and NETWORK_SHARE
 * (1). The int type indexes names to pick the message key that toString resolves, so any value
 * outside 0..1 fails there. Factory and PERSISTENCE let java.beans encoding write a constant as a
 * forOrdinal call, and readResolve maps deserialized copies back to the shared constants.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class ArchiveDeviceType implements Serializable {

	// message keys, resolved in toString()
	private static final String[] names = { "ArchiveDeviceType.CD_1", //$NON-NLS-1$
            "ArchiveDeviceType.NetworkShare_2" }; //$NON-NLS-1$

	public static final ArchiveDeviceType[] types = { new ArchiveDeviceType(0),
			new ArchiveDeviceType(1) };

	public static final ArchiveDeviceType CD = types[0];

	public static final ArchiveDeviceType NETWORK_SHARE = types[1];

	private int type;

	private ArchiveDeviceType(int type) {
		this.type = type;
	}

	/**
	 * The public constructor and setType allow bean-style instances outside types. Because equals
	 * compares only type, lookup maps such an instance back to the shared constant.
	 */
	public ArchiveDeviceType() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public static final class Factory {

		public ArchiveDeviceType forOrdinal(int ordinal) {
			return ArchiveDeviceType.types[ordinal];
		}
	}

	/**
	 * Takes effect only where an Encoder has this set as the delegate for the class. instantiate
	 * records new Factory().forOrdinal(type); for example, NETWORK_SHARE is written as
	 * forOrdinal(1), which decodes to types[1].
	 */
	public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {

		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			// The comparison is by identity, so only the same shared object counts as matching,
			// and anything else is rebuilt through instantiate.
			return ((ArchiveDeviceType) oldInstance) == ((ArchiveDeviceType) newInstance);
		}

		protected Expression instantiate(Object oldInstance, Encoder out) {
			ArchiveDeviceType type = (ArchiveDeviceType) oldInstance;
			return new Expression(type, new Factory(), "forOrdinal",
					new Object[] { new Integer(type.getType()) });
		}
	};

	/**
	 * Returns null for null or an unknown type value, because equals fails for every entry.
	 */
	public static ArchiveDeviceType lookup(ArchiveDeviceType t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Matches against the resolved display text, not the message key, so the result depends on
	 * what Messages currently returns.
	 */
	public static ArchiveDeviceType lookup(String t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].toString().equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof ArchiveDeviceType
				&& ((ArchiveDeviceType) o).type == this.type;
	}

	public String toString() {
		return Messages.getString(names[type]);
	}

	public static String[] getNames() {
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].toString();
		}
		return names;
	}

	/**
	 * A type that arrives over RMI is replaced by the shared constant, so types compare with ==.
	 */
	private Object readResolve() throws ObjectStreamException {
		ArchiveDeviceType t = lookup(this);
		return (t != null) ? t : this;
	}
}
