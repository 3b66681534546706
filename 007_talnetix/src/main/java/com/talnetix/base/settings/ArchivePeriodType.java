/*
 * Type-safe enumeration of archive period units with shared constants DAYS (0) and WEEKS (1).
 * toString uses the type as an index into names and resolves that message key, so a type outside
 * 0..1 cannot be printed. The Factory and PERSISTENCE pair writes constants for java.beans
 * encoding as forOrdinal calls, and readResolve swaps deserialized copies for the shared
 * constants.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class ArchivePeriodType implements Serializable {

	// message keys, resolved in toString()
	private static final String[] names = {
			"ArchivePeriodType.Days_1", //$NON-NLS-1$
            "ArchivePeriodType.Weeks_2" }; //$NON-NLS-1$

	public static final ArchivePeriodType[] types = {
			new ArchivePeriodType(0), new ArchivePeriodType(1) };

	public static final ArchivePeriodType DAYS = types[0];

	public static final ArchivePeriodType WEEKS = types[1];

	private int type;

	private ArchivePeriodType(int type) {
		this.type = type;
	}

	/**
	 * Public for bean use together with setType. Such instances are distinct objects, and lookup
	 * returns the matching constant by type.
	 */
	public ArchivePeriodType() {

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public static final class Factory {

		public ArchivePeriodType forOrdinal(int ordinal) {
			return ArchivePeriodType.types[ordinal];
		}
	}

	/**
	 * Used only where an Encoder registers it for this class. WEEKS is written as new
	 * Factory().forOrdinal(1), and decoding returns types[1] itself, not a new object.
	 */
	public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {

		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			// Identity test: an instance matches only the very same constant, and any other is
			// recreated through instantiate.
			return ((ArchivePeriodType) oldInstance) == ((ArchivePeriodType) newInstance);
		}

		protected Expression instantiate(Object oldInstance, Encoder out) {
			ArchivePeriodType type = (ArchivePeriodType) oldInstance;
			return new Expression(type, new Factory(), "forOrdinal",
					new Object[] { new Integer(type.getType()) });
		}
	};

	/**
	 * Yields null when t is null or carries a type that no constant has.
	 */
	public static ArchivePeriodType lookup(ArchivePeriodType t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Compares display text from Messages, so a stored string matches only while Messages resolves
	 * to the same text.
	 */
	public static ArchivePeriodType lookup(String t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].toString().equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof ArchivePeriodType
				&& ((ArchivePeriodType) o).type == this.type;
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
		ArchivePeriodType t = lookup(this);
		return (t != null) ? t : this;
	}
}
