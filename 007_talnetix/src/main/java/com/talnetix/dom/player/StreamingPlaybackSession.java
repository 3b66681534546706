/*
 * Streams a recording to one remote host as packets built by PlaybackStreamDataPacket. Each full
 * buffer read by tick becomes an audio packet with the next serial number and the current byte
 * offset. Reaching the end sends a zero-filled stop packet instead. A send failure marks the
 * session corrupted, so later ticks do nothing. close releases the file through the superclass,
 * then the sender.
 */
package com.talnetix.dom.player;

import com.talnetix.tech.streamer.AudioSender;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Sends recorder data to a remote host
 * 
 */
public class StreamingPlaybackSession extends PlaybackSession {

	/**
	 * 
	 * @param ipAddress
	 *            Destination IP address
	 * @param port
	 *            Destination data port
	 * @param path
	 *            Path to recorded file
	 * @throws FileNotFoundException
	 */
	public StreamingPlaybackSession(String ipAddress, int port, String path)
			throws FileNotFoundException {
		super(path, 600);
		this.ipAddress = ipAddress;
		this.port = port;
	}

	public void play() {
		super.play();
		System.out.println("StreamingPlaybackSession play"); //$NON-NLS-1$
		// Two immediate ticks send the first two buffers without waiting for the manager's timer.
		tick();
		System.out.println("tick"); //$NON-NLS-1$
		tick();
		System.out.println("tick"); //$NON-NLS-1$
	}

	public void play(long currentTimeMs) {
		super.play(currentTimeMs);
		System.out.println("StreamingPlaybackSession play(long)"); //$NON-NLS-1$
		tick();
		System.out.println("tick"); //$NON-NLS-1$
		tick();
		System.out.println("tick"); //$NON-NLS-1$
	}

	public String getSessionKey() {
		return ipAddress + port;
	}

	protected void handleBuffer(byte[] data, int dataLen) {
		try {
			// The time is read after tick has read the buffer, so it is the offset just past this
			// buffer. The first 600-byte buffer from the start is stamped 600, in a 616-byte
			// packet.
			byte[] dataToSend = PlaybackStreamDataPacket.getData(
					PlaybackStreamDataPacket.AUDIO_PACKET, serialNumber++,
					getCurrentTime(), data, dataLen);
			audioSender.send(ipAddress, port, dataToSend, dataToSend.length);
		} catch (IOException e) {
			logger.warn("Exception sending data to " + ipAddress + ":" + port,
					e); //$NON-NLS-1$ //$NON-NLS-2$
			mode = PlayerModeType.CORRUPTED;
		}
	}

	/**
	 * Sends a stop packet to the receiver.
	 * 
	 * @see com.talnetix.dom.player.PlaybackSession#stopAsEndOfFile()
	 */
	protected void stopAsEndOfFile() {
		// Zero-filled, so the stop packet has the same 616-byte size as an audio packet, with time
		// 0.
		byte[] lastBuffer = new byte[600];
		try {
			System.out.println("Send Last packet to reset slider"); //$NON-NLS-1$
			byte[] dataToSend = PlaybackStreamDataPacket
					.getData(
							PlaybackStreamDataPacket.STOP_PACKET,
							serialNumber++, 0, lastBuffer, lastBuffer.length);
			audioSender.send(ipAddress, port, dataToSend, dataToSend.length);
		} catch (IOException e) {
			logger.warn("Exception sending data to " + ipAddress + ":" + port,
					e); //$NON-NLS-1$ //$NON-NLS-2$
			mode = PlayerModeType.CORRUPTED;
		}
	}

	/**
	 * @see com.talnetix.dom.player.PlaybackSession#close()
	 */
	public void close() {
		super.close();
		audioSender.close();

	}

	private int serialNumber = 0;
	private String ipAddress;
	private int port;
	private AudioSender audioSender = new AudioSender();
}
