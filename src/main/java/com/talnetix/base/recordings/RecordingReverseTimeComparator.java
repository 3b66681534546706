/*
 * Gives a descending start-time order, for sorting lists so the newest call comes first.
 */
package com.talnetix.base.recordings;

import java.util.Comparator;

/**
 * Orders recordings newest first by start time.
 */
public class RecordingReverseTimeComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        // The arguments are swapped to reverse the natural order; both must be Recording objects,
        // or a ClassCastException is thrown.
        return ((Recording) o2).getStartDateTime().compareTo(((Recording) o1).getStartDateTime());
    }
}
