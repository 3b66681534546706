/*
 * The three call directions are shared instances held in an array indexed by their type number.
 * That number is what recordings store. Display names come from Messages, so lookup by name and
 * getNames follow the current translation.
 */
package com.talnetix.base.recordings;

import com.talnetix.tech.util.Messages;

import java.io.Serializable;

/**
 * Typesafe enum of the direction of a call: UNKNOWN, IN or OUT. Recordings store the type number.
 */
public class CallDirection implements Serializable {
    /**
     * Message keys, not display text; the index matches the type number.
     */
    private static final String names[] = {
        "CallDirection.Unknown",
        "CallDirection.In",
        "CallDirection.Out"};

    /**
     * Each entry's index equals its type, so lookup(int) can index the array directly: lookup(2)
     * gives OUT.
     */
    public static final CallDirection[] types = {
        new CallDirection(0),
        new CallDirection(1),
        new CallDirection(2),
    };

    public static final CallDirection UNKNOWN = types[0];
    public static final CallDirection IN = types[1];
    public static final CallDirection OUT = types[2];

    private int type;

    private CallDirection(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Out-of-range values throw ArrayIndexOutOfBoundsException.
     */
    public static CallDirection lookup(int t) {
        return types[t];
    }

    /**
     * Matches the display names given by toString, and returns null when nothing matches.
     */
    public static CallDirection lookup(String t) {
        for (int i = 0; i < types.length; ++i)
            if (types[i].toString().equals(t))
                return types[i];
        return null;
    }

    public boolean equals(Object o) {
        // Compares type numbers, so a deserialized copy equals the shared constant.
        return (o instanceof CallDirection) && (((CallDirection) o).type == this.type);
    }

    public String toString() {
        return Messages.getString(names[type]);
    }

    /**
     * Ordered by type number, so a name's index in the result is its type.
     */
    public static String[] getNames() {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++)
            names[i] = types[i].toString();
        return names;
    }
}
