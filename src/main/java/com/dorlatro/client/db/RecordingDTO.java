package com.dorlatro.client.db;

/**
 * One recording as the client sees it.
 */
public class RecordingDTO {

	/** The recording's key in the recorder's database. */
	public long dbId;

	/** Start of the recording, in ms since the epoch. */
	public long startDateTime;

	/** Length of the recording, in ms. */
	public long duration;

	/** Where the recording's file is: on the recorder (an scp URI) or, once downloaded, locally. */
	public String fileName;

	/** The folder the file name is relative to, if any. */
	public String baseDir;

	/** The ID of the recorder the recording belongs to. */
	public String recorderId;
}
