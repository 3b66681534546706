/*
 * Copies one recording's file from its recorder into a local folder as an undoable daemon step,
 * using an SCP client the caller has already opened. call() takes the remote path from the scp
 * URI, creates the folder and copies the file. revert() deletes the file that call() chose, if
 * there is one.
 */
package com.dorlatro.client.daemon.action;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.recorder.ssh.RecorderScpClient;
import com.dorlatro.daemon.DaemonAction;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Downloads a recording from its recorder (fileName is its scp URI there) into a folder, over an
 * open SCP client; call() returns the local file, named after the recording's key and its file on
 * the recorder. revert() deletes the download.
 */
public class DownloadRecordingAction implements DaemonAction<Path> {
	private RecordingDTO dto;
	private String downloadDirName;
	private RecorderScpClient scpClient;
	private Path toPath = null;

	public DownloadRecordingAction(RecordingDTO dto, String downloadDirName, RecorderScpClient scpClient) {
		this.dto = dto;
		this.downloadDirName = downloadDirName;
		this.scpClient = scpClient;
	}

	@Override
	public Path call() throws Exception {
		String remotePath = new URI(dto.fileName).getPath();
		Path dir = Files.createDirectories(Paths.get(downloadDirName));
		// Prefixing the key keeps remote files with the same name apart: key 42 and /rec/a.wav
		// give 42-a.wav. The path is set before the copy, so revert() also removes a partly
		// written file.
		toPath = dir.resolve(dto.dbId + "-" + Paths.get(remotePath).getFileName());
		scpClient.get(remotePath, toPath);
		return toPath;
	}

	@Override
	public void revert() {
		if (toPath != null) {
			try {
				Files.deleteIfExists(toPath);
			} catch (IOException e) {
				// nothing more to do with it
			}
		}
	}
}
