/*
 * Implements TRInterface without any network access. Connect and the channel-control calls only
 * write a log line through the package logger, isConnected compares the address with one fixed
 * literal and ignores the port, and getAnalogChannelConfiguration builds a fixed list of twelve
 * channels. No state is kept between calls, so connect has no effect on later isConnected results.
 */
package com.talnetix.app.supervisor;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AnalogChannelConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.TriggerType;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;

public class TRInterfaceTestImpl implements TRInterface
{
	/** Logger. */
	private static Logger logger = Logger.getLogger("com.talnetix.app.supervisor");

	/**
	 * Constructor.
	 */
	public TRInterfaceTestImpl()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#addNote(int, java.lang.String)
	 */
	public void addNote(int channelId, String noteText) throws RemoteException
	{
		// The note text is logged on its own line after the channel number.
		logger.info("Note for channel: " + channelId + "\n" + noteText);
	}

	/**
	 * @return the logger
	 */
	public static Logger getLogger()
	{
		return logger;
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#connect(java.lang.String, int, java.lang.String)
	 */
	public void connect(String ipAddress, int port, String pin) throws RemoteException, TalnetixSecurityException
	{
		// The PIN is neither logged nor checked; this method declares RemoteException and
		// TalnetixSecurityException but raises neither itself.
		logger.info("Connect to: " + ipAddress + ":" + port);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#getAnalogChannelConfiguration()
	 */
	public AnalogChannelConfiguration getAnalogChannelConfiguration() throws RemoteException
	{
		// Appends to the list from getAnalogChannelSettings and then hands that list to
		// setAnalogChannelSettings, so the result carries the entries whether or not the getter
		// returns a copy. Channels 1 to 12 share trigger OFF_HOOK_1, beep OFF and the flag true;
		// only the names differ: six meeting rooms, two desks and four supervised visit rooms.
		AnalogChannelConfiguration acc = new AnalogChannelConfiguration();

		List csl = acc.getAnalogChannelSettings();
		AnalogChannelSettings acs = new AnalogChannelSettings(1,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Meeting Room 1");
		csl.add(acs);

		acs = new AnalogChannelSettings(2,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Meeting Room 2");
		csl.add(acs);

		acs = new AnalogChannelSettings(3,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Meeting Room 3");
		csl.add(acs);

		acs = new AnalogChannelSettings(4,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Meeting Room 4");
		csl.add(acs);

		acs = new AnalogChannelSettings(5,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Meeting Room 5");
		csl.add(acs);

		acs = new AnalogChannelSettings(6,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Meeting Room 6");
		csl.add(acs);

		acs = new AnalogChannelSettings(7,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Desk 1");
		csl.add(acs);

		acs = new AnalogChannelSettings(8,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Desk 2");
		csl.add(acs);

		acs = new AnalogChannelSettings(9,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Supervised Visit Room A");
		csl.add(acs);

		acs = new AnalogChannelSettings(10,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Supervised Visit Room B");
		csl.add(acs);

		acs = new AnalogChannelSettings(11,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Supervised Visit Room C");
		csl.add(acs);

		acs = new AnalogChannelSettings(12,TriggerType.OFF_HOOK_1, BeepType.OFF, true, "Supervised Visit Room D");
		csl.add(acs);

		acc.setAnalogChannelSettings(csl);

		return acc;
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#isConnected(java.lang.String, int)
	 */
	public boolean isConnected(String ipAddress, int port)
	{
		// True only for that single address, compared case-insensitively, for any port; a null
		// address throws NullPointerException.
		if (ipAddress.equalsIgnoreCase("192.168.3.111"))
		{
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#startMonitoring(int)
	 */
	public void startMonitoring(int channelId) throws RemoteException
	{
		logger.info("Start monitoring for channel: " + channelId);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#startRecording(int)
	 */
	public void startRecording(int channelId) throws RemoteException
	{
		logger.info("Start recording for channel: " + channelId);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#stopMonitoring(int)
	 */
	public void stopMonitoring(int channelId) throws RemoteException
	{
		logger.info("Stop monitoring for channel: " + channelId);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.supervisor.TRInterface#stopRecording(int)
	 */
	public void stopRecording(int channelId) throws RemoteException
	{
		logger.info("Stop recording for channel: " + channelId);
	}
}
