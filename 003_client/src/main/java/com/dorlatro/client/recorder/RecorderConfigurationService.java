/*
 * Reads and writes a recorder's configuration over RMI, reaching every remote class and method by
 * reflection because the recorder's settings types are loaded by name for its version. The
 * constructor gets the remote service handle, loads the settings classes and looks up one getter
 * and setter per settings area; optional areas stay null on older RMI versions. Each public getter
 * fetches a remote settings object and copies it into a DTO through static RmiUtility helpers.
 * Each setter fetches the same object, edits it or rebuilds its lists, saves it back and writes an
 * audit entry, all under one per-instance lock.
 */
package com.dorlatro.client.recorder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rest.RecorderAuditApiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.RmiUtility;
import com.dorlatro.client.recorder.settings.NetworkSettingsDTO;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.dorlatro.client.recorder.rmi.GeneralSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SessionSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.TimeDateSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.TimePeriodRmiUtility;
import com.dorlatro.client.recorder.settings.ClockSettingsDTO;
import com.dorlatro.client.recorder.settings.RecorderModelType;
import com.dorlatro.client.recorder.settings.RecorderSettingsDTO;
import com.dorlatro.client.recorder.settings.UserSettingsDTO;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.dorlatro.client.recorder.rmi.InetInterfaceRmiUtility;
import com.dorlatro.client.recorder.rmi.InetSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.LicenseSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.LicenseSettingsDTO;
import com.dorlatro.client.recorder.settings.NetworkInterfaceDTO;
import java.util.List;
import com.dorlatro.client.recorder.rmi.ArchiveSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RecentCallsSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RemoteManagerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SnmpSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SnmpTraphostRmiUtility;
import com.dorlatro.client.recorder.settings.BrowserSettingsDTO;
import com.dorlatro.client.recorder.settings.NetworkShareType;
import com.dorlatro.client.recorder.settings.RemoteInterfaceSettingsDTO;
import com.dorlatro.client.recorder.settings.SnmpSettingsDTO;
import com.dorlatro.client.recorder.settings.SnmpTrapType;
import com.dorlatro.client.recorder.settings.SnmpTraphostDTO;
import com.dorlatro.security.PasswordUtility;
import com.dorlatro.client.recorder.rmi.AutoArchiveSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SignallingIDMapRmiUtility;
import com.dorlatro.client.recorder.rmi.SignallingIDMappingRuleRmiUtility;
import com.dorlatro.client.recorder.settings.ArchiveDeviceType;
import com.dorlatro.client.recorder.settings.ArchivePeriod;
import com.dorlatro.client.recorder.settings.ArchiverSettingsDTO;
import com.dorlatro.client.recorder.settings.HousekeeperSettingsDTO;
import com.dorlatro.client.recorder.settings.SignallingMapRuleDTO;
import java.util.ArrayList;
import com.dorlatro.client.recorder.rmi.ExtensionConfigurationRmiUtility;
import com.dorlatro.client.recorder.rmi.ExtensionEventSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.ExtensionRecordingSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.InternalDialPlanRmiUtility;
import com.dorlatro.client.recorder.rmi.RODModeTypeRmiUtility;
import com.dorlatro.client.recorder.settings.ExtensionEventPolicyDTO;
import com.dorlatro.client.recorder.settings.ExtensionPolicySettingsDTO;
import com.dorlatro.client.recorder.settings.ExtensionRecordingPolicyDTO;
import com.dorlatro.client.recorder.settings.RecordingModeType;
import com.dorlatro.client.recorder.rmi.AnalogueChannelSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.BeepTypeRmiUtility;
import com.dorlatro.client.recorder.rmi.ChannelConfigurationRmiUtility;
import com.dorlatro.client.recorder.rmi.ChannelSettingsRmiUtililty;
import com.dorlatro.client.recorder.rmi.RtpEndpointSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SnifferProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.TriggerTypeRmiUtility;
import com.dorlatro.client.recorder.settings.AnalogueMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.BeepLevel;
import com.dorlatro.client.recorder.settings.ChannelSettingsDTO;
import com.dorlatro.client.recorder.settings.ChannelTrigger;
import com.dorlatro.client.recorder.settings.ChannelType;
import com.dorlatro.client.recorder.settings.IpPassiveMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.PassiveMediaCollectorType;
import com.dorlatro.client.recorder.settings.RtpEndpointSettingsDTO;
import com.dorlatro.client.recorder.settings.VoipSignallingType;
import java.lang.reflect.Array;
import com.dorlatro.client.recorder.rmi.RecordingServiceProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtpStreamPairServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtpStreamServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtspMediaServerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SipMediaServerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.VrpFleetRmiUtility;
import com.dorlatro.client.recorder.rmi.VrpServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.IpActiveMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.RadioAddressScheme;
import com.dorlatro.client.recorder.settings.RadioFleetSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpStreamPairSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpStreamSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpType;
import com.dorlatro.client.recorder.rmi.IsdnCardSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.IsdnProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.IsdnSpanSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SmdrCollectorSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.IsdnCountryCode;
import com.dorlatro.client.recorder.settings.IsdnDialPlan;
import com.dorlatro.client.recorder.settings.IsdnLineCodeType;
import com.dorlatro.client.recorder.settings.IsdnLineFrameType;
import com.dorlatro.client.recorder.settings.IsdnLineInterfaceType;
import com.dorlatro.client.recorder.settings.IsdnLinkDTO;
import com.dorlatro.client.recorder.settings.IsdnMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.IsdnProtocol;
import com.dorlatro.client.recorder.settings.SmdrCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.SmdrCollectorType;
import com.dorlatro.client.recorder.rmi.ReplicatorSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.ReplicaType;
import com.dorlatro.client.recorder.settings.ReplicatorSettingsDTO;

public class RecorderConfigurationService {
	/**
	 * Shared by every instance of the class. It is used only for the start-up and ready debug
	 * messages and for logging a JSON serialisation failure in doAudit.
	 */
	private static Logger logger = LoggerFactory.getLogger(RecorderSystemService.class);
	
	/**
	 * Jackson mapper created once per instance in the constructor. doAudit uses it to turn each
	 * DTO, or DTO list, into the JSON text that is handed to the audit log.
	 */
	private ObjectMapper objectMapper;
	
	/**
	 * Connection details of the target recorder. They supply the host and port for the initial
	 * lookup, the security key passed as the first argument of every remote call, the description
	 * placed in error messages, and the RMI version that decides which optional features are
	 * loaded.
	 */
	private RecorderDTO recorderDto;
	/**
	 * Monitor held by every public operation for its whole fetch, edit and save sequence, so two
	 * requests on the same instance never interleave. Java monitors are reentrant, so helpers such
	 * as getNetworkSettings and getSystemIpAddresses can be called while it is already held.
	 */
	private Object requestLock;
	
	// Handler to the configuration service itself
	private Remote configService;

	// TRConfigurationService interface methods
	private Method getGeneralSettingsMethod;
	/**
	 * Getter and setter pairs are resolved once in the constructor. Every getter takes only the
	 * security key. Every setter takes the key plus the settings object that its getter returned,
	 * usually after that object has been edited in place.
	 */
	private Method setGeneralSettingsMethod;
	
	private Method getSessionSettingsMethod;
	/**
	 * Session settings hold the idle timeout and the expiry flag. They are a separate remote
	 * object from the general settings that carry the passwords, so user settings need two fetches
	 * and up to two saves.
	 */
	private Method setSessionSettingsMethod;
	
	private Method getTimeDateSettingsMethod;
	/**
	 * Time and date settings carry the clock as a formatted string, together with the time zone ID
	 * and the primary and secondary NTP servers.
	 */
	private Method setTimeDateSettingsMethod;
	
	/**
	 * Network values come from separate remote calls rather than one object. The gateway and host
	 * name are plain strings, the name servers arrive as a string array, and the interface list
	 * lives inside the inet settings object.
	 */
	private Method getDefaultGatewayMethod;
	private Method getInetSettingsMethod;
	/**
	 * Unlike the other setters, the inet setter takes a trailing String argument, which
	 * setNetworkSettings fills with the DTO's default gateway.
	 */
	private Method setInetSettingsMethod;
	private Method getHostNameMethod;
	private Method setHostNameMethod;
	
	private Method getNameServersMethod;
	/**
	 * The setter is singular. Only one name server is ever written, matching the first array entry
	 * that the getter exposes.
	 */
	private Method setNameServerMethod;
	
	/**
	 * Read only, with no setter, so the hardware key is reported but never changed through this
	 * class.
	 */
	private Method getHardwareKeyMethod;
	
	private Method getLicenseSettingsMethod;
	private Method setLicenseSettingsMethod;

	private Method getRemoteManagerSettingsMethod;
	private Method setRemoteManagerSettingsMethod;
	
	private Method getSnmpSettingsMethod;
	private Method setSnmpSettingsMethod;

	private Method getRecentCallsSettingsMethod;
	private Method setRecentCallsSettingsMethod;
	
	private Method getSearchArchiveSettingsMethod;
	/**
	 * The search archive settings object holds the network share shown and edited as part of the
	 * browser settings.
	 */
	private Method setSearchArchiveSettingsMethod;
	
	private Method getManualArchiveSettingsMethod;
	/**
	 * Manual and auto archive settings expose the same network share and device accessors, so
	 * ArchiveSettingsRmiUtility works on either object.
	 */
	private Method setManualArchiveSettingsMethod;
	
	private Method getAutoArchiveSettingsMethod;
	private Method setAutoArchiveSettingsMethod;
	
	private Method getSignallingIDMapMethod;
	private Method setSignallingIDMapMethod;
	
	private Method getInternalDialPlanMethod;
	private Method setInternalDialPlanMethod;
	
	private Method getExtensionConfigurationMethod;
	private Method setExtensionConfigurationMethod;
	
	private Method getChannelConfigurationMethod;
	/**
	 * The channel configuration is fetched as one object, but analogue channels are saved through
	 * a separate call whose parameter is an array of channel settings rather than the whole
	 * configuration.
	 */
	private Method setAnalogChannelConfigurationMethod;

	private Method getSnifferProviderSettingsMethod;
	private Method setSnifferProviderSettingsMethod;

	private Method getRecordingServiceProviderSettingsMethod;
	/**
	 * Resolved only on RMI version 10.7 and later; otherwise this setter and its getter stay null,
	 * and the active media collector operations fail fast with the unsupported key.
	 */
	private Method setRecordingServiceProviderSettingsMethod;
	
	private Method getIsdnProviderSettingsMethod;
	private Method setIsdnProviderSettingsMethod;
	
	private Method getSmdrCollectorSettingsMethod;
	private Method setSmdrCollectorSettingsMethod;
	
	private Method getReplicatorSettingsMethod;
	/**
	 * Resolved only on RMI version 11.8 and later. When null, the replicator operations throw the
	 * unsupported key before taking the lock.
	 */
	private Method setReplicatorSettingsMethod;
	
	// Types of arguments used in configuration service methods
	private Class generalSettingsClass;
	/**
	 * Classes are loaded by name through RmiUtility using the recorder's details. They serve both
	 * as exact parameter types for getDeclaredMethod and as factories for new remote settings
	 * instances.
	 */
	private Class sessionSettingsClass;
	private Class timeDateSettingsClass;
	private Class inetSettingsClass;
	private Class licenseSettingsClass;
	private Class remoteManagerSettingsClass;
	private Class snmpSettingsClass;
	/**
	 * Needed only to create fresh trap host entries when setSnmpSettings rebuilds the trap host
	 * list.
	 */
	private Class snmpTraphostClass;
	private Class recentCallsSettingsClass;
	private Class searchArchiveSettingsClass;
	private Class manualArchiveSettingsClass;
	private Class autoArchiveSettingsClass;
	private Class signallingIDMapClass;
	/**
	 * Used to create a new remote rule for each DTO when setSignallingMapSettings replaces the
	 * whole rule list.
	 */
	private Class signallingIDMappingRuleClass;
	private Class internalDialPlanClass;
	private Class extensionConfigurationClass;
	private Class extensionRecordingSettingsClass;
	private Class extensionEventSettingsClass;
	/**
	 * A new mode object is created for each extension recording settings object built in
	 * setExtensionPolicySettings; its numeric type holds the recording mode.
	 */
	private Class rodModeTypeClass;
	private Class analogChannelSettingsClass;
	/**
	 * Array type of the analogue channel settings. Reflection matches parameter types exactly, so
	 * both the setter lookup and the array built in setAnalogueMediaCollectorSettings must use
	 * this type.
	 */
	private Class analogChannelSettingsArrayClass;
	private Class triggerTypeClass;
	private Class beepTypeClass;
	private Class snifferProviderSettingsClass;
	/**
	 * Stays null on recorders older than 10.7. The passive collector code uses that null to skip
	 * the RTP endpoint list in both directions.
	 */
	private Class rtpEndpointSettingsClass;
	private Class recordingServiceProviderSettingsClass;
	private Class rtpStreamServiceSettingsClass;
	private Class rtpStreamPairServiceSettingsClass;
	/**
	 * Non-null only from version 11.3. It guards the RTSP media server block in both active
	 * collector operations.
	 */
	private Class rtspMediaServerSettingsClass;
	/**
	 * Non-null only from version 11.3. It guards reading and writing the RTP type of the stream
	 * and stream pair services.
	 */
	private Class rtpTypeClass;
	/**
	 * Instantiated once per radio fleet when setIpActiveMediaCollectorSettings rebuilds the fleet
	 * list.
	 */
	private Class vrpFleetClass;
	private Class isdnProviderSettingsClass;
	private Class smdrCollectorSettingsClass;
	/**
	 * Non-null only from version 11.8, alongside the replicator getter and setter handles.
	 */
	private Class replicatorSettingsClass;

	/**
	 * Returns the IP addresses of the first two network interfaces
	 * as reported by the network settings.
	 */
	private String[] getSystemIpAddresses() throws ServiceException {
		// Fetches the full network settings and keeps only the first two interfaces' addresses.
		// The recorder must report at least two interfaces, otherwise the list lookup throws
		// IndexOutOfBoundsException.
		NetworkSettingsDTO nsDto = getNetworkSettings();
		String[] ipAddresses = new String[2];
		// Addresses arrive normalised, because getNetworkSettings replaces a null interface
		// address with an empty string.
		ipAddresses[0] = nsDto.niList.get(0).ipAddress;
		ipAddresses[1] = nsDto.niList.get(1).ipAddress;
		return ipAddresses;
	}

	/**
	 * Audit the passed dto object
	 * @param objectId
	 * @param dto
	 */
	private void doAudit(String objectId, Object dto) {
		try {
			// A serialisation failure is only logged. A settings change that has already been sent
			// to the recorder is therefore not reported as failed just because its audit entry
			// could not be built.
			String s = objectMapper.writeValueAsString(dto);
			// The JSON text becomes the audit payload, tagged with the recorder and the object
			// identifier. Callers hash passwords first, because the DTO is serialised exactly as
			// passed.
			RecorderAuditApiUtility.logUpdateSettings(recorderDto, objectId, s);
		} catch (JsonProcessingException e) {
			logger.error("Unexpected", e);
		}
	}
	
	/**
	 * Connects to the recorder and prepares every reflective handle. Any failure aborts
	 * construction with a ServiceException, so a constructed instance always has its mandatory
	 * handles and classes set.
	 */
	public RecorderConfigurationService(RecorderDTO recorderDto) throws ServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("Recorder Configuration Service for " + recorderDto.description + " starting ...");
		}
		
		objectMapper = new ObjectMapper();
	
		this.recorderDto = recorderDto;
		
		// Each instance has its own lock, so serialisation covers only requests made through the
		// same instance.
		this.requestLock = new Object();
		
		// getConfigurationService method of the TRRemoteUtility interface
		Class rmteUtilityClass = null;
		Method m = null;
		try {
			// Loads the remote utility class, whose static getConfigurationService(String, int)
			// supplies the service handle. A loading failure becomes an integrity error carrying
			// the loader's cause.
			rmteUtilityClass = RmiUtility.getClass(recorderDto, "com.talnetix.app.remote.TRRemoteUtility");
		} catch (RMIException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
		}
		try {
			// The lookup is by exact signature, a String host and a primitive int port; a recorder
			// whose utility class lacks it is reported as an integrity error.
			m = rmteUtilityClass.getDeclaredMethod("getConfigurationService", new Class[] { String.class, int.class });
		} catch (NoSuchMethodException | SecurityException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e);
		}

		// Call it to get the configService handler
		Class configurationClass = null;
		try {
			// Invoked with a null target because the method is static. The host and port are
			// passed as objects and unboxed by invoke to match the String and int parameters.
			configService = (Remote)m.invoke(null, recorderDto.rmiHost, recorderDto.rmiPort);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e);
		} catch (InvocationTargetException e) {
			// The recorder may deny access to the configuration service
			if (e.getCause() instanceof SecurityException) {
				// A SecurityException raised inside the remote call is the recorder refusing
				// access. It maps to its own message key that names the recorder, while any other
				// cause is treated as an integrity error.
				throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
			} else {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
		}

		// NOW we know configService call is available we can interrogate reflection
		// for the rest
		try {
			configurationClass = RmiUtility.getClass(recorderDto, "com.talnetix.app.remote.TRConfigurationServiceRI");
		} catch (RMIException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
		}

		try {
			// Every class in this block is mandatory. One missing class aborts construction with
			// an integrity error, because the setter lookups below need each of them as a
			// parameter type.
			generalSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.GeneralSettings");
			sessionSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SessionSettings");
			timeDateSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.TimeDateSettings");
			inetSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.InetSettings");
			licenseSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.LicenseSettings");
			remoteManagerSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RemoteManagerSettings");
			snmpSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SNMPSettings");
			snmpTraphostClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SNMPTraphost");
			recentCallsSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RecentCallsSettings");
			searchArchiveSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SearchArchiveSettings");
			manualArchiveSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.ManualArchiveSettings");
			autoArchiveSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.AutoArchiveSettings");
			signallingIDMapClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SignallingIDMap");
			signallingIDMappingRuleClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SignallingIDMappingRule");
			internalDialPlanClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.InternalDialPlan");
			extensionConfigurationClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.ExtensionConfiguration");
			extensionRecordingSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.ExtensionRecordingSettings");
			extensionEventSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.ExtensionEventSettings");
			rodModeTypeClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RODModeType");
			analogChannelSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.AnalogChannelSettings");
			// getClassOfArray yields the array type rather than the element type, because the
			// analogue channel setter is declared with that array as its parameter.
			analogChannelSettingsArrayClass = RmiUtility.getClassOfArray(recorderDto, "com.talnetix.base.settings.AnalogChannelSettings");
			triggerTypeClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.TriggerType");
			beepTypeClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.BeepType");
			snifferProviderSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SnifferProviderSettings");
			isdnProviderSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.ISDNProviderSettings");
			smdrCollectorSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.SMDRCollectorSettings");
		} catch (RMIException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
		}

		try {
			// getDeclaredMethod matches parameter types exactly, so each setter's second parameter
			// must be the recorder's own class loaded above. A mismatch throws
			// NoSuchMethodException, which becomes an integrity error.
			getGeneralSettingsMethod = configurationClass.getDeclaredMethod("getGeneralSettings", new Class[] { String.class });
			setGeneralSettingsMethod = configurationClass.getDeclaredMethod("setGeneralSettings", new Class[] { String.class, generalSettingsClass });
			
			getSessionSettingsMethod = configurationClass.getDeclaredMethod("getSessionSettings", new Class[] { String.class });
			setSessionSettingsMethod = configurationClass.getDeclaredMethod("setSessionSettings", new Class[] { String.class, sessionSettingsClass });
			
			getTimeDateSettingsMethod = configurationClass.getDeclaredMethod("getTimeDateSettings", new Class[] { String.class });
			setTimeDateSettingsMethod = configurationClass.getDeclaredMethod("setTimeDateSettings", new Class[] { String.class, timeDateSettingsClass });
			
			getDefaultGatewayMethod = configurationClass.getDeclaredMethod("getDefaultGateway", new Class[] { String.class });
			getInetSettingsMethod = configurationClass.getDeclaredMethod("getInetSettings", new Class[] { String.class });
			// The inet setter takes the default gateway as an extra trailing String after the
			// settings object.
			setInetSettingsMethod = configurationClass.getDeclaredMethod("setInetSettings", new Class[] { String.class, inetSettingsClass, String.class });
			getHostNameMethod = configurationClass.getDeclaredMethod("getHostName", new Class[] { String.class });
			setHostNameMethod = configurationClass.getDeclaredMethod("setHostName", new Class[] { String.class, String.class });
			
			getNameServersMethod = configurationClass.getDeclaredMethod("getNameServers", new Class[] { String.class });
			setNameServerMethod = configurationClass.getDeclaredMethod("setNameServer", new Class[] { String.class, String.class });
			
			// The remote method name differs from the field name, and only a getter exists for the
			// hardware key.
			getHardwareKeyMethod = configurationClass.getDeclaredMethod("getLicenseHardwareKey", new Class[] { String.class });
			
			getLicenseSettingsMethod = configurationClass.getDeclaredMethod("getLicenseSettings", new Class[] { String.class });
			setLicenseSettingsMethod = configurationClass.getDeclaredMethod("setLicenseSettings", new Class[] { String.class, licenseSettingsClass });

			getRemoteManagerSettingsMethod = configurationClass.getDeclaredMethod("getRemoteManagerSettings", new Class[] { String.class });
			setRemoteManagerSettingsMethod = configurationClass.getDeclaredMethod("setRemoteManagerSettings", new Class[] { String.class, remoteManagerSettingsClass });
			
			getSnmpSettingsMethod = configurationClass.getDeclaredMethod("getSNMPSettings", new Class[] { String.class });
			setSnmpSettingsMethod = configurationClass.getDeclaredMethod("setSNMPSettings", new Class[] { String.class, snmpSettingsClass });

			getRecentCallsSettingsMethod = configurationClass.getDeclaredMethod("getRecentCallsSettings", new Class[] { String.class });
			setRecentCallsSettingsMethod = configurationClass.getDeclaredMethod("setRecentCallsSettings", new Class[] { String.class, recentCallsSettingsClass });
	
			getSearchArchiveSettingsMethod = configurationClass.getDeclaredMethod("getSearchArchiveSettings", new Class[] { String.class });
			setSearchArchiveSettingsMethod = configurationClass.getDeclaredMethod("setSearchArchiveSettings", new Class[] { String.class, searchArchiveSettingsClass });
			
			getManualArchiveSettingsMethod = configurationClass.getDeclaredMethod("getManualArchiveSettings", new Class[] { String.class });
			setManualArchiveSettingsMethod = configurationClass.getDeclaredMethod("setManualArchiveSettings", new Class[] { String.class, manualArchiveSettingsClass });
			
			getAutoArchiveSettingsMethod = configurationClass.getDeclaredMethod("getAutoArchiveSettings", new Class[] { String.class });
			setAutoArchiveSettingsMethod = configurationClass.getDeclaredMethod("setAutoArchiveSettings", new Class[] { String.class, autoArchiveSettingsClass });
			
			getSignallingIDMapMethod = configurationClass.getDeclaredMethod("getSignallingIDMap", new Class[] { String.class });
			setSignallingIDMapMethod = configurationClass.getDeclaredMethod("setSignallingIDMap", new Class[] { String.class, signallingIDMapClass });
			
			getInternalDialPlanMethod = configurationClass.getDeclaredMethod("getInternalDialPlan", new Class[] { String.class });
			setInternalDialPlanMethod = configurationClass.getDeclaredMethod("setInternalDialPlan", new Class[] { String.class, internalDialPlanClass });
			
			getExtensionConfigurationMethod = configurationClass.getDeclaredMethod("getExtensionConfiguration", new Class[] { String.class });
			setExtensionConfigurationMethod = configurationClass.getDeclaredMethod("setExtensionConfiguration", new Class[] { String.class, extensionConfigurationClass });
			
			getChannelConfigurationMethod = configurationClass.getDeclaredMethod("getChannelConfiguration", new Class[] { String.class });
			setAnalogChannelConfigurationMethod = configurationClass.getDeclaredMethod("setAnalogChannelConfiguration", new Class[] { String.class, analogChannelSettingsArrayClass });

			getSnifferProviderSettingsMethod = configurationClass.getDeclaredMethod("getSnifferProviderSettings", new Class[] { String.class });
			setSnifferProviderSettingsMethod = configurationClass.getDeclaredMethod("setSnifferProviderSettings", new Class[] { String.class, snifferProviderSettingsClass });

			// ISDN and SMDR handles are looked up for every version, unlike the RTP and replicator
			// handles below.
			getIsdnProviderSettingsMethod = configurationClass.getDeclaredMethod("getISDNProviderSettings", new Class[] { String.class });
			setIsdnProviderSettingsMethod = configurationClass.getDeclaredMethod("setISDNProviderSettings", new Class[] { String.class, isdnProviderSettingsClass });

			getSmdrCollectorSettingsMethod = configurationClass.getDeclaredMethod("getSMDRCollectorSettings", new Class[] { String.class });
			setSmdrCollectorSettingsMethod = configurationClass.getDeclaredMethod("setSMDRCollectorSettings", new Class[] { String.class, smdrCollectorSettingsClass });

		} catch (NoSuchMethodException | SecurityException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e);
		}
		
		// RTP gating: major 10 needs minor 7 or above, majors below 10 never qualify, and majors
		// above 10 always do. For example 10.6 fails, 10.7 and 11.0 pass, and 9.12 fails.
		int major = recorderDto.getMajorRmiVersion();
		int minor = recorderDto.getMinorRmiVersion();
		boolean isVersionOk = true;
		if (major == 10) {
			isVersionOk = (minor >= 7) ? true : false;  // Version 10.7 onwards has the RTP settings classes
		} else if (major < 10) {
			isVersionOk = false; // Version 9 and below do not have the RTP settings classes
		}
		// Once the version qualifies, each class in this block is required; a missing one is an
		// integrity error rather than a silent downgrade.
		if (isVersionOk) {
			try {
				rtpEndpointSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtpEndpointSettings");
				recordingServiceProviderSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RecordingServiceProviderSettings");
				rtpStreamServiceSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtpStreamServiceSettings");
				rtpStreamPairServiceSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtpStreamPairServiceSettings");

				vrpFleetClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.VrpFleet");

				// Version 11.3 onwards has the RtpType and RTSP media server settings classes
				if ((major == 11 && minor >= 3) || (major > 11)) {
					// Example: on 11.2 both classes stay null, while 11.3 and 12.0 load them.
					// These nulls later decide whether the RTP type and the RTSP settings are read
					// and written.
					rtpTypeClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtpType");
					rtspMediaServerSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtspMediaServerSettings");
				} else {
					rtpTypeClass = null;
					rtspMediaServerSettingsClass = null;
				}
				
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			try {
				// Looked up only here, because the setter's parameter type exists only on
				// qualifying versions.
				getRecordingServiceProviderSettingsMethod = configurationClass.getDeclaredMethod("getRecordingServiceProviderSettings", new Class[] { String.class });
				setRecordingServiceProviderSettingsMethod = configurationClass.getDeclaredMethod("setRecordingServiceProviderSettings", new Class[] { String.class, recordingServiceProviderSettingsClass });

			} catch (NoSuchMethodException | SecurityException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}

		} else {
			// On older recorders these nulls mark the active collector as unsupported and make the
			// passive collector skip its RTP endpoint list.
			rtpEndpointSettingsClass = null;
			recordingServiceProviderSettingsClass = null;
			rtpTypeClass = null;
			getRecordingServiceProviderSettingsMethod = null;
			setRecordingServiceProviderSettingsMethod = null;
		}

		// The flag is reset and reused for the replicator: 11.7 fails, 11.8 and 12.0 pass, and any
		// 10.x fails.
		isVersionOk = true;
		if (major == 11) {
			isVersionOk = (minor >= 8) ? true : false;  // Version 11.8 onwards has replicator settings
		} else if (major < 11) {
			isVersionOk = false; // Versions below 11 have no replicator settings
		}
		if (isVersionOk) {
			try {
				// As with the RTP block, a qualifying version that lacks the class is an integrity
				// error.
				replicatorSettingsClass  = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.ReplicatorSettings");
				
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			try {
				getReplicatorSettingsMethod = configurationClass.getDeclaredMethod("getReplicatorSettings", new Class[] { String.class });
				setReplicatorSettingsMethod = configurationClass.getDeclaredMethod("setReplicatorSettings", new Class[] { String.class, replicatorSettingsClass });

			} catch (NoSuchMethodException | SecurityException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
		} else {
			// Null handles make getReplicatorSettings and setReplicatorSettings fail fast with the
			// unsupported key.
			replicatorSettingsClass = null;
			getReplicatorSettingsMethod = null;
			setReplicatorSettingsMethod = null;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Recorder Configuration Service for " + this.recorderDto.description + " ready");
		}
	}



    /**
     * Builds a UserSettingsDTO from two remote objects: the passwords come from the general
     * settings, and the expiry flag and idle timeout come from the session settings. Both objects
     * are fetched under the lock before any field is read.
     */
    public UserSettingsDTO getUserSettings(
            ) throws ServiceException {

        synchronized (requestLock) {
            Object gs = null;
            try {
                // Invoked on the remote handle with the security key as the only argument. The
                // returned object is the recorder's general settings instance, which is only read
                // here.
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                // IllegalAccessException and IllegalArgumentException come from the local
                // reflective call, for example a handle whose parameter types do not match, so
                // they map to the integrity key.
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever the remote method threw. A
                // SecurityException cause means the key was rejected; any other cause is an
                // operation failure that names the recorder.
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            Object ss = null;
            try {
                // The session settings fetch follows the same error mapping as the general
                // settings fetch above.
                ss = getSessionSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            UserSettingsDTO dto = new UserSettingsDTO();

            String password = null;
            try {
                // The password is copied into the DTO exactly as the recorder returns it.
                password = GeneralSettingsRmiUtility.getAdminPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.adminPassword = password;

            try {
                password = GeneralSettingsRmiUtility.getUserPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.userPassword = password;

            Boolean sessionExpires = null;
            try {
                // The expiry flag and the idle timeout are boxed values copied straight into the
                // DTO.
                sessionExpires = SessionSettingsRmiUtility.getSessionExpires(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.sessionExpires = sessionExpires;

            Long sessionTimeout = null;
            try {
                sessionTimeout = SessionSettingsRmiUtility.getIdleTimeout(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.sessionTimeout = sessionTimeout;

            return dto;
        }
    }

    /**
     * Writes passwords and session settings as two independent remote saves, each skipped when no
     * difference is detected. The audit entry is written only if at least one save actually
     * happened.
     */
    public void setUserSettings(
            UserSettingsDTO dto ) throws ServiceException {

        synchronized (requestLock) {
            // Set by either save. It stays false when nothing changed, so an unchanged submit
            // leaves no audit record.
            boolean doAudit = false;

            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            String gsAdminPassword = null;
            String gsUserPassword;
            try {
                gsAdminPassword = GeneralSettingsRmiUtility.getAdminPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                gsUserPassword = GeneralSettingsRmiUtility.getUserPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            // compareTo serves as an equality test, so the DTO passwords must be non-null. A
            // change to either password rewrites both, because they live in the same general
            // settings object that is saved as a whole.
            if (dto.adminPassword.compareTo(gsAdminPassword) != 0
                    || dto.userPassword.compareTo(gsUserPassword) != 0) {

                try {
                    // These setters only modify the local copy of the settings object; nothing
                    // reaches the recorder until setGeneralSettingsMethod is invoked.
                    GeneralSettingsRmiUtility.setAdminPassword(
                            dto.adminPassword, gs, recorderDto);

                    GeneralSettingsRmiUtility.setUserPassword(
                            dto.userPassword, gs, recorderDto);

                } catch (RMIException e) {
                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e.getCause());
                }

                try {
                    setGeneralSettingsMethod.invoke(
                            configService, recorderDto.rmiSecurityKey, gs);

                    // Marked only after the remote save returns, so a failed save throws before
                    // any audit entry is made.
                    doAudit = true;

                } catch (IllegalAccessException
                        | IllegalArgumentException e) {

                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e);

                } catch (InvocationTargetException e) {
                    // The recorder's validation exception is recognised by its class name, because
                    // that type is not referenced directly here. It maps to the settings key, so
                    // the caller can report invalid values rather than a generic failure.
                    if ("com.talnetix.base.exception.InvalidSettingsException"
                            .compareTo(e.getCause().getClass().getName()) == 0) {
                        throw new ServiceException(
                                "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                    } else if (e.getCause() instanceof SecurityException) {
                        throw new ServiceException(
                                "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                    } else {
                        throw new ServiceException(
                                "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                    }
                }
            }

            Object ss = null;
            try {
                // The session settings are fetched only after the password save, so a failed
                // password save leaves the session settings untouched.
                ss = getSessionSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            Boolean ssSessionExpires = null;
            Long ssSessionTimeout;
            try {
                ssSessionExpires = SessionSettingsRmiUtility.getSessionExpires(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                ssSessionTimeout = SessionSettingsRmiUtility.getIdleTimeout(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            // When the comparison reports a difference, both session fields are copied into the
            // fetched object and saved together.
            if (dto.sessionExpires != ssSessionExpires
                    || dto.sessionTimeout != ssSessionTimeout) {

                try {
                    SessionSettingsRmiUtility.setIdleTimeout(
                            dto.sessionTimeout, ss, recorderDto);

                    SessionSettingsRmiUtility.setSessionExpires(
                            dto.sessionExpires, ss, recorderDto);

                } catch (RMIException e) {
                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e.getCause());
                }

                try {
                    // Saves the edited session object; the error mapping matches the general
                    // settings save, including the validation-failure case.
                    setSessionSettingsMethod.invoke(
                            configService, recorderDto.rmiSecurityKey, ss);

                    doAudit = true;

                } catch (IllegalAccessException
                        | IllegalArgumentException e) {

                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e);

                } catch (InvocationTargetException e) {
                    if ("com.talnetix.base.exception.InvalidSettingsException"
                            .compareTo(e.getCause().getClass().getName()) == 0) {
                        throw new ServiceException(
                                "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                    } else if (e.getCause() instanceof SecurityException) {
                        throw new ServiceException(
                                "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                    } else {
                        throw new ServiceException(
                                "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                    }
                }
            }

            // Hashing happens after both saves and alters the caller's DTO itself, so after an
            // audited call the passed object holds hashes instead of the passwords.
            if (doAudit) {
                // hash the passwords before they are audited
                if ("".compareTo(dto.adminPassword) != 0) {
                    // Only non-empty passwords are replaced by PasswordUtility.getHash output; an
                    // empty password is left as is.
                    dto.adminPassword = PasswordUtility.getHash(dto.adminPassword.toCharArray());
                }
                if ("".compareTo(dto.userPassword) != 0) {
                    dto.userPassword = PasswordUtility.getHash(dto.userPassword.toCharArray());
                }
                doAudit(dto.getClass().getSimpleName(), dto);
            }
        }
    }

    /**
     * Reads identity, model, recording length limits and the daily recording period, all taken
     * from the general settings object and its nested time period.
     */
    public RecorderSettingsDTO getRecorderSettings(
            ) throws ServiceException {

        synchronized (requestLock) {
            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            RecorderSettingsDTO dto = new RecorderSettingsDTO();

            try {
                dto.recorderId = GeneralSettingsRmiUtility.getRecorderID(
                        gs, recorderDto);

                Integer modelType = GeneralSettingsRmiUtility.getModelType(
                        gs, recorderDto);
                // Model codes 0 to 10 map in order to the RecorderModelType constants, and any
                // other code leaves modelType at the DTO's default. setRecorderSettings uses the
                // same numbering in reverse.
                if (modelType == 0) {
                    dto.modelType = RecorderModelType.CLASSIC_DESKTOP;
                } else if (modelType == 1) {
                    dto.modelType = RecorderModelType.CLASSIC_RACK;
                } else if (modelType == 2) {
                    dto.modelType = RecorderModelType.MAX_DESKTOP;
                } else if (modelType == 3) {
                    dto.modelType = RecorderModelType.MAX_RACK;
                } else if (modelType == 4) {
                    dto.modelType = RecorderModelType.MAX_SERVER;
                } else if (modelType == 5) {
                    dto.modelType = RecorderModelType.LINX_ESSENCE;
                } else if (modelType == 6) {
                    dto.modelType = RecorderModelType.LINX_EVOLUTION;
                } else if (modelType == 7) {
                    dto.modelType = RecorderModelType.LINX_ALTUS;
                } else if (modelType == 8) {
                    dto.modelType = RecorderModelType.LINX_OMNIA;
                } else if (modelType == 9) {
                    dto.modelType = RecorderModelType.LINX_NEOS;
                } else if (modelType == 10) {
                    dto.modelType = RecorderModelType.LINX_VIRTUALIS;
                }

                // Maximum and minimum recording lengths are copied as returned, with no unit
                // conversion.
                dto.maxRecordingLength = GeneralSettingsRmiUtility.getMaxRecordingLength(
                        gs, recorderDto);
                dto.minRecordingLength = GeneralSettingsRmiUtility.getMinRecordingLength(
                        gs, recorderDto);

                dto.useRecordingPeriod = GeneralSettingsRmiUtility.isUseRecordingPeriod(
                        gs, recorderDto);

                // The recording period is a nested remote object. Its start and end are read as
                // separate hour and minute fields.
                Object tp = GeneralSettingsRmiUtility.getRecordingPeriod(
                        gs, recorderDto);

                dto.startHour = TimePeriodRmiUtility.getStartHours(
                        tp, recorderDto);
                dto.startMinute = TimePeriodRmiUtility.getStartMinutes(
                        tp, recorderDto);

                dto.endHour = TimePeriodRmiUtility.getEndHours(
                        tp, recorderDto);
                dto.endMinute = TimePeriodRmiUtility.getEndMinutes(
                        tp, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            return dto;
        }
    }

    /**
     * Copies every DTO field into the general settings object and saves it unconditionally, then
     * audits. Unlike setUserSettings there is no change detection.
     */
    public void setRecorderSettings(
            RecorderSettingsDTO dto ) throws ServiceException {

        synchronized (requestLock) {

            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            try {
                GeneralSettingsRmiUtility.setRecorderID(
                        dto.recorderId, gs, recorderDto);

                // A null modelType throws NullPointerException here, before anything is saved.
                // Codes mirror the mapping in getRecorderSettings, so MAX_RACK is written as 3 and
                // LINX_VIRTUALIS as 10.
                switch (dto.modelType) {
                    case CLASSIC_DESKTOP : {
                        GeneralSettingsRmiUtility.setModelType(
                                0, gs, recorderDto);
                        break;
                    }
                    case CLASSIC_RACK : {
                        GeneralSettingsRmiUtility.setModelType(
                                1, gs, recorderDto);
                        break;
                    }
                    case MAX_DESKTOP : {
                        GeneralSettingsRmiUtility.setModelType(
                                2, gs, recorderDto);
                        break;
                    }
                    case MAX_RACK : {
                        GeneralSettingsRmiUtility.setModelType(
                                3, gs, recorderDto);
                        break;
                    }
                    case MAX_SERVER : {
                        GeneralSettingsRmiUtility.setModelType(
                                4, gs, recorderDto);
                        break;
                    }
                    case LINX_ESSENCE : {
                        GeneralSettingsRmiUtility.setModelType(
                                5, gs, recorderDto);
                        break;
                    }
                    case LINX_EVOLUTION : {
                        GeneralSettingsRmiUtility.setModelType(
                                6, gs, recorderDto);
                        break;
                    }
                    case LINX_ALTUS : {
                        GeneralSettingsRmiUtility.setModelType(
                                7, gs, recorderDto);
                        break;
                    }
                    case LINX_OMNIA : {
                        GeneralSettingsRmiUtility.setModelType(
                                8, gs, recorderDto);
                        break;
                    }
                    case LINX_NEOS : {
                        GeneralSettingsRmiUtility.setModelType(
                                9, gs, recorderDto);
                        break;
                    }
                    case LINX_VIRTUALIS : {
                        GeneralSettingsRmiUtility.setModelType(
                                10, gs, recorderDto);
                        break;
                    }
                }

                GeneralSettingsRmiUtility.setMaxRecordingLength(
                        dto.maxRecordingLength, gs, recorderDto);
                GeneralSettingsRmiUtility.setMinRecordingLength(
                        dto.minRecordingLength, gs, recorderDto);

                GeneralSettingsRmiUtility.setUseRecordingPeriod(
                        dto.useRecordingPeriod, gs, recorderDto);

                // The nested period is fetched, edited and then set back explicitly, so the edit
                // is carried into the general settings whether or not the getter returned a live
                // reference.
                Object tp = GeneralSettingsRmiUtility.getRecordingPeriod(
                        gs, recorderDto);

                TimePeriodRmiUtility.setStartHours(
                        dto.startHour, tp, recorderDto);
                TimePeriodRmiUtility.setStartMinutes(
                        dto.startMinute, tp, recorderDto);

                TimePeriodRmiUtility.setEndHours(
                        dto.endHour, tp, recorderDto);
                TimePeriodRmiUtility.setEndMinutes(
                        dto.endMinute, tp, recorderDto);

                GeneralSettingsRmiUtility.setRecordingPeriod(
                        tp, gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                // A single remote save carries identity, model, length limits and period together.
                setGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey, gs);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException"
                        .compareTo(e.getCause().getClass().getName()) == 0) {
                    throw new ServiceException(
                            "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                } else if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }

    /**
     * Builds the clock DTO from the time and date settings. The recorder's date string is read in
     * the recorder's own time zone and returned as epoch milliseconds.
     */
    public ClockSettingsDTO getClockSettings() throws ServiceException {

        synchronized (requestLock) {
            Object tds = null;
            try {
                tds = getTimeDateSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            ClockSettingsDTO dto = new ClockSettingsDTO();

            String timeZoneId = null;
            try {
                // The zone ID is read first because parsing the date below depends on it.
                timeZoneId = TimeDateSettingsRmiUtility.getTimeZone(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.timeZoneId = timeZoneId;

            String date = null;
            try {
                date = TimeDateSettingsRmiUtility.getDate(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            // The recorder exchanges dates in this dotted year, month, day pattern on a 24-hour
            // clock; setClockSettings writes the same pattern.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd HH:mm:ss");
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an
            // unknown zone yields a shifted instant rather than an error.
            sdf.setTimeZone(TimeZone.getTimeZone(dto.timeZoneId));

            Date d = null;
            try {
                // A string that does not match the pattern raises ParseException, reported as an
                // integrity error. The cast holds because SimpleDateFormat.parseObject produces a
                // Date.
                d = (Date) sdf.parseObject(date);

            } catch (ParseException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);
            }

            // Stored as milliseconds since the epoch, which no longer depends on any zone.
            dto.currentDateTime = d.getTime();

            Boolean useNtp = null;
            try {
                useNtp = TimeDateSettingsRmiUtility.getUseNtp(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.useNtp = useNtp;

            String ipAddress = null;
            try {
                ipAddress = TimeDateSettingsRmiUtility.getNtpPrimary(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.ntpPrimary = ipAddress;

            try {
                // The address variable from the primary server is reused for the secondary server.
                ipAddress = TimeDateSettingsRmiUtility.getNtpSecondary(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.ntpSecondary = ipAddress;

            return dto;
        }
    }

    /**
     * Formats the DTO's epoch milliseconds back into the recorder's date pattern in the DTO's
     * zone, so an unchanged value read by getClockSettings is written back as the same instant.
     */
    public void setClockSettings(
            ClockSettingsDTO dto ) throws ServiceException {

        synchronized (requestLock) {
            Object tds = null;
            try {
                tds = getTimeDateSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone(dto.timeZoneId));
            // currentDateTime is unboxed, so it must be non-null.
            String date = sdf.format(new Date(dto.currentDateTime.longValue()));

            try {
                // Date and zone go into the same object and reach the recorder together in one
                // save.
                TimeDateSettingsRmiUtility.setDate(
                        date, tds, recorderDto);
                TimeDateSettingsRmiUtility.setTimeZone(
                        dto.timeZoneId, tds, recorderDto);

                TimeDateSettingsRmiUtility.setUseNtp(
                        dto.useNtp, tds, recorderDto);

                TimeDateSettingsRmiUtility.setNtpPrimary(
                        dto.ntpPrimary, tds, recorderDto);
                TimeDateSettingsRmiUtility.setNtpSecondary(
                        dto.ntpSecondary, tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                // Saved unconditionally, so the recorder's clock is set on every call, even when
                // only an NTP field changed.
                setTimeDateSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey, tds);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException"
                        .compareTo(e.getCause().getClass().getName()) == 0) {
                    throw new ServiceException(
                            "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                } else if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }



    /**
     * Returns the network settings stored within the recorder.
     *
     * @return the network setting from the recorder
     * @throws ServiceException
     */
    public NetworkSettingsDTO getNetworkSettings() throws ServiceException {
        // acquire the lock to avoid conflicting requests
        synchronized ( requestLock ) {
            // Combines four remote reads: default gateway, host name, name servers and the inet
            // interface list.
            NetworkSettingsDTO dto = new NetworkSettingsDTO();
            Object gw = null;
            try { gw = getDefaultGatewayMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            // A null gateway or host name leaves the DTO field at its default instead of failing.
            if ( gw != null ) dto.defaultGateway = ( String )gw;
            Object hn = null;
            try { hn = getHostNameMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            if ( hn != null ) dto.hostName = ( String )hn;
            Object ns = null;
            try { ns = getNameServersMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            // The recorder may return several name servers, but only the first is exposed. A null
            // or empty array leaves nameServer at its default.
            if ( ns != null && ( ( String[] )ns ).length >= 1 ) dto.nameServer = ( ( String[] )ns )[ 0 ];
            Object is = null;
            try { is = getInetSettingsMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            // Unlike the strings above, missing inet settings are an operation failure, because
            // the interface list is required.
            if ( is == null )
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description } );
            List<Object> iiList = null;
            try { iiList = InetSettingsRmiUtility.getInetList( is, recorderDto ); }
            catch ( RMIException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
            }
            // The interface fields read below depend on the recorder's RMI version.
            int major = recorderDto.getMajorRmiVersion();
            int minor = recorderDto.getMinorRmiVersion();
            // One NetworkInterfaceDTO per remote interface, in the recorder's order.
            // getSystemIpAddresses, setNetworkSettings and the passive collector all rely on that
            // order.
            for ( int idx = 0; idx < iiList.size(); idx++ ) {
                Object ii = iiList.get( idx );
                NetworkInterfaceDTO niDto = new NetworkInterfaceDTO();
                try {
                    niDto.name = InetInterfaceRmiUtility.getName( ii, recorderDto );
                    niDto.hardwareAddress = InetInterfaceRmiUtility.getHardwareAddress( ii, recorderDto );
                    // Null strings become empty strings, so the set path can compare them with
                    // compareTo.
                    if ( niDto.hardwareAddress == null ) niDto.hardwareAddress = "";
                    niDto.ipAddress = InetInterfaceRmiUtility.getIpAddress( ii, recorderDto );
                    if ( niDto.ipAddress == null ) niDto.ipAddress = "";
                    niDto.netmask = InetInterfaceRmiUtility.getNetmask( ii, recorderDto );
                    if ( niDto.netmask == null ) niDto.netmask = "";
                    niDto.vlanId = InetInterfaceRmiUtility.getVlanId( ii, recorderDto );
                    if ( niDto.vlanId == null ) niDto.vlanId = "";
                    niDto.usedByRmi = InetInterfaceRmiUtility.isUsedByRmi( ii, recorderDto );
                    niDto.usedBySnmpAgent = InetInterfaceRmiUtility.isUsedBySnmpAgent( ii, recorderDto );
                    niDto.usedByLocalSniffer = InetInterfaceRmiUtility.isUsedByLocalSniffer( ii, recorderDto );
                    niDto.usedByRemoteSniffer = InetInterfaceRmiUtility.isUsedByRemoteSniffer( ii, recorderDto );
                    // From major version 10 the RTP, VRP and SIP usage flags exist; from 11.4 also
                    // RTSP usage, static IP and a per-interface gateway. For example 11.3 fills
                    // only the first group and 9.x fills neither.
                    if ( major >= 10 ) {
                        niDto.usedByRtpStreams = InetInterfaceRmiUtility.isUsedByRtpStreams( ii, recorderDto );
                        niDto.usedByRtpStreamPairs = InetInterfaceRmiUtility.isUsedByRtpStreamPairs( ii, recorderDto );
                        niDto.usedByVrpService = InetInterfaceRmiUtility.isUsedByVrpService( ii, recorderDto );
                        niDto.usedBySip = InetInterfaceRmiUtility.isUsedBySip( ii, recorderDto );
                        niDto.usedBySipRtp = InetInterfaceRmiUtility.isUsedBySipRtp( ii, recorderDto );
                        if ( major > 11 || ( major == 11 && minor >= 4 ) ) {
                            niDto.usedByRtsp = InetInterfaceRmiUtility.isUsedByRtsp( ii, recorderDto );
                            niDto.usedByRtspRtp = InetInterfaceRmiUtility.isUsedByRtspRtp( ii, recorderDto );
                            niDto.staticIp = InetInterfaceRmiUtility.isStaticIp( ii, recorderDto );
                            niDto.gateway = InetInterfaceRmiUtility.getGateway( ii, recorderDto );
                        }
                    }
                } catch ( RMIException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
                }
                dto.niList.add( niDto );
            }
            return dto;
        }
    }

    /**
     * Change the recorder's current network settings.
     *
     * @param dto
     * @throws ServiceException
     */
    public void setNetworkSettings( NetworkSettingsDTO dto ) throws ServiceException {
        // acquire the lock to avoid conflicting requests
        synchronized ( requestLock ) {
            // Host name, name server and interfaces are separate remote saves. Any one of them
            // sets this flag, and the audit then records the whole DTO.
            boolean doAudit = false;
            String hostName = null;
            try {
                Object o = getHostNameMethod.invoke( configService, recorderDto.rmiSecurityKey );
                // A null host name from the recorder compares as empty, so an empty DTO host name
                // counts as unchanged.
                hostName = o == null ? "" : ( String )o;
            } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            // Only a real difference triggers a remote write; the DTO host name must be non-null.
            if ( dto.hostName.compareTo( hostName ) != 0 ) {
                try {
                    setHostNameMethod.invoke( configService, recorderDto.rmiSecurityKey, dto.hostName );
                    doAudit = true;
                } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae );
                } catch ( InvocationTargetException ite ) {
                    if ( "com.talnetix.base.exception.InvalidSettingsException".compareTo( ite.getCause().getClass().getName() ) == 0 )
                        throw new ServiceException( "error.recorder.rmi.settings", new String[] { recorderDto.description }, ite );
                    if ( ite.getCause() instanceof SecurityException )
                        throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                    throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
                }
            }
            String nameServer = null;
            try {
                Object o = getNameServersMethod.invoke( configService, recorderDto.rmiSecurityKey );
                // Same first-entry rule as getNetworkSettings: a null or empty array counts as an
                // empty name server.
                nameServer = o == null || ( ( String[] )o ).length < 1 ? "" : ( ( String[] )o )[ 0 ];
            } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            if ( dto.nameServer.compareTo( nameServer ) != 0 ) {
                try {
                    setNameServerMethod.invoke( configService, recorderDto.rmiSecurityKey, dto.nameServer );
                    doAudit = true;
                } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae );
                } catch ( InvocationTargetException ite ) {
                    if ( "com.talnetix.base.exception.InvalidSettingsException".compareTo( ite.getCause().getClass().getName() ) == 0 )
                        throw new ServiceException( "error.recorder.rmi.settings", new String[] { recorderDto.description }, ite );
                    if ( ite.getCause() instanceof SecurityException )
                        throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                    throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
                }
            }
            int major = recorderDto.getMajorRmiVersion();
            int minor = recorderDto.getMinorRmiVersion();
            // Decides whether the inet settings are saved. It is set by a gateway change on older
            // recorders or by any difference on the first two interfaces.
            boolean applySettings = false;
            // Before 11.4 the default gateway is a recorder-wide value whose change alone forces a
            // save; from 11.4 the gateway is compared per interface below. For example 11.3
            // compares the default gateway, while 11.4 does not.
            if ( major < 11 || ( major == 11 && minor < 4 ) ) {
                String defaultGateway = null;
                try {
                    Object o = getDefaultGatewayMethod.invoke( configService, recorderDto.rmiSecurityKey );
                    defaultGateway = o == null ? "" : ( String )o;
                } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae );
                } catch ( InvocationTargetException ite ) {
                    if ( ite.getCause() instanceof SecurityException )
                        throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                    throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
                }
                applySettings = dto.defaultGateway.compareTo( defaultGateway ) != 0;
            }
            Object is = null;
            List<Object> iiList = null;
            try { is = getInetSettingsMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            if ( is == null )
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description } );
            try { iiList = InetSettingsRmiUtility.getInetList( is, recorderDto ); }
            catch ( RMIException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
            }
            // Only the first two interfaces are compared and written, so the DTO and the recorder
            // must each list at least two. The second check runs only if the first found no
            // difference.
            if ( !applySettings ) {
                // check if the first interface's networking is unchanged
                Object ii = iiList.get( 0 );
                String ipAddress, netmask, gateway, vlanId;
                try {
                    ipAddress = InetInterfaceRmiUtility.getIpAddress( ii, recorderDto );
                    if ( ipAddress == null ) ipAddress = "";
                    netmask = InetInterfaceRmiUtility.getNetmask( ii, recorderDto );
                    if ( netmask == null ) netmask = "";
                    gateway = InetInterfaceRmiUtility.getGateway( ii, recorderDto );
                    if ( gateway == null ) gateway = "";
                    vlanId = InetInterfaceRmiUtility.getVlanId( ii, recorderDto );
                    if ( vlanId == null ) vlanId = "";
                    NetworkInterfaceDTO niDto = dto.niList.get( 0 );
                    // A difference in IP address, netmask, gateway or VLAN counts as a change.
                    // These four are the only interface fields sent back.
                    applySettings = niDto.ipAddress.compareTo( ipAddress ) != 0 || niDto.netmask.compareTo( netmask ) != 0 ||
                        niDto.gateway.compareTo( gateway ) != 0 || niDto.vlanId.compareTo( vlanId ) != 0;
                } catch ( RMIException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
                }
                if ( !applySettings ) {
                    // check if the second interface's networking is unchanged
                    ii = iiList.get( 1 );
                    try {
                        ipAddress = InetInterfaceRmiUtility.getIpAddress( ii, recorderDto );
                        if ( ipAddress == null ) ipAddress = "";
                        netmask = InetInterfaceRmiUtility.getNetmask( ii, recorderDto );
                        if ( netmask == null ) netmask = "";
                        gateway = InetInterfaceRmiUtility.getGateway( ii, recorderDto );
                        if ( gateway == null ) gateway = "";
                        vlanId = InetInterfaceRmiUtility.getVlanId( ii, recorderDto );
                        if ( vlanId == null ) vlanId = "";
                        NetworkInterfaceDTO niDto = dto.niList.get( 1 );
                        applySettings = niDto.ipAddress.compareTo( ipAddress ) != 0 || niDto.netmask.compareTo( netmask ) != 0 ||
                            niDto.gateway.compareTo( gateway ) != 0 || niDto.vlanId.compareTo( vlanId ) != 0;
                    } catch ( RMIException iae ) {
                        throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
                    }
                }
            }
            // Both interfaces are overwritten even if only one differed, because the inet settings
            // object is saved as a whole.
            if ( applySettings ) {
                // first update both interfaces in the list
                Object ii = iiList.get( 0 );
                NetworkInterfaceDTO niDto = dto.niList.get( 0 );
                try {
                    InetInterfaceRmiUtility.setIpAddress( niDto.ipAddress, ii, recorderDto );
                    InetInterfaceRmiUtility.setNetmask( niDto.netmask, ii, recorderDto );
                    InetInterfaceRmiUtility.setGateway( niDto.gateway, ii, recorderDto );
                    InetInterfaceRmiUtility.setVlanId( niDto.vlanId, ii, recorderDto );
                } catch ( RMIException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
                }
                ii = iiList.get( 1 );
                niDto = dto.niList.get( 1 );
                try {
                    InetInterfaceRmiUtility.setIpAddress( niDto.ipAddress, ii, recorderDto );
                    InetInterfaceRmiUtility.setNetmask( niDto.netmask, ii, recorderDto );
                    InetInterfaceRmiUtility.setGateway( niDto.gateway, ii, recorderDto );
                    InetInterfaceRmiUtility.setVlanId( niDto.vlanId, ii, recorderDto );
                } catch ( RMIException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
                }
                // save these settings to the recorder
                try {
                    // The DTO's default gateway is passed on every inet save, including from 11.4
                    // where it was not compared.
                    setInetSettingsMethod.invoke( configService, recorderDto.rmiSecurityKey, is, dto.defaultGateway );
                    doAudit = true;
                } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae );
                } catch ( InvocationTargetException ite ) {
                    if ( "com.talnetix.base.exception.InvalidSettingsException".compareTo( ite.getCause().getClass().getName() ) == 0 )
                        throw new ServiceException( "error.recorder.rmi.settings", new String[] { recorderDto.description }, ite );
                    if ( ite.getCause() instanceof SecurityException )
                        throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                    throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
                }
            }
            if ( doAudit ) doAudit( dto.getClass().getSimpleName(), dto );
        }
    }

    /**
     * Returns the license settings stored within the recorder.
     *
     * @return the current license settings
     * @throws ServiceException
     */
    public LicenseSettingsDTO getLicenseSettings() throws ServiceException {
        // acquire the lock to avoid conflicting requests
        synchronized ( requestLock ) {
            // Combines the hardware key from its own call with the two keys held in the license
            // settings object.
            LicenseSettingsDTO dto = new LicenseSettingsDTO();
            Object hk = null;
            try { hk = getHardwareKeyMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            // A null hardware key leaves the DTO field unset.
            if ( hk != null ) dto.hardwareKey = ( String )hk;
            Object ls = null;
            try { ls = getLicenseSettingsMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            if ( ls == null )
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description } );
            try {
                // Channel and feature keys are both held in the one license settings object.
                dto.channelKey = LicenseSettingsRmiUtility.getChannelLicenseKey( ls, recorderDto );
                dto.featureKey = LicenseSettingsRmiUtility.getFeatureLicenseKey( ls, recorderDto );
            } catch ( RMIException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
            }
            return dto;
        }
    }

    /**
     * Change the recorder's license settings.
     *
     * @param dto
     * @throws ServiceException
     */
    public void setLicenseSettings( LicenseSettingsDTO dto ) throws ServiceException {
        // acquire the lock to avoid conflicting requests
        synchronized ( requestLock ) {
            Object ls = null;
            try { ls = getLicenseSettingsMethod.invoke( configService, recorderDto.rmiSecurityKey ); }
            catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            if ( ls == null )
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description } );
            String channelKey = null;
            String featureKey = null;
            try {
                channelKey = LicenseSettingsRmiUtility.getChannelLicenseKey( ls, recorderDto );
                featureKey = LicenseSettingsRmiUtility.getFeatureLicenseKey( ls, recorderDto );
            } catch ( RMIException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
            }
            // compareTo is called on the recorder's values, so those must be non-null, and a null
            // DTO key throws NullPointerException. Either key differing rewrites both.
            boolean applySettings = ( channelKey.compareTo( dto.channelKey ) != 0 || featureKey.compareTo( dto.featureKey ) != 0 );
            if ( applySettings ) {
                try {
                    LicenseSettingsRmiUtility.setChannelLicenseKey( dto.channelKey, ls, recorderDto );
                    LicenseSettingsRmiUtility.setFeatureLicenseKey( dto.featureKey, ls, recorderDto );
                } catch ( RMIException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
                }
                // The save and the audit after it happen only when a key changed; the DTO is
                // audited as given, keys included.
                try { setLicenseSettingsMethod.invoke( configService, recorderDto.rmiSecurityKey, ls ); }
                catch ( IllegalAccessException | IllegalArgumentException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae );
                } catch ( InvocationTargetException ite ) {
                    if ( "com.talnetix.base.exception.InvalidSettingsException".compareTo( ite.getCause().getClass().getName() ) == 0 )
                        throw new ServiceException( "error.recorder.rmi.settings", new String[] { recorderDto.description }, ite );
                    if ( ite.getCause() instanceof SecurityException )
                        throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                    throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
                }
                doAudit( dto.getClass().getSimpleName(), dto );
            }
        }
    }


	
	/**
	 * Collects the RMI endpoint and the streaming limits, plus the first two system addresses so a
	 * caller can offer them as choices.
	 */
	public RemoteInterfaceSettingsDTO getRemoteInterfaceSettings() throws ServiceException {
		synchronized(requestLock) {
			
			// get the remote manager settings object
			Object rms = null;
			try {
				rms = getRemoteManagerSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			// A null settings object is treated as an operation failure, since nothing could be
			// read from it.
			if (rms == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}
		
			// create and populate dto
			RemoteInterfaceSettingsDTO dto = new RemoteInterfaceSettingsDTO();
			// Called while the lock is held. The nested getNetworkSettings reacquires the same
			// monitor without blocking.
			dto.systemIpAddresses = getSystemIpAddresses();
			
			try {
				dto.rmiIpAddress = RemoteManagerSettingsRmiUtility.getIpAddress(rms, recorderDto);
				dto.rmiHostName = RemoteManagerSettingsRmiUtility.getHostName(rms, recorderDto);
				dto.rmiPort= RemoteManagerSettingsRmiUtility.getPortBase(rms, recorderDto);
				// The SSH address is not stored separately; it always mirrors the RMI address.
				dto.sshIpAddress = dto.rmiIpAddress;
				
				dto.maxMediaStreams = RemoteManagerSettingsRmiUtility.getMaxRemoteSessions(rms, recorderDto);
				dto.maxStreamDuration = RemoteManagerSettingsRmiUtility.getMaxSessionDuration(rms, recorderDto);
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setRemoteInterfaceSettings(RemoteInterfaceSettingsDTO dto) 
																			throws ServiceException {
		synchronized(requestLock) {
			
			// get the remote manager settings object
			Object rms = null;
			try {
				rms = getRemoteManagerSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (rms == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			try {
				// Only the RMI address, host name, port base and the two limits are written;
				// sshIpAddress and systemIpAddresses are not sent back.
				RemoteManagerSettingsRmiUtility.setIpAddress(dto.rmiIpAddress, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setHostName(dto.rmiHostName, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setPortBase(dto.rmiPort, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setMaxRemoteSessions(dto.maxMediaStreams, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setMaxSessionDuration(dto.maxStreamDuration, rms, recorderDto);
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
						
			// update settings through rmi
			try {
				// Saved unconditionally, followed by an audit of the whole DTO.
				setRemoteManagerSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rms);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
				} else if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}

			// audit the results
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}
	
	/**
	 * Reads the agent settings and the trap host list, plus the first two system addresses for the
	 * address choice.
	 */
	public SnmpSettingsDTO getSnmpSettings() throws ServiceException {
		
		synchronized(requestLock) {
		
			// get the snmp settings object
			Object ss = null;
			try {
				ss = getSnmpSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (ss == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}
		
			// create and populate dto
			SnmpSettingsDTO dto = new SnmpSettingsDTO();
			dto.systemIpAddresses = getSystemIpAddresses();
			
			try {
				dto.isEnabled = SnmpSettingsRmiUtility.isSnmpEnabled(ss, recorderDto);
				dto.ipAddress = SnmpSettingsRmiUtility.getIpAddress(ss, recorderDto);
				dto.port = SnmpSettingsRmiUtility.getPort(ss, recorderDto);
				dto.readCommunity = SnmpSettingsRmiUtility.getReadCommunity(ss, recorderDto);
				dto.readWriteCommunity = SnmpSettingsRmiUtility.getReadWriteCommunity(ss, recorderDto);
				
				List<Object> traphostList = SnmpSettingsRmiUtility.getSnmpTraphosts(ss, recorderDto);
				// The DTO's list is cleared before filling, so default entries never mix with the
				// recorder's hosts.
				dto.trapHosts.clear();
				for (int idx = 0; idx < traphostList.size(); idx++) {
					Object th = traphostList.get(idx);
					SnmpTraphostDTO thDto = new SnmpTraphostDTO();
					thDto.listeningAddress = SnmpTraphostRmiUtility.getListeningAddress(th, recorderDto);
					thDto.community = SnmpTraphostRmiUtility.getCommunity(th, recorderDto);
					Integer typeId = SnmpTraphostRmiUtility.getTrapType(th, recorderDto);
					// Trap codes: 0 is V1TRAP, 1 is V2TRAP, and every other code reads as
					// V2INFORM. setSnmpSettings writes V2INFORM as 2.
					if (typeId == 0) {
						thDto.trapType = SnmpTrapType.V1TRAP;
					} else if (typeId == 1) {
						thDto.trapType = SnmpTrapType.V2TRAP;
					} else {
						thDto.trapType = SnmpTrapType.V2INFORM;
					}
					dto.trapHosts.add(thDto);
				}
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}
	
	/**
	 * The suppression covers Class.newInstance and the boxed-value APIs used to build trap host
	 * entries.
	 */
	@SuppressWarnings("deprecation")
	public void setSnmpSettings(SnmpSettingsDTO dto) 
																throws ServiceException {
		
		synchronized(requestLock) {
		
			// get the snmp settings object
			Object ss = null;
			try {
				ss = getSnmpSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (ss == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			try {
				SnmpSettingsRmiUtility.setSnmpEnabled(dto.isEnabled, ss, recorderDto);
				SnmpSettingsRmiUtility.setIpAddress(dto.ipAddress, ss, recorderDto);
				SnmpSettingsRmiUtility.setPort(dto.port, ss, recorderDto);
				SnmpSettingsRmiUtility.setReadCommunity(dto.readCommunity, ss, recorderDto);
				SnmpSettingsRmiUtility.setReadWriteCommunity(dto.readWriteCommunity, ss, recorderDto);
				
				// The list taken from the settings object is cleared, refilled and handed back
				// with setSnmpTraphosts, so the recorder ends with exactly the DTO's hosts in DTO
				// order.
				List<Object> traphostList = SnmpSettingsRmiUtility.getSnmpTraphosts(ss, recorderDto);
				traphostList.clear();
				for (int idx = 0; idx < dto.trapHosts.size(); idx++) {
					Object th = null;
					try {
						// A fresh remote trap host per DTO entry. newInstance needs an accessible
						// no-argument constructor, and a failure becomes an integrity error.
						th = snmpTraphostClass.newInstance();
					} catch (InstantiationException e) {
						throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
					} catch (IllegalAccessException e) {
						throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
					}
					
					SnmpTraphostDTO thDto = dto.trapHosts.get(idx);
					SnmpTraphostRmiUtility.setListeningAddress(thDto.listeningAddress, th, recorderDto);
					SnmpTraphostRmiUtility.setCommunity(thDto.community, th, recorderDto);
					// Anything other than V1TRAP or V2TRAP falls to code 2; a null trapType throws
					// NullPointerException.
					switch (thDto.trapType) {
						case V1TRAP: { SnmpTraphostRmiUtility.setTrapType(0, th, recorderDto); break; }
						case V2TRAP: { SnmpTraphostRmiUtility.setTrapType(1, th, recorderDto); break; }
						default:     { SnmpTraphostRmiUtility.setTrapType(2, th, recorderDto); break; }
					}
					traphostList.add(th);
				}
				SnmpSettingsRmiUtility.setSnmpTraphosts(traphostList, ss, recorderDto);
			
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
						
			// update settings through rmi
			try {
				// One save carries both the agent fields and the rebuilt trap list.
				setSnmpSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, ss);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
				} else if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			
			// audit the results
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}

	/**
	 * Combines the recent calls display options with the network share from the search archive
	 * settings.
	 */
	public BrowserSettingsDTO getBrowserSettings() 
																		throws ServiceException {
		
		synchronized(requestLock) {
			
			// get the recent calls settings object
			Object rc = null;
			try {
				rc = getRecentCallsSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (rc == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			// get the search archive settings object
			Object sa = null;
			try {
				sa = getSearchArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (sa == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			// create and populate dto
			BrowserSettingsDTO dto = new BrowserSettingsDTO();
			
			try {
				dto.updatePeriod = RecentCallsSettingsRmiUtility.getUpdatePeriod(rc, recorderDto);
				dto.recordsToShow = RecentCallsSettingsRmiUtility.getRecordsToShow(rc, recorderDto);
					
				String sharePath = ArchiveSettingsRmiUtility.getNsPath(sa, recorderDto);
				// Share fields are filled only when a share path is set. With an empty path the
				// DTO keeps its default share type and blank share fields, and the path must be
				// non-null.
				if ("".compareTo(sharePath) != 0) {
					Integer shareId = ArchiveSettingsRmiUtility.getNsType(sa, recorderDto);
					// Share type codes: 0 is WINDOWS and 1 is UNIX; other codes leave shareType
					// unchanged.
					switch(shareId) {
						case 0: dto.shareType = NetworkShareType.WINDOWS;
								break;
						case 1: dto.shareType = NetworkShareType.UNIX;
								break;
					}
					
					dto.sharePath = sharePath;
					dto.shareUserName = ArchiveSettingsRmiUtility.getNsUserName(sa, recorderDto);
					// The share password is copied as the recorder returns it.
					dto.sharePassword = ArchiveSettingsRmiUtility.getNsPassword(sa, recorderDto);
				}
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}
	
	/**
	 * The suppression covers the deprecated Integer constructor used for the share and device
	 * codes.
	 */
	@SuppressWarnings("deprecation")
	public void setBrowserSettings(BrowserSettingsDTO dto) 
																			throws ServiceException {

		synchronized(requestLock) {
			
			// get the recent calls settings object
			Object rc = null;
			try {
				rc = getRecentCallsSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (rc == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			try {
				RecentCallsSettingsRmiUtility.setUpdatePeriod(dto.updatePeriod, rc, recorderDto);
				RecentCallsSettingsRmiUtility.setRecordsToShow(dto.recordsToShow, rc, recorderDto);
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
						
			// update recent calls settings through rmi
			try {
				// Recent calls settings are saved first and on their own, so a failure later in
				// the share handling does not undo this save.
				setRecentCallsSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rc);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
				} else if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}

			// get the search archive settings object
			Object sa = null;
			try {
				sa = getSearchArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (sa == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}
	
			// update search archive settings through rmi
			boolean updateSettings = false;
			try {
				// Four cases. No share before and NONE requested writes nothing. No share before
				// and a share requested writes it with device type 1. A share before and NONE
				// requested clears all share fields and sets device type 0. A share before and a
				// share requested overwrites it with device type 1.
				String sharePath = ArchiveSettingsRmiUtility.getNsPath(sa, recorderDto);
				if ("".compareTo(sharePath) == 0) {
					if (dto.shareType != NetworkShareType.NONE) {
						switch(dto.shareType) {
							case WINDOWS: ArchiveSettingsRmiUtility.setNsType(new Integer(0), sa, recorderDto);
										  break;
							case UNIX:    ArchiveSettingsRmiUtility.setNsType(new Integer(1), sa, recorderDto);
										  break;
						}
						ArchiveSettingsRmiUtility.setNsPath(dto.sharePath, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsUserName(dto.shareUserName, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPassword(dto.sharePassword, sa, recorderDto);
						ArchiveSettingsRmiUtility.setDeviceType(new Integer(1), sa, recorderDto);
						
						updateSettings = true;
					}
				} else {
					// Removing a share writes empty strings, so a later getBrowserSettings sees an
					// empty path and reports no share details.
					if (dto.shareType == NetworkShareType.NONE) {
						ArchiveSettingsRmiUtility.setNsType(new Integer(0), sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPath("", sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsUserName("", sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPassword("", sa, recorderDto);
						ArchiveSettingsRmiUtility.setDeviceType(new Integer(0), sa, recorderDto);
					} else {
						switch(dto.shareType) {
							case WINDOWS: ArchiveSettingsRmiUtility.setNsType(new Integer(0), sa, recorderDto);
										  break;
							case UNIX:    ArchiveSettingsRmiUtility.setNsType(new Integer(1), sa, recorderDto);
										  break;
						}
						ArchiveSettingsRmiUtility.setNsPath(dto.sharePath, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsUserName(dto.shareUserName, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPassword(dto.sharePassword, sa, recorderDto);
						ArchiveSettingsRmiUtility.setDeviceType(new Integer(1), sa, recorderDto);
					}
					updateSettings = true;
				}
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			// The audit entry is written only when the search archive settings were saved, so a
			// change to the recent calls values alone leaves no audit record.
			if (updateSettings) {
				try {
					setSearchArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, sa);
				} catch (IllegalAccessException e) {
					throw new ServiceException("error.recorder.rmi.integrity", e);
				} catch (IllegalArgumentException e) {
					throw new ServiceException("error.recorder.rmi.integrity", e);
				} catch (InvocationTargetException e) {
					if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
						throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
					} else if (e.getCause() instanceof SecurityException) {
						throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
					} else {
						throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
					}
				}		

				// hash the share password before it is audited
				if ("".compareTo(dto.sharePassword) != 0) {
					// The hash replaces the password in the caller's DTO before auditing; an empty
					// password stays empty.
					dto.sharePassword = PasswordUtility.getHash(dto.sharePassword.toCharArray());
				}
				doAudit(dto.getClass().getSimpleName(), dto);
			}
		}
	}

    // ---------------------------------------------------------------------------------------------------------------

    /**
     * Get the archive settings.
     * @return The archive settings.
     */
    public ArchiverSettingsDTO getArchiverSettings() throws ServiceException {
        // Declared outside the lock and returned after it is released. It is assigned only once
        // both remote objects have been fetched.
        ArchiverSettingsDTO dto = null;
        synchronized (requestLock) {
            Object aa = null;
            try {
                aa = getAutoArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            if (aa == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }
            Object ma = null;
            try {
                ma = getManualArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            if (ma == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }

            dto = new ArchiverSettingsDTO();
            try {
                // Auto archive fields come from the auto archive object, which also carries the
                // device type and share read through the generic ArchiveSettingsRmiUtility
                // accessors.
                dto.enableAutoArchive = AutoArchiveSettingsRmiUtility.isEnableAutoArchive(aa, recorderDto);
                Integer periodId = AutoArchiveSettingsRmiUtility.getArchivePeriodType(aa, recorderDto);
                // Period codes: 0 is DAYS and 1 is WEEKS, and other codes leave aaPeriodType at
                // its default. A null code fails on unboxing in the switch.
                switch (periodId) {
                    case 0:
                        dto.aaPeriodType = ArchivePeriod.DAYS;
                        break;
                    case 1:
                        dto.aaPeriodType = ArchivePeriod.WEEKS;
                        break;
                }
                dto.aaPeriod = AutoArchiveSettingsRmiUtility.getAutoArchivePeriod(aa, recorderDto);
                dto.aaNextDate = AutoArchiveSettingsRmiUtility.getNextAutoArchive(aa, recorderDto);

                // Device codes: 0 DISC, 1 NETWORK_DRIVE, 2 USB, matching the values written by
                // setArchiverSettings.
                Integer deviceId = ArchiveSettingsRmiUtility.getDeviceType(aa, recorderDto);
                switch (deviceId) {
                    case 0:
                        dto.aaDeviceType = ArchiveDeviceType.DISC;
                        break;
                    case 1:
                        dto.aaDeviceType = ArchiveDeviceType.NETWORK_DRIVE;
                        break;
                    case 2:
                        dto.aaDeviceType = ArchiveDeviceType.USB;
                        break;
                }
                String aaSharePath = ArchiveSettingsRmiUtility.getNsPath(aa, recorderDto);
                // Same empty-path rule as the browser share: share details appear only when the
                // path is non-empty.
                if ("".compareTo(aaSharePath) != 0) {
                    Integer shareId = ArchiveSettingsRmiUtility.getNsType(aa, recorderDto);
                    switch (shareId) {
                        case 0:
                            dto.aaShareType = NetworkShareType.WINDOWS;
                            break;
                        case 1:
                            dto.aaShareType = NetworkShareType.UNIX;
                            break;
                    }
                    dto.aaSharePath = aaSharePath;
                    dto.aaShareUserName = ArchiveSettingsRmiUtility.getNsUserName(aa, recorderDto);
                    dto.aaSharePassword = ArchiveSettingsRmiUtility.getNsPassword(aa, recorderDto);
                }

                // The reminder flag and its percentage threshold both come from the auto archive
                // object.
                dto.enableDiskFillReminder = AutoArchiveSettingsRmiUtility.isEnableDiskFullReminder(aa, recorderDto);
                dto.diskFullReminderLevel = AutoArchiveSettingsRmiUtility.getDiskFullReminderPercentage(aa, recorderDto);

                // The manual archive object contributes only its share settings.
                String maSharePath = ArchiveSettingsRmiUtility.getNsPath(ma, recorderDto);
                if ("".compareTo(maSharePath) != 0) {
                    Integer shareId = ArchiveSettingsRmiUtility.getNsType(ma, recorderDto);
                    switch (shareId) {
                        case 0:
                            dto.maShareType = NetworkShareType.WINDOWS;
                            break;
                        case 1:
                            dto.maShareType = NetworkShareType.UNIX;
                            break;
                    }
                    dto.maSharePath = maSharePath;
                    dto.maShareUserName = ArchiveSettingsRmiUtility.getNsUserName(ma, recorderDto);
                    dto.maSharePassword = ArchiveSettingsRmiUtility.getNsPassword(ma, recorderDto);
                }
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
        }
        return dto;
    }

    /**
     * Set the archive settings.
     * @param dto The archive settings to be saved.
     */
    public void setArchiverSettings(ArchiverSettingsDTO dto) throws ServiceException {
        // Saves the auto archive settings unconditionally, then the manual archive share only when
        // its share state calls for it, and always audits with the share passwords hashed.
        synchronized (requestLock) {
            Object aa = null;
            try {
                aa = getAutoArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            if (aa == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }

            try {
                AutoArchiveSettingsRmiUtility.setEnableDiskFullReminder(dto.enableDiskFillReminder, aa, recorderDto);
                AutoArchiveSettingsRmiUtility.setDiskFullReminderPercentage(dto.diskFullReminderLevel, aa, recorderDto);

                AutoArchiveSettingsRmiUtility.setEnableAutoArchive(dto.enableAutoArchive, aa, recorderDto);
                // Enum to code: DAYS is 0 and WEEKS is 1. A null period type throws before any
                // save.
                switch (dto.aaPeriodType) {
                    case DAYS:
                        AutoArchiveSettingsRmiUtility.setArchivePeriodType(Integer.valueOf(0), aa, recorderDto);
                        break;
                    case WEEKS:
                        AutoArchiveSettingsRmiUtility.setArchivePeriodType(Integer.valueOf(1), aa, recorderDto);
                        break;
                }
                AutoArchiveSettingsRmiUtility.setAutoArchivePeriod(dto.aaPeriod, aa, recorderDto);
                AutoArchiveSettingsRmiUtility.setNextAutoArchive(dto.aaNextDate, aa, recorderDto);

                // For the auto archive the device type is taken directly from the DTO, unlike the
                // manual archive, where it follows the share state.
                switch (dto.aaDeviceType) {
                    case DISC:
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(0), aa, recorderDto);
                        break;
                    case NETWORK_DRIVE:
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(1), aa, recorderDto);
                        break;
                    case USB:
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(2), aa, recorderDto);
                        break;
                }
                String sharePath = ArchiveSettingsRmiUtility.getNsPath(aa, recorderDto);
                // For the auto archive, an empty path with NONE requested writes no share fields,
                // a requested share replaces them, and NONE over an existing share blanks them.
                // The device type set above is not altered here.
                if ("".compareTo(sharePath) == 0) {
                    if (dto.aaShareType != NetworkShareType.NONE) {
                        switch (dto.aaShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), aa, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), aa, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.aaSharePath, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.aaShareUserName, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.aaSharePassword, aa, recorderDto);
                    }
                } else {
                    if (dto.aaShareType == NetworkShareType.NONE) {
                        ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPath("", aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName("", aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword("", aa, recorderDto);
                    } else {
                        switch (dto.aaShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), aa, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), aa, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.aaSharePath, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.aaShareUserName, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.aaSharePassword, aa, recorderDto);
                    }
                }
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }

            // Declared here but assigned only after the auto archive save succeeds.
            Object ma = null;
            try {
                // The auto archive save precedes the manual archive fetch, so an error in the
                // manual part leaves the auto archive change already applied.
                setAutoArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, aa);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                    ServiceException se = new ServiceException("error.recorder.rmi.settings", new String[]{recorderDto.description}, e);
                    throw se;
                } else if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }

            try {
                ma = getManualArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            if (ma == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }
            // Follows the same four-case rule as setBrowserSettings: device type 1 for a share, 0
            // when an existing share is removed, and no save when neither state has a share.
            boolean updateSettings = false;
            try {
                String sharePath = ArchiveSettingsRmiUtility.getNsPath(ma, recorderDto);
                if ("".compareTo(sharePath) == 0) {
                    if (dto.maShareType != NetworkShareType.NONE) {
                        switch (dto.maShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), ma, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), ma, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.maSharePath, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.maShareUserName, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.maSharePassword, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(1), ma, recorderDto);
                        updateSettings = true;
                    }
                } else {
                    if (dto.maShareType == NetworkShareType.NONE) {
                        ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPath("", ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName("", ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword("", ma, recorderDto);
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(0), ma, recorderDto);
                    } else {
                        switch (dto.maShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), ma, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), ma, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.maSharePath, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.maShareUserName, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.maSharePassword, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(1), ma, recorderDto);
                    }
                    updateSettings = true;
                }
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
            if (updateSettings) {
                try {
                    setManualArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, ma);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                    throw se;
                } catch (InvocationTargetException e) {
                    if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                        ServiceException se = new ServiceException("error.recorder.rmi.settings", new String[]{recorderDto.description}, e);
                        throw se;
                    } else if (e.getCause() instanceof SecurityException) {
                        ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                        throw se;
                    } else {
                        ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                        throw se;
                    }
                }
            }
            // Both passwords are hashed whether or not a share was written, because the audit
            // always runs; both must be non-null.
            if ("".compareTo(dto.aaSharePassword) != 0) {
                dto.aaSharePassword = PasswordUtility.getHash(dto.aaSharePassword.toCharArray());
            }
            if ("".compareTo(dto.maSharePassword) != 0) {
                dto.maSharePassword = PasswordUtility.getHash(dto.maSharePassword.toCharArray());
            }
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }

    /**
     * Get the housekeeper settings.
     * @return The housekeeper settings.
     */
    public HousekeeperSettingsDTO getHousekeeperSettings() throws ServiceException {
        // Assigned inside the lock and returned after it is released.
        HousekeeperSettingsDTO dto = null;
        synchronized (requestLock) {
            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }

            dto = new HousekeeperSettingsDTO();
            try {
                dto.maxRecordingLifetime = GeneralSettingsRmiUtility.getMaxCallLifetime(gs, recorderDto);
                // The recorder stores a disable flag that the DTO exposes inverted, so a stored
                // disable value of true reads as enableCompression false.
                dto.enableCompression = !GeneralSettingsRmiUtility.isDisableCompression(gs, recorderDto);
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
        }
        return dto;
    }

    /**
     * Set the housekeeper settings.
     * @param dto The housekeeper settings to be set.
     */
    public void setHousekeeperSettings(HousekeeperSettingsDTO dto) throws ServiceException {
        synchronized (requestLock) {
            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            try {
                GeneralSettingsRmiUtility.setMaxCallLifetime(dto.maxRecordingLifetime, gs, recorderDto);
                // Inverted back before writing, so enableCompression true stores a disable value
                // of false.
                GeneralSettingsRmiUtility.setDisableCompression(!dto.enableCompression, gs, recorderDto);
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }

            try {
                // The general settings object is saved whole, carrying every other general field
                // exactly as fetched.
                setGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, gs);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                    ServiceException se = new ServiceException("error.recorder.rmi.settings", new String[]{recorderDto.description}, e);
                    throw se;
                } else if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }

    /**
     * Get the list of signalling ID map settings.
     * @return The list of signalling ID map settings.
     */
    public List<SignallingMapRuleDTO> getSignallingMapSettings() throws ServiceException {
        List<SignallingMapRuleDTO> dtoList = null;
        synchronized (requestLock) {
            Object sim = null;
            try {
                sim = getSignallingIDMapMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            try {
                // Rules are copied in list order, each as an expression and its replacement. An
                // empty remote list yields an empty DTO list.
                List<Object> rList = SignallingIDMapRmiUtility.getRules(sim, recorderDto);
                dtoList = new ArrayList<SignallingMapRuleDTO>(rList.size());
                for (Object o : rList) {
                    SignallingMapRuleDTO dto = new SignallingMapRuleDTO();
                    dto.expression = SignallingIDMappingRuleRmiUtility.getExpression(o, recorderDto);
                    dto.replacement = SignallingIDMappingRuleRmiUtility.getReplacement(o, recorderDto);
                    dtoList.add(dto);
                }
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
        }
        return dtoList;
    }



	/**
	 * Replaces the whole rule list with fresh remote instances built from the DTOs in order, so
	 * rules absent from dtoList are removed on save.
	 */
	public void setSignallingMapSettings(List<SignallingMapRuleDTO> dtoList) throws ServiceException {
		// Lock, so that the related gets and sets are done as an atomic operation.
		synchronized(requestLock) {
			Object sim = null;
			/* Get the existing signalling map settings */
			try {
				// The key is passed in an explicit Object array; invoke's varargs make this
				// equivalent to passing it directly.
				sim = getSignallingIDMapMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			/* Set the signalling map settings */
			try {
				// Construct the RMI rule list argument
				ArrayList<Object> rList = new ArrayList<Object>();
				// A null dtoList throws NullPointerException here, while an empty list saves an
				// empty rule set.
				for (SignallingMapRuleDTO dto : dtoList) {
					Object r = null;
					try {
						// Call create using Reflection
						r = signallingIDMappingRuleClass.newInstance();
					}
					catch (InstantiationException | IllegalAccessException ex) {
						// Error occured
						throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
					}
					// Set the rule properties of the RMI DTO.
					SignallingIDMappingRuleRmiUtility.setExpression(dto.expression, r, recorderDto);
					SignallingIDMappingRuleRmiUtility.setReplacement(dto.replacement, r, recorderDto);
					rList.add(r);
				}
				// The new list replaces the map's rules in the fetched object; nothing reaches the
				// recorder until the save below.
				SignallingIDMapRmiUtility.setRules(rList, sim, recorderDto);
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			try {
				// The audit that follows records the list itself under the rule DTO's simple class
				// name.
				setSignallingIDMapMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey, sim});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(ex.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, ex);
				}
				else if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			// Make an audit log entry.
			doAudit(SignallingMapRuleDTO.class.getSimpleName(), dtoList);
		}
	}

	public List<String> getInternalDialPlanSettings() throws ServiceException {
		// Lock, so that the related gets and sets are done as an atomic operation.
		synchronized(requestLock) {
			Object idp = null;
			/* Get the existing internal dial plan settings */
			try {
				idp = getInternalDialPlanMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			// Extract the DIP rules
			List<String> dtoList = null;
			try {
				// Rules come back as a String array and are copied into a new list of the same
				// length, in array order.
				String[] sList = InternalDialPlanRmiUtility.getRules(idp, recorderDto);
				// Transfer the results to the DTO
				dtoList = new ArrayList<String>(sList.length);
				for (String s : sList) {
					dtoList.add(s);
				}
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			return dtoList;
		}
	}

	public void setInternalDialPlanSettings(List<String> dtoList) throws ServiceException {
		// Lock, so that the related gets and sets are done as an atomic operation.
		synchronized(requestLock) {
			Object idp = null;
			/* Get the existing internal dial plan settings */
			try {
				idp = getInternalDialPlanMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			// Set the DIP rules
			try {
				// Transfer the results from the DTO to a String array
				String[] sList = new String[dtoList.size()];
				// Copies the list into an array in iteration order; idx equals the number of rules
				// copied so far.
				int idx = 0;
				for (String s : dtoList) {
					sList[idx] = s;
					++idx;
				}
				// Clear and add in the details
				InternalDialPlanRmiUtility.clear(idp, recorderDto);
				// Set after the clear above, so the recorder keeps exactly the DTO's rules in DTO
				// order rather than adding to the old ones.
				InternalDialPlanRmiUtility.setRules(sList, idp, recorderDto);
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			try {
				// The audit that follows uses a fixed identifier, since the list has no DTO class
				// of its own.
				setInternalDialPlanMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey, idp});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(ex.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, ex);
				}
				else if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			// Make an audit log entry.
			doAudit("InternalDialPlanDTO", dtoList);
		}
	}

	/**
	 * Reads the default recording policy and two per-extension lists, recording policies and event
	 * policies, all from one extension configuration object.
	 */
	public ExtensionPolicySettingsDTO getExtensionPolicySettings() throws ServiceException {
		// Lock, so that the related gets and sets are done as an atomic operation.
		synchronized(requestLock) {
			Object ec = null;
			/* Get the existing extension configuration */
			try {
				ec = getExtensionConfigurationMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			// The DTO to return.
			ExtensionPolicySettingsDTO dto = new ExtensionPolicySettingsDTO();
			// Unpack the RMI settings into it
			try {
				// The default settings have no extension or description; only monitoring,
				// recording mode and phone keys are read from them.
				Object ers = ExtensionConfigurationRmiUtility.getDefaultRecordingSettings(ec, recorderDto);
				// The recording mode is a nested mode object whose numeric type is mapped below.
				Object rod = ExtensionRecordingSettingsRmiUtility.getRodMode(ers, recorderDto);
				dto.defaultRecordingPolicy.isMonitoringEnabled = ExtensionRecordingSettingsRmiUtility.isMonitoringEnabled(ers, recorderDto);
				Integer rodType = RODModeTypeRmiUtility.getType(rod, recorderDto);
				// Break out into the recording mode.
				switch(rodType) {
					// Mode codes: 0 RECORD_NO_CONTROL, 1 RECORD_ALL_CONTROL, 2
					// DONT_RECORD_ALL_CONTROL, 3 RECORD_NOTES_ONLY, 4 PARTIAL_RECORD_ALL_CONTROL.
					// Any other code leaves the default.
					case 0:
						dto.defaultRecordingPolicy.recordingMode = RecordingModeType.RECORD_NO_CONTROL;
						break;
					case 1:
						dto.defaultRecordingPolicy.recordingMode = RecordingModeType.RECORD_ALL_CONTROL;
						break;
					case 2:
						dto.defaultRecordingPolicy.recordingMode = RecordingModeType.DONT_RECORD_ALL_CONTROL;
						break;
					case 3:
						dto.defaultRecordingPolicy.recordingMode = RecordingModeType.RECORD_NOTES_ONLY;
						break;
					case 4:
						dto.defaultRecordingPolicy.recordingMode = RecordingModeType.PARTIAL_RECORD_ALL_CONTROL;
						break;
				}
				// Break out the phone key settings
				dto.defaultRecordingPolicy.isPhoneKeysEnabled = ExtensionRecordingSettingsRmiUtility.isEnablePhoneKeys(ers, recorderDto);
				dto.defaultRecordingPolicy.startRecordingPhoneKey = ExtensionRecordingSettingsRmiUtility.getStartRecordingPhoneKey(ers, recorderDto);
				dto.defaultRecordingPolicy.stopRecordingPhoneKey = ExtensionRecordingSettingsRmiUtility.getStopRecordingPhoneKey(ers, recorderDto);
				List<Object> ersList = ExtensionConfigurationRmiUtility.getExtensionRecordingSettingsList(ec, recorderDto);
				// The rod variable from the default block is reused for each entry's mode object.
				for (Object rs : ersList) {
					rod = ExtensionRecordingSettingsRmiUtility.getRodMode(rs, recorderDto);
					// We need to provide an extension
					ExtensionRecordingPolicyDTO rsDto = new ExtensionRecordingPolicyDTO();
					rsDto.extension = ExtensionRecordingSettingsRmiUtility.getExtension(rs, recorderDto);
					// Replace null values with empty strings
					if (rsDto.extension == null) {
						rsDto.extension = "";
					}
					// Description
					rsDto.description = ExtensionRecordingSettingsRmiUtility.getDescription(rs, recorderDto);
					// Replace null values with empty strings
					if (rsDto.description == null) {
						rsDto.description = "";
					}
					rsDto.isMonitoringEnabled = ExtensionRecordingSettingsRmiUtility.isMonitoringEnabled(rs, recorderDto);
					rodType = RODModeTypeRmiUtility.getType(rod, recorderDto);
					// Break out into the recording mode.
					switch(rodType) {
						case 0:
							rsDto.recordingMode = RecordingModeType.RECORD_NO_CONTROL;
							break;
						case 1:
							rsDto.recordingMode = RecordingModeType.RECORD_ALL_CONTROL;
							break;
						case 2:
							rsDto.recordingMode = RecordingModeType.DONT_RECORD_ALL_CONTROL;
							break;
						case 3:
							rsDto.recordingMode = RecordingModeType.RECORD_NOTES_ONLY;
							break;
						case 4:
							rsDto.recordingMode = RecordingModeType.PARTIAL_RECORD_ALL_CONTROL;
							break;
					}
					// Break out the phone key settings
					rsDto.isPhoneKeysEnabled = ExtensionRecordingSettingsRmiUtility.isEnablePhoneKeys(rs, recorderDto);
					rsDto.startRecordingPhoneKey = ExtensionRecordingSettingsRmiUtility.getStartRecordingPhoneKey(rs, recorderDto);
					rsDto.stopRecordingPhoneKey = ExtensionRecordingSettingsRmiUtility.getStopRecordingPhoneKey(rs, recorderDto);
					// Add in the details
					dto.recordingPolicyList.add(rsDto);
				}
				// Event policies are read as a separate list and are not matched against the
				// recording policies by extension.
				List<Object> eesList = ExtensionConfigurationRmiUtility.getExtensionEventSettingsList(ec, recorderDto);
				for (Object es : eesList) {
					// We need to provide an extension
					ExtensionEventPolicyDTO esDto = new ExtensionEventPolicyDTO();
					esDto.extension = ExtensionEventSettingsRmiUtility.getExtension(es, recorderDto);
					// Replace null values with empty strings
					if (esDto.extension == null) {
						esDto.extension = "";
					}
					esDto.sendRecordingStartEvent = ExtensionEventSettingsRmiUtility.isCallStartEvent(es, recorderDto);
					esDto.sendRecordingEndEvent = ExtensionEventSettingsRmiUtility.isCallEndEvent(es, recorderDto);
					esDto.sendQuietEvent = ExtensionEventSettingsRmiUtility.isQuietExtensionEvent(es, recorderDto);
					// The quiet period is copied as returned, alongside the quiet event flag.
					esDto.quietEventPeriod = ExtensionEventSettingsRmiUtility.getQuietExtensionPeriod(es, recorderDto);
					// Add in the details
					dto.eventPolicyList.add(esDto);
				}
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			return dto;
		}
	}

	/**
	 * Builds an entirely new default settings object and new lists from the DTO and installs them
	 * in the fetched configuration, so any extension missing from the DTO lists is dropped on
	 * save.
	 */
	public void setExtensionPolicySettings(ExtensionPolicySettingsDTO dto) throws ServiceException {
		// Lock, so that the related gets and sets are done as an atomic operation.
		synchronized(requestLock) {
			Object ec = null;
			/* Get the existing extension configuration */
			try {
				ec = getExtensionConfigurationMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			/* Now fill in the details */
			try {
				Object rs = null;
				Object rod = null;
				try {
					// Call create using Reflection
					rs = extensionRecordingSettingsClass.newInstance();
					// Each recording settings object gets its own new mode object; none is shared
					// between entries.
					rod = rodModeTypeClass.newInstance();
				}
				catch (InstantiationException | IllegalAccessException ex) {
					// Error occured
					throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
				}
				ExtensionRecordingSettingsRmiUtility.setMonitoringEnabled(dto.defaultRecordingPolicy.isMonitoringEnabled, rs, recorderDto);
				// Break out into the recording mode.
				switch(dto.defaultRecordingPolicy.recordingMode) {
					// Written codes mirror the read mapping in getExtensionPolicySettings, for
					// example RECORD_NOTES_ONLY as 3 and PARTIAL_RECORD_ALL_CONTROL as 4. A null
					// mode throws NullPointerException.
					case RECORD_ALL_CONTROL:
						RODModeTypeRmiUtility.setType(new Integer(1), rod, recorderDto);
						break;
					case DONT_RECORD_ALL_CONTROL:
						RODModeTypeRmiUtility.setType(new Integer(2), rod, recorderDto);
						break;
					case PARTIAL_RECORD_ALL_CONTROL:
						RODModeTypeRmiUtility.setType(new Integer(4), rod, recorderDto);
						break;
					case RECORD_NOTES_ONLY:
						RODModeTypeRmiUtility.setType(new Integer(3), rod, recorderDto);
						break;
					case RECORD_NO_CONTROL:
						RODModeTypeRmiUtility.setType(new Integer(0), rod, recorderDto);
						break;
				}
				// The mode object is attached only after its type has been set.
				ExtensionRecordingSettingsRmiUtility.setRodMode(rod, rs, recorderDto);
				// Set the phone key settings
				ExtensionRecordingSettingsRmiUtility.setEnablePhoneKeys(dto.defaultRecordingPolicy.isPhoneKeysEnabled, rs, recorderDto);
				ExtensionRecordingSettingsRmiUtility.setStartRecordingPhoneKey(dto.defaultRecordingPolicy.startRecordingPhoneKey, rs, recorderDto);
				ExtensionRecordingSettingsRmiUtility.setStopRecordingPhoneKey(dto.defaultRecordingPolicy.stopRecordingPhoneKey, rs, recorderDto);
				// The new default settings replace the existing ones in the fetched configuration
				// object.
				ExtensionConfigurationRmiUtility.setDefaultRecordingSettings(rs, ec, recorderDto);
				// Now create the lists
				ArrayList<Object> rsList = new ArrayList<Object>();
				// DTO extensions and descriptions are passed through as given, whereas the get
				// path turns recorder nulls into empty strings.
				for (ExtensionRecordingPolicyDTO rpDto : dto.recordingPolicyList) {
					Object rpRs = null;
					Object rpRod = null;
					try {
						// Call create using Reflection
						rpRs = extensionRecordingSettingsClass.newInstance();
						rpRod = rodModeTypeClass.newInstance();
					}
					catch (InstantiationException | IllegalAccessException ex) {
						// Error occured
						throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
					}
					ExtensionRecordingSettingsRmiUtility.setExtension(rpDto.extension, rpRs, recorderDto);
					ExtensionRecordingSettingsRmiUtility.setDescription(rpDto.description, rpRs, recorderDto);
					ExtensionRecordingSettingsRmiUtility.setMonitoringEnabled(rpDto.isMonitoringEnabled, rpRs, recorderDto);
					// Break out into the recording mode.
					switch(rpDto.recordingMode) {
						case RECORD_ALL_CONTROL:
							RODModeTypeRmiUtility.setType(new Integer(1), rpRod, recorderDto);
							break;
						case DONT_RECORD_ALL_CONTROL:
							RODModeTypeRmiUtility.setType(new Integer(2), rpRod, recorderDto);
							break;
						case PARTIAL_RECORD_ALL_CONTROL:
							RODModeTypeRmiUtility.setType(new Integer(4), rpRod, recorderDto);
							break;
						case RECORD_NOTES_ONLY:
							RODModeTypeRmiUtility.setType(new Integer(3), rpRod, recorderDto);
							break;
						case RECORD_NO_CONTROL:
							RODModeTypeRmiUtility.setType(new Integer(0), rpRod, recorderDto);
							break;
					}
					ExtensionRecordingSettingsRmiUtility.setRodMode(rpRod, rpRs, recorderDto);
					// Set the phone key settings
					ExtensionRecordingSettingsRmiUtility.setEnablePhoneKeys(rpDto.isPhoneKeysEnabled, rpRs, recorderDto);
					ExtensionRecordingSettingsRmiUtility.setStartRecordingPhoneKey(rpDto.startRecordingPhoneKey, rpRs, recorderDto);
					ExtensionRecordingSettingsRmiUtility.setStopRecordingPhoneKey(rpDto.stopRecordingPhoneKey, rpRs, recorderDto);
					rsList.add(rpRs);
				}
				// The rebuilt list replaces the recorder's list, so its order follows
				// dto.recordingPolicyList.
				ExtensionConfigurationRmiUtility.setExtensionRecordingSettingsList(rsList, ec, recorderDto);
				ArrayList<Object> esList = new ArrayList<Object>();
				for (ExtensionEventPolicyDTO epDto : dto.eventPolicyList) {
					Object es = null;
					try {
						// Call create using Reflection
						es = extensionEventSettingsClass.newInstance();
					}
					catch (InstantiationException | IllegalAccessException ex) {
						// Error occured
						throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
					}
					ExtensionEventSettingsRmiUtility.setExtension(epDto.extension, es, recorderDto);
					ExtensionEventSettingsRmiUtility.setCallStartEvent(epDto.sendRecordingStartEvent, es, recorderDto);
					ExtensionEventSettingsRmiUtility.setCallEndEvent(epDto.sendRecordingEndEvent, es, recorderDto);
					ExtensionEventSettingsRmiUtility.setQuietExtensionEvent(epDto.sendQuietEvent, es, recorderDto);
					ExtensionEventSettingsRmiUtility.setQuietExtensionPeriod(epDto.quietEventPeriod, es, recorderDto);
					esList.add(es);
				}
				// Event policies are replaced the same way, in dto.eventPolicyList order.
				ExtensionConfigurationRmiUtility.setExtensionEventSettingsList(esList, ec, recorderDto);
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			// Now do the update
			try {
				// One save carries the default policy and both rebuilt lists.
				setExtensionConfigurationMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey, ec});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(ex.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, ex);
				}
				else if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, ex);
				}
			}
			// Make an audit log entry.
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}

    
    /**
     * Lists every analogue channel with its trigger, beep level, VOX timeout, DTMF detection and
     * extension. On recorders before 10.11 the VOX timeout is one general value shared by all
     * channels.
     */
    public AnalogueMediaCollectorSettingsDTO getAnalogueMediaCollectorSettings() throws ServiceException
    {
        AnalogueMediaCollectorSettingsDTO dto;
        
        synchronized(requestLock)
        {
            int majorVersion = recorderDto.getMajorRmiVersion();
            int minorVersion = recorderDto.getMinorRmiVersion();
            Object gs = null;
            // Version test: 9.x and 10.0 to 10.10 fetch the general settings, while 10.11, 11.x
            // and later leave gs null and read the timeout per channel.
            if ((majorVersion < 10) || 
                ((majorVersion == 10) &&
                 (minorVersion < 11)))
            {
                // Get the general settings
                try { gs = getGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey); }
                catch (IllegalAccessException | IllegalArgumentException e)
                { throw new ServiceException("error.recorder.rmi.integrity", e); }
                catch (InvocationTargetException e)
                {
                    if (e.getCause() instanceof SecurityException)
                        throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, e);

                    throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);                    
                }
            }
            
            // Get the channel settings wrapper
            Object cc = null;
            try { cc = getChannelConfigurationMethod.invoke(configService, recorderDto.rmiSecurityKey); }
            catch (IllegalAccessException | IllegalArgumentException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e); }
            catch (InvocationTargetException e)
            {
                if (e.getCause() instanceof SecurityException)
                    throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, e);

                throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);                    
            }
            
            dto = new AnalogueMediaCollectorSettingsDTO();
            try
            {
                // One DTO per analogue channel, in the recorder's order;
                // setAnalogueMediaCollectorSettings pairs channels by this position.
                List<Object> acsList = ChannelConfigurationRmiUtility.getAnalogChannelSettings(cc, recorderDto);
                for (Object acs : acsList)
                {
                    ChannelSettingsDTO csDto = new ChannelSettingsDTO();
                    
                    // The channel number comes from the recorder's channel ID, not from the list
                    // position.
                    csDto.channelNo = ChannelSettingsRmiUtililty.getId(acs, recorderDto);
                    csDto.channelType = ChannelType.ANALOGUE;

                    // Get the trigger setting
                    Object trigger = AnalogueChannelSettingsRmiUtility.getTrigger(acs, recorderDto);
                    Integer triggerType = TriggerTypeRmiUtility.getType(trigger, recorderDto);
                    switch (triggerType)
                    {
                        // Trigger codes: 0 OFF, 1 to 6 OFF_HOOK_1 to OFF_HOOK_6, 7 to 12 VOX_1 to
                        // VOX_6, 13 MANUAL. For example code 9 reads as VOX_3; unknown codes leave
                        // the default.
                        case 0: csDto.trigger = ChannelTrigger.OFF; break;
                        case 1: csDto.trigger = ChannelTrigger.OFF_HOOK_1; break;
                        case 2: csDto.trigger = ChannelTrigger.OFF_HOOK_2; break;
                        case 3: csDto.trigger = ChannelTrigger.OFF_HOOK_3; break;
                        case 4: csDto.trigger = ChannelTrigger.OFF_HOOK_4; break;
                        case 5: csDto.trigger = ChannelTrigger.OFF_HOOK_5; break;
                        case 6: csDto.trigger = ChannelTrigger.OFF_HOOK_6; break;
                        case 7: csDto.trigger = ChannelTrigger.VOX_1; break;
                        case 8: csDto.trigger = ChannelTrigger.VOX_2; break;
                        case 9: csDto.trigger = ChannelTrigger.VOX_3; break;
                        case 10: csDto.trigger = ChannelTrigger.VOX_4; break;
                        case 11: csDto.trigger = ChannelTrigger.VOX_5; break;
                        case 12: csDto.trigger = ChannelTrigger.VOX_6; break;
                        case 13: csDto.trigger = ChannelTrigger.MANUAL; break;
                    }                    

                    // Get the beep tone setting
                    Object beep = AnalogueChannelSettingsRmiUtility.getBeepLevel(acs, recorderDto);
                    Integer beepType = BeepTypeRmiUtility.getType(beep, recorderDto);
                    switch (beepType)
                    {
                        // Beep codes 0 to 3 map to OFF, LOW, MID and HIGH.
                        case 0: csDto.beepLevel = BeepLevel.OFF; break;
                        case 1: csDto.beepLevel = BeepLevel.LOW; break;
                        case 2: csDto.beepLevel = BeepLevel.MID; break;
                        case 3: csDto.beepLevel = BeepLevel.HIGH; break;
                    }                    
                    
                    // Get VOX timeout - this can be set at the channel level or the general level.
                    if (gs == null)
                        csDto.voxTimeout = AnalogueChannelSettingsRmiUtility.getVoxTimeout(acs, recorderDto);
                    else
                        csDto.voxTimeout = GeneralSettingsRmiUtility.getVoxTimeout(gs, recorderDto);

                    // A null extension becomes an empty string; the DTMF flag is copied as
                    // returned.
                    csDto.detectDtmf = AnalogueChannelSettingsRmiUtility.getDetectDtmf(acs, recorderDto);
                    csDto.extension = AnalogueChannelSettingsRmiUtility.getExtension(acs, recorderDto);
                    if (csDto.extension == null) csDto.extension = "";
                    
                    dto.channelSettings.add(csDto);
                }
            }
            catch(RMIException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e.getCause()); }
        }
        
        return(dto);
    }
    
    /**
     * On older recorders, saves the VOX timeout to the general settings when it changed. It then
     * rewrites trigger, beep, DTMF, extension and, on newer recorders, the VOX timeout of each
     * channel, and saves all analogue channels in one call.
     */
    public void setAnalogueMediaCollectorSettings(AnalogueMediaCollectorSettingsDTO dto)
    throws ServiceException
    {
        synchronized(requestLock)
        {
            int majorVersion = recorderDto.getMajorRmiVersion();
            int minorVersion = recorderDto.getMinorRmiVersion();
            Object gs = null;
            
            if ((majorVersion < 10) || 
                ((majorVersion == 10) &&
                 (minorVersion < 11)))
            {
                // Get and update the general settings
                boolean setVoxTimeout = false;
                try { gs = getGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey); }
                catch (IllegalAccessException | IllegalArgumentException e)
                { throw new ServiceException("error.recorder.rmi.integrity", e);}
                catch (InvocationTargetException e)
                {
                    if (e.getCause() instanceof SecurityException)
                        throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, e);

                    throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);                    
                }
                try 
                { 
                    // The general timeout is compared with the first channel's value only, and the
                    // other channels' timeouts are ignored on these versions. Example: general 30
                    // and first channel 45 writes 45.
                    Integer gsTimeout = GeneralSettingsRmiUtility.getVoxTimeout(gs, recorderDto);
                    try
                    {
                        // An empty channel list throws IndexOutOfBoundsException, which is
                        // swallowed so the general timeout is simply left alone.
                        ChannelSettingsDTO csDto = dto.channelSettings.get(0);
                        if (gsTimeout.intValue() != csDto.voxTimeout.intValue())
                        {
                            GeneralSettingsRmiUtility.setVoxTimeout(csDto.voxTimeout, gs, recorderDto);
                            setVoxTimeout = true;
                        }
                    }
                    catch(IndexOutOfBoundsException e) {}
                }
                catch(RMIException e)
                { throw new ServiceException("error.recorder.rmi.integrity", e.getCause()); }
                
                // The general settings are saved only when the timeout differed.
                if (setVoxTimeout)
                {
                    try { setGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, gs); }
                    catch (IllegalAccessException | IllegalArgumentException e)
                    { throw new ServiceException("error.recorder.rmi.integrity", e); }
                    catch (InvocationTargetException e)
                    {
                        if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0)
                            throw new ServiceException("error.recorder.rmi.settings", new String[] { recorderDto.description }, e);

                        if (e.getCause() instanceof SecurityException)
                            throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, e);

                        throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);
                    }
                }
            }
            
            // Get the analog channel settings
            Object cc = null;
            Object[] acsArray = null;
            try { cc = getChannelConfigurationMethod.invoke(configService, recorderDto.rmiSecurityKey); }
            catch (IllegalAccessException | IllegalArgumentException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e); }
            catch (InvocationTargetException e)
            {
                if (e.getCause() instanceof SecurityException)
                    throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, e);

                throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);                    
            }
            try
            {
                // Update the analogue channel settings
                List<Object> acsList = ChannelConfigurationRmiUtility.getAnalogChannelSettings(cc, recorderDto);
                
                // Created with the recorder's channel settings class as element type, because the
                // remote setter's parameter is exactly that array type and Method.invoke rejects a
                // plain Object[] with IllegalArgumentException.
                acsArray = (Object[])Array.newInstance(analogChannelSettingsClass, acsList.size());
                // toArray fills the typed array in place, since its length already equals
                // acsList.size().
                acsArray = acsList.toArray(acsArray);

                // DTO channels are paired with recorder channels by position, so
                // dto.channelSettings must follow the get path's order and be no longer than the
                // recorder's list, else ArrayIndexOutOfBoundsException.
                int idx = 0;
                for (ChannelSettingsDTO csDto : dto.channelSettings)
                {
                    Object acs = acsArray[idx];
                    Object trigger = null;
                    Object beepLevel = null;
                    try 
                    { 
                        // New trigger and beep objects are created for every channel instead of
                        // editing the existing ones.
                        trigger = triggerTypeClass.newInstance(); 
                        beepLevel = beepTypeClass.newInstance();
                    }
                    catch (InstantiationException | IllegalAccessException e)
                    { throw new ServiceException("error.recorder.rmi.integrity", e.getCause()); }
                    switch (csDto.trigger)
                    {
                        // Same numbering as the get path, for example VOX_1 writes 7 and MANUAL
                        // writes 13. A null trigger throws NullPointerException.
                        case OFF: TriggerTypeRmiUtility.setType(new Integer(0), trigger, recorderDto); break;
                        case OFF_HOOK_1: TriggerTypeRmiUtility.setType(new Integer(1), trigger, recorderDto); break;
                        case OFF_HOOK_2: TriggerTypeRmiUtility.setType(new Integer(2), trigger, recorderDto); break;
                        case OFF_HOOK_3: TriggerTypeRmiUtility.setType(new Integer(3), trigger, recorderDto); break;
                        case OFF_HOOK_4: TriggerTypeRmiUtility.setType(new Integer(4), trigger, recorderDto); break;
                        case OFF_HOOK_5: TriggerTypeRmiUtility.setType(new Integer(5), trigger, recorderDto); break;
                        case OFF_HOOK_6: TriggerTypeRmiUtility.setType(new Integer(6), trigger, recorderDto); break;
                        case VOX_1: TriggerTypeRmiUtility.setType(new Integer(7), trigger, recorderDto); break;
                        case VOX_2: TriggerTypeRmiUtility.setType(new Integer(8), trigger, recorderDto); break;
                        case VOX_3: TriggerTypeRmiUtility.setType(new Integer(9), trigger, recorderDto); break;
                        case VOX_4: TriggerTypeRmiUtility.setType(new Integer(10), trigger, recorderDto); break;
                        case VOX_5: TriggerTypeRmiUtility.setType(new Integer(11), trigger, recorderDto); break;
                        case VOX_6: TriggerTypeRmiUtility.setType(new Integer(12), trigger, recorderDto); break;
                        case MANUAL: TriggerTypeRmiUtility.setType(new Integer(13), trigger, recorderDto); break;
                    }

                    switch (csDto.beepLevel)
                    {
                        case OFF: BeepTypeRmiUtility.setType(new Integer(0), beepLevel, recorderDto); break;
                        case LOW: BeepTypeRmiUtility.setType(new Integer(1), beepLevel, recorderDto); break;
                        case MID: BeepTypeRmiUtility.setType(new Integer(2), beepLevel, recorderDto); break;
                        case HIGH: BeepTypeRmiUtility.setType(new Integer(3), beepLevel, recorderDto); break;
                    }                    
                    
                    AnalogueChannelSettingsRmiUtility.setTrigger(trigger, acs, recorderDto);
                    AnalogueChannelSettingsRmiUtility.setBeepLevel(beepLevel, acs, recorderDto);
                    AnalogueChannelSettingsRmiUtility.setDetectDtmf(csDto.detectDtmf, acs, recorderDto);
                    AnalogueChannelSettingsRmiUtility.setExtension(csDto.extension, acs, recorderDto);
                    
                    // Newer recorders store the timeout per channel; on older ones it was handled
                    // above through the general settings.
                    if (gs == null)
                        AnalogueChannelSettingsRmiUtility.setVoxTimeout(csDto.voxTimeout, acs, recorderDto);    
                    idx++;
                }
            }
            catch(RMIException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e.getCause()); }
            
            // Update all the analogue channel settings in one go
            try { setAnalogChannelConfigurationMethod.invoke(configService, recorderDto.rmiSecurityKey, acsArray); }
            catch (IllegalAccessException | IllegalArgumentException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e); }
            catch (InvocationTargetException e)
            {
                if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0)
                    throw new ServiceException("error.recorder.rmi.settings", new String[] { recorderDto.description }, e);

                if (e.getCause() instanceof SecurityException)
                    throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, e);

                throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);
            }
            
            // Audit
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }
    
    /**
     * Reads connection type, LAN connector, remote service address, signalling options and, on
     * recorders that have them, RTP endpoints from the sniffer provider settings.
     */
    public IpPassiveMediaCollectorSettingsDTO getIpPassiveMediaCollectorSettings() throws ServiceException
    {
        IpPassiveMediaCollectorSettingsDTO dto;

        synchronized(requestLock)
        {
            // Get the recorder sniffer settings
            Object sps = null;
            try { sps = getSnifferProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey); }
            catch (IllegalAccessException | IllegalArgumentException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e); }               
            catch (InvocationTargetException e)
            {
                if (e.getCause() instanceof SecurityException)
                    throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, e);

                throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);
            }
            
            dto = new IpPassiveMediaCollectorSettingsDTO();
            try
            {
                Integer collectorType = SnifferProviderSettingsRmiUtility.getClientConnectionType(sps, recorderDto);
                // Connection codes: 0 REMOTE_TCP, 1 REMOTE_UDP, 2 LOCAL. A code of 3 or higher
                // means collection is off, and the DTO then reports LOCAL with enableCollector
                // false.
                if (collectorType.intValue() >= 3)
                {
                    // no passive media collection is enabled
                    dto.enableCollector = Boolean.FALSE;
                    dto.collectorType = PassiveMediaCollectorType.LOCAL;
                }
                else
                {
                    dto.enableCollector = Boolean.TRUE;
                    switch (collectorType)
                    {
                        case 0: dto.collectorType = PassiveMediaCollectorType.REMOTE_TCP; break;
                        case 1: dto.collectorType = PassiveMediaCollectorType.REMOTE_UDP; break;
                        case 2: dto.collectorType = PassiveMediaCollectorType.LOCAL; break;
                    }
                }

                // lanPort may be a plain interface name or the combined form written by
                // setIpPassiveMediaCollectorSettings; substring matching accepts both.
                String lanPort = SnifferProviderSettingsRmiUtility.getLanPort(sps, recorderDto);
                // Called while the lock is held; the reentrant monitor lets the nested call
                // proceed.
                NetworkSettingsDTO nsDto = getNetworkSettings();
                for (int idx = 0; idx < nsDto.niList.size(); idx++)
                {
                    String niName = nsDto.niList.get(idx).name;
                    if (lanPort.indexOf(niName) >= 0)
                    {
                        // Stored 1-based, and the first matching interface in list order wins. For
                        // example lanPort eth1 with interfaces eth0 and eth1 gives 2; no match
                        // leaves lanConnector at its default.
                        dto.lanConnector = new Integer(idx + 1);
                        break;
                    }
                }

                dto.remoteIpAddress = SnifferProviderSettingsRmiUtility.getServiceAddress(sps, recorderDto);
                dto.remotePort = SnifferProviderSettingsRmiUtility.getServicePort(sps, recorderDto);
                // A second network settings fetch inside the same lock supplies the two addresses
                // offered for the remote service.
                dto.systemIpAddresses = getSystemIpAddresses();

                Integer signallingType = SnifferProviderSettingsRmiUtility.getCallManagerType(sps, recorderDto);
                switch (signallingType)
                {
                    // Call manager codes: 0 SIP and 1 H323, both with recording on; 2 means
                    // recording off and is shown with SIP as the type.
                    case 0: 
                        dto.voipSignallingType = VoipSignallingType.SIP;
                        dto.enableVoipRecording = Boolean.TRUE;
                        break;
                    case 1: 
                        dto.voipSignallingType = VoipSignallingType.H323;
                        dto.enableVoipRecording = Boolean.TRUE;
                        break;
                    case 2: 
                        dto.voipSignallingType = VoipSignallingType.SIP;
                        dto.enableVoipRecording = Boolean.FALSE;
                        break;
                }
                dto.traceVoipSignalling = SnifferProviderSettingsRmiUtility.isTraceSignalling(sps, recorderDto);
                
                // Recorders without the RTP endpoint class, those before 10.7, return here with an
                // empty endpoint list; the return happens inside the lock and the try.
                if (rtpEndpointSettingsClass == null) return(dto);
                // Endpoints are read in list order, and setIpPassiveMediaCollectorSettings writes
                // them back in the same order.
                List<Object> reList = SnifferProviderSettingsRmiUtility.getRtpEndpoints(sps, recorderDto);
                for (Object re : reList)
                {
                    RtpEndpointSettingsDTO reDto = new RtpEndpointSettingsDTO();
                    reDto.ipAddress = RtpEndpointSettingsRmiUtility.getIpAddress(re, recorderDto);
                    reDto.txPort = RtpEndpointSettingsRmiUtility.getTxPort(re, recorderDto);
                    reDto.rxPort = RtpEndpointSettingsRmiUtility.getRxPort(re, recorderDto);
                    reDto.voxTimeout = RtpEndpointSettingsRmiUtility.getVoxTimeout(re, recorderDto);
                    reDto.eventsPayloadType = RtpEndpointSettingsRmiUtility.getEventsPayloadType(re, recorderDto);
                    reDto.namedEventPayloadType = RtpEndpointSettingsRmiUtility.getNamedEventPayloadType(re, recorderDto);
                    reDto.toneEventPayloadType = RtpEndpointSettingsRmiUtility.getToneEventPayloadType(re, recorderDto);
                    dto.rtpEndpointList.add(reDto);
                }
            }
            catch(RMIException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e.getCause()); }
        }

        return(dto);
    }
    

	
	// //////////////////////////////////////////////////////////////////////////
	//               PASSIVE MEDIA COLLECTOR
	// //////////////////////////////////////////////////////////////////////////

	public void setIpPassiveMediaCollectorSettings(IpPassiveMediaCollectorSettingsDTO settingsDto) throws ServiceException
	{
		// Every edit goes into the one fetched sniffer object, which is sent back in a single
		// save.
		synchronized (requestLock)
		{
			
			Object sniffer = null;

			try
			{
				sniffer = getSnifferProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} 
			catch (IllegalArgumentException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} 
			catch (InvocationTargetException e)
			{
				if (e.getCause() instanceof SecurityException)
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				else
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
			}
			
			// edit the settings object; nothing is sent to the recorder if this fails
			try 
			{
				// check to see if its disabled first
				if (settingsDto.enableCollector == false)
				{
					// Code 3 turns collection off, and the DTO's collector type is then not
					// written. enableCollector is unboxed and must be non-null.
					SnifferProviderSettingsRmiUtility.setClientConnectionType(new Integer(3), sniffer, recorderDto);
				}
				else
				{
					// Enabled types map to 2 LOCAL, 1 REMOTE_UDP and 0 REMOTE_TCP, the inverse of
					// the read path.
					switch (settingsDto.collectorType)
					{
						case LOCAL:
							SnifferProviderSettingsRmiUtility.setClientConnectionType(new Integer(2), sniffer, recorderDto);
							break;
						case REMOTE_UDP:
							SnifferProviderSettingsRmiUtility.setClientConnectionType(new Integer(1), sniffer, recorderDto);
							break;
						case REMOTE_TCP:
							SnifferProviderSettingsRmiUtility.setClientConnectionType(new Integer(0), sniffer, recorderDto);
							break;
					}
				}
				
				// lan port- tedious name matching required depending on format returned by recorder RMI
				NetworkSettingsDTO nsDto = getNetworkSettings();
				// lanConnector is 1-based, so connector 1 selects the first interface; 0 or a
				// value beyond the list throws IndexOutOfBoundsException.
				String niName = nsDto.niList.get(settingsDto.lanConnector - 1).name;
				String lanPort = "";
				
				// Example: a plain name eth1 is sent as eth1, while a dotted name eth0.5 is sent
				// as eth0;eth0.5.
				if (niName.indexOf('.') < 0)
					lanPort = niName; // this is a simple interface so just set the value!
				else
				{
					// dotted names are sent as the device name, a ';' and the full name
					lanPort = (niName.substring(0, niName.indexOf('.')))  + ';' + niName;
				}
				
				SnifferProviderSettingsRmiUtility.setLanPort(lanPort, sniffer, recorderDto);
				
				SnifferProviderSettingsRmiUtility.setServiceAddress(settingsDto.remoteIpAddress, sniffer, recorderDto);
				SnifferProviderSettingsRmiUtility.setServicePort(settingsDto.remotePort, sniffer, recorderDto);
				// enableVoipRecording is unboxed. When false, code 2 is written and
				// voipSignallingType is ignored.
				if (settingsDto.enableVoipRecording)
				{
					switch (settingsDto.voipSignallingType)
					{
						case SIP:
							SnifferProviderSettingsRmiUtility.setCallManagerType(new Integer(0), sniffer, recorderDto);
							break;
						case H323:
							SnifferProviderSettingsRmiUtility.setCallManagerType(new Integer(1), sniffer, recorderDto);
							break;
					}
				}
				else
				{
					SnifferProviderSettingsRmiUtility.setCallManagerType(new Integer(2), sniffer, recorderDto);
				}
				
				SnifferProviderSettingsRmiUtility.setTraceSignalling(settingsDto.traceVoipSignalling, sniffer, recorderDto);
				
				// Endpoints are rebuilt only when the recorder has the endpoint class. The list is
				// cleared, refilled in DTO order and set back.
				if (rtpEndpointSettingsClass != null)
				{
					// get the endpoint list
					List<Object> reList = SnifferProviderSettingsRmiUtility.getRtpEndpoints(sniffer, recorderDto);
					reList.clear();	// remove anything already there
					
					for (int idx = 0; idx < settingsDto.rtpEndpointList.size(); idx++)
					{
						// create a new instance of this object
						Object re = null;
						
						try
						{
							// A new remote endpoint per DTO entry; instantiation failure is an
							// integrity error.
							re = rtpEndpointSettingsClass.newInstance();
						} 
						catch (InstantiationException e)
						{
							throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
						}
						catch (IllegalAccessException e)
						{
							throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
						}
						
						RtpEndpointSettingsDTO reDto = settingsDto.rtpEndpointList.get(idx);
						RtpEndpointSettingsRmiUtility.setIpAddress(reDto.ipAddress, re, recorderDto);
						RtpEndpointSettingsRmiUtility.setTxPort(reDto.txPort, re, recorderDto);
						RtpEndpointSettingsRmiUtility.setRxPort(reDto.rxPort, re, recorderDto);
						RtpEndpointSettingsRmiUtility.setVoxTimeout(reDto.voxTimeout, re, recorderDto);
						RtpEndpointSettingsRmiUtility.setEventsPayloadType(reDto.eventsPayloadType, re, recorderDto);
						RtpEndpointSettingsRmiUtility.setNamedEventPayloadType(reDto.namedEventPayloadType, re, recorderDto);
						RtpEndpointSettingsRmiUtility.setToneEventPayloadType(reDto.toneEventPayloadType, re, recorderDto);
						
						reList.add(re);
					}
					
					SnifferProviderSettingsRmiUtility.setRtpEndpoints(reList, sniffer, recorderDto);
				}
			} 
			catch (RMIException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
				
			// send the edited object back to the recorder for processing
			try
			{
				// One save sends the connection, LAN port, service and endpoint changes together.
				setSnifferProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, sniffer);
			} 
			catch (IllegalAccessException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} 
			catch (IllegalArgumentException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} 
			catch (InvocationTargetException e)
			{
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0)
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
				else if (e.getCause() instanceof SecurityException)
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				else
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
			}
			
			// update the audit trail for this change
			doAudit(settingsDto.getClass().getSimpleName(), settingsDto);
		}
	}
	
	// //////////////////////////////////////////////////////////////////////////
	//               ACTIVE MEDIA COLLECTOR
	// //////////////////////////////////////////////////////////////////////////	

	public IpActiveMediaCollectorSettingsDTO getIpActiveMediaCollectorSettings() throws ServiceException
	{
		// only supported on newer recorders- check!
		if (getRecordingServiceProviderSettingsMethod == null)
			throw new ServiceException("error.recorder.rmi.unsupported", new String[] {recorderDto.description});			

		// The null check above runs outside the lock because the handle is fixed in the
		// constructor and never reassigned.
		synchronized (requestLock)
		{
			Object rps = null;

			try
			{
				rps = getRecordingServiceProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} 
			catch (IllegalArgumentException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} 
			catch (InvocationTargetException e)
			{
				if (e.getCause() instanceof SecurityException)
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				else
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
			}

			// The two system addresses fill the address choices for fields that require an IP
			// address.
			IpActiveMediaCollectorSettingsDTO dto = new IpActiveMediaCollectorSettingsDTO();
			
			// create an array of IP address strings which represent the available host addresses on the recorder.
			// this can be used for fields requiring an IP address to be entered
			dto.systemIpAddresses = getSystemIpAddresses();
			
			
			// Every read below works on sub-objects and lists of the one provider settings object
			// fetched above.
			try
			{
				// get and process the RTP stream (unidirectional) list
				List<Object> rsList = RecordingServiceProviderSettingsRmiUtility.getRtpStreamServices(rps, recorderDto);
				
				for (Object rs : rsList)
				{
					RtpStreamSettingsDTO rsDto = new RtpStreamSettingsDTO();
					rsDto.ipAddress = RtpStreamServiceSettingsRmiUtility.getIpAddress(rs, recorderDto);
					rsDto.udpPort = RtpStreamServiceSettingsRmiUtility.getUdpPort(rs, recorderDto);
					rsDto.multicastAddress = RtpStreamServiceSettingsRmiUtility.getMulticastAddress(rs, recorderDto);
					rsDto.voxTimeout = RtpStreamServiceSettingsRmiUtility.getVoxTimeout(rs, recorderDto);
					rsDto.eventsPayloadType = RtpStreamServiceSettingsRmiUtility.getEventsPayloadType(rs, recorderDto);
					rsDto.namedEventPayloadType = RtpStreamServiceSettingsRmiUtility.getNamedEventPayloadType(rs, recorderDto);
					rsDto.toneEventPayloadType = RtpStreamServiceSettingsRmiUtility.getToneEventPayloadType(rs, recorderDto);
					// the rtp type is only read on recorders that provide the rtp type class
					if (rtpTypeClass != null)
					{
						// Read only when the RTP type class was loaded, which happens from version
						// 11.3.
						Integer rtpTypeId = RtpStreamServiceSettingsRmiUtility.getRtpType(rs, recorderDto);
						
						switch (rtpTypeId)
						{
							// RTP type codes 0 to 2 map in order to the three RtpType constants,
							// and the same codes are written back.
							case 0:	rsDto.rtpType = RtpType.NONE;		break;
							case 1:	rsDto.rtpType = RtpType.HYTERA;		break;
							case 2:	rsDto.rtpType = RtpType.OMNITRONICS;break;
						}
					}
				
					dto.rtpStreamsList.add(rsDto);
				}

				// get and process the RTP stream pair list
				List<Object> rspList = RecordingServiceProviderSettingsRmiUtility.getRtpStreamPairServices(rps, recorderDto);
				
				for (Object rsp : rspList)
				{
					RtpStreamPairSettingsDTO rspDto = new RtpStreamPairSettingsDTO();
					rspDto.ipAddress = RtpStreamPairServiceSettingsRmiUtility.getIpAddress(rsp, recorderDto);
					rspDto.txUdpPort = RtpStreamPairServiceSettingsRmiUtility.getTxUdpPort(rsp, recorderDto);
					rspDto.rxUdpPort = RtpStreamPairServiceSettingsRmiUtility.getRxUdpPort(rsp, recorderDto);
					rspDto.voxTimeout = RtpStreamPairServiceSettingsRmiUtility.getVoxTimeout(rsp, recorderDto);
					rspDto.eventsPayloadType = RtpStreamPairServiceSettingsRmiUtility.getEventsPayloadType(rsp, recorderDto);
					rspDto.namedEventPayloadType = RtpStreamPairServiceSettingsRmiUtility.getNamedEventPayloadType(rsp, recorderDto);
					rspDto.toneEventPayloadType = RtpStreamPairServiceSettingsRmiUtility.getToneEventPayloadType(rsp, recorderDto);
					if (rtpTypeClass != null)
					{
						Integer rtpTypeId = RtpStreamPairServiceSettingsRmiUtility.getRtpType(rsp, recorderDto);
						
						switch (rtpTypeId)
						{
							case 0:	rspDto.rtpType = RtpType.NONE;		break;
							case 1:	rspDto.rtpType = RtpType.HYTERA;	break;
							case 2:	rspDto.rtpType = RtpType.OMNITRONICS;break;
						}
					}
				
					dto.rtpStreamPairsList.add(rspDto);
				}
				
				// get the vrp service
				int major = recorderDto.getMajorRmiVersion();
				// The version decides which address schemes and which optional VRP, SIP and RTSP
				// fields exist.
				int minor = recorderDto.getMinorRmiVersion();
				
				Object vss = RecordingServiceProviderSettingsRmiUtility.getVrpService(rps, recorderDto);
				dto.vrpServiceSettings.enableService = VrpServiceSettingsRmiUtility.isEnabled(vss, recorderDto);
			    dto.vrpServiceSettings.traceSignalling = VrpServiceSettingsRmiUtility.isTraceSignalling(vss, recorderDto);
			    dto.vrpServiceSettings.ipAddress = VrpServiceSettingsRmiUtility.getIpAddress(vss, recorderDto);					
				dto.vrpServiceSettings.udpPort = VrpServiceSettingsRmiUtility.getUdpPort(vss, recorderDto);
				dto.vrpServiceSettings.voxTimeout = VrpServiceSettingsRmiUtility.getVoxTimeout(vss, recorderDto);
				// radio address scheme
				Integer addressScheme = VrpServiceSettingsRmiUtility.getAddressScheme(vss, recorderDto);
				// True for versions before 11.9: 11.8 and 10.15 take this branch, while 11.9 and
				// 12.0 take the wider mapping. On older recorders only codes 0 and 1 are
				// recognised.
				if (major <= 11 && (major != 11 || minor < 9))
				{
					switch (addressScheme)
					{
						case 0: dto.vrpServiceSettings.addressScheme = RadioAddressScheme.MPT1327; break;
						case 1: dto.vrpServiceSettings.addressScheme = RadioAddressScheme.MPT1343; break;
					}
				}
				else
				{
					switch (addressScheme)
					{
						case 0: dto.vrpServiceSettings.addressScheme = RadioAddressScheme.MPT1327; break;
						case 1: dto.vrpServiceSettings.addressScheme = RadioAddressScheme.MPT1343; break;
						case 2: dto.vrpServiceSettings.addressScheme = RadioAddressScheme.ANN; break;
						case 3: dto.vrpServiceSettings.addressScheme = RadioAddressScheme.DMR; break;
						case 4: dto.vrpServiceSettings.addressScheme = RadioAddressScheme.RAW; break;
					}
				}
				
				// fleets
				List<Object> vfList = VrpServiceSettingsRmiUtility.getFleetsList(vss, recorderDto);
				// One fleet DTO per remote fleet, in list order, each copying five numeric fields.
				for (Object vf : vfList)
				{
					RadioFleetSettingsDTO rfsDto = new RadioFleetSettingsDTO();
					rfsDto.np = VrpFleetRmiUtility.getNp(vf, recorderDto);
					rfsDto.fin = VrpFleetRmiUtility.getFin(vf, recorderDto);
					rfsDto.fgn = VrpFleetRmiUtility.getFgn(vf, recorderDto);
					rfsDto.unCnt = VrpFleetRmiUtility.getUnCnt(vf, recorderDto);
					rfsDto.gnCnt = VrpFleetRmiUtility.getGnCnt(vf, recorderDto);
					dto.vrpServiceSettings.fleetsList.add(rfsDto);
				}
				
				// ANN settings, only read from RMI version 11.9
				if (major > 11 || (major == 11 && minor >= 9))
				{
					// The ANN fields exist from 11.9, the same version from which code 2 reads as
					// the ANN scheme.
					dto.vrpServiceSettings.annFpp = VrpServiceSettingsRmiUtility.getAnnFpp(vss, recorderDto);
					dto.vrpServiceSettings.annMep = VrpServiceSettingsRmiUtility.getAnnMep(vss, recorderDto);
				}
				
				// get the sip service
				Object sms = RecordingServiceProviderSettingsRmiUtility.getSipMediaServer(rps, recorderDto);
				dto.sipServiceSettings.enableService = SipMediaServerSettingsRmiUtility.isEnabled(sms, recorderDto);
				dto.sipServiceSettings.traceSignalling = SipMediaServerSettingsRmiUtility.isTraceSignalling(sms, recorderDto);
				dto.sipServiceSettings.sipIpAddress = SipMediaServerSettingsRmiUtility.getSipIpAddress(sms, recorderDto);
				dto.sipServiceSettings.sipUdpPort = SipMediaServerSettingsRmiUtility.getSipUdpPort(sms, recorderDto);
				dto.sipServiceSettings.rtpIpAddress = SipMediaServerSettingsRmiUtility.getRtpIpAddress(sms, recorderDto);
				dto.sipServiceSettings.rtpBasePort = SipMediaServerSettingsRmiUtility.getRtpBasePort(sms, recorderDto);
	
				// nat sip settings are only read from RMI version 11.4
				if (major > 11 || (major == 11 && minor >= 4))
				{				
					// NAT fields for SIP exist from 11.4; on earlier recorders the DTO keeps their
					// defaults.
					dto.sipServiceSettings.natInUse = SipMediaServerSettingsRmiUtility.isNatInUse(sms, recorderDto);
					dto.sipServiceSettings.natSipIpAddress = SipMediaServerSettingsRmiUtility.getNatSipIpAddress(sms, recorderDto);
					dto.sipServiceSettings.natSipUdpPort = SipMediaServerSettingsRmiUtility.getNatSipUdpPort(sms, recorderDto);
					dto.sipServiceSettings.natRtpIpAddress = SipMediaServerSettingsRmiUtility.getNatRtpIpAddress(sms, recorderDto);
					dto.sipServiceSettings.natRtpBasePort = SipMediaServerSettingsRmiUtility.getNatRtpBasePort(sms, recorderDto);	
				}
				
				// older recorders will not have this class present
				if (rtspMediaServerSettingsClass != null)
				{
				
					// get the rtsp service
					Object rms = RecordingServiceProviderSettingsRmiUtility.getRtspMediaServer(rps, recorderDto);
					// RTSP fields are read only when its class was loaded at construction, which
					// happens from 11.3.
					dto.rtspServiceSettings.enableService = RtspMediaServerSettingsRmiUtility.isEnabled(rms, recorderDto);
					dto.rtspServiceSettings.traceSignalling = RtspMediaServerSettingsRmiUtility.isTraceSignalling(rms, recorderDto);
					dto.rtspServiceSettings.rtspIpAddress = RtspMediaServerSettingsRmiUtility.getRtspIpAddress(rms, recorderDto);
					dto.rtspServiceSettings.rtspTcpPort = RtspMediaServerSettingsRmiUtility.getRtspTcpPort(rms, recorderDto);
					dto.rtspServiceSettings.rtpIpAddress = RtspMediaServerSettingsRmiUtility.getRtpIpAddress(rms, recorderDto);
					dto.rtspServiceSettings.rtpBasePort = RtspMediaServerSettingsRmiUtility.getRtpBasePort(rms, recorderDto);
					
	
					// nat rtsp settings are only read from RMI version 11.4
					if (major > 11 || (major == 11 && minor >= 4))
					{
						// RTSP NAT fields follow the same 11.4 rule as the SIP NAT fields.
						dto.rtspServiceSettings.natInUse = RtspMediaServerSettingsRmiUtility.isNatInUse(rms, recorderDto);
						dto.rtspServiceSettings.natRtspIpAddress = RtspMediaServerSettingsRmiUtility.getNatRtspIpAddress(rms, recorderDto);
						dto.rtspServiceSettings.natRtspTcpPort = RtspMediaServerSettingsRmiUtility.getNatRtspTcpPort(rms, recorderDto);
						dto.rtspServiceSettings.natRtpIpAddress = RtspMediaServerSettingsRmiUtility.getNatRtpIpAddress(rms, recorderDto);
						dto.rtspServiceSettings.natRtpBasePort = RtspMediaServerSettingsRmiUtility.getNatRtpBasePort(rms, recorderDto);	
					}
				}
			}
			catch (RMIException e)
			{
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
	    
			return dto;
		}
	}	


    
    
    /**
     * Rebuilds the stream, stream pair and fleet lists from the DTO and edits the VRP, SIP and,
     * when available, RTSP sub-objects. Each is set back into the provider settings, which are
     * saved once.
     */
    public void setIpActiveMediaCollectorSettings(IpActiveMediaCollectorSettingsDTO dto) throws ServiceException {
        
        /* Ensures that APIs available to replace the RP settings */
        if (setRecordingServiceProviderSettingsMethod == null) {
            /* An error:
             * All Total Recall sites must have a compatible API installed and available 
             */
            throw new ServiceException("error.recorder.rmi.unsupported", new String[] {recorderDto.description});
        }
        
        /* No other update request for this site should run concurrently with this one */
        synchronized (requestLock) {
            
            Object rps = null;
            try {
                // The fetched provider settings object is edited in place and sent back by the
                // save at the end.
                rps = getRecordingServiceProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new ServiceException("error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException("error.recorder.rmi.security", new String [] {recorderDto.description}, e);
                }
                throw new ServiceException("error.recorder.rmi.operation", new String [] {recorderDto.description}, e);
            }
            
            /* Rebuild each service's settings from the DTO and write them back into the provider settings */
            try {
                // The live list is cleared, refilled and passed back with setRtpStreamServices, so
                // the recorder ends with exactly the DTO's streams in DTO order.
                List <Object> rsList = RecordingServiceProviderSettingsRmiUtility.getRtpStreamServices(rps, recorderDto);
                rsList.clear();
                
                for (int idx=0; idx<dto.rtpStreamsList.size(); idx++) {
                    Object rs = null;
                    try {
                        // A new remote stream service per DTO entry, created from the class loaded
                        // for versions 10.7 and later.
                        rs = rtpStreamServiceSettingsClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
                    }
                    RtpStreamSettingsDTO rsDto = dto.rtpStreamsList.get(idx);
                    
                    RtpStreamServiceSettingsRmiUtility.setIpAddress(rsDto.ipAddress, rs, recorderDto);
                    RtpStreamServiceSettingsRmiUtility.setUdpPort(rsDto.udpPort, rs, recorderDto);
                    RtpStreamServiceSettingsRmiUtility.setMulticastAddress(rsDto.multicastAddress, rs, recorderDto);
                    RtpStreamServiceSettingsRmiUtility.setVoxTimeout(rsDto.voxTimeout, rs, recorderDto);                    
                    RtpStreamServiceSettingsRmiUtility.setEventsPayloadType(rsDto.eventsPayloadType, rs, recorderDto);                    
                    RtpStreamServiceSettingsRmiUtility.setNamedEventPayloadType(rsDto.namedEventPayloadType, rs, recorderDto);                    
                    RtpStreamServiceSettingsRmiUtility.setToneEventPayloadType(rsDto.toneEventPayloadType, rs, recorderDto);   
                    
                    // rtpType is written only when the recorder knows the RTP type class; in that
                    // case a null rtpType throws on the switch.
                    if (rtpTypeClass != null) {
                        switch (rsDto.rtpType) {
                        case NONE:
                            RtpStreamServiceSettingsRmiUtility.setRtpType(new Integer(0), rs, recorderDto);
                            break;
                        case HYTERA:
                            RtpStreamServiceSettingsRmiUtility.setRtpType(new Integer(1), rs, recorderDto);
                            break;
                        case OMNITRONICS:
                            RtpStreamServiceSettingsRmiUtility.setRtpType(new Integer(2), rs, recorderDto);
                            break;
                        }
                    }
                    rsList.add(rs);
                }
                RecordingServiceProviderSettingsRmiUtility.setRtpStreamServices(rsList, rps, recorderDto);
                
                List <Object> rspList = RecordingServiceProviderSettingsRmiUtility.getRtpStreamPairServices(rps, recorderDto);
                rspList.clear();
                
                for (int idx=0; idx<dto.rtpStreamPairsList.size(); idx++) {
                    Object rsp = null;
                    try {
                        rsp = rtpStreamPairServiceSettingsClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
                    }
                    RtpStreamPairSettingsDTO rspDto = dto.rtpStreamPairsList.get(idx);
                    
                    RtpStreamPairServiceSettingsRmiUtility.setIpAddress(rspDto.ipAddress, rsp, recorderDto);
                    RtpStreamPairServiceSettingsRmiUtility.setTxUdpPort(rspDto.txUdpPort, rsp, recorderDto);
                    RtpStreamPairServiceSettingsRmiUtility.setRxUdpPort(rspDto.rxUdpPort, rsp, recorderDto);
                    RtpStreamPairServiceSettingsRmiUtility.setVoxTimeout(rspDto.voxTimeout, rsp, recorderDto);                    
                    RtpStreamPairServiceSettingsRmiUtility.setEventsPayloadType(rspDto.eventsPayloadType, rsp, recorderDto);                    
                    RtpStreamPairServiceSettingsRmiUtility.setNamedEventPayloadType(rspDto.namedEventPayloadType, rsp, recorderDto);                    
                    RtpStreamPairServiceSettingsRmiUtility.setToneEventPayloadType(rspDto.toneEventPayloadType, rsp, recorderDto);   
                 
                    if (rtpTypeClass != null) {
                        switch (rspDto.rtpType) {
                        case NONE:
                            RtpStreamPairServiceSettingsRmiUtility.setRtpType(new Integer(0), rsp, recorderDto);
                            break;
                        case HYTERA:
                            RtpStreamPairServiceSettingsRmiUtility.setRtpType(new Integer(1), rsp, recorderDto);
                            break;
                        case OMNITRONICS:
                            RtpStreamPairServiceSettingsRmiUtility.setRtpType(new Integer(2), rsp, recorderDto);
                            break;
                        }
                    }
                    rspList.add(rsp);
                }
                RecordingServiceProviderSettingsRmiUtility.setRtpStreamPairServices(rspList, rps, recorderDto);
               
                // The version checks below mirror those in getIpActiveMediaCollectorSettings.
                int major = recorderDto.getMajorRmiVersion();
                int minor = recorderDto.getMinorRmiVersion();
                                
                Object vss = RecordingServiceProviderSettingsRmiUtility.getVrpService(rps, recorderDto);
                VrpServiceSettingsRmiUtility.setEnabled(dto.vrpServiceSettings.enableService, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setTraceSignalling(dto.vrpServiceSettings.traceSignalling, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setIpAddress(dto.vrpServiceSettings.ipAddress, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setUdpPort(dto.vrpServiceSettings.udpPort, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setVoxTimeout(dto.vrpServiceSettings.voxTimeout, vss, recorderDto);
                // From 11.9 all five schemes are written as codes 0 to 4. Before that only MPT1327
                // and MPT1343 are written, and any other scheme leaves the recorder's current code
                // unchanged.
                if (major > 11 || (major == 11 && minor >= 9)) {
                    switch (dto.vrpServiceSettings.addressScheme) {
                    case MPT1327:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(0), vss, recorderDto);
                        break;
                    case MPT1343:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(1), vss, recorderDto);
                        break;
                    case ANN:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(2), vss, recorderDto);
                        break;
                    case DMR:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(3), vss, recorderDto);
                        break;
                    case RAW:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(4), vss, recorderDto);
                        break;
                    }                 
                } else {
                    switch (dto.vrpServiceSettings.addressScheme) {
                    case MPT1327:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(0), vss, recorderDto);
                        break;
                    case MPT1343:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(1), vss, recorderDto);
                        break;
                    }                    
                }  
                
                // The fleet list is cleared and rebuilt in DTO order, the same way as the stream
                // lists.
                List <Object> vfList = VrpServiceSettingsRmiUtility.getFleetsList(vss, recorderDto);
                vfList.clear();
                
                for (int idx=0; idx<dto.vrpServiceSettings.fleetsList.size(); idx++) {
                    Object vf = null;
                    try {
                        // A new remote fleet per DTO entry.
                        vf = vrpFleetClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
                    }
                    RadioFleetSettingsDTO rfsDto = dto.vrpServiceSettings.fleetsList.get(idx);
                    
                    VrpFleetRmiUtility.setNp(rfsDto.np, vf, recorderDto);
                    VrpFleetRmiUtility.setFin(rfsDto.fin, vf, recorderDto);
                    VrpFleetRmiUtility.setFgn(rfsDto.fgn, vf, recorderDto);
                    VrpFleetRmiUtility.setUnCnt(rfsDto.unCnt, vf, recorderDto);
                    VrpFleetRmiUtility.setGnCnt(rfsDto.gnCnt, vf, recorderDto);
                    
                    vfList.add(vf);
                }
                VrpServiceSettingsRmiUtility.setFleetsList(vfList, vss, recorderDto);
        
                // The ANN values are written only where getIpActiveMediaCollectorSettings reads
                // them, from 11.9.
                if ((major > 11) || (major == 11 && minor >= 9)) {
                    VrpServiceSettingsRmiUtility.setAnnFpp(dto.vrpServiceSettings.annFpp, vss, recorderDto);
                    VrpServiceSettingsRmiUtility.setAnnMep(dto.vrpServiceSettings.annMep, vss, recorderDto);
                }
                
                // Each sub-object is set back into the provider settings explicitly after it is
                // edited.
                RecordingServiceProviderSettingsRmiUtility.setVrpService(vss, rps, recorderDto);



                // The SIP base fields are written for every version; the NAT fields only from
                // 11.4.
                Object sms = RecordingServiceProviderSettingsRmiUtility.getSipMediaServer(rps, recorderDto);
                SipMediaServerSettingsRmiUtility.setEnabled(dto.sipServiceSettings.enableService, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setTraceSignalling(dto.sipServiceSettings.traceSignalling, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setSipIpAddress(dto.sipServiceSettings.sipIpAddress, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setSipUdpPort(dto.sipServiceSettings.sipUdpPort, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setRtpIpAddress(dto.sipServiceSettings.rtpIpAddress, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setRtpBasePort(dto.sipServiceSettings.rtpBasePort, sms, recorderDto);
                if ((major > 11) || (major == 11 && minor >= 4)) {
                    SipMediaServerSettingsRmiUtility.setNatInUse(dto.sipServiceSettings.natInUse, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatSipIpAddress(dto.sipServiceSettings.natSipIpAddress, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatSipUdpPort(dto.sipServiceSettings.natSipUdpPort, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatRtpIpAddress(dto.sipServiceSettings.natRtpIpAddress, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatRtpBasePort(dto.sipServiceSettings.natRtpBasePort, sms, recorderDto);                    
                }

                RecordingServiceProviderSettingsRmiUtility.setSipMediaServer(sms, rps, recorderDto);
                
                // The RTSP block runs only when its class was loaded, from 11.3, with NAT fields
                // from 11.4.
                if (rtspMediaServerSettingsClass != null) {
                    Object rms = RecordingServiceProviderSettingsRmiUtility.getRtspMediaServer(rps, recorderDto);
                    RtspMediaServerSettingsRmiUtility.setEnabled(dto.rtspServiceSettings.enableService, rms, recorderDto);
                    RtspMediaServerSettingsRmiUtility.setTraceSignalling(dto.rtspServiceSettings.traceSignalling, rms, recorderDto);
                    RtspMediaServerSettingsRmiUtility.setRtspIpAddress(dto.rtspServiceSettings.rtspIpAddress, rms, recorderDto);
                    RtspMediaServerSettingsRmiUtility.setRtspTcpPort(dto.rtspServiceSettings.rtspTcpPort, rms, recorderDto);
                    RtspMediaServerSettingsRmiUtility.setRtpIpAddress(dto.rtspServiceSettings.rtpIpAddress, rms, recorderDto);
                    RtspMediaServerSettingsRmiUtility.setRtpBasePort(dto.rtspServiceSettings.rtpBasePort, rms, recorderDto);
                    if ((major > 11) || (major == 11 && minor >= 4)) {
                        RtspMediaServerSettingsRmiUtility.setNatInUse(dto.rtspServiceSettings.natInUse, rms, recorderDto);     
                        RtspMediaServerSettingsRmiUtility.setNatRtspIpAddress(dto.rtspServiceSettings.natRtspIpAddress, rms, recorderDto);    
                        RtspMediaServerSettingsRmiUtility.setNatRtspTcpPort(dto.rtspServiceSettings.natRtspTcpPort, rms, recorderDto);
                        RtspMediaServerSettingsRmiUtility.setNatRtpIpAddress(dto.rtspServiceSettings.natRtpIpAddress, rms, recorderDto);
                        RtspMediaServerSettingsRmiUtility.setNatRtpBasePort(dto.rtspServiceSettings.natRtpBasePort, rms, recorderDto);                    
                    }
                    RecordingServiceProviderSettingsRmiUtility.setRtspMediaServer(rms, rps, recorderDto);
                }
            } catch (RMIException e) {
                throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
            } 
            
            try {
                // One remote save carries all the rebuilt lists and edited services.
                setRecordingServiceProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rps);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new ServiceException("error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                    throw new ServiceException("error.recorder.rmi.settings", new String [] {recorderDto.description}, e);
                }
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException("error.recorder.rmi.security", new String [] {recorderDto.description}, e);
                }
                throw new ServiceException("error.recorder.rmi.operation", new String [] {recorderDto.description}, e);
            }
            
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }



	/**
	 * Flattens the card and span structure into a list of links numbered from 1.
	 */
	public IsdnMediaCollectorSettingsDTO getIsdnMediaCollectorSettings() throws ServiceException {
		synchronized(requestLock) {
			Object ips = null;
			try {
				ips = getIsdnProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
				}
			}
			
			IsdnMediaCollectorSettingsDTO dto = new IsdnMediaCollectorSettingsDTO();
			// A running counter across all cards, so numbering continues from one card to the
			// next.
			int linkNo = 1;
			try {
				Object[] icsArray = IsdnProviderSettingsRmiUtility.getCardSettings(ips, recorderDto);
				for (Object ics : icsArray) {
					// Null card or span slots are skipped without using a number. For example a
					// card with spans s1, null, s2 followed by a card with s3 yields links 1, 2
					// and 3.
					if (ics != null) {
						Object[] issArray = IsdnCardSettingsRmiUtility.getSpanSettings(ics, recorderDto);
						for (Object iss : issArray) {
							if (iss != null) {
								IsdnLinkDTO ilDto = new IsdnLinkDTO();
								ilDto.linkNo = new Integer(linkNo);
								linkNo++;
								ilDto.dChannel = IsdnSpanSettingsRmiUtility.getDPort(iss, recorderDto);
								ilDto.bChannels = IsdnSpanSettingsRmiUtility.getPortCnt(iss, recorderDto);
								// Line interface codes: 0 E1 and 1 T1. Unmatched codes leave the
								// field at its default, as in every switch below.
								Integer i = IsdnSpanSettingsRmiUtility.getLineInterface(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.lineInterface = IsdnLineInterfaceType.E1;
									break;
									case 1 : ilDto.lineInterface = IsdnLineInterfaceType.T1;
									break;
								}
								// Line code codes: 0 HDB3, 1 AMI, 2 B8ZS.
								i = IsdnSpanSettingsRmiUtility.getLineCode(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.lineCode = IsdnLineCodeType.HDB3;
									break;
									case 1 : ilDto.lineCode = IsdnLineCodeType.AMI;
									break;
									case 2 : ilDto.lineCode = IsdnLineCodeType.B8ZS;
									break;
								}
								// Frame codes 0 to 4: NONE, NON_CRC4, CRC4, ESF, D4.
								i = IsdnSpanSettingsRmiUtility.getLineFrame(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.lineFrame = IsdnLineFrameType.NONE;
									break;
									case 1 : ilDto.lineFrame = IsdnLineFrameType.NON_CRC4;
									break;
									case 2 : ilDto.lineFrame = IsdnLineFrameType.CRC4;
									break;
									case 3 : ilDto.lineFrame = IsdnLineFrameType.ESF;
									break;
									case 4 : ilDto.lineFrame = IsdnLineFrameType.D4;
									break;
								}
								// Protocol codes 0 to 8 map in order to the IsdnProtocol
								// constants, from NATIONAL_1 to GR303_TMC.
								i = IsdnSpanSettingsRmiUtility.getProtocol(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.protocol = IsdnProtocol.NATIONAL_1;
									break;
									case 1 : ilDto.protocol = IsdnProtocol.NATIONAL_2;
									break;
									case 2 : ilDto.protocol = IsdnProtocol.DMS_100;
									break;
									case 3 : ilDto.protocol = IsdnProtocol.LUCENT_5E;
									break;
									case 4 : ilDto.protocol = IsdnProtocol.ATT_4ESS;
									break;
									case 5 : ilDto.protocol = IsdnProtocol.EURO_E1;
									break;
									case 6 : ilDto.protocol = IsdnProtocol.EURO_T1;
									break;
									case 7 : ilDto.protocol = IsdnProtocol.GR303_EOC;
									break;
									case 8 : ilDto.protocol = IsdnProtocol.GR303_TMC;
									break;
								}
								// The dial plan and the local dial plan share one code table: 0
								// INTERNATIONAL, 1 NATIONAL, 2 LOCAL, 3 PRIVATE.
								i = IsdnSpanSettingsRmiUtility.getDialPlan(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.dialPlan = IsdnDialPlan.INTERNATIONAL;
									break;
									case 1 : ilDto.dialPlan = IsdnDialPlan.NATIONAL;
									break;
									case 2 : ilDto.dialPlan = IsdnDialPlan.LOCAL;
									break;
									case 3 : ilDto.dialPlan = IsdnDialPlan.PRIVATE;
									break;
								}
								i = IsdnSpanSettingsRmiUtility.getLocalDialPlan(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.localDialPlan = IsdnDialPlan.INTERNATIONAL;
									break;
									case 1 : ilDto.localDialPlan = IsdnDialPlan.NATIONAL;
									break;
									case 2 : ilDto.localDialPlan = IsdnDialPlan.LOCAL;
									break;
									case 3 : ilDto.localDialPlan = IsdnDialPlan.PRIVATE;
									break;
								}
								// Country codes 0 to 3 map to AU, USA, UK and JP.
								i = IsdnSpanSettingsRmiUtility.getCountryCode(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.countryCode = IsdnCountryCode.AU;
									break;
									case 1 : ilDto.countryCode = IsdnCountryCode.USA;
									break;
									case 2 : ilDto.countryCode = IsdnCountryCode.UK;
									break;
									case 3 : ilDto.countryCode = IsdnCountryCode.JP;
									break;
								}
								ilDto.traceSignalling = IsdnSpanSettingsRmiUtility.isTraceSignalling(iss, recorderDto);
								dto.linkList.add(ilDto);
							}
						}
					}
				}
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}

	/**
	 * Writes each link back into the span at the same position that the get path numbered it,
	 * walking cards and spans in the same order and skipping nulls the same way.
	 */
	public void setIsdnMediaCollectorSettings(IsdnMediaCollectorSettingsDTO dto) throws ServiceException {
		synchronized(requestLock) {
			Object ips = null;
			try {
				ips = getIsdnProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
				}
			}
			try {
				// The DTO must describe exactly as many links as the recorder has spans; otherwise
				// the method returns without saving or auditing. For example 4 spans and 3 links
				// writes nothing.
				Integer spanCnt = IsdnProviderSettingsRmiUtility.getSpanCount(ips, recorderDto);
				if (spanCnt.intValue() != dto.linkList.size()) {
					// nothing is written when the link list doesn't match the recorder's spans
					return;
				}
				int spanIdx = 0;
				Object[] icsArray = IsdnProviderSettingsRmiUtility.getCardSettings(ips, recorderDto);
				for (Object ics : icsArray) {
					if (ics != null) {
						Object[] issArray = IsdnCardSettingsRmiUtility.getSpanSettings(ics, recorderDto);
						for (Object iss : issArray) {
							if (iss != null) {
								// spanIdx advances only on non-null spans, so the i-th link lands
								// on the i-th existing span.
								IsdnLinkDTO ilDto = dto.linkList.get(spanIdx);
								spanIdx++;
								IsdnSpanSettingsRmiUtility.setDPort(ilDto.dChannel, iss, recorderDto);
								// The enum-to-code mappings mirror getIsdnMediaCollectorSettings,
								// and a null enum field throws NullPointerException.
								switch (ilDto.lineInterface) {
								case E1 : IsdnSpanSettingsRmiUtility.setLineInterface(new Integer(0), iss, recorderDto);
								break;
								case T1 : IsdnSpanSettingsRmiUtility.setLineInterface(new Integer(1), iss, recorderDto);
								break;
								}
								switch (ilDto.lineCode) {
								case HDB3 : IsdnSpanSettingsRmiUtility.setLineCode(new Integer(0), iss, recorderDto);
								break;
								case AMI : IsdnSpanSettingsRmiUtility.setLineCode(new Integer(1), iss, recorderDto);
								break;
								case B8ZS : IsdnSpanSettingsRmiUtility.setLineCode(new Integer(2), iss, recorderDto);
								break;
								}
								switch (ilDto.lineFrame) {
								case NONE : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(0), iss, recorderDto);
								break;
								case NON_CRC4 : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(1), iss, recorderDto);
								break;
								case CRC4 : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(2), iss, recorderDto);
								break;
								case ESF : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(3), iss, recorderDto);
								break;
								case D4 : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(4), iss, recorderDto);
								break;
								}
								switch (ilDto.protocol) {
								case NATIONAL_1 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(0), iss, recorderDto);
								break;
								case NATIONAL_2 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(1), iss, recorderDto);
								break;
								case DMS_100 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(2), iss, recorderDto);
								break;
								case LUCENT_5E : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(3), iss, recorderDto);
								break;
								case ATT_4ESS : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(4), iss, recorderDto);
								break;
								case EURO_E1 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(5), iss, recorderDto);
								break;
								case EURO_T1 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(6), iss, recorderDto);
								break;
								case GR303_EOC : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(7), iss, recorderDto);
								break;
								case GR303_TMC : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(8), iss, recorderDto);
								break;
								}
								switch (ilDto.dialPlan) {
								case INTERNATIONAL : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(0), iss, recorderDto);
								break;
								case NATIONAL : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(1), iss, recorderDto);
								break;
								case LOCAL : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(2), iss, recorderDto);
								break;
								case PRIVATE : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(3), iss, recorderDto);
								break;
								}
								switch (ilDto.localDialPlan) {
								case INTERNATIONAL : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(0), iss, recorderDto);
								break;
								case NATIONAL : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(1), iss, recorderDto);
								break;
								case LOCAL : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(2), iss, recorderDto);
								break;
								case PRIVATE : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(3), iss, recorderDto);
								break;
								}
								switch (ilDto.countryCode) {
								case AU : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(0), iss, recorderDto);
								break;
								case USA : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(1), iss, recorderDto);
								break;
								case UK : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(2), iss, recorderDto);
								break;
								case JP : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(3), iss, recorderDto);
								break;
								}
								IsdnSpanSettingsRmiUtility.setTraceSignalling(ilDto.traceSignalling, iss, recorderDto);
							}
						}
						// The span array is set back into its card, and below the card array into
						// the provider, before the single remote save.
						IsdnCardSettingsRmiUtility.setSpanSettings(issArray, ics, recorderDto);
					}
				}
				IsdnProviderSettingsRmiUtility.setCardSettings(icsArray, ips, recorderDto);
			}
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}

			try {
				// The audit that follows runs only after a successful save.
				setIsdnProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, ips);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(ex.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] { recorderDto.description }, ex);
				}
				else {
					if (ex.getCause() instanceof SecurityException) {
						throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
					}
					else {
						throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
					}
				}
			}
			
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}

	/**
	 * Reads the collector type, the listening endpoint and the parser choice, plus the two system
	 * addresses.
	 */
	public SmdrCollectorSettingsDTO getSmdrCollectorSettings() throws ServiceException {
		synchronized(requestLock) {
			Object scs = null;
			try {
				scs = getSmdrCollectorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
				}
			}
			
			SmdrCollectorSettingsDTO dto = new SmdrCollectorSettingsDTO();
			dto.systemIpAddresses = getSystemIpAddresses();
			
			try {
				// Collector codes: 0 and 1 both read as UDP_SERVER, 2 is TCP_CLIENT and 3 is
				// TCP_SERVER.
				Integer ct = SmdrCollectorSettingsRmiUtility.getCollectorType(scs, recorderDto);
				switch (ct) {
				case 0 : dto.collectorType = SmdrCollectorType.UDP_SERVER;
				case 1 : dto.collectorType = SmdrCollectorType.UDP_SERVER;
				break;
				case 2 : dto.collectorType = SmdrCollectorType.TCP_CLIENT;
				break;
				case 3 : dto.collectorType = SmdrCollectorType.TCP_SERVER;
				break;
				}
				dto.ipAddress = SmdrCollectorSettingsRmiUtility.getIpAddress(scs, recorderDto);
				dto.port = SmdrCollectorSettingsRmiUtility.getPort(scs, recorderDto);
				// The active parser is a single name, while parsersList holds every parser name
				// the recorder reports.
				dto.activeParser = SmdrCollectorSettingsRmiUtility.getParserName(scs, recorderDto);
				dto.parsersList = SmdrCollectorSettingsRmiUtility.getParserNames(scs, recorderDto);
			}
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}


	
	public void setSmdrCollectorSettings(SmdrCollectorSettingsDTO dto) throws ServiceException {

		synchronized (requestLock) {
			//
			// get current smdr collector settings
			//
			Object scs = null;
			try {
				scs = getSmdrCollectorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here, since the getter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// modify smdr collector settings
			//
			try {
				// UDP_SERVER is written as code 1, TCP_CLIENT as 2 and TCP_SERVER as 3; a null
				// type throws NullPointerException.
				switch (dto.collectorType) {
				case UDP_SERVER:
					SmdrCollectorSettingsRmiUtility.setCollectorType(
							new Integer(1), scs, recorderDto);
					break;
					
				case TCP_SERVER:
					SmdrCollectorSettingsRmiUtility.setCollectorType(
							new Integer(3), scs, recorderDto);
					break;
					
				case TCP_CLIENT:
					SmdrCollectorSettingsRmiUtility.setCollectorType(
							new Integer(2), scs, recorderDto);
					break;
				}
				
				SmdrCollectorSettingsRmiUtility.setIpAddress(dto.ipAddress, scs, recorderDto);
				SmdrCollectorSettingsRmiUtility.setPort(dto.port, scs, recorderDto);
				SmdrCollectorSettingsRmiUtility.setParserName(dto.activeParser, scs, recorderDto);
				// The parser names list is written back as well as the active parser.
				SmdrCollectorSettingsRmiUtility.setParserNames(dto.parsersList, scs, recorderDto);
			}
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			//
			// set modified smdr collector settings
			//
			try {
				setSmdrCollectorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, scs);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here: the setter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
	        	if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(
	        			e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", 
							new String[] {recorderDto.description}, e);
	        	}
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// audit trail action
			//
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}
	
	/**
	 * Fails fast with the unsupported key on recorders before 11.8, without taking the lock.
	 */
	public ReplicatorSettingsDTO getReplicatorSettings() throws ServiceException {

		if (getReplicatorSettingsMethod == null) {
			throw new ServiceException("error.recorder.rmi.unsupported", 
					new String[] {recorderDto.description});
		}
		
		// Assigned inside the lock and returned after it is released.
		ReplicatorSettingsDTO dto;
		synchronized (requestLock) {
			//
			// get current replicator settings
			//
			Object rs = null;
			try {
				rs = getReplicatorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here, since the getter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
	        
	        dto = new ReplicatorSettingsDTO();
	        try {
	        	dto.enableReplicator = ReplicatorSettingsRmiUtility.isEnabled(rs, recorderDto);
	        	
	        	// Only replica code 0, LOCAL_DISK, is recognised; any other code leaves
	        	// replicaType at its default.
	        	Integer ct = ReplicatorSettingsRmiUtility.getReplicaType(rs, recorderDto);
	        	switch (ct) {
	        	case 0:
		        	dto.replicaType = ReplicaType.LOCAL_DISK;
	        		break;
	        	}
	        }
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
		}
		
		return dto;
	}
	
	public void setReplicatorSettings(ReplicatorSettingsDTO dto) throws ServiceException {

		// Same fail-fast check as getReplicatorSettings, which also covers the getter used below.
		if (setReplicatorSettingsMethod == null) {
			throw new ServiceException("error.recorder.rmi.unsupported", 
					new String[] {recorderDto.description});
		}
		
		synchronized (requestLock) {
			//
			// get current replicator settings
			//
			Object rs = null;
			try {
				rs = getReplicatorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here, since the getter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// modify replicator settings
			//
			try {
	        	ReplicatorSettingsRmiUtility.setEnabled(dto.enableReplicator, rs, recorderDto);
				
				// LOCAL_DISK is the only type written, as code 0; a null replicaType throws before
				// saving.
				switch (dto.replicaType) {
				case LOCAL_DISK:
		        	ReplicatorSettingsRmiUtility.setReplicaType(
		        			new Integer(0), rs, recorderDto);
					break;
				}
			}
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}

			//
			// set modified replicator settings
			//
			try {
				// Saved after both edits, then audited.
				setReplicatorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rs);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here: the setter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
	        	if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(
	        			e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", 
							new String[] {recorderDto.description}, e);
	        	}
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// audit trail action
			//
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}
}
