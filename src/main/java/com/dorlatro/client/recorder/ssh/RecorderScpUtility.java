/*
 * Opens a short SCP session to read the recorder's version file and reduces its first line to
 * major.minor. Every failure is logged and turned into null, and the session is closed on every
 * path.
 */
package com.dorlatro.client.recorder.ssh;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads files from a recorder over SCP, with the login of RecorderScpClient.
 */
public class RecorderScpUtility {
	private static Logger logger = LoggerFactory.getLogger(RecorderScpUtility.class);

	// the recorder keeps its version in the first line of the file "version" in its home directory
	private static final String VERSION_FILE = "version";

	/**
	 * Anchored at the start and read with find, so "10.13.2 build" gives 10.13, while "v10.13"
	 * gives no match.
	 */
	private static final Pattern MAJOR_MINOR = Pattern.compile("^(\\d+)\\.(\\d+)");

	/**
	 * The recorder's application version as "major.minor" (e.g. "10.13"), or null when it cannot
	 * be read.
	 */
	public static String getApplicationVersion(String host, int sshPort) {
		RecorderScpClient scp = new RecorderScpClient(host, sshPort);
		try {
			scp.open();
			BufferedReader in = new BufferedReader(new InputStreamReader(scp.get(VERSION_FILE)));
			try {
				String line = in.readLine();
				// An empty file makes readLine return null, which is matched as empty text and
				// gives null.
				Matcher m = MAJOR_MINOR.matcher((line == null) ? "" : line.trim());
				return m.find() ? (m.group(1) + "." + m.group(2)) : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.error("Cannot read the version of " + host + ":" + sshPort, e);
			return null;
		} finally {
			// Runs after the return too, so the connection never outlives the call.
			scp.close();
		}
	}
}
