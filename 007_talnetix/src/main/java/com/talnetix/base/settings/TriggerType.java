/*
 * Defines a fixed set of eight trigger kinds, each a shared instance in types. An instance's int
 * type is both its index in types and its index into the message keys. Display names come from
 * Messages at call time, so lookup by string matches the current localized text. readResolve keeps
 * instances canonical across Java serialization. PERSISTENCE and Factory do the same across
 * java.beans XML encoding, rebuilding a value as types[type].
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A triggertype has the following types
 * <ul>
 * 	 <li> OFF
 *   <li> OFF_HOOK
 *   <li> VOX_1
 *   <li> VOX_2
 *   <li> VOX_3
 *   <li> VOX_4
 *   <li> VOX_5
 *   <li> VOX_6
 * </ul>
 */
public class TriggerType implements Serializable {
  /**
   * Message keys indexed by type; toString resolves them through Messages.
   */
  private static final String names[] = {
    "TriggerType.Off_1", 
    "TriggerType.Off-Hook_2", 
    "TriggerType.VOX_1_3",
    "TriggerType.VOX_2_4",
    "TriggerType.VOX_3_5",
    "TriggerType.VOX_4_6",
    "TriggerType.VOX_5_7",
    "TriggerType.VOX_6_8"};

    /**
     * Each entry's position equals the type value passed to its constructor, and the named
     * constants and Factory depend on that.
     */
    public static final TriggerType[] types = {
        new TriggerType(0),
        new TriggerType(1),
        new TriggerType(2),
        new TriggerType(3),
        new TriggerType(4),
        new TriggerType(5),
        new TriggerType(6),
        new TriggerType(7),
    };

    public static final TriggerType OFF = types[0];
    public static final TriggerType OFF_HOOK = types[1];
    // The name later settings use for off-hook triggering
    public static final TriggerType OFF_HOOK_1 = OFF_HOOK;
    public static final TriggerType VOX_1 = types[2];
    public static final TriggerType VOX_2 = types[3];
    public static final TriggerType VOX_3 = types[4];
    public static final TriggerType VOX_4 = types[5];
    public static final TriggerType VOX_5 = types[6];
    public static final TriggerType VOX_6 = types[7];

    // Type of trigger
    private int type;

    private TriggerType(int type) {
        this.type = type;
    }

    /**
     * Leaves type at -1, which matches no entry in types.
     */
    public TriggerType() {
        type = -1;
    }

    public int getType() {
        return type;
    }
    public void setType(int nType) {
        type = nType;
    }

    /**
     * Matches by type value through equals and returns the shared instance, or null if no instance
     * has that type.
     */
    public static TriggerType lookup(TriggerType t) {
        for (int i = 0; i < types.length; ++i)
            if (types[i].equals(t))
                return types[i];
        return null;
    }

    /**
     * Compares against localized display names, so the result depends on the messages loaded when
     * it is called.
     */
    public static TriggerType lookup(String t) {
        for (int i = 0; i < types.length; ++i)
            if (types[i].toString().equals(t))
                return types[i];
        return null;
    }

    public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {

        // Identity check: two values count as the same only if they are the same shared instance.
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            TriggerType oldType = (TriggerType) oldInstance;
            TriggerType newType = (TriggerType) newInstance;
            return (oldType == newType);
        }

        protected Expression instantiate(Object oldInstance,
                                         Encoder out) {
            TriggerType oldType = (TriggerType) oldInstance;
            // Encodes the value as a call to Factory.forOrdinal with its type, so decoding yields
            // the shared instance.
            return new Expression(oldType, new Factory(), "forOrdinal",
                                  new Object[] {
                                      new Integer(oldType.getType())
                                  });
        }
    };

    public static final class Factory {
        public TriggerType forOrdinal(int ordinal) {
            // A value outside 0 to 7 throws ArrayIndexOutOfBoundsException.
            return TriggerType.types[ordinal];
        }
    }

    public boolean equals(Object o) {
        // Equality depends only on the type value.
        return (o instanceof TriggerType) && (((TriggerType) o).type ==
                                              this.type);
    }
    
    public String toString() {
        return Messages.getString(names[type]);
    }

    public static String[] getNames() {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++)
            names[i] = types[i].toString();
        return names;
    }

    /**
     * A type that arrives over RMI is replaced by the shared constant, so types compare with ==.
     */
    private Object readResolve() throws ObjectStreamException {
        // An instance whose type matches no shared constant is kept as it was read.
        TriggerType t = lookup(this);
        return (t != null) ? t : this;
    }
}
