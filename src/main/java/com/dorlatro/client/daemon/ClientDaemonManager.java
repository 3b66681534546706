/*
 * Controls a Windows service by running the sc command. runServiceControl runs sc with the given
 * command and service name and collects every output line. getStatus then turns that output into a
 * ClientDaemonStatus or throws with the output as the message. Queries report failure as UNKNOWN,
 * while start and stop pass the IOException on.
 */
package com.dorlatro.client.daemon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queries, starts and stops a Windows service through the service control manager's command
 * line, "sc query|start|stop NAME", and reads the service state from its output
 * ("STATE : 4 RUNNING").
 */
public class ClientDaemonManager {

	private static Logger logger = LoggerFactory.getLogger(ClientDaemonManager.class);

	/**
	 * Captures the number after "STATE :"; the state name that follows it is not read.
	 */
	private static final Pattern STATE_PATTERN = Pattern.compile("STATE\\s*:\\s*(\\d+)");

	private String serviceName;

	public ClientDaemonManager(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Runs sc with the command on this service and returns its output lines.
	 */
	private List<String> runServiceControl(String command) throws IOException {
		ProcessBuilder pb = new ProcessBuilder("sc", command, serviceName);
		// Error output goes into the same lines, so the exception message carries sc's failure
		// text.
		pb.redirectErrorStream(true);
		Process p = pb.start();
		List<String> lines = new ArrayList<String>();
		// All output is read before waitFor, so sc cannot block on a full output pipe while this
		// thread waits for it to exit.
		try(BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			String line;
			while((line = br.readLine()) != null) {
				lines.add(line);
			}
		}
		try {
			p.waitFor();
		}
		catch(InterruptedException e) {
			// Restores the interrupt flag and still returns the lines already read.
			Thread.currentThread().interrupt();
		}
		return lines;
	}

	/**
	 * The service state from the STATE line; a failure (e.g. "FAILED 1056: An instance of the
	 * service is already running") throws with the output as its message.
	 */
	private ClientDaemonStatus getStatus(List<String> lines) throws IOException {
		for(String line : lines) {
			Matcher m = STATE_PATTERN.matcher(line);
			if(m.find()) {
				// Codes 1 to 4 map to the four known states; any other number becomes UNKNOWN.
				switch(Integer.parseInt(m.group(1))) {
					case 1: return ClientDaemonStatus.STOPPED;
					case 2: return ClientDaemonStatus.PENDING_START;
					case 3: return ClientDaemonStatus.PENDING_STOP;
					case 4: return ClientDaemonStatus.RUNNING;
					default: return ClientDaemonStatus.UNKNOWN;
				}
			}
		}
		// Output without a STATE line is treated as a failure, and the joined, trimmed output
		// becomes the exception message.
		throw new IOException(String.join("\n", lines).trim());
	}

	public ClientDaemonStatus getStatus() {
		try {
			return getStatus(runServiceControl("query"));
		}
		catch(IOException e) {
			logger.error("Cannot query service " + serviceName + ": " + e.getMessage());
			return ClientDaemonStatus.UNKNOWN;
		}
	}

	public ClientDaemonStatus start() throws IOException {
		logger.info("Starting service " + serviceName);
		return getStatus(runServiceControl("start"));
	}

	public ClientDaemonStatus stop() throws IOException {
		logger.info("Stopping service " + serviceName);
		return getStatus(runServiceControl("stop"));
	}
}
