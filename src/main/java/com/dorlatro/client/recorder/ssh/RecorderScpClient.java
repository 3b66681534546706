/*
 * Holds one authenticated SSH connection to a recorder and reads files from it over SCP. open must
 * run before get: it drops any earlier connection, connects, and tries the user's RSA key and then
 * the DSA key. conn is set only once login succeeds, so a non-null conn always means a logged-in
 * session, and close may be called any number of times.
 */
package com.dorlatro.client.recorder.ssh;

import ch.ethz.ssh2.Connection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * An SCP session with a recorder. The login is that of the scp command with no options: the local
 * user name and the user's own key (~/.ssh/id_rsa or id_dsa, PEM form), no password.
 */
public class RecorderScpClient {

	private String host;
	private int port;
	private Connection conn = null;

	/**
	 * @param port  the SSH port; a negative one (none given) is the standard SSH port
	 */
	public RecorderScpClient(String host, int port) {
		this.host = host;
		// For example, -1 gives port 22, while 2222 is kept.
		this.port = (port < 0) ? RecorderSshUtility.SSH_PORT : port;
	}

	public void open() throws IOException {
		// Reopening first closes the previous connection so that it is not left open.
		close();
		Connection c = new Connection(host, port);
		String user = System.getProperty("user.name");
		try {
			c.connect();
			File sshDir = new File(System.getProperty("user.home"), ".ssh");
			for (String keyFile : new String[] { "id_rsa", "id_dsa" }) {
				File key = new File(sshDir, keyFile);
				// A missing key file is skipped, and the loop stops at the first key the server
				// accepts.
				if (key.isFile() && c.authenticateWithPublicKey(user, key, null)) {
					break;
				}
			}
		} catch (IOException e) {
			// Closed here because conn has not been assigned yet, so close() would not reach this
			// connection.
			c.close();
			throw e;
		}
		// Also reached when no key file exists or when every key was refused.
		if (!c.isAuthenticationComplete()) {
			c.close();
			throw new IOException("Cannot log in to " + host + ":" + port + " as " + user);
		}
		conn = c;
	}

	public void close() {
		if (conn != null) {
			conn.close();
			conn = null;
		}
	}

	/**
	 * A file of the recorder; a relative name is relative to the login's home directory.
	 */
	public InputStream get(String remoteFileName) throws IOException {
		if (conn == null) {
			throw new IOException("No SCP connection to " + host + ":" + port);
		}
		// Each call makes a fresh SCP client on the shared connection; the caller owns the
		// returned stream and must close it.
		return conn.createSCPClient().get(remoteFileName);
	}

	/**
	 * Copies a file of the recorder to a local file, replacing it.
	 */
	public void get(String remoteFileName, Path localFile) throws IOException {
		try (InputStream in = get(remoteFileName)) {
			Files.copy(in, localFile, StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
