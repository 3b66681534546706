/*
 * Defines four shared values for which calls an archive run covers, each holding an index that
 * selects both its message key in names and its slot in types. toString gives localized text, and
 * the lookup methods map an equal instance, that text or an index back to the shared instance,
 * which PERSISTENCE also preserves when java.beans encoding rebuilds a value.
 */
package com.talnetix.dom.archiver;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ArchiveCallsType implements Serializable {
	/**
	 * names are the corresponding strings in messages.properties
	 */
	public static final String[] names = {
	  "ArchiveCallsType.AllCalls_1",
	  "ArchiveCallsType.FoundCalls_2",
	  "ArchiveCallsType.UnarchivedCalls_3",
	  "ArchiveCallsType.TaggedCalls_4", };
		 	
	/**
	 * Each instance's type equals its position here and in names, so types[2], lookup(2) and
	 * names[2] all refer to UNARCHIVED_CALLS.
	 */
	public static final ArchiveCallsType[] types = {
	  new ArchiveCallsType(0),
	  new ArchiveCallsType(1),
		new ArchiveCallsType(2),
		new ArchiveCallsType(3) };

	public static final ArchiveCallsType ALL_CALLS = types[0];
	public static final ArchiveCallsType FOUND_CALLS = types[1];
	public static final ArchiveCallsType UNARCHIVED_CALLS = types[2];
	public static final ArchiveCallsType TAGGED_CALLS = types[3];

	private int type;
	private ArchiveCallsType(int type) {
		this.type = type;
	}
	public ArchiveCallsType() {}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public static ArchiveCallsType lookup(ArchiveCallsType t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Matches the localized toString text, so the argument must be in the current message bundle's
	 * language; returns null when none match.
	 */
	public static ArchiveCallsType lookup(String t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].toString().equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * No range check: any index outside 0..3 throws ArrayIndexOutOfBoundsException.
	 */
	public static ArchiveCallsType lookup(int i) {
		return types[i];
	}

	public static final PersistenceDelegate PERSISTENCE =
		new PersistenceDelegate() {
		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			return (ArchiveCallsType)oldInstance == (ArchiveCallsType)newInstance;
		}

		// Encodes the value as a call to Factory.forOrdinal with its type, so decoding returns the
		// shared element of types.
		protected Expression instantiate(Object oldInstance, Encoder out) {
			ArchiveCallsType type = (ArchiveCallsType)oldInstance;
			return new Expression(type, new Factory(), "forOrdinal", new Object[]{ new Integer(type.getType()) });
		}
	};

	public static final class Factory {
		public ArchiveCallsType forOrdinal(int ordinal) {
			return types[ordinal];
		}
	}
	/**
	 * Equality is by type alone, letting lookup(ArchiveCallsType) map a copy built with the no-arg
	 * constructor and setType back to its shared instance.
	 */
	public boolean equals(Object o) {
		return o instanceof ArchiveCallsType && ((ArchiveCallsType)o).type == this.type;
	}

	public String toString() {
		return Messages.getString(names[type]);
	}
}
