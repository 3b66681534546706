/*
 * Plays a local recording file without a network connection by driving the inherited
 * PlaybackSession from a shared timer. A PlaybackTimerTask created in the constructor calls tick
 * every PLAYBACK_RATE ms. handleBuffer takes a buffer of read bytes, expands its 20-byte HQVQ
 * blocks and sends the samples to a TRCAudioPlayer. Play, rewind and the fast-forward methods
 * start the player before deferring to the superclass, while pause and stop defer first and then
 * pause or stop it.
 */
package com.talnetix.app.remoteui.common.audio;

import com.talnetix.base.audio.HQVQDecode;
import com.talnetix.dom.player.PlaybackSession;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.CmdLine;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

//--------------------------------------------------------------------------
/**
 * A playback object that doesn't use the network, only reads local calls
 */

public class StandAlonePlaybackSession
	extends PlaybackSession

{
	/**
	 * Period of the timer task in milliseconds, so there are 400 ms between ticks.
	 */
	public static final long PLAYBACK_RATE = 400;

	public static final int BUFFER_SIZE = 500;

	static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.common.audio");

	/**
	 * The field is static, so each new session overwrites the result of the previous HQVQ
	 * initialisation.
	 */
	private static boolean hqvqInitialized;

	private TRCAudioPlayer player;

	private byte[] playBuffer;

	private PlaybackTimerTask task;

	/**
	 * One timer is shared by every session's task.
	 */
	static SafeTimer timer = new SafeTimer(false, "StandalonePlaybackSession timer");

	//-----------------------------------------------------------------------
	// Construction
	//-----------------------------------------------------------------------
	public StandAlonePlaybackSession(String fileName) throws FileNotFoundException
	{
		super(fileName, BUFFER_SIZE);

		hqvqInitialized = HQVQDecode.initialize();

		if (!hqvqInitialized)
		{
			logger.error("Couldn't initialize HQVQ");
		}

		player = new TRCAudioPlayer(TRCAudioPlayer.HQVQ_FORMAT);

		// 12800 bytes hold the output of 800 input bytes at 16 output bytes per input byte; a read
		// of BUFFER_SIZE, 500 bytes, fills 8000 of them.
		playBuffer = new byte[12800];

		// Constructing the task schedules it at once, so ticks start with delay 0, before play is
		// called, and run until close cancels the task.
		task = new PlaybackTimerTask(this);

	}

	public void close()
	{
		super.close();
		task.cancel();
		player.close();
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.player.PlaybackSession#play()
	 */
	public void play()
	{
		player.start();
		super.play();
		// Ticks once immediately instead of waiting up to 400 ms for the timer.
		super.tick();
	}

	public void pause()
	{
		super.pause();
		player.pause();
	}

	public void play(long time)
	{
		player.start();
		super.play(time);
		super.tick();
		// After seeking to the given time, ticks twice right away rather than waiting for the
		// timer.
		super.tick();
	}

	public void stop()
	{
		super.stop();
		player.stop();
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.player.PlaybackSession#rewind()
	 */
	public void rewind()
	{
		player.start();
		super.rewind();
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.player.PlaybackSession#fastForward()
	 */
	public void fastForward()
	{
		player.start();
		super.fastForward();
	}

	public void fastFastForward()
	{
		player.start();
		super.fastFastForward();
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.player.PlaybackSession#jumpToTime(long)
	 */
	public void jumpToTime(long time)
	{

		super.jumpToTime(time);
	}

	public long getLength()
	{
		return super.getLength();
	}

	/**
	 * Decodes the HQVQ blocks of the buffer and plays the result.
	 * @param pBuffer, buffer full of data
	 * @param numRead, number of bytes in the buffer
	 */
	protected void handleBuffer(byte[] pBuffer, int numRead)
	{
		System.out.println("Got " + numRead + " bytes, currentTime" + super.getCurrentTime());

		// each 20 byte block decodes to 320 bytes
		for (int j = 0; j < numRead; j += 20)
		{
			// The output offset is sixteen times the input offset; for example, the block at j =
			// 40 decodes into bytes 640 to 959.
			HQVQDecode.decode(pBuffer, j, playBuffer, j * 16);
		}

		// Plays numRead times 16 bytes, so 100 input bytes give 1600.
		player.playData(playBuffer, numRead * 16);
	}

	//-----------------------------------------------------------------------
	// Main
	//-----------------------------------------------------------------------
	public static void main(String[] args) throws FileNotFoundException, IOException
	{
		StandAlonePlaybackSession s = new StandAlonePlaybackSession("T:\\DIR00002\\00000133.TRC");
		new CmdLine(s);
	}

	/**
	 * Ticks the session at the playback rate.
	 */
	static class PlaybackTimerTask extends SafeTimerTask
	{

		final private StandAlonePlaybackSession session;

		public PlaybackTimerTask(StandAlonePlaybackSession session)
		{
			super("PlaybackTimerTask");
			this.session = session;

			StandAlonePlaybackSession.timer.scheduleAtFixedRate(this, 0, StandAlonePlaybackSession.PLAYBACK_RATE);
			this.setTimer(StandAlonePlaybackSession.timer);
		}

		public void run()
		{
			try
			{
				// Any exception from tick is caught and logged, so it does not leave run.
				session.tick();

			}
			catch (Exception e)
			{
				StandAlonePlaybackSession.logger.error("Unexpected Exception ", e);
			}
		}
	}
}
