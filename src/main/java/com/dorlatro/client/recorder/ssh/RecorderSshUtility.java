/*
 * Gives the SSH port used for every recorder. RecordingRmiUtility uses it in scp URIs, and
 * RecorderScpClient uses it as its default port.
 */
package com.dorlatro.client.recorder.ssh;

import com.dorlatro.client.recorder.RecorderConnection;

/**
 * The port on which a recorder answers SSH (and SCP).
 * <p>
 * The connection's base port is the recorder's RMI base port (the recorder's own "add recorder"
 * dialog stores the same field as its RMI port), and "firewall in use" only asks that the recorder
 * be given by host name (the views refuse an IP address then). No field, comment or view names an
 * SSH port or an offset from the base port, so every recorder is reached on the standard SSH port.
 */
public class RecorderSshUtility {

	public static final int SSH_PORT = 22;

	/**
	 * Returns SSH_PORT for any connection, as the class comment explains.
	 */
	public static int getSshPort(RecorderConnection rc) {
		return SSH_PORT;
	}
}
