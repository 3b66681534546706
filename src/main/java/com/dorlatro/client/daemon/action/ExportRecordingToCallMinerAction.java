/*
 * Uploads a locally saved recording to an SFTP server as an undoable daemon step, using a client
 * the caller has opened. call() builds the remote name from the target folder and the local file
 * name, then puts the file. revert() removes that remote file and then forgets its name, so a
 * second revert() does nothing.
 */
package com.dorlatro.client.daemon.action;

import com.dorlatro.client.callminer.CallMinerSftpClient;
import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.daemon.DaemonAction;

import java.io.IOException;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uploads a saved recording (dto.fileName) over an open SFTP client into callMinerDirName, under
 * the file's own name. call() returns the remote file name; revert() removes the upload.
 */
public class ExportRecordingToCallMinerAction implements DaemonAction<Object> {

	private static Logger logger = LoggerFactory.getLogger(ExportRecordingToCallMinerAction.class);

	private RecordingDTO dto;
	private CallMinerSftpClient sftpClient;
	private String callMinerDirName;

	private String remoteFileName = null;

	public ExportRecordingToCallMinerAction(RecordingDTO dto, CallMinerSftpClient sftpClient, String callMinerDirName) {
		this.dto = dto;
		this.sftpClient = sftpClient;
		this.callMinerDirName = callMinerDirName;
	}

	@Override
	public Object call() throws Exception {
		String name = Paths.get(dto.fileName).getFileName().toString();
		// No folder name is the login's home folder.
		if ((callMinerDirName == null) || callMinerDirName.isEmpty()) {
			remoteFileName = name;
		} else {
			// Trailing slashes are stripped so that exactly one slash separates folder and file:
			// "out//" and rec.wav give "out/rec.wav".
			remoteFileName = callMinerDirName.replaceAll("/+$", "") + "/" + name;
		}
		// Set before the upload: one that fails midway leaves a part for revert() to remove.
		sftpClient.put(dto.fileName, remoteFileName);
		return remoteFileName;
	}

	@Override
	public void revert() {
		if (remoteFileName == null) {
			return;
		}
		try {
			sftpClient.rm(remoteFileName);
			if (logger.isDebugEnabled()) {
				logger.debug("CallMiner export reverted: " + remoteFileName);
			}
		} catch (IOException e) {
			// A failed removal is only logged, and the name is still cleared below.
			logger.warn("Cannot remove " + remoteFileName + " from " + sftpClient.getHost(), e);
		}
		remoteFileName = null;
	}
}
