/*
 * Type-safe enumeration of beep levels with four shared constants: OFF (0), LOW (1), MID (2) and
 * HIGH (3). The type indexes names to choose the message key that toString resolves, so a type
 * outside 0..3 fails there. Factory and PERSISTENCE write a constant for java.beans encoding as a
 * forOrdinal call, and readResolve turns deserialized copies back into the shared constants.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class BeepType implements Serializable {

	// message keys, resolved in toString()
	private static final String[] names = {
			"BeepType.Off_1", //$NON-NLS-1$
            "BeepType.Low_2", //$NON-NLS-1$
            "BeepType.Mid_3", //$NON-NLS-1$
            "BeepType.High_4" }; //$NON-NLS-1$

	public static final BeepType[] types = { new BeepType(0),
			new BeepType(1), new BeepType(2), new BeepType(3) };

	public static final BeepType OFF = types[0];

	public static final BeepType LOW = types[1];

	public static final BeepType MID = types[2];

	public static final BeepType HIGH = types[3];

	private int type;

	private BeepType(int type) {
		this.type = type;
	}

	/**
	 * The public constructor and setType allow separate bean-style objects. equals compares only
	 * type, so lookup still finds the matching constant.
	 */
	public BeepType() {

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Returns null when t is null or its type matches none of the four constants.
	 */
	public static BeepType lookup(BeepType t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Matches on the text resolved from Messages, so the result depends on the current resource
	 * strings.
	 */
	public static BeepType lookup(String t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].toString().equals(t)) {
				return types[i];
			}
		}
		return null;
	}
	public static final class Factory {

		public BeepType forOrdinal(int ordinal) {
			return BeepType.types[ordinal];
		}
	}

	/**
	 * Active only where an Encoder uses it for BeepType. For example, HIGH is written as new
	 * Factory().forOrdinal(3), which decodes back to types[3].
	 */
	public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {

		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			// Identity test: only the same shared object counts as matching, and any other
			// instance is written through instantiate.
			return ((BeepType) oldInstance) == ((BeepType) newInstance);
		}

		protected Expression instantiate(Object oldInstance, Encoder out) {
			BeepType type = (BeepType) oldInstance;
			return new Expression(type, new Factory(), "forOrdinal",
					new Object[] { new Integer(type.getType()) });
		}
	};

	public boolean equals(Object o) {
		return o instanceof BeepType && ((BeepType) o).type == this.type;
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
		BeepType t = lookup(this);
		return (t != null) ? t : this;
	}
}
