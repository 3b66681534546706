/*
 * Holds one remote listener's address, port and channel, and sends it audio through an
 * AudioSender. The first packet is held back and sent just before the second, after which packets
 * go straight out. A send IOException marks the session damaged, so MonitoringMgr closes it on its
 * next audio pass.
 */
package com.talnetix.dom.monitoring;

import com.talnetix.tech.streamer.AudioSender;

import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

public class RemoteMonitorSession {
	private static Logger logger = Logger
			.getLogger("com.talnetix.dom.monitoring");

	private static final int INITIAL_BUFFER_COUNT = 1;

	private String ipAddress;

	private int port;

	private int channel;

	private Date sessionCreated;

	private AudioSender sender;

	private boolean damaged = false;

	public RemoteMonitorSession(String ipAddress, int port, int channel) {
		this.ipAddress = ipAddress;
		this.port = port;
		this.channel = channel;
		this.sessionCreated = new Date();
		this.sender = new AudioSender();
	}

	/**
	 * Whole seconds since creation or the last channel change; for example, 2500 ms gives 2.
	 */
	public long getSessionAge() {
		return (new Date().getTime() - sessionCreated.getTime()) / 1000;
	}

	public int getChannel() {
		return channel;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setChannel(int channel) {
		this.channel = channel;
		this.sessionCreated = new Date();
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void closeSession() {
		sender.close();
	}

	public void doSendData(byte[] data) {
		try {
			System.out.println("Sending DataLen=" + data.length + " "
					+ ipAddress + ":" + port);
			sender.send(ipAddress, port, data, data.length);

		} catch (IOException e) {
			logger.warn("Exception while trying to send to " + ipAddress + ":"
					+ port + " marking damaged", e);
			// Nothing clears the flag once it is set.
			damaged = true;
		}

	}

	private int bufferCount = 0;

	private byte buffers[][] = new byte[INITIAL_BUFFER_COUNT][];

	/**
	 * bufferCount counts the held packets, and -1 means buffering is over. Trace with
	 * INITIAL_BUFFER_COUNT of 1: call 1 copies its packet into buffers[0] and sets the count to 1;
	 * call 2 sends buffers[0] and then its own packet, and sets -1; later calls send directly.
	 */
	public void sendData(byte[] data) {
		// Have we had to frig the buffering?
		if (bufferCount == -1) {
			doSendData(data);
		} else {
			if (bufferCount < INITIAL_BUFFER_COUNT) {
				// Keeps its own copy of the bytes rather than the caller's array.
				buffers[bufferCount] = new byte[data.length];
				for (int i = 0; i < data.length; i++) {
					buffers[bufferCount][i] = data[i];
				}
			} else {
				if (bufferCount == INITIAL_BUFFER_COUNT) {
					for (int i = 0; i < bufferCount; i++) {
						doSendData(buffers[i]);
					}
				}
				doSendData(data);
				bufferCount = -1;
				return;
			}
			bufferCount++;
		}
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isDamaged() {
		return damaged;
	}

	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("(ipAddress=");
		str.append(ipAddress);
		str.append(" port=");
		str.append(port);
		str.append(" channel=");
		str.append(channel);
		str.append("]");
		return str.toString();
	}

}
