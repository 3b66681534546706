package com.talnetix.dom.player;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TooManySessionsException;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class tracks all active playback sessions. A remote session has the key:
 * IP ADDRESS + ":" + PORT.
 */
public class PlaybackManager extends SafeTimerTask {
	/**
	 * Timer period in milliseconds. Each tick reads one buffer per session.
	 */
	public static final long PLAYBACK_RATE = 600;

	public static synchronized PlaybackManager getInstance() {
		return sInstance;
	}

	private PlaybackManager() {
		super("PlaybackManagerTask");
		// Starts at once with no delay. run() is synchronized, so a tick never overlaps session
		// creation or removal.
		timer.scheduleAtFixedRate(this, 0, PLAYBACK_RATE);
		setTimer(timer);
	}

	public EmbeddedPlaybackSession getEmbeddedPlaybackSession() {
		return EmbeddedPlaybackSession.getInstance();
	}

	/**
	 * Is Playback session currently playing?
	 */
	public boolean isLocallyPlaying() {
		return EmbeddedPlaybackSession.getInstance().isPlaying();
	}

	/**
	 * Creates a remote playback session, and returns a key to that session.
	 * 
	 * @param ipAddress
	 *            Destination IP address
	 * @param port
	 *            Destination port number
	 * @param path
	 *            Path of file to play back
	 * @return Session key
	 * @throws FileNotFoundException
	 */
	public synchronized String createRemotePlaybackSession(String ipAddress,
			int port, String path) throws FileNotFoundException,
			TooManySessionsException {
		String key = ipAddress + ":" + port;
		// Reopening the same destination closes the old session first, so it does not count
		// against the limit.
		if (remoteSessions.containsKey(key)) {
			closeRemotePlaybackSession(key);
		}

		/*
		 * Check to see that there are not too many sessions
		 */
		if (remoteSessions.size() >= EmbeddedDB.getInstance()
				.getNetworkSettings().getMaxRemoteSessions()) {
			// Rejected once the count reaches the maximum. A maximum of 0 rejects every session.
			throw new TooManySessionsException(
					StringUtils
							.printf(Messages
									.getString("PlaybackManager.Already_have_%d_sessions_1"), remoteSessions.size()), //$NON-NLS-1$
					remoteSessions.size());
		}

		StreamingPlaybackSession session = new StreamingPlaybackSession(
				ipAddress, port, path);
		remoteSessions.put(key, session);
		return key;
	}

	/**
	 * Gets a remote playback session.
	 */
	public synchronized StreamingPlaybackSession getRemoteSession(String key) {
		StreamingPlaybackSession session = (StreamingPlaybackSession) remoteSessions
				.get(key);
		return session;
	}

	/**
	 * Closes a remote playback session identified by the session key.
	 */
	public synchronized void closeRemotePlaybackSession(String key) {
		StreamingPlaybackSession session = getRemoteSession(key);
		if (session != null) {
			session.close();
		}
		// Removing an unknown key has no effect.
		remoteSessions.remove(key);
	}

	/** Closes the sessions held in the collection */
	public synchronized void shutdown() {
		// The timer is cancelled first so no further ticks are scheduled on sessions that are
		// being closed.
		timer.cancel();
		Collection theSessions = remoteSessions.values();
		Iterator iter = theSessions.iterator();
		while (iter.hasNext()) {
			StreamingPlaybackSession session = (StreamingPlaybackSession) iter
					.next();
			session.close();
		}
		remoteSessions.clear();
		EmbeddedPlaybackSession.getInstance().close();
	}

	/** Run through all playback sessions and tick */
	public synchronized void run() {
		try {
			boolean checkSessionAge = false;
			// The value is compared before the increment, so ages are checked every 61 ticks,
			// about 36.6 s at 600 ms.
			if (tickCount++ == 60) {
				tickCount = 0;
				checkSessionAge = true;
			}
			EmbeddedPlaybackSession.getInstance().tick();

			Collection theSessions = remoteSessions.values();
			Iterator iter = theSessions.iterator();
			while (iter.hasNext()) {
				StreamingPlaybackSession session = (StreamingPlaybackSession) iter
						.next();
				session.tick();
				if (checkSessionAge) {
					// Both values are in seconds. An expired session is closed and dropped in the
					// same pass.
					if (session.getSessionAge() > EmbeddedDB.getInstance()
							.getNetworkSettings().getMaxSessionDuration()) {
						// Remove through the iterator to keep iterating safely
						session.close();
						iter.remove();
					}
				}
			}
		} catch (Exception e) {
			// The exception is logged and swallowed so later ticks still run. Sessions after the
			// failing one are skipped for this tick.
			logger.error("Unexpected Exception", e); //$NON-NLS-1$
		}
	}

	public static void main(String[] args) {
		EmbeddedPlaybackSession session = PlaybackManager.getInstance()
				.getEmbeddedPlaybackSession();
		try {
			session.openFile("00000730.TRC");
		} catch (FileNotFoundException e) {
			System.out.println("File not found 00000730.TRC");
			e.printStackTrace();
		}
		session.play();
		try {
			Thread.sleep(15000);
		} catch (InterruptedException e1) {
		}
		session.stop();
	}

	private HashMap remoteSessions = new HashMap();
	private SafeTimer timer = new SafeTimer(false, "PlaybackMgrTimer"); //$NON-NLS-1$
	private static PlaybackManager sInstance = new PlaybackManager();
	private int tickCount = 0;
	private static Logger logger = Logger.getLogger("com.talnetix.dom.player"); //$NON-NLS-1$

}
