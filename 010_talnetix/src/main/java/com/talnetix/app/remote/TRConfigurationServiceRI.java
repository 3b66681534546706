/*
 * Declares the remote configuration interface: get and set pairs over settings objects, plus a few
 * operations on settings files. Clients get a stub from TRRemoteUtility.getConfigurationService
 * and pass a session id as the first argument of every call. Each set method declares
 * InvalidSettingsException and no get method does. Callers of setters must therefore be ready for
 * a rejected value, while reads fail only on security or transport errors.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.InvalidSettingsException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RecordingServiceProviderSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.ReplicatorSettings;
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
 * Extending Remote and declaring RemoteException on every method is what lets RMI export this
 * interface; a method added without RemoteException in its throws clause makes the interface
 * unusable for RMI export.
 */
public interface TRConfigurationServiceRI extends Remote {
    /**
     * Unless a settings type is itself Remote, RMI returns a serialized copy. Editing the returned
     * object on the client changes nothing on the server until it is sent back through the
     * matching setter.
     */
    public AgentConfiguration getAgentConfiguration(String sessionId) throws SecurityException, RemoteException;
    public void setAgentConfiguration(String sessionId, AgentConfiguration settings) throws InvalidSettingsException, SecurityException, RemoteException;
    public AutoArchiveSettings getAutoArchiveSettings(String sessionId) throws SecurityException, RemoteException;
    /**
     * Only this setter also declares BusyException, so a change to auto-archive settings can be
     * refused for a reason other than invalid input. Callers should handle it apart from
     * InvalidSettingsException.
     */
    public void setAutoArchiveSettings(String sessionId, AutoArchiveSettings settings) throws InvalidSettingsException, SecurityException, BusyException, RemoteException;
    public ChannelConfiguration getChannelConfiguration(String sessionId) throws SecurityException, RemoteException;
    /**
     * Reads and writes are asymmetric here. The getter returns a whole ChannelConfiguration, while
     * the only channel setter takes an array of AnalogChannelSettings, so the rest of that
     * configuration cannot be written through this interface.
     */
    public void setAnalogChannelConfiguration(String sessionId, AnalogChannelSettings[] analogSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public ExtensionConfiguration getExtensionConfiguration(String sessionId) throws SecurityException, RemoteException;
    public void setExtensionConfiguration(String sessionId, ExtensionConfiguration settings) throws InvalidSettingsException, SecurityException, RemoteException;
    public GeneralSettings getGeneralSettings(String sessionId) throws SecurityException, RemoteException;
    public void setGeneralSettings(String sessionId, GeneralSettings generalSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    @Deprecated
    public String getDefaultGateway(String sessionId) throws SecurityException, RemoteException;
    @Deprecated
    public void setDefaultGateway(String sessionId, String gateway) throws InvalidSettingsException, SecurityException, RemoteException;
    public String getHostName(String sessionId) throws SecurityException, RemoteException;
    public void setHostName(String sessionId, String hostName) throws InvalidSettingsException, SecurityException, RemoteException;
    /**
     * The getter returns an array, while setNameServer below takes a single String, so the two are
     * not a round-trip pair. What that one string encodes is not fixed by this signature.
     */
    public String[] getNameServers(String sessionId) throws SecurityException, RemoteException;
    public void setNameServer(String sessionId, String nameServerSetting) throws InvalidSettingsException, SecurityException, RemoteException;
    /**
     * getInetSettings and setInetSettings form the current pair for network settings. The gateway
     * calls above and the three-argument overload below are the deprecated path.
     */
    public InetSettings getInetSettings(String sessionId) throws SecurityException, RemoteException;
    public void setInetSettings(String sessionId, InetSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
    /**
     * A deprecated overload that carries the default gateway alongside the settings. RMI tells
     * overloads apart by their full signature, so both forms can coexist on the remote interface.
     */
    @Deprecated
    public void setInetSettings(String sessionId, InetSettings settings, String defaultGateway) throws InvalidSettingsException, SecurityException, RemoteException;
    /**
     * Unlike the other setters, it takes a type from the os package, and this interface has no
     * matching getter for it.
     */
    public void setInetInterface(String sessionId, InetInterface settings) throws InvalidSettingsException, SecurityException, RemoteException;
    public InternalDialPlan getInternalDialPlan(String sessionId) throws SecurityException, RemoteException;
    public void setInternalDialPlan(String sessionId, InternalDialPlan dialPlan) throws InvalidSettingsException, SecurityException, RemoteException;
    public ISDNProviderSettings getISDNProviderSettings(String sessionId) throws SecurityException, RemoteException;
    public void setISDNProviderSettings(String sessionId, ISDNProviderSettings isdnProviderSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public LicenseSettings getLicenseSettings(String sessionId) throws SecurityException, RemoteException;
    /**
     * A read-only value with no setter here; setLicenseSettings is the only license write.
     */
    public String getLicenseHardwareKey(String sessionId) throws SecurityException, RemoteException;
    public void setLicenseSettings(String sessionId, LicenseSettings licenseSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public ManualArchiveSettings getManualArchiveSettings(String sessionId) throws SecurityException, RemoteException;
    public void setManualArchiveSettings(String sessionId, ManualArchiveSettings archiveSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public RecentCallsSettings getRecentCallsSettings(String sessionId) throws SecurityException, RemoteException;
    public void setRecentCallsSettings(String sessionId, RecentCallsSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
    public RemoteManagerSettings getRemoteManagerSettings(String sessionId) throws SecurityException, RemoteException;
    public void setRemoteManagerSettings(String sessionId, RemoteManagerSettings remoteManagerSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public SearchArchiveSettings getSearchArchiveSettings(String sessionId) throws SecurityException, RemoteException;
    public void setSearchArchiveSettings(String sessionId, SearchArchiveSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
    public SessionSettings getSessionSettings(String sessionId) throws SecurityException, RemoteException;
    public void setSessionSettings(String sessionId, SessionSettings sessionSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public SignallingIDMap getSignallingIDMap(String sessionId) throws SecurityException, RemoteException;
    public void setSignallingIDMap(String sessionId, SignallingIDMap map) throws InvalidSettingsException, SecurityException, RemoteException;
    public SMDRCollectorSettings getSMDRCollectorSettings(String sessionId) throws SecurityException, RemoteException;
    public void setSMDRCollectorSettings(String sessionId, SMDRCollectorSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
    public SnifferProviderSettings getSnifferProviderSettings(String sessionId) throws SecurityException, RemoteException;
    public void setSnifferProviderSettings(String sessionId, SnifferProviderSettings snifferProviderSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public RecordingServiceProviderSettings getRecordingServiceProviderSettings(String sessionId) throws SecurityException, RemoteException;
    public void setRecordingServiceProviderSettings(String sessionId, RecordingServiceProviderSettings recordingServiceProviderSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public SNMPSettings getSNMPSettings(String sessionId) throws SecurityException, RemoteException;
    public void setSNMPSettings(String sessionId, SNMPSettings snmpSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public TimeDateSettings getTimeDateSettings(String sessionId) throws SecurityException, RemoteException;
    public void setTimeDateSettings(String sessionId, TimeDateSettings timeDateSettings) throws InvalidSettingsException, SecurityException, RemoteException;
    public ReplicatorSettings getReplicatorSettings(String sessionId) throws SecurityException, RemoteException;
    public void setReplicatorSettings(String sessionId, ReplicatorSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
    /**
     * These three operations take only a session id and return nothing, so no file content passes
     * through their arguments or results. None of them declares InvalidSettingsException.
     */
    public void zipSettings(String sessionId) throws SecurityException, RemoteException;
    public void unzipAndLoadSettings(String sessionId) throws SecurityException, RemoteException;
    public void removeTemporySettingsFile(String sessionId) throws SecurityException, RemoteException;
}
