package com.talnetix.app.remoteui.common.audio;

import com.talnetix.dom.player.PlaybackStreamDataPacket;
import com.talnetix.dom.player.PlaybackTimeListener;
import com.talnetix.tech.streamer.AudioReceiver;
import com.talnetix.tech.streamer.StreamListener;

/**
 * Plays the audio packets streamed from a remote playback session.
 */
public class PlaybackStreamPlayer extends TRCAudioPlayer
	implements StreamListener

{
	/**
	 * This is the largest audio payload in bytes; the receiver buffer adds the 16 byte header,
	 * giving 616.
	 */
	public static final int MAX_BUFFER_SIZE = 600;

	private PlaybackTimeListener listener;

	private AudioReceiver receiver;
	/**
	 * Creates an instance.
	 * @param sessionId
	 * @param port
	 */
	public PlaybackStreamPlayer(String sessionId, int port)
	{
		super(HQVQ_FORMAT);

		// data plus the 16 byte packet header
		receiver = new AudioReceiver("AudioStreamPlayer:" + sessionId, port, MAX_BUFFER_SIZE + 16);
		receiver.addListener(this);
		start();
	}

	public void addPlaybackTimeListener(PlaybackTimeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * handleAudio
	 * @param data
	 * @see com.talnetix.tech.streamer.StreamListener#handleAudio(byte[], int)
	 */
	public void handleAudio(byte[] data, int size)
	{
		// a packet must hold at least the 16 byte header
		if (data == null || size < 16 || size > data.length || size - 16 > playDataBuffer.length)
		{
			// Packets that are too short, longer than their array, or that would overflow
			// playDataBuffer are dropped without notice.
			return;
		}

		// While paused, every packet is discarded, including end of file, and no time is reported.
		if (!this.isPaused())
		{
			PlaybackStreamDataPacket packetData = new PlaybackStreamDataPacket(data);
			System.out.println("SeqNo=" + packetData.getSequenceNumber() + "time=" + packetData.getTime());
			if (listener != null)
			{
				listener.currentPlaybackTime(packetData.getTime());
			}

			// type 0: audio data, type 1: end of file
			if (packetData.getPacketType() == 0)
			{
				// The payload length is size minus the header, at most 600 by the check above.
				packetData.getData(playDataBuffer, size - 16);
				playCompressedData(playDataBuffer, size - 16);
			}
			else if (packetData.getPacketType() == 1)
			{
				if (listener != null)
				{
					listener.handleEndOfFile();
				}
				// Drains so that audio already queued finishes playing after end of file.
				super.drain();
			}
		}
	}

	public void close()
	{
		super.close();
		receiver.close();
	}

	public static void main(String[] args)
	{
		new AudioStreamPlayer("Test", 10001);
	}

	/**
	 * Field initialisers run after super() but before the constructor body, so this buffer exists
	 * before the receiver is created.
	 */
	private byte[] playDataBuffer = new byte[MAX_BUFFER_SIZE];

}
