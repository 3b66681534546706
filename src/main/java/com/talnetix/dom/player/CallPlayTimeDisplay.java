/*
 * Keeps one recording and formats a play position next to that recording's display length.
 */
package com.talnetix.dom.player;

import com.talnetix.base.recordings.Recording;

/**
 * Formats the play position of a recording for the player's clock: the position and the length
 * of the call, both as hh:mm:ss.
 */
public class CallPlayTimeDisplay {

	private Recording recording;

	public CallPlayTimeDisplay(Recording recording) {
		this.recording = recording;
	}

	/**
	 * @param milliSecs position from the start of the call
	 * @return for example "00:01:05 / 00:02:30"
	 */
	public String getPlayTime(long milliSecs) {
		long seconds = milliSecs / 1000;
		// Integer division drops the milliseconds: 65,400 ms is 65 seconds, shown as 00:01:05.
		// Hours are not wrapped, and the part after the slash comes ready-made from
		// getDisplayCallLength.
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60) + " / "
				+ recording.getDisplayCallLength();
	}
}
