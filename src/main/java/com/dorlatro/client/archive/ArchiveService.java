/*
 * Copies a page of one recorder's recordings into the archive's media folder and records each one
 * in the index, skipping those the index already holds. The constructor checks the folder and the
 * index's database once. add then walks the page and opens one SCP session lazily, from the first
 * recording not yet archived, reusing it for the rest. For each recording, copy builds the target
 * path and fetches the file, and then the index entry is written; if that write fails, the copied
 * file is deleted so the folder and the index match.
 */
package com.dorlatro.client.archive;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.ssh.RecorderScpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Archives a recorder's recordings: copies each one's media file over SCP into the archive's
 * media folder, as &lt;recorder ID&gt;/&lt;start day, UTC, yyyyMMdd&gt;/&lt;key&gt;_&lt;file
 * name on the recorder&gt;, and adds it to the archive's index. A recording already in the index
 * is not copied again.
 */
public class ArchiveService {

	private static Logger logger = LoggerFactory.getLogger(ArchiveService.class);

	/**
	 * Days are taken in UTC, so a recording's day folder does not depend on the machine's time
	 * zone.
	 */
	private static final DateTimeFormatter DAY_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd")
			.withZone(ZoneOffset.UTC);

	private ArchiveDTO archiveDto;

	private ArchiveH2DB archiveDb;

	private Path mediaDir;

	/**
	 * @throws ServiceException if the media folder is not a folder or the index's database is not
	 *                          open.
	 */
	public ArchiveService(ArchiveDTO archiveDto, ArchiveH2DB archiveDb) throws ServiceException {
		this.archiveDto = archiveDto;
		this.archiveDb = archiveDb;
		// Resolved once to an absolute, normalized path, from which every target path is built.
		this.mediaDir = Paths.get(archiveDto.mediaDir).toAbsolutePath().normalize();
		if (!Files.isDirectory(mediaDir)) {
			throw new ServiceException("error.mega.archive.inaccessible");
		}
		if (!archiveDb.isOpen()) {
			throw new ServiceException("error.db.open");
		}
	}

	/**
	 * Archives the recordings of the page, one after the other, over one SCP session (opened for
	 * the first recording that is not archived yet; the recordings of a page come from one
	 * recorder). The first failure ends the call: the recordings before it stay archived, and a
	 * media file written for the failed one is removed.
	 * @throws ServiceException if a recording cannot be fetched, written or indexed.
	 */
	public void add(List<RecordingDTO> page) throws ServiceException {
		RecorderScpClient scp = null;
		// Counted only after the copy has been indexed. The finally block logs the count even when
		// add fails.
		int added = 0;
		try {
			for (RecordingDTO dto : page) {
				if (isArchived(dto)) {
					if (logger.isDebugEnabled()) {
						logger.debug("Recording " + dto.dbId + " of recorder " + dto.recorderId + " is archived already");
					}
					continue;
				}
				URI uri = getUri(dto);
				// The session's host and port come from the first unarchived recording, and every
				// later one reuses it. A page whose recordings are all archived opens no session
				// at all.
				if (scp == null) {
					scp = new RecorderScpClient(uri.getHost(), uri.getPort());
					try {
						scp.open();
					} catch (IOException e) {
						logger.error("Cannot open SCP session to " + uri.getHost() + ":" + uri.getPort(), e);
						throw new ServiceException("error.recorder.rmi.operation", new String[] { archiveDto.description }, e);
					}
				}
				Path mediaFile = copy(scp, uri, dto);
				try {
					archiveDb.add(dto, mediaFile);
				} catch (RuntimeException e) {
					delete(mediaFile);
					logger.error("Cannot index recording " + dto.dbId + " of recorder " + dto.recorderId, e);
					throw new ServiceException("error.system.cannot.create.record", e);
				}
				added++;
			}
		} finally {
			// The session is closed on both normal and failed exit.
			if (scp != null) {
				scp.close();
			}
			logger.info("Archived " + added + " new of " + page.size() + " recordings from " + archiveDto.description);
		}
	}

	private boolean isArchived(RecordingDTO dto) throws ServiceException {
		try {
			// Persistence errors arrive as runtime exceptions and are wrapped, so callers deal
			// with ServiceException only.
			return archiveDb.contains(dto.recorderId, dto.dbId);
		} catch (RuntimeException e) {
			logger.error("Cannot search the archive index", e);
			throw new ServiceException("error.system.cannot.access.record", e);
		}
	}

	/**
	 * The recording's scp://host:port/path URI.
	 */
	private URI getUri(RecordingDTO dto) throws ServiceException {
		try {
			// fileName must be a parseable URI. Its host, port and path drive the SCP session and
			// the copy.
			return new URI(dto.fileName);
		} catch (URISyntaxException e) {
			logger.error("Recording " + dto.dbId + " has no URI: " + dto.fileName, e);
			throw new ServiceException("error.recorder.rmi.integrity", e);
		}
	}

	/**
	 * Copies the recording into the media folder and returns its media file.
	 */
	private Path copy(RecorderScpClient scp, URI uri, RecordingDTO dto) throws ServiceException {
		// Only the last path element is kept. For example, a path /rec/a.wav gives a.wav.
		String remoteName = Paths.get(uri.getPath()).getFileName().toString();
		// For example, recorder r1, key 42 and remote name a.wav give <media folder>/r1/<start
		// day>/42_a.wav. The key prefix keeps files with the same remote name apart.
		Path mediaFile = mediaDir.resolve(dto.recorderId)
				.resolve(DAY_FORMAT.format(Instant.ofEpochMilli(dto.startDateTime)))
				.resolve(dto.dbId + "_" + remoteName);
		try {
			// Folders that already exist are reused, so each recorder and day gets exactly one
			// folder.
			Files.createDirectories(mediaFile.getParent());
		} catch (IOException e) {
			logger.error("Cannot create " + mediaFile.getParent(), e);
			throw new ServiceException("error.mega.archive.inaccessible", e);
		}
		try {
			scp.get(uri.getPath(), mediaFile);
		} catch (IOException e) {
			// A partial file left by a failed transfer is removed before the error is raised.
			delete(mediaFile);
			logger.error("Cannot copy " + uri + " to " + mediaFile, e);
			throw new ServiceException("error.recorder.rmi.operation", new String[] { archiveDto.description }, e);
		}
		return mediaFile;
	}

	private void delete(Path mediaFile) {
		try {
			// A file that was never created is no problem here. A failed delete is only logged, so
			// the error that led to it is still the one raised.
			Files.deleteIfExists(mediaFile);
		} catch (IOException e) {
			logger.warn("Cannot remove " + mediaFile, e);
		}
	}
}
