/*
 * Sorts recordings by start time, earliest first. Long.compare avoids the overflow that
 * subtracting two epoch-millisecond values could cause.
 */
package com.dorlatro.client.db;

import java.util.Comparator;

/**
 * Orders recordings by start, earliest first.
 */
public class RecordingDTOStartDateTimeComparator implements Comparator<RecordingDTO> {

	@Override
	public int compare(RecordingDTO o1, RecordingDTO o2) {
		return Long.compare(o1.startDateTime, o2.startDateTime);
	}
}
