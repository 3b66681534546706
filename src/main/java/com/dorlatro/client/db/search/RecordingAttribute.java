/*
 * The criteria XML stores each constant by its name(), so renaming a constant breaks saved
 * searches.
 */
package com.dorlatro.client.db.search;

/**
 * The fields of a recording that a search can test.
 */
public enum RecordingAttribute {
	FROM_NUMBER, TO_NUMBER, FROM_EXTENSION, TO_EXTENSION, AGENT, DTMF, NOTES, DIRECTION, CHANNEL,
	START_AT, END_AT, DURATION, FLAGS, LOCKED
}
