package com.talnetix.dom.player;

import com.talnetix.base.recordings.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The Playback session is able to open a given recorder file and reposition the
 * current time, based on the session's BUFFER SIZE.
 * <p>
 * Subclasses should override handleBuffer(byte[] data, int len) to handle a
 * segment of data.
 */
public abstract class PlaybackSession {

	public PlaybackSession(String path, int bufferSize)
			throws FileNotFoundException {
		// The header is skipped before the buffer size is set. Both must be done before the first
		// tick.
		this.path = path;
		file = new RandomAccessFile(new File(path), "r"); //$NON-NLS-1$
		resetFile();
		setBufferSize(bufferSize);
	}

	/** Goes with the default constructor. Only for embedded playback */
	public PlaybackSession() {
		// With no file, tick, stop and jumpToTime do nothing until openFile is called.
		file = null;
		setBufferSize(600);
	}

	public void addListener(PlaybackTimeListener listener) {
		this.listener = listener;
	}

	long getSessionAge() {
		// Whole seconds since construction, not since playback started.
		return (new Date().getTime() - createdDate.getTime()) / 1000;
	}

	/**
	 * Sets the number of bytes which are sent to the receiver. This directly
	 * affects the speed of playback
	 * 
	 * @param bytes
	 *            packet size
	 */
	public void setBufferSize(int bytes) {
		bufferSize = bytes;
		// Steps are applied after each buffer is read. With 600: rewind -6000, fast forward 6000,
		// fast-fast forward 60000 bytes. Rewind therefore moves back 5400 bytes per tick.
		rewindStep = -10 * bufferSize;
		fastForwardStep = 10 * bufferSize;
		fastFastForwardStep = 100 * bufferSize;
		buffer = new byte[bufferSize];
	}

	public void openFile(String path) throws FileNotFoundException {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				logger.warn("Cannot close file " + path, e); //$NON-NLS-1$
			}
		}
		this.path = path;
		// resetFile leaves the session STOPPED, so play must be called again after opening.
		file = new RandomAccessFile(new File(path), "r"); //$NON-NLS-1$
		resetFile();

	}

	public void close() {
		currentStepSize = 0;
		// The mode is cleared even when no file is open.
		mode = PlayerModeType.STOPPED;
		if (file == null) {
			return;
		}
		try {
			file.close();
		} catch (IOException e) {
			logger.warn("Cannot close file " + path, e); //$NON-NLS-1$
		}
		file = null;
	}

	public boolean isPlaying() {
		return (mode == PlayerModeType.PLAYING);
	}

	public boolean isStop() {
		return (mode == PlayerModeType.STOPPED);
	}

	public boolean isRewind() {
		return (mode == PlayerModeType.REWINDING);
	}

	public boolean isFastForward() {
		return (mode == PlayerModeType.FASTFORWARDING);
	}

	public boolean isFastFastForward() {
		return (mode == PlayerModeType.FAST_FASTFORWARDING);
	}

	public boolean isPaused() {
		return (mode == PlayerModeType.PAUSED);
	}

	public void play() {
		currentStepSize = 0;
		mode = PlayerModeType.PLAYING;
	}

	public void play(long currentTimeMs) {
		currentStepSize = 0;
		mode = PlayerModeType.PLAYING;
		jumpToTime(currentTimeMs);
	}

	public void stop() {
		// With no file the mode is left unchanged, unlike close.
		if (file == null) {
			return;
		}
		currentStepSize = 0;
		mode = PlayerModeType.STOPPED;
		resetFile();
	}

	public void pause() {
		currentStepSize = 0;
		mode = PlayerModeType.PAUSED;
	}

	public void rewind() {
		currentStepSize = rewindStep;
		mode = PlayerModeType.REWINDING;
	}

	public void fastForward() {
		currentStepSize = fastForwardStep;
		mode = PlayerModeType.FASTFORWARDING;
	}

	public void fastFastForward() {
		currentStepSize = fastFastForwardStep;
		mode = PlayerModeType.FAST_FASTFORWARDING;
	}

	public void jumpToTime(long time) {
		if (file == null)
			return;
		// The value is a byte offset after the header, rounded down to a whole buffer: 1750
		// becomes 1200 with 600. A failed seek resets the session to STOPPED.
		long step = (time / bufferSize) * bufferSize;
		System.out.println("Step=" + step); //$NON-NLS-1$
		try {
			file.seek(startPosition + step);
		} catch (IOException e) {
			resetFile();
		}
	}

	/**
	 * @return The current time in bytes. Returns -1 if Playback session is
	 *         corrupted.
	 */
	public long getCurrentTime() {
		// -1 means corrupted or closed.
		if (mode == PlayerModeType.CORRUPTED || file == null) {
			return -1;
		}

		try {
			return file.getFilePointer() - startPosition;
		} catch (IOException e) {
			return -1;
		}
	}

	public long getLength() {
		try {
			if (file == null)
				return 0;
			return file.length() - startPosition;
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Ticks once. Does nothing if PlaybackSession is corrupted
	 */
	public synchronized void tick() {
		if (mode == PlayerModeType.STOPPED || mode == PlayerModeType.PAUSED
				|| mode == PlayerModeType.CORRUPTED) {
			return;
		}

		try {
			if (file == null) {
				return;
			}
			int bytesRead = file.read(buffer);
			// A short read, including -1 at end of file, is treated as end of file. The partial
			// buffer is never played.
			if (bytesRead < bufferSize) {
				stopAsEndOfFile();
				resetFile();
				currentStepSize = 0;
			} else {
				handleBuffer(buffer, bytesRead);
			}

			// Check to make sure the seek step is within bounds
			if (file != null) {
				// After end of file the pointer is at startPosition and the step has been cleared,
				// so the pointer stays at the start.
				long pos = file.getFilePointer() + currentStepSize;
				if (pos < startPosition || pos > endPosition) {
					stopAsEndOfFile();
					pos = startPosition; // Set file pointer to start pos
					mode = PlayerModeType.STOPPED;
				}
				file.seek(pos);
			}
			if (listener != null) {
				// Reports the byte position after the step seek.
				listener.currentPlaybackTime(getCurrentTime());
			}
		} catch (IOException e) {
			// Stop the session.
			mode = PlayerModeType.CORRUPTED;
			// CORRUPTED makes later ticks no-ops until play, stop or openFile changes the mode.
			logger.warn("Player session " + path + " corrupted ", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void resetFile() {
		try {
			// startPosition is wherever skipHeader leaves the pointer. Success always ends in
			// STOPPED.
			fileHeader.skipHeader(file);
			startPosition = file.getFilePointer();
			endPosition = file.length();
			mode = PlayerModeType.STOPPED;
		} catch (IOException e) {
			mode = PlayerModeType.CORRUPTED;
			logger.warn("Player session " + path + " corrupted ", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public PlayerModeType getMode() {
		return mode;
	}

	/**
	 * @param data
	 *            bytes to play back
	 * @param dataLen
	 *            number of bytes in this buffer
	 */
	protected abstract void handleBuffer(byte[] data, int dataLen);

	/**
	 * Handles what to do as the playback session stops
	 */
	protected void stopAsEndOfFile() {
		// Only notifies the listener. Callers set the mode and file position.
		if (listener != null) {
			listener.handleEndOfFile();
		}
		System.out.println("End of file"); //$NON-NLS-1$
	}

	private Date createdDate = new Date();
	private PlaybackTimeListener listener;
	private int bufferSize;
	private int rewindStep;
	private int fastForwardStep;
	private int fastFastForwardStep;
	protected FileHeader fileHeader = new FileHeader();
	protected byte buffer[];
	protected int currentStepSize;
	protected long startPosition;
	protected long endPosition;
	protected PlayerModeType mode = PlayerModeType.STOPPED;
	protected String path; // Name of file path
	protected RandomAccessFile file;
	protected static Logger logger = Logger.getLogger("com.talnetix.dom.player"); //$NON-NLS-1$
}
