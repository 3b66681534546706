/*
 * Plays a recording on the local DSP. play enables DSP playback and ticks once, so the first
 * buffer goes out at once. Each later tick hands a full buffer to handleBuffer, which forwards it
 * to the DSP unless the session is stopped.
 */
package com.talnetix.dom.player;

import com.talnetix.hardware.dsp.AudioBuffer;
import com.talnetix.hardware.dsp.DSP;

import java.io.FileNotFoundException;

/**
 * Playback session that feeds the played data to the DSP for local playback.
 */
public class EmbeddedPlaybackSession extends PlaybackSession {

	EmbeddedPlaybackSession(String path) throws FileNotFoundException {
		super(path, 600);
	}

	EmbeddedPlaybackSession() {
		super();
	}

	public static EmbeddedPlaybackSession getInstance() {
		return sInstance;
	}

	/**
	 * @see com.talnetix.dom.player.PlaybackSession#play()
	 */
	public void play() {
		DSP.getInstance().enablePlayback(true);
		super.play();
		tick();
	}

	public void stop() {
		super.stop();
		DSP.getInstance().enablePlayback(false);
	}

	protected void handleBuffer(byte[] data, int dataLen) {
		audioBuffer.setAudioData(0, data);
		if (!isStop()) {
			DSP.getInstance().addPlaybackData(data);
		}
	}

	private AudioBuffer audioBuffer = new AudioBuffer();
	/**
	 * Built with the no-file constructor, so tick returns early until openFile is called.
	 */
	private static EmbeddedPlaybackSession sInstance = new EmbeddedPlaybackSession();
}
