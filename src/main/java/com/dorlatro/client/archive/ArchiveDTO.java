/*
 * Plain value object describing one archive. ArchiveService reads its media folder and its
 * description.
 */
package com.dorlatro.client.archive;

/**
 * An archive of one recorder's recordings.
 */
public class ArchiveDTO {

	public ArchiveType type;

	/** The description of the recorder whose recordings are archived. */
	public String description;

	/** The folder the archive's media files are copied into. */
	public String mediaDir;

	/**
	 * No value is checked here. ArchiveService checks mediaDir when it is built.
	 */
	public ArchiveDTO(ArchiveType type, String description, String mediaDir) {
		this.type = type;
		this.description = description;
		this.mediaDir = mediaDir;
	}
}
