/*
 * Exposes six settings groups (general, line configuration, network, time/date, manual archive and
 * auto archive) to remote callers through Java RMI, with one getter and one setter per group. A
 * caller reads a group, changes it locally and sends it back through the matching setter. No call
 * here depends on another having been made first. The interface extends Remote, so implementations
 * are reached through RMI stubs, and any call may also fail with RemoteException when the
 * transport fails.
 */
package com.talnetix.app.services;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.TimeDateSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for reading and writing settings. Every call carries the caller's service login
 * account, and every call can fail with TalnetixSecurityException or RemoteException.
 */
public interface EmbeddedSettingsRI extends Remote {

	public GeneralSettings getGeneralSettings(String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public LineConfiguration getLineConfiguration(String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public NetworkSettings getNetworkSettings(String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public TimeDateSettings getTimeDateSettings(String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public ManualArchiveSettings getManualArchiveSettings(String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public AutoArchiveSettings getAutoArchiveSettings(String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public void setGeneralSettings(GeneralSettings genSettings, String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public void setLineConfiguration(LineConfiguration lineConfig, String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	public void setNetworkSettings(NetworkSettings networkSettings, String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	/**
	 * Only the time and date setter declares SettingsInvalidException, so callers must handle a
	 * rejected value here as well as the security and transport failures.
	 */
	public void setTimeDateSettings(TimeDateSettings timeDateSettings, String serviceLoginAccount)
		throws TalnetixSecurityException, SettingsInvalidException, RemoteException;

	public void setManualArchiveSettings(ManualArchiveSettings archiveSettings, String serviceLoginAccount)
		throws TalnetixSecurityException, RemoteException;

	/**
	 * Only the auto archive setter declares BusyException, and callers should expect it beside the
	 * usual failures.
	 */
	public void setAutoArchiveSettings(AutoArchiveSettings archiveSettings, String serviceLoginAccount)
		throws TalnetixSecurityException, BusyException, RemoteException;

}
