/*
 * Exports the recorder's settings over RMI on the given port. Every method checks the caller's key
 * with SecurityMgr before touching EmbeddedDB, and every setter logs who made the change. Most
 * setters store the value directly. The network change goes through NetworkService. The time and
 * date change validates the request, tells SafeTimerMgr that the clock is about to move, changes
 * the time zone, the clock or NTP, and stores the settings only once all of that has worked.
 */
package com.talnetix.app.services;

import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeTimerMgr;
import com.talnetix.tech.util.Messages;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Remote settings API: the remote UI reads and writes the recorder's settings in EmbeddedDB over
 * RMI. Reading the general settings and the line configuration needs a USER key, every other call
 * an ADMIN key.
 */
public class EmbeddedSettingsImpl extends UnicastRemoteObject implements EmbeddedSettingsRI {

	/**
	 * Exports this object on a fixed port instead of an anonymous one.
	 */
	public EmbeddedSettingsImpl(int port) throws RemoteException {
		super(port);
	}

	public GeneralSettings getGeneralSettings(String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return EmbeddedDB.getInstance().getGeneralSettings();
	}

	public LineConfiguration getLineConfiguration(String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return EmbeddedDB.getInstance().getLineConfiguration();
	}

	public NetworkSettings getNetworkSettings(String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getNetworkSettings();
	}

	/**
	 * The settings go out with the system's time zone and the current time in place of the stored
	 * values.
	 */
	public TimeDateSettings getTimeDateSettings(String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		// The stored time zone is kept only for comparison in setTimeDateSettings; callers see the
		// live one.
		TimeDateSettings settings = EmbeddedDB.getInstance().getTimeDateSettings();
		settings.setTimeZone(SystemInfo.getInstance().getTimeZone());
		// Formats the current time with the same formatter that setTimeDateSettings uses to parse
		// a date back, so an unchanged date can be sent back as it is.
		settings.setDate(DateTimeFormatter.getFormattedDateTime(new Date(), false));
		return settings;
	}

	public ManualArchiveSettings getManualArchiveSettings(String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getManualArchiveSettings();
	}

	public AutoArchiveSettings getAutoArchiveSettings(String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getAutoArchiveSettings();
	}

	public void setGeneralSettings(GeneralSettings genSettings, String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		// getUser is asked only after authorization has succeeded, so the log names a user whose
		// key was accepted.
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) + " Updating General Settings");
		EmbeddedDB.getInstance().setGeneralSettings(genSettings);
	}

	public void setLineConfiguration(LineConfiguration lineConfig, String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) + " Updating Line Configuration");
		EmbeddedDB.getInstance().setLineConfiguration(lineConfig);
	}

	/**
	 * The network service sets up the interface, stores the settings and binds the remote objects
	 * again; a failure is only logged, as the interface has no way to report it.
	 */
	public void setNetworkSettings(NetworkSettings networkSettings, String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) + " Updating Network Settings");
		try {
			// No check against archiving here, unlike the auto archive setter.
			NetworkService.getInstance().updateNetworkSettings(networkSettings);
		} catch (UpdateException e) {
			logger.error("Network Settings update failed", e);
		}
	}

	/**
	 * The time zone may change only while no calls are recorded, and NTP needs a server. The
	 * settings are stored once the system has taken them.
	 */
	public void setTimeDateSettings(TimeDateSettings timeDateSettings, String securityKey)
			throws TalnetixSecurityException, SettingsInvalidException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		String timeZone = timeDateSettings.getTimeZone();
		// Compared against the stored zone, not the live system zone, and ignoring case, so "utc"
		// against a stored "UTC" counts as no change.
		boolean changeTz = !timeZone.equalsIgnoreCase(EmbeddedDB.getInstance().getTimeDateSettings().getTimeZone());
		// Both checks come before any change is made, so a refused request leaves the clock, the
		// zone and the stored settings as they were.
		if (changeTz && RecorderStatusMgr.getNumberOfRecordings() != 0) {
			throw new SettingsInvalidException(Messages.getString("EmbeddedSettingsImpl.Cannot_change_timezone_once_calls_are_recorded_9"));
		}
		// Empty addresses only count as missing when both are empty; one server is enough.
		if (timeDateSettings.isUseNTP() && timeDateSettings.getNtpServerAddress().equals("")
				&& timeDateSettings.getNtpServer2Address().equals("")) {
			throw new SettingsInvalidException(Messages.getString("EmbeddedSettingsImpl.Please_specify_NTP_server"));
		}
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) + " Updating Date/Time");

		// Taken before the clock moves; the difference in the finally block gives SafeTimerMgr the
		// time elapsed across the change.
		long oldTime = System.currentTimeMillis();
		// Paired with timeFinishedChanging in the finally block, so the timer manager is always
		// told the change is over, even when the update fails.
		SafeTimerMgr.getInstance().timeAboutToChange();
		try {
			if (changeTz) {
				SystemInfo.getInstance().setTimeZone(timeZone);
				// The JVM default is changed as well as the system's, so dates formatted in this
				// process follow the new zone.
				TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
				DateTimeFormatter.timeZoneChanged();
			}
			try {
				// ntpd is stopped whether or not NTP will be used, so it cannot fight a manual
				// time. A failure to stop it is ignored so that the new time can still be set.
				SystemInfo.getInstance().initdService("ntpd", "stop");
			} catch (UpdateException ignore) {
			}
			if (!timeDateSettings.isUseNTP()) {
				// Parses the date in the format that getTimeDateSettings sends out, after any zone
				// change above, so it is read in the new zone.
				SystemInfo.getInstance().setDate(DateTimeFormatter.parseDateTime(timeDateSettings.getDate()));
			} else {
				startNtp(timeDateSettings);
			}
		} catch (UpdateException e) {
			logger.error("Time and date update failed", e);
			// An UpdateException from the zone or date change is reported to the caller as invalid
			// settings. Because it is thrown before the store, nothing is saved.
			throw new SettingsInvalidException("Update failed " + e.getMessage());
		} finally {
			SafeTimerMgr.getInstance().timeFinishedChanging(System.currentTimeMillis() - oldTime);
		}
		// Reached only when no exception was thrown, so a failed update is never stored.
		EmbeddedDB.getInstance().setTimeDateSettings(timeDateSettings);
	}

	private void startNtp(TimeDateSettings timeDateSettings) throws SettingsInvalidException {
		List ntpServers = new LinkedList();
		if (!timeDateSettings.getNtpServerAddress().equals("0.0.0.0"))
			ntpServers.add(timeDateSettings.getNtpServerAddress());
		if (!timeDateSettings.getNtpServer2Address().equals("0.0.0.0"))
			ntpServers.add(timeDateSettings.getNtpServer2Address());
		try {
			SystemInfo.getInstance().setNtpServers(ntpServers);
			// The server list is written before ntpd is started, so the daemon starts with the new
			// servers.
			SystemInfo.getInstance().initdService("ntpd", "start");
		} catch (UpdateException e) {
			logger.error("Failed to start the NTP service", e);
			// Thrown past the finally block in setTimeDateSettings, so the timer manager is still
			// told and the settings are not stored.
			throw new SettingsInvalidException(Messages.getString("EmbeddedSettingsImpl.CannotSyncNTP"));
		}
	}

	public void setManualArchiveSettings(ManualArchiveSettings archiveSettings, String securityKey) throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) + " Updating Manual Archive Settings");
		EmbeddedDB.getInstance().setManualArchiveSettings(archiveSettings);
	}

	/**
	 * Refused while an archive runs.
	 */
	public void setAutoArchiveSettings(AutoArchiveSettings archiveSettings, String securityKey)
			throws TalnetixSecurityException, BusyException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) + " Updating Auto Archive Settings");
		// Checked after logging, so a refused attempt still appears in the log.
		if (RecorderStatusMgr.isArchiving()) {
			throw new BusyException("AutoArchive in Progress");
		}
		EmbeddedDB.getInstance().setAutoArchiveSettings(archiveSettings);
	}

	/**
	 * Logs under the settings package's category rather than this class's, together with
	 * EmbeddedDB.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.base.settings");
}
