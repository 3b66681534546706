/*
 * Holds the tagged, archived and locked flags. They are fixed at construction and can only be read
 * back through the getters.
 */
package com.dorlatro.client.db.search;

/**
 * The flags that are set on recordings together.
 */
public class RecordingFlagsSet {

	private boolean tagged;
	private boolean archived;
	private boolean locked;

	public RecordingFlagsSet(boolean tagged, boolean archived, boolean locked) {
		this.tagged = tagged;
		this.archived = archived;
		this.locked = locked;
	}

	public boolean isTagged() {
		return tagged;
	}

	public boolean isArchived() {
		return archived;
	}

	public boolean isLocked() {
		return locked;
	}
}
