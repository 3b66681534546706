/*
 * Declares the remote contract that RMI clients use to read and write the recorder's settings,
 * with one getter and one setter for each settings area, plus calls that zip the settings, unzip
 * and load them, and remove the temporary settings file. Every call takes the caller's security
 * key first and reports a rejected key as SecurityException. Results that are not remote objects
 * reach the client as serialized copies, so editing them changes nothing on the server until they
 * are passed back through the matching setter.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.InvalidSettingsException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetInterface;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SMDRCollectorSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TimeDateSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Extends Remote so an implementation can be exported over RMI and clients can hold a stub. Every
 * method must therefore declare RemoteException, which reports a failed remote call rather than a
 * problem with the settings.
 */
public interface TRConfigurationServiceRI extends Remote{
	
	//Agent config
	AgentConfiguration getAgentConfiguration(String securityKey)
	throws SecurityException, RemoteException;
	/**
	 * The security level a key needs is decided by the implementation, not by this contract, so
	 * callers should handle SecurityException on any getter or setter.
	 */
	void setAgentConfiguration(String securityKey, AgentConfiguration agentConfiguration)
	throws SecurityException, RemoteException;
	
	//AutoArchive
	AutoArchiveSettings getAutoArchiveSettings(String securityKey)
	throws SecurityException, RemoteException;
	/**
	 * This setter alone may also throw BusyException, so the change can be refused as busy.
	 * Callers must handle that apart from a rejected key.
	 */
	void setAutoArchiveSettings(String securityKey, AutoArchiveSettings autoArchiveSettings)
	throws SecurityException, BusyException, RemoteException;
	
	//Channel config
	ChannelConfiguration getChannelConfiguration(String securityKey)
	throws SecurityException, RemoteException;
	/**
	 * The write side is narrower than the read side. The getter returns a whole
	 * ChannelConfiguration, but only an array of AnalogChannelSettings can be sent back, so other
	 * channel data cannot be changed through this interface.
	 */
	void setAnalogChannelConfiguration(String securityKey, AnalogChannelSettings[] analogChannelSettings)
	throws SecurityException, RemoteException;
	
	//Extension config
	ExtensionConfiguration getExtensionConfiguration(String securityKey)
	throws SecurityException, RemoteException;
	void setExtensionConfiguration(String securityKey, ExtensionConfiguration extensionConfiguration)
	throws SecurityException, RemoteException;
	
	//General settings
	GeneralSettings getGeneralSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setGeneralSettings(String securityKey, GeneralSettings generalSettings)
	throws SecurityException, RemoteException;
	
	//Inet settings
	InetSettings getInetSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setInetSettings(String securityKey, InetSettings inetSettings)
	throws SecurityException, RemoteException;
	/**
	 * Sets one interface separately from setInetSettings. It is the only Inet call that may throw
	 * SettingsUpdateException, which reports that the new interface settings could not be applied.
	 */
	void setInetInterface(String securityKey, InetInterface inetInterface)
	throws SettingsUpdateException, SecurityException, RemoteException;	
	
	//InternalDialPlan
	InternalDialPlan getInternalDialPlan(String securityKey)
	throws SecurityException, RemoteException;
	void setInternalDialPlan(String securityKey, InternalDialPlan internalDialPlan)
	throws SecurityException, RemoteException;
	
	//ISDNProvider
	ISDNProviderSettings getISDNProviderSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setISDNProviderSettings(String securityKey, ISDNProviderSettings isdnProviderSettings)
	throws SecurityException, RemoteException;
	
	//License
	LicenseSettings getLicenseSettings(String securityKey)
	throws SecurityException, RemoteException;
	/**
	 * Returns a plain String rather than a settings object and has no matching setter, so the
	 * hardware key is read-only through this interface.
	 */
	String getLicenseHardwareKey(String securityKey)
	throws SecurityException, RemoteException;	
	void setLicenseSettings(String securityKey, LicenseSettings licenseSettings)
	throws SecurityException, RemoteException;
	
	//ManualArchive
	ManualArchiveSettings getManualArchiveSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setManualArchiveSettings(String securityKey, ManualArchiveSettings manualArchiveSettings)
	throws SecurityException, RemoteException;
	
	//RecentCalls
	RecentCallsSettings getRecentCallsSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setRecentCallsSettings(String securityKey, RecentCallsSettings recentCallsSettings)
	throws SecurityException, RemoteException;	
	
	//RemoteManager
	RemoteManagerSettings getRemoteManagerSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setRemoteManagerSettings(String securityKey, RemoteManagerSettings remoteManagerSettings)
	throws SecurityException, RemoteException;	
	
	//SearchArchiveSettings
	SearchArchiveSettings getSearchArchiveSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setSearchArchiveSettings(String securityKey, SearchArchiveSettings searchArchiveSettings)
	throws SecurityException, RemoteException;
	
	//SessionSettings
	SessionSettings getSessionSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setSessionSettings(String securityKey, SessionSettings sessionSettings)
	throws SecurityException, RemoteException;
	
	//SignallingIDMap
	SignallingIDMap getSignallingIDMap(String securityKey)
	throws SecurityException, RemoteException;
	/**
	 * The map is read and written only as a whole object; no call here changes a single entry.
	 */
	void setSignallingIDMap(String securityKey, SignallingIDMap signallingIDMap)
	throws SecurityException, RemoteException;
	
	
	//SMDRCollector
	SMDRCollectorSettings getSMDRCollectorSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setSMDRCollectorSettings(String securityKey, SMDRCollectorSettings smdrCollectorSettings)
	throws SecurityException, RemoteException;	
	
	//SnifferProvider
	SnifferProviderSettings getSnifferProviderSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setSnifferProviderSettings(String securityKey, SnifferProviderSettings snifferProviderSettings)
	throws SecurityException, RemoteException;	
	
	//SNMPSettings
	SNMPSettings getSNMPSettings(String securityKey)
	throws SecurityException, RemoteException;
	void setSNMPSettings(String securityKey, SNMPSettings snmpSettings)
	throws SecurityException, RemoteException;	
	
	//TimeDate
	TimeDateSettings getTimeDateSettings(String securityKey)
	throws SecurityException, RemoteException;
	/**
	 * The only setter that declares InvalidSettingsException, so time and date values can be
	 * rejected as invalid, separately from the SecurityException raised for a bad key.
	 */
	void setTimeDateSettings(String securityKey, TimeDateSettings timeDateSettings)
	throws InvalidSettingsException, SecurityException, RemoteException;

	/**
	 * Zip settings
	 */
	void zipSettings(String securityKey)throws SecurityException, 
				RemoteException;
	
	/**
	 * Unzip and load settings
	 */
	void unzipAndLoadSettings(String securityKey)throws SecurityException, 
					RemoteException;	

	/**
	 * Remove temporary settings file
	 */
	void removeTemporySettingsFile(String securityKey)
	throws SecurityException, RemoteException;


}
