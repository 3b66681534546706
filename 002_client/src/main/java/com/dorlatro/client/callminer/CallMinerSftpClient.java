/*
 * Uploads and deletes files on an SFTP server over one password-authenticated SSH connection. open
 * must succeed before put or rm, which otherwise throw IOException, and close releases both the
 * SFTP client and the connection.
 */
package com.dorlatro.client.callminer;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.SFTPv3Client;
import ch.ethz.ssh2.SFTPv3FileHandle;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CallMinerSftpClient {

	private Connection sshConnection = null;
	private SFTPv3Client sftpClient = null;

	public void open(String sftpHost, String sftpUser, String sftpPasword) throws IOException {
		// Reopening closes any current session first; each later failure resets the fields so
		// isOpen stays false.
		if (sshConnection != null) {
			close();
		}
		sshConnection = new Connection(sftpHost);

		try {
			sshConnection.connect();
		} catch (IOException e) {
			sshConnection = null;
			throw e;
		}
		try {
			boolean isAuthorised = sshConnection.authenticateWithPassword(sftpUser, sftpPasword);
			if (!isAuthorised) {
				throw new IOException("Not authorised for SFTP access");
			}
		} catch (IOException e) {
			sshConnection.close();
			sshConnection = null;
			throw e;
		}
		try {
			sftpClient = new SFTPv3Client(sshConnection);
		} catch (IOException e) {
			sshConnection.close();
			sshConnection = null;
			sftpClient = null;
			throw e;
		}
	}

	public boolean isOpen() {
		return (sshConnection != null) && (sftpClient != null);
	}

	public String getHost() {
		return isOpen() ? sshConnection.getHostname() : "";
	}

	public void close() {
		if (!isOpen()) {
			return;
		}
		sftpClient.close();
		sftpClient = null;
		sshConnection.close();
		sshConnection = null;
	}

	public void put(String localFileName, String remoteFileName) throws IOException {
		if (!isOpen()) {
			throw new IOException("No SFTP connection");
		}
		// The file stream is handed to the stream overload, whose finally block closes it through
		// the buffered wrapper once the transfer loop starts.
		put(new FileInputStream(localFileName), remoteFileName);
	}

	public void put(InputStream contentIs, String remoteFileName) throws IOException {
		if (!isOpen()) {
			throw new IOException("No SFTP connection");
		}

		// Creates the remote file, truncating any existing one.
		SFTPv3FileHandle sftpHandle = sftpClient.createFileTruncate(remoteFileName);

		BufferedInputStream bis = new BufferedInputStream(contentIs);
		byte buff[] = new byte[1024];
		long sftpOffest = 0;
		int readCnt;
		try {
			while ((readCnt = bis.read(buff, 0, buff.length)) != -1) {
				sftpClient.write(sftpHandle, sftpOffest, buff, 0, readCnt);
				// The offset advances by the bytes actually read, e.g. 2500 bytes can be written
				// as 1024, 1024 and 452 at offsets 0, 1024 and 2048.
				sftpOffest += readCnt;
			}
		} finally {
			sftpClient.closeFile(sftpHandle);
			// A failure to close the input stream is ignored so it cannot replace an earlier write
			// error.
			try {
				bis.close();
			} catch (IOException e) {
			}
		}

	}

	public void rm(String remoteFileName) throws IOException {
		if (!isOpen()) {
			throw new IOException("No SFTP connection");
		}
		sftpClient.rm(remoteFileName);
	}
}
