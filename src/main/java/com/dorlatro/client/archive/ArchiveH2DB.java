/*
 * Records which recordings an archive holds in a JPA database and answers whether a recording is
 * already there. contains and add each open and close their own EntityManager, and add writes one
 * ArchivedRecording in its own transaction. The media file's path is stored relative to the media
 * folder, with '/' as the separator.
 */
package com.dorlatro.client.archive;

import com.dorlatro.client.db.RecordingDTO;

import java.io.File;
import java.nio.file.Path;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;

/**
 * The index of an archive, kept in the archiver's H2 database (unit ArchiverDB): one
 * ArchivedRecording per archived recording, its media file named relative to the archive's media
 * folder. Each call uses an EntityManager of its own, so archivers of several recorders can share
 * the database.
 */
public class ArchiveH2DB {

	private File mediaDir;

	private EntityManagerFactory emf;

	/**
	 * @param emf  the archiver's database, e.g. ArchiverDB.getInstance().getEmf(); null when it is
	 *             not open
	 */
	public ArchiveH2DB(File mediaDir, EntityManagerFactory emf) {
		this.mediaDir = mediaDir;
		this.emf = emf;
	}

	public boolean isOpen() {
		// A null factory counts as closed. contains and add assume isOpen is true, which
		// ArchiveService checks when it is built.
		return (emf != null) && emf.isOpen();
	}

	/**
	 * Whether the recording with the recorder ID and key is in the index.
	 */
	public boolean contains(String recorderId, long recordingDbId) throws PersistenceException {
		EntityManager em = emf.createEntityManager();
		try {
			// A match on recorder ID and recording key alone counts as archived, whatever the file
			// name.
			return new ArchivedRecordingDAO(em).findForRecording(recorderId, recordingDbId) != null;
		} finally {
			em.close();
		}
	}

	/**
	 * Adds the recording to the index, with its media file mediaFile (in the media folder).
	 */
	public void add(RecordingDTO dto, Path mediaFile) throws PersistenceException {
		ArchivedRecording ar = new ArchivedRecording();
		ar.setRecorderId(dto.recorderId);
		ar.setRecordingDbId(dto.dbId);
		ar.setStartDateTime(dto.startDateTime);
		ar.setDuration(dto.duration);
		// Both paths are made absolute first so relativize works. For example, media folder /a and
		// file /a/r1/d/7_x.wav give r1/d/7_x.wav, and backslashes on Windows become '/'.
		Path relative = mediaDir.toPath().toAbsolutePath().relativize(mediaFile.toAbsolutePath());
		ar.setFileName(relative.toString().replace(File.separatorChar, '/'));

		EntityManager em = emf.createEntityManager();
		ArchivedRecordingDAO dao = new ArchivedRecordingDAO(em);
		try {
			dao.beginTxn();
			dao.create(ar);
			dao.commitTxn();
		} finally {
			dao.rollbackTxn();
			em.close();
		}
	}
}
