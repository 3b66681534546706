package com.talnetix.app.remoteui.common.audio;

import com.talnetix.app.remote.TRConnection;
import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.dom.player.PlaybackTimeListener;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.TooManySessionsException;

import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import org.apache.log4j.PropertyConfigurator;

/**
 * Controls a playback session on a remote recorder and plays the streamed audio.
 */
public class RemotePlayer
{

	private TRLanRI trLan;

	private String sessionKey;

	private PlaybackStreamPlayer streamPlayer;

	private int port;

	private boolean dialup;

	/**
	 * Creates an instance.
	 */
	public RemotePlayer(int port, boolean dialup)
	{
		super();

		this.port = port;
		this.dialup = dialup;
		// The receiver listens on this port from construction on. openSession asks the recorder to
		// stream to this host and port.
		streamPlayer = new PlaybackStreamPlayer("RemotePlayer", port);

	}

	/**
	 * Opens a remote playback session for a call.
	 * @param trProfile
	 * @param callName
	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 * @throws ConnectionException
	 * @throws UnknownHostException
	 */

	public void openSession(TRProfile trProfile, String callName)
		throws FileNotFoundException, TooManySessionsException,
		TalnetixSecurityException, RemoteException, UnknownHostException, ConnectionException
	{

		TRConnection c = ConnectionManager.getConnection(trProfile);
		trLan = c.getTRLanRI();
		// sessionKey identifies the session in every later remote call.
		sessionKey = trLan.createRemotePlaybackSession(getLocalAddress(), port, callName, c.getSecurityKey());
	}

	public void invalidateConnection()
	{
		// With trLan null, closeSession, stop and jumpToTime skip the remote call. The other
		// commands need a new openSession first.
		trLan = null;
	}

	/**
	* @param l
	*/
	public void addPlaybackTimeListener(PlaybackTimeListener l)
	{
		streamPlayer.addPlaybackTimeListener(l);
	}

	/**
	 * Opens a remote playback session for a call.
	 * @param webLanIPAddress
	 * @param callName
	 * @throws RemoteException
	 * @throws TalnetixSecurityException
	 * @throws TooManySessionsException
	 * @throws FileNotFoundException
	 * @throws ConnectionException
	 * @throws UnknownHostException
	 */
	public void openSession(String webLanIPAddress, String pin, String workstationName, String callName)
		throws FileNotFoundException, TooManySessionsException,
		TalnetixSecurityException, RemoteException, UnknownHostException, ConnectionException
	{
		openSession(new TRProfile(webLanIPAddress, pin, workstationName), callName);
	}

	/**
	 * @throws RemoteException
	 */
	public void closeSession() throws RemoteException
	{
		// On any RemoteException, trLan is dropped so that a new openSession is needed. The
		// rethrown exception carries only the message, not the cause.
		try
		{
			if (trLan != null)
			{
				trLan.closeRemotePlaybackSession(sessionKey);
			}
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	public void finishedWithPlayer()
	{
		// This closes only local audio and the receiver; the remote session needs closeSession.
		streamPlayer.close();
	}

	public void play() throws RemoteException
	{
		try
		{
			// Local audio is started before the remote command, so it is already running when
			// packets arrive.
			streamPlayer.start();
			trLan.play(sessionKey);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	public void play(long time) throws RemoteException
	{
		try
		{
			streamPlayer.start();
			trLan.play(sessionKey, time);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	/**
	 * @throws RemoteException
	 */
	public void stop() throws RemoteException
	{
		try
		{
			// Local output is stopped and flushed before the remote call, so buffered audio is
			// discarded even if that call fails.
			streamPlayer.stop();
			streamPlayer.flush();

			if (trLan != null)
			{
				trLan.stop(sessionKey);
			}

		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	/**
	 * @throws RemoteException
	 */

	public void rewind() throws RemoteException
	{
		try
		{
			streamPlayer.start();
			trLan.rewind(sessionKey);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	/**
	 * @throws RemoteException
	 */

	public void pause() throws RemoteException
	{
		try
		{
			// Only the remote side is paused; the local player is not touched.
			trLan.pause(sessionKey);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	/**
	 * @throws RemoteException
	 */

	public void fastForward() throws RemoteException
	{
		try
		{
			streamPlayer.start();
			trLan.fastForward(sessionKey);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	/**
	 * @throws RemoteException
	 */

	public void fastFastForward() throws RemoteException
	{
		try
		{
			streamPlayer.start();
			trLan.fastFastForward(sessionKey);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	public void jumpToTime(long timeMillis) throws RemoteException
	{
		try
		{
			if (trLan != null)
			{
				// Without a connection the jump is silently skipped.
				trLan.jumpToTime(sessionKey, timeMillis);
			}
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	public long getCurrentTime() throws RemoteException
	{
		try
		{
			return trLan.getCurrentTime(sessionKey);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	/**
	 * getLength
	 * @return
	 * @throws RemoteException
	 */
	public long getLength() throws RemoteException
	{
		try
		{
			return trLan.getLength(sessionKey);
		}
		catch (RemoteException re)
		{
			// Invalidates the RMI connection
			trLan = null;
			throw new RemoteException(re.getMessage());
		}
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception
	{
		PropertyConfigurator.configure("log.properties");
		RemotePlayer p = new RemotePlayer(10002, false);
		p.openSession(new TRProfile("192.168.0.06", "0000", "user"), "00000730.TRC");

		new CmdLine(p);

	}

	private String getLocalAddress() throws UnknownHostException
	{
		// The recorder streams audio to this address: the manager's dialup address in dialup mode,
		// the local host address otherwise.
		if (dialup)
		{
			return TRProfile.getMgrDialupAddress().getHostAddress();
		}
		else
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
	}
}
