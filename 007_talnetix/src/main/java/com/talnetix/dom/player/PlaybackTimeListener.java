package com.talnetix.dom.player;

/**
 * A listener which is notified of the current playback time
 */
public interface PlaybackTimeListener {
	/**
	 * Byte offset past the header, or -1 when corrupted or closed.
	 */
	public void currentPlaybackTime(long currentTime);
	/** Called when the playback session reaches the end of the file */
	public void handleEndOfFile();
	
}
