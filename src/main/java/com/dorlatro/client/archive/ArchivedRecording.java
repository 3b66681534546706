/*
 * JPA entity holding one row of the archive index. The provider reads and writes its columns
 * through the getters and setters, because the @Id annotation sits on getId. Row ids come one at a
 * time from a database sequence. Every other column is marked non-optional, so a caller must set
 * all five before the row is persisted.
 */
package com.dorlatro.client.archive;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

/**
 * A recording in the archive index: which recorder it came from, its key there, when it started,
 * how long it is, and where its media file is, relative to the archive's media folder.
 */
@Entity(name = "ArchivedRecording")
@SequenceGenerator(name = "ArchivedRecording_sequence", sequenceName = "ArchivedRecording_sequence", allocationSize = 1)
public class ArchivedRecording {

	/**
	 * Stays null until the entity is persisted; the sequence then assigns it.
	 */
	private Long id;

	private String recorderId;
	private Long recordingDbId;
	private Long startDateTime;
	private Long duration;
	private String fileName;

	/**
	 * Sets every field to null; a caller must fill each required column through the setters before
	 * persisting.
	 */
	public ArchivedRecording() {
		this.id = null;
		this.recorderId = null;
		this.recordingDbId = null;
		this.startDateTime = null;
		this.duration = null;
		this.fileName = null;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ArchivedRecording_sequence")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/** The recorder's own ID. */
	@Basic(optional = false)
	public String getRecorderId() {
		return recorderId;
	}

	public void setRecorderId(String recorderId) {
		this.recorderId = recorderId;
	}

	/** The recording's key in the recorder's database. */
	@Basic(optional = false)
	public Long getRecordingDbId() {
		return recordingDbId;
	}

	public void setRecordingDbId(Long recordingDbId) {
		this.recordingDbId = recordingDbId;
	}

	/** Start of the recording, in ms since the epoch. */
	@Basic(optional = false)
	public Long getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(Long startDateTime) {
		this.startDateTime = startDateTime;
	}

	/** Length of the recording, in ms. */
	@Basic(optional = false)
	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	/** The media file, relative to the archive's media folder, with '/' between names. */
	@Basic(optional = false)
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
