package com.dorlatro.client.recorder.ssh;

import ch.ethz.ssh2.Connection;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads files from a recorder over SCP. The login is that of the scp command with no options: the
 * local user name and the user's own key (~/.ssh/id_rsa or id_dsa, PEM form).
 */
public class RecorderScpUtility {
	private static Logger logger = LoggerFactory.getLogger(RecorderScpUtility.class);

	// the recorder keeps its version in the first line of the file "version" in its home directory
	private static final String VERSION_FILE = "version";

	private static final Pattern MAJOR_MINOR = Pattern.compile("^(\\d+)\\.(\\d+)");

	/**
	 * The recorder's application version as "major.minor" (e.g. "10.13"), or null when it cannot
	 * be read.
	 */
	public static String getApplicationVersion(String host, int sshPort) {
		Connection conn = new Connection(host, sshPort);
		try {
			conn.connect();
			String user = System.getProperty("user.name");
			File sshDir = new File(System.getProperty("user.home"), ".ssh");
			for (String keyFile : new String[] { "id_rsa", "id_dsa" }) {
				File key = new File(sshDir, keyFile);
				if (key.isFile() && conn.authenticateWithPublicKey(user, key, null)) {
					break;
				}
			}
			if (!conn.isAuthenticationComplete()) {
				logger.error("Cannot log in to " + host + ":" + sshPort + " as " + user);
				return null;
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.createSCPClient().get(VERSION_FILE)));
			try {
				String line = in.readLine();
				Matcher m = MAJOR_MINOR.matcher((line == null) ? "" : line.trim());
				return m.find() ? (m.group(1) + "." + m.group(2)) : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.error("Cannot read the version of " + host + ":" + sshPort, e);
			return null;
		} finally {
			conn.close();
		}
	}
}
