/*
 * RMI interface for reading and changing the recorder's settings from a remote Swing client. The
 * settings come in get and set pairs, one per area (general, channels, archiving, network,
 * providers, extensions, CDR collection, license, SNMP, sessions, recent calls), each call
 * carrying a key string that is mostly the last argument. Every method declares RemoteException,
 * as an RMI remote interface requires, plus the project's SecurityException; a few setters also
 * declare UpdateException, SettingsInvalidException or BusyException. As long as the settings
 * types are not themselves remote objects, RMI passes them by value, so a change made to an object
 * returned by a getter only reaches the server through the matching setter.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.SettingsInvalidException;
import com.talnetix.base.exception.UpdateException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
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
import com.talnetix.os.InetInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * this is the settings remote interface for remote swing management.
 * 
 *  
 */
public interface EmbeddedSettingsRI extends Remote {

	/**
	 * gets general settings
	 * 
	 */
	public GeneralSettings getGeneralSettings(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * gets channel config
	 * 
	 */
	public ChannelConfiguration getChannelConfiguration(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * gets the remote manager settings
	 * 
	 */
	public RemoteManagerSettings getRemoteManagerSettings(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * gets the time date settings
	 * 
	 */
	public TimeDateSettings getTimeDateSettings(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * gets the manual archiving settings
	 * 
	 */
	public ManualArchiveSettings getManualArchiveSettings(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * gets the auto archiving settings
	 * 
	 */
	public AutoArchiveSettings getAutoArchiveSettings(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * gets the search archive settings.
	 * 
	 */
	public SearchArchiveSettings getSearchArchiveSettings(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * this is the agent config.
	 * 
	 */
	public AgentConfiguration getAgentConfiguration(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * Read counterpart of setInternalDialPlan; the same type goes both ways, so a client can read,
	 * edit and write back a dial plan.
	 */
	public InternalDialPlan getInternalDialPlan(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;


	/**
	 * Read counterpart of setSignallingIDMap, using the same SignallingIDMap type in both
	 * directions.
	 */
	public SignallingIDMap getSignallingIDMap(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;
	/**
	 * set general settings
	 * 
	 * @throws RemoteException
	 */
	public void setGeneralSettings(
		GeneralSettings generalSettings,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * set channel configuration
	 * 
	 * @throws RemoteException
	 */
	public void setChannelConfiguration(
		ChannelConfiguration channelConfiguration,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * set analog ports.
	 * 
	 */
	public void setAnalogChannelConfiguration(
		AnalogChannelSettings[] analogChannelSettings,
        String _securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * sets the settings of a single channel
	 * 
	 * @throws RemoteException
	 */
	public void setChannelSettings(
		int channel,
		ChannelSettings settings,
		String securituKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * sets the inet and remote manager settings
	 * 
	 * @throws RemoteException
	 */
	public void setRemoteManagerSettings(
		InetSettings inetSettings,
		RemoteManagerSettings remoteManagerSettings,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * gets the inet settings.
	 *  
	 */
	public InetSettings getInetSettings(String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * Paired with setSnifferProviderSettings below, which takes the same SnifferProviderSettings
	 * type.
	 */
	public SnifferProviderSettings getSnifferProviderSettings(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * Paired with setISDNProviderSettings below, which takes the same ISDNProviderSettings type.
	 */
	public ISDNProviderSettings getISDNProviderSettings(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * Paired with setSnmpSettings further down; unlike the getters above it, this one has no
	 * setter right next to it.
	 */
	public SNMPSettings getSnmpSettings(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * this overwrites the inet interface.
	 * @throws RemoteException 
	 * @throws SecurityException 
	 * @throws UpdateException 
	 */
	public void setInetInterface(InetInterface newInterface,String securityKey)
		throws UpdateException, com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * update the time date settings
	 * 
	 * @throws RemoteException
	 * @throws SettingsInvalidException
	 * @throws SecurityException
	 */
	public void setTimeDateSettings(
		TimeDateSettings newTimeDateSettings ,String securityKey)
		throws com.talnetix.base.exception.SecurityException, SettingsInvalidException, RemoteException;

	/**
	 * update the manual archive settings
	 * 
	 * @throws RemoteException
	 * @throws SecurityException
	 */
	public void setManualArchiveSettings(
		ManualArchiveSettings newManualArchiveSettings,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;
	/**
	 * update auto archive settings
	 * 
	 * @throws RemoteException
	 * @throws BusyException
	 * @throws SecurityException
	 */
	public void setAutoArchiveSettings(
		AutoArchiveSettings newAutoArchiveSettings,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, BusyException, RemoteException;

	/**
	 * sets search archive settings
	 * 
	 * @throws RemoteException
	 * @throws BusyException
	 * @throws SecurityException
	 */
	public void setSearchArchiveSettings(
		SearchArchiveSettings newSearchArchiveSettings,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, BusyException, RemoteException;

	/**
	 * updates the agent config.
	 * @throws SecurityException
	 * @throws RemoteException
	 */
	public void setAgentConfiguration(String securityKey ,
		AgentConfiguration newAgentConfiguration)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * changes the internal dial plan
	 * 
	 */
	public void setInternalDialPlan(
		InternalDialPlan newInternalDialPlan,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * change the signalling id map.
	 * 
	 */
	public void setSignallingIDMap(
		SignallingIDMap newSignallingIDMap,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * updates the new provider settings
	 */
	public void setSnifferProviderSettings(
		SnifferProviderSettings newProviderSettings,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * updates the new provider settings
	 */
	public void setISDNProviderSettings(
		ISDNProviderSettings newProviderSettings,
		String securityKey)
		throws com.talnetix.base.exception.SecurityException, RemoteException;
		
	/**
	 * Read side of the extension configuration; setExtensionConfiguration below takes the same
	 * type back.
	 */
	public ExtensionConfiguration getExtensionConfiguration(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * The key comes after the configuration, matching the setters above rather than
	 * setAgentConfiguration, which takes the key first.
	 */
	public void setExtensionConfiguration (
			ExtensionConfiguration extensionCofiguration, 
			String securityKey)throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * CDR settings travel as SMDRCollectorSettings in both this getter and setCDRSettings, so the
	 * two names refer to the same settings object.
	 */
	public SMDRCollectorSettings getCDRSettings(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * Writes back the same SMDRCollectorSettings type that getCDRSettings returns.
	 */
	public void setCDRSettings (
			SMDRCollectorSettings smdrCollectorSettings, 
			String securityKey)throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * Declared before its getter; it takes the same LicenseSettings type that getLicenseSettings
	 * returns.
	 */
	public void setLicenseSettings (
			LicenseSettings licenseSettings, 
			String securityKey)throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * Returns the LicenseSettings that setLicenseSettings above accepts.
	 */
	public LicenseSettings getLicenseSettings(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * Returns a single String and, unlike the other getters, has no matching setter in this
	 * interface.
	 */
	public String getLicenseHardwareKey(String securityKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * Counterpart of getSnmpSettings, declared further up.
	 */
	public void setSnmpSettings(
			SNMPSettings newSnmpSettings, 
			String securityKey)throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * The key is named sessionKey here and in the three methods below; RMI passes arguments by
	 * position, so the name does not change what the caller sends.
	 */
	public SessionSettings getSessionSettings(String sessionKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	
	/**
	 * Takes the same SessionSettings type that getSessionSettings returns, with the key last.
	 */
	public void setSessionSettings(
			SessionSettings sessionSettings, 
			String sessionKey)throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * Read side of the recent-calls settings; setRecentCallsSettings below takes the same type
	 * back.
	 */
	public RecentCallsSettings getRecentCallsSettings(String sessionKey)
	throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * Counterpart of getRecentCallsSettings, again with its key named sessionKey and passed last.
	 */
	public void setRecentCallsSettings(
			RecentCallsSettings recentCallsSettings, 
			String sessionKey)throws com.talnetix.base.exception.SecurityException, RemoteException;

}
