/*
 * Names the kinds of archive that recordings can be copied into.
 */
package com.dorlatro.client.archive;

/**
 * The kind of archive recordings are copied into. MEGA is the archiver's own archive: media files
 * in a folder, indexed in the archiver's database.
 */
public enum ArchiveType {
	MEGA
}
