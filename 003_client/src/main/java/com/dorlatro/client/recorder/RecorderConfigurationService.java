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

/**
 * Talks to one recorder's configuration service over RMI only through reflection. Each remote type
 * and method is resolved by name once, in the constructor. If any required one cannot be found,
 * construction fails, so a built instance never holds a missing required handle.
 */
public class RecorderConfigurationService {
	private static Logger logger = LoggerFactory.getLogger(RecorderSystemService.class);
	
	/**
	 * One mapper per instance, used only to turn audited settings into JSON.
	 */
	private ObjectMapper objectMapper;
	
	private RecorderDTO recorderDto;
	private Object requestLock;
	
	// Handler to the configuration service itself
	private Remote configService;

	// TRConfigurationService interface methods
	private Method getGeneralSettingsMethod;
	private Method setGeneralSettingsMethod;
	
	private Method getSessionSettingsMethod;
	private Method setSessionSettingsMethod;
	
	private Method getTimeDateSettingsMethod;
	private Method setTimeDateSettingsMethod;
	
	private Method getDefaultGatewayMethod;
	private Method getInetSettingsMethod;
	private Method setInetSettingsMethod;
	private Method getHostNameMethod;
	private Method setHostNameMethod;
	
	private Method getNameServersMethod;
	private Method setNameServerMethod;
	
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
	private Method setSearchArchiveSettingsMethod;
	
	private Method getManualArchiveSettingsMethod;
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
	private Method setAnalogChannelConfigurationMethod;

	private Method getSnifferProviderSettingsMethod;
	private Method setSnifferProviderSettingsMethod;

	/**
	 * These stay null for recorders below 10.7.
	 */
	private Method getRecordingServiceProviderSettingsMethod;
	private Method setRecordingServiceProviderSettingsMethod;
	
	private Method getIsdnProviderSettingsMethod;
	private Method setIsdnProviderSettingsMethod;
	
	private Method getSmdrCollectorSettingsMethod;
	private Method setSmdrCollectorSettingsMethod;
	
	/**
	 * These stay null for recorders below 11.8.
	 */
	private Method getReplicatorSettingsMethod;
	private Method setReplicatorSettingsMethod;
	
	// Types of arguments used in configuration service methods
	private Class generalSettingsClass;
	private Class sessionSettingsClass;
	private Class timeDateSettingsClass;
	private Class inetSettingsClass;
	private Class licenseSettingsClass;
	private Class remoteManagerSettingsClass;
	private Class snmpSettingsClass;
	private Class snmpTraphostClass;
	private Class recentCallsSettingsClass;
	private Class searchArchiveSettingsClass;
	private Class manualArchiveSettingsClass;
	private Class autoArchiveSettingsClass;
	private Class signallingIDMapClass;
	private Class signallingIDMappingRuleClass;
	private Class internalDialPlanClass;
	private Class extensionConfigurationClass;
	private Class extensionRecordingSettingsClass;
	private Class extensionEventSettingsClass;
	private Class rodModeTypeClass;
	private Class analogChannelSettingsClass;
	private Class analogChannelSettingsArrayClass;
	private Class triggerTypeClass;
	private Class beepTypeClass;
	private Class snifferProviderSettingsClass;
	/**
	 * From here through vrpFleetClass, the fields are loaded only from 10.7 onwards.
	 * rtspMediaServerSettingsClass and rtpTypeClass also require 11.3.
	 */
	private Class rtpEndpointSettingsClass;
	private Class recordingServiceProviderSettingsClass;
	private Class rtpStreamServiceSettingsClass;
	private Class rtpStreamPairServiceSettingsClass;
	private Class rtspMediaServerSettingsClass;
	private Class rtpTypeClass;
	private Class vrpFleetClass;
	private Class isdnProviderSettingsClass;
	private Class smdrCollectorSettingsClass;
	/**
	 * This is loaded only from 11.8 onwards and is otherwise null.
	 */
	private Class replicatorSettingsClass;

	/**
	 * Returns the IP addresses of the first two network interfaces
	 * as reported by the network settings.
	 */
	private String[] getSystemIpAddresses() throws ServiceException {
		NetworkSettingsDTO nsDto = getNetworkSettings();
		String[] ipAddresses = new String[2];
		// This assumes niList has at least two entries. With fewer, get(1) throws instead of
		// returning a null address.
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
			// If JSON serialization fails, the error is logged and the audit entry is skipped. The
			// exception is not passed on to the caller.
			String s = objectMapper.writeValueAsString(dto);
			RecorderAuditApiUtility.logUpdateSettings(recorderDto, objectId, s);
		} catch (JsonProcessingException e) {
			logger.error("Unexpected", e);
		}
	}
	
	/**
	 * Every reflection or lookup failure becomes a ServiceException keyed
	 * "error.recorder.rmi.integrity". A refused security check becomes
	 * "error.recorder.rmi.security" instead. recorderDto is dereferenced before any lookup, so it
	 * must not be null.
	 */
	public RecorderConfigurationService(RecorderDTO recorderDto) throws ServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug("Recorder Configuration Service for " + recorderDto.description + " starting ...");
		}
		
		objectMapper = new ObjectMapper();
	
		this.recorderDto = recorderDto;
		
		this.requestLock = new Object();
		
		// getConfigurationService method of the TRRemoteUtility interface
		Class rmteUtilityClass = null;
		Method m = null;
		try {
			rmteUtilityClass = RmiUtility.getClass(recorderDto, "com.talnetix.app.remote.TRRemoteUtility");
		} catch (RMIException e) {
			// The wrapped cause, not the RMIException itself, is attached to the ServiceException.
			throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
		}
		try {
			// The argument types must stay String and int, or the lookup throws
			// NoSuchMethodException.
			m = rmteUtilityClass.getDeclaredMethod("getConfigurationService", new Class[] { String.class, int.class });
		} catch (NoSuchMethodException | SecurityException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e);
		}

		// Call it to get the configService handler
		Class configurationClass = null;
		try {
			// Passing null as the receiver works only because getConfigurationService is invoked
			// as a static method. rmiPort is boxed to match the int parameter.
			configService = (Remote)m.invoke(null, recorderDto.rmiHost, recorderDto.rmiPort);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e);
		} catch (InvocationTargetException e) {
			// The recorder may deny access to the configuration service
			if (e.getCause() instanceof SecurityException) {
				// A security refusal gets its own message key, with the recorder description as
				// the message argument. Every other failure thrown by the remote call is reported
				// as an integrity error.
				throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
			} else {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
		}

		// NOW we know configService call is available we can interrogate reflection
		// for the rest
		try {
			// This lookup comes after configService has been obtained, so a refused connection is
			// reported before any class loading is attempted.
			configurationClass = RmiUtility.getClass(recorderDto, "com.talnetix.app.remote.TRConfigurationServiceRI");
		} catch (RMIException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
		}

		try {
			// The setter lookups below take these Class objects as parameter types, so every type
			// must be loaded before any method is resolved. The same order applies to the optional
			// blocks further down.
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
			// This is the array type of AnalogChannelSettings, needed to match the setter
			// signature.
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
			// getDeclaredMethod matches only methods declared directly on this class with exactly
			// these parameter types. A signature change on the recorder side therefore fails the
			// whole constructor.
			getGeneralSettingsMethod = configurationClass.getDeclaredMethod("getGeneralSettings", new Class[] { String.class });
			setGeneralSettingsMethod = configurationClass.getDeclaredMethod("setGeneralSettings", new Class[] { String.class, generalSettingsClass });
			
			getSessionSettingsMethod = configurationClass.getDeclaredMethod("getSessionSettings", new Class[] { String.class });
			setSessionSettingsMethod = configurationClass.getDeclaredMethod("setSessionSettings", new Class[] { String.class, sessionSettingsClass });
			
			getTimeDateSettingsMethod = configurationClass.getDeclaredMethod("getTimeDateSettings", new Class[] { String.class });
			setTimeDateSettingsMethod = configurationClass.getDeclaredMethod("setTimeDateSettings", new Class[] { String.class, timeDateSettingsClass });
			
			getDefaultGatewayMethod = configurationClass.getDeclaredMethod("getDefaultGateway", new Class[] { String.class });
			getInetSettingsMethod = configurationClass.getDeclaredMethod("getInetSettings", new Class[] { String.class });
			// Unlike the other setters, this one takes an extra String after the settings object.
			setInetSettingsMethod = configurationClass.getDeclaredMethod("setInetSettings", new Class[] { String.class, inetSettingsClass, String.class });
			getHostNameMethod = configurationClass.getDeclaredMethod("getHostName", new Class[] { String.class });
			setHostNameMethod = configurationClass.getDeclaredMethod("setHostName", new Class[] { String.class, String.class });
			
			getNameServersMethod = configurationClass.getDeclaredMethod("getNameServers", new Class[] { String.class });
			setNameServerMethod = configurationClass.getDeclaredMethod("setNameServer", new Class[] { String.class, String.class });
			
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
			// The setter takes an array of channel settings, so it is matched against the array
			// class, not the element class.
			setAnalogChannelConfigurationMethod = configurationClass.getDeclaredMethod("setAnalogChannelConfiguration", new Class[] { String.class, analogChannelSettingsArrayClass });

			getSnifferProviderSettingsMethod = configurationClass.getDeclaredMethod("getSnifferProviderSettings", new Class[] { String.class });
			setSnifferProviderSettingsMethod = configurationClass.getDeclaredMethod("setSnifferProviderSettings", new Class[] { String.class, snifferProviderSettingsClass });

			getIsdnProviderSettingsMethod = configurationClass.getDeclaredMethod("getISDNProviderSettings", new Class[] { String.class });
			setIsdnProviderSettingsMethod = configurationClass.getDeclaredMethod("setISDNProviderSettings", new Class[] { String.class, isdnProviderSettingsClass });

			getSmdrCollectorSettingsMethod = configurationClass.getDeclaredMethod("getSMDRCollectorSettings", new Class[] { String.class });
			setSmdrCollectorSettingsMethod = configurationClass.getDeclaredMethod("setSMDRCollectorSettings", new Class[] { String.class, smdrCollectorSettingsClass });

		} catch (NoSuchMethodException | SecurityException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e);
		}
		
		// Optional features are gated on the recorder's RMI version. Their classes and methods are
		// looked up only when the version has them, and are otherwise left null. Callers must
		// null-check the recording-service-provider, RTP, RTSP and replicator handles before use.
		int major = recorderDto.getMajorRmiVersion();
		int minor = recorderDto.getMinorRmiVersion();
		boolean isVersionOk = true;
		if (major == 10) {
			// For example, 10.6 is rejected, while 10.7 and 11.0 are accepted. Any major version
			// above 10 passes because the flag starts true.
			isVersionOk = (minor >= 7) ? true : false;  // Version 10.7 onwards has the RTP settings classes
		} else if (major < 10) {
			isVersionOk = false; // Version 9 and below do not have the RTP settings classes
		}
		if (isVersionOk) {
			try {
				rtpEndpointSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtpEndpointSettings");
				recordingServiceProviderSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RecordingServiceProviderSettings");
				rtpStreamServiceSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtpStreamServiceSettings");
				rtpStreamPairServiceSettingsClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.RtpStreamPairServiceSettings");

				vrpFleetClass = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.VrpFleet");

				// Version 11.3 onwards has the RtpType and RTSP media server settings classes
				if ((major == 11 && minor >= 3) || (major > 11)) {
					// From 10.7 up to 11.2, these two stay null even though the other RTP classes
					// are loaded.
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
				getRecordingServiceProviderSettingsMethod = configurationClass.getDeclaredMethod("getRecordingServiceProviderSettings", new Class[] { String.class });
				// The setter's parameter type is known only after the class lookup above has
				// succeeded.
				setRecordingServiceProviderSettingsMethod = configurationClass.getDeclaredMethod("setRecordingServiceProviderSettings", new Class[] { String.class, recordingServiceProviderSettingsClass });

			} catch (NoSuchMethodException | SecurityException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}

		} else {
			// The stream, stream-pair, VRP fleet and RTSP classes are not assigned here either.
			// Being fields, they keep their default of null.
			rtpEndpointSettingsClass = null;
			recordingServiceProviderSettingsClass = null;
			rtpTypeClass = null;
			getRecordingServiceProviderSettingsMethod = null;
			setRecordingServiceProviderSettingsMethod = null;
		}

		// The flag is reset because it still holds the result of the RTP check above. Without the
		// reset, that result would decide the replicator check.
		isVersionOk = true;
		if (major == 11) {
			// For example, 11.7 is rejected, while 11.8 and 12.0 are accepted.
			isVersionOk = (minor >= 8) ? true : false;  // Version 11.8 onwards has replicator settings
		} else if (major < 11) {
			isVersionOk = false; // Versions below 11 have no replicator settings
		}
		if (isVersionOk) {
			try {
				replicatorSettingsClass  = RmiUtility.getClass(recorderDto, "com.talnetix.base.settings.ReplicatorSettings");
				
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			try {
				getReplicatorSettingsMethod = configurationClass.getDeclaredMethod("getReplicatorSettings", new Class[] { String.class });
				// The setter needs replicatorSettingsClass, so it must be resolved after the class
				// lookup.
				setReplicatorSettingsMethod = configurationClass.getDeclaredMethod("setReplicatorSettings", new Class[] { String.class, replicatorSettingsClass });

			} catch (NoSuchMethodException | SecurityException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
		} else {
			replicatorSettingsClass = null;
			getReplicatorSettingsMethod = null;
			setReplicatorSettingsMethod = null;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Recorder Configuration Service for " + this.recorderDto.description + " ready");
		}
	}

}
