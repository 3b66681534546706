package com.dorlatro.client.recorder;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.ExtensionConfigurationRmiUtility;
import com.dorlatro.client.recorder.rmi.ExtensionEventSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.ExtensionRecordingSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.InternalDialPlanRmiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.RODModeTypeRmiUtility;
import com.dorlatro.client.recorder.rmi.SignallingIDMapRmiUtility;
import com.dorlatro.client.recorder.rmi.SignallingIDMappingRuleRmiUtility;
import com.dorlatro.client.recorder.settings.ExtensionEventPolicyDTO;
import com.dorlatro.client.recorder.settings.ExtensionPolicySettingsDTO;
import com.dorlatro.client.recorder.settings.ExtensionRecordingPolicyDTO;
import com.dorlatro.client.recorder.settings.RecordingModeType;
import com.dorlatro.client.recorder.settings.SignallingMapRuleDTO;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes recorder settings through a remote configuration service. The remote methods
 * and classes are only reached by reflection. Every public method holds requestLock for the whole
 * get, modify and set round trip, and every remote call passes recorderDto.rmiSecurityKey as its
 * first argument.
 */
public class RecorderConfigurationService {
	/** RMI settings */
	private RecorderDTO recorderDto;
	/**
	 * Callers of this instance are serialized on this lock. A set cannot interleave with another
	 * set or get between its read and its write-back, so one caller's changes are not lost to
	 * another's. It does not guard against other clients of the same service.
	 */
	private Object requestLock;
	private Remote configService;
	private Method getSignallingIDMapMethod;
	private Method setSignallingIDMapMethod;
	private Method getInternalDialPlanMethod;
	private Method setInternalDialPlanMethod;
	private Method getExtensionConfigurationMethod;
	private Method setExtensionConfigurationMethod;
	private Class signallingIDMappingRuleClass;
	private Class extensionRecordingSettingsClass;
	private Class extensionEventSettingsClass;
	private Class rodModeTypeClass;

	public void setSignallingMapSettings(List<SignallingMapRuleDTO> dtoList) throws ServiceException {
		// Lock, so that the related gets and sets are done as an atomic operation.
		synchronized(requestLock) {
			Object sim = null;
			/* Get the existing signalling map settings */
			try {
				// The current map is fetched and modified in place, so everything in it except the
				// rules goes back to the server exactly as it was read.
				sim = getSignallingIDMapMethod.invoke(configService, new Object[]{recorderDto.rmiSecurityKey});
			}
			catch (IllegalAccessException | IllegalArgumentException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Error occured
				if (ex.getCause() instanceof SecurityException) {
					// The recorder description is the message parameter, so the error names which
					// recorder refused the security key.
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
				// A null dtoList throws NullPointerException. An empty list writes an empty rule
				// set. Rule order follows the list order.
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
				SignallingIDMapRmiUtility.setRules(rList, sim, recorderDto);
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			try {
				// This is reached only after every rule object was built. A failure while building
				// throws first, so the server copy stays unchanged.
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
			// The result is a new list in the order the service returned. Every failure throws, so
			// null is never returned.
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
				int idx = 0;
				for (String s : dtoList) {
					sList[idx] = s;
					++idx;
				}
				// Clear and add in the details
				InternalDialPlanRmiUtility.clear(idp, recorderDto);
				InternalDialPlanRmiUtility.setRules(sList, idp, recorderDto);
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			try {
				// This is reached only after clear and setRules succeeded. If either fails, the
				// server plan is left untouched.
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
	 * This only reads, but it still takes the lock so it cannot see a configuration part way
	 * through a set from this instance.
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
				Object ers = ExtensionConfigurationRmiUtility.getDefaultRecordingSettings(ec, recorderDto);
				Object rod = ExtensionRecordingSettingsRmiUtility.getRodMode(ers, recorderDto);
				dto.defaultRecordingPolicy.isMonitoringEnabled = ExtensionRecordingSettingsRmiUtility.isMonitoringEnabled(ers, recorderDto);
				Integer rodType = RODModeTypeRmiUtility.getType(rod, recorderDto);
				// Break out into the recording mode.
				switch(rodType) {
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

	public void setExtensionPolicySettings(ExtensionPolicySettingsDTO dto) throws ServiceException {
		// Lock, so that the related gets and sets are done as an atomic operation.
		synchronized(requestLock) {
			Object ec = null;
			/* Get the existing extension configuration */
			try {
				// The configuration is read first so that any part of it not replaced below is
				// written back unchanged.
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
					rod = rodModeTypeClass.newInstance();
				}
				catch (InstantiationException | IllegalAccessException ex) {
					// Error occured
					throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
				}
				// The boxed Boolean and key values go straight into the settings object. Nulls are
				// not replaced here, unlike the empty-string handling on read.
				ExtensionRecordingSettingsRmiUtility.setMonitoringEnabled(dto.defaultRecordingPolicy.isMonitoringEnabled, rs, recorderDto);
				// Break out into the recording mode.
				switch(dto.defaultRecordingPolicy.recordingMode) {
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
				ExtensionRecordingSettingsRmiUtility.setRodMode(rod, rs, recorderDto);
				// Set the phone key settings
				ExtensionRecordingSettingsRmiUtility.setEnablePhoneKeys(dto.defaultRecordingPolicy.isPhoneKeysEnabled, rs, recorderDto);
				ExtensionRecordingSettingsRmiUtility.setStartRecordingPhoneKey(dto.defaultRecordingPolicy.startRecordingPhoneKey, rs, recorderDto);
				ExtensionRecordingSettingsRmiUtility.setStopRecordingPhoneKey(dto.defaultRecordingPolicy.stopRecordingPhoneKey, rs, recorderDto);
				// The default settings are attached before the lists are built. A failure in a
				// list still throws before anything is sent.
				ExtensionConfigurationRmiUtility.setDefaultRecordingSettings(rs, ec, recorderDto);
				// Now create the lists
				ArrayList<Object> rsList = new ArrayList<Object>();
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
				// The server list is replaced as a whole, so any extension missing from
				// dto.recordingPolicyList is dropped.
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
				// The server list is replaced as a whole, so any extension missing from
				// dto.eventPolicyList is dropped.
				ExtensionConfigurationRmiUtility.setExtensionEventSettingsList(esList, ec, recorderDto);
			}
			catch (RMIException ex) {
				// Error occured
				throw new ServiceException("error.recorder.rmi.integrity", ex.getCause());
			}
			// Now do the update
			try {
				// This is reached only after the whole configuration was rebuilt. A failure during
				// rebuilding throws first and nothing is written.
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
}
