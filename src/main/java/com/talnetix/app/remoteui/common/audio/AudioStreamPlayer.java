/*
 * Live audio player: an AudioReceiver on the given port passes each packet to handleAudio, which
 * hands it to the parent player's playCompressedData unless playback is paused or the size is out
 * of range. close shuts the parent player first, then the receiver.
 */
package com.talnetix.app.remoteui.common.audio;

import com.talnetix.tech.streamer.AudioReceiver;
import com.talnetix.tech.streamer.StreamListener;

import java.net.InetAddress;

/**
 * Plays the live audio a TR streams while a channel is monitored. Each packet holds the channel's
 * HQVQ compressed audio as it was recorded, with no header.
 */
public class AudioStreamPlayer extends TRCAudioPlayer implements StreamListener
{
	/**
	 * The largest compressed payload playCompressedData can take in one call.
	 */
	public static final int MAX_BUFFER_SIZE = 800;

	private AudioReceiver receiver;

	/**
	 * Receives on the port of every local address, the given one included.
	 */
	public AudioStreamPlayer(String name, InetAddress address, int port)
	{
		// The address only becomes part of the receiver's name; the receiver itself is given just
		// the port.
		this(name + "@" + address.getHostAddress(), port);
	}

	public AudioStreamPlayer(String name, int port)
	{
		super(HQVQ_FORMAT);

		// The receiver's buffer size equals MAX_BUFFER_SIZE, the same bound handleAudio checks
		// before playing.
		receiver = new AudioReceiver("AudioStreamPlayer:" + name, port, MAX_BUFFER_SIZE);
		receiver.addListener(this);
		// start runs only after this player is registered as the receiver's listener.
		start();
	}

	/**
	 * Packets that come while paused are dropped.
	 */
	public void handleAudio(byte[] data, int size)
	{
		if (!isPaused() && size > 0 && size <= MAX_BUFFER_SIZE)
		{
			playCompressedData(data, size);
		}
	}

	public void close()
	{
		super.close();
		receiver.close();
	}
}
