package com.dorlatro.client.recorder;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.RecordingServiceProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtpEndpointSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtpStreamPairServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtpStreamServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtspMediaServerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SipMediaServerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SnifferProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.VrpFleetRmiUtility;
import com.dorlatro.client.recorder.rmi.VrpServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.IpActiveMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.IpPassiveMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.NetworkSettingsDTO;
import com.dorlatro.client.recorder.settings.RadioAddressScheme;
import com.dorlatro.client.recorder.settings.RadioFleetSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpEndpointSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpStreamPairSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpStreamSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.List;

/**
 * Reads and writes recorder settings through reflective calls on the RMI config service. Every
 * call to the recorder is made while holding requestLock, and each reflection or remote failure is
 * turned into a ServiceException message key.
 */
public class RecorderConfigurationService {

	private RecorderDTO recorderDto;	// recorder object which defines the recorder being accessed
	private Object requestLock;			// lock serialising requests to the recorder
	
	private Remote configService;				// RMI stub for admin/config access
	
	private Method getSnifferProviderSettingsMethod;
	private Method setSnifferProviderSettingsMethod;
	
	/**
	 * Null on recorders without this call; getIpActiveMediaCollectorSettings then throws the
	 * unsupported error.
	 */
	private Method getRecordingServiceProviderSettingsMethod;
	
	/**
	 * Null when the recorder does not provide the class. Each use checks for null and skips that
	 * feature, so these handles decide which settings are read or written.
	 */
	private Class rtpEndpointSettingsClass;	
	private Class rtspMediaServerSettingsClass;
	private Class rtpTypeClass;
	
	// //////////////////////////////////////////////////////////////////////////
	//               PASSIVE MEDIA COLLECTOR
	// //////////////////////////////////////////////////////////////////////////

	public void setIpPassiveMediaCollectorSettings(IpPassiveMediaCollectorSettingsDTO settingsDto) throws ServiceException
	{
		// The whole fetch, edit, send and audit sequence runs under one lock so that requests to
		// this recorder are handled one at a time.
		synchronized (requestLock)
		{
			
			Object sniffer = null;

			try
			{
				// This is a read-modify-write. The recorder's current object is fetched so that
				// fields this method never sets are sent back unchanged. Holding requestLock from
				// here to the set call stops another request from interleaving between the get and
				// the set.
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
				// A SecurityException from the recorder gets its own message key; every other
				// remote failure is reported as an operation error for this recorder.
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
					// A disabled collector always sends 3, whatever collectorType holds. When
					// enabled, LOCAL sends 2, REMOTE_UDP sends 1 and REMOTE_TCP sends 0. Any other
					// type leaves the fetched value unchanged.
					SnifferProviderSettingsRmiUtility.setClientConnectionType(new Integer(3), sniffer, recorderDto);
				}
				else
				{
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
				// lanConnector is 1-based, so it must be between 1 and niList.size(); 0 or a
				// larger value throws IndexOutOfBoundsException, which is not an RMIException and
				// so is not turned into a ServiceException here.
				String niName = nsDto.niList.get(settingsDto.lanConnector - 1).name;
				String lanPort = "";
				
				// A name with a dot is sent as the part before the first dot, then ';', then the
				// whole name. For example "eth0.5" becomes "eth0;eth0.5", while "eth0" is sent as
				// it is.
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
				if (settingsDto.enableVoipRecording)
				{
					// SIP sends 0 and H323 sends 1; with VoIP recording off, 2 is sent. Any other
					// signalling type leaves the fetched value.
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
				
				if (rtpEndpointSettingsClass != null)
				{
					// get the endpoint list
					List<Object> reList = SnifferProviderSettingsRmiUtility.getRtpEndpoints(sniffer, recorderDto);
					// Clearing first means the recorder's endpoint list is replaced, not merged.
					// An empty rtpEndpointList sends an empty list back. When
					// rtpEndpointSettingsClass is null, the endpoints are left as the recorder
					// returned them.
					reList.clear();	// remove anything already there
					
					for (int idx = 0; idx < settingsDto.rtpEndpointList.size(); idx++)
					{
						// create a new instance of this object
						Object re = null;
						
						try
						{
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
				// Failures while reading or editing the settings object are reported as integrity
				// errors and carry only the underlying cause.
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
				
			// send the edited object back to the recorder for processing
			try
			{
				// The same object fetched above is sent back, now carrying the edits. Nothing on
				// the recorder changes until this call succeeds, and the audit runs only after it
				// succeeds.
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
				// This matches the exact class name rather than using instanceof, so a subclass of
				// that exception falls through to the security or operation message.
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

		// The support check above runs before taking the lock, so unsupported recorders fail
		// without waiting on other requests.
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

			// A new DTO is built on every call; only what this recorder version supports is filled
			// in, and the rest keeps its defaults.
			IpActiveMediaCollectorSettingsDTO dto = new IpActiveMediaCollectorSettingsDTO();
			
			// create an array of IP address strings which represent the available host addresses on the recorder.
			// this can be used for fields requiring an IP address to be entered
			dto.systemIpAddresses = getSystemIpAddresses();
			
			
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
						Integer rtpTypeId = RtpStreamServiceSettingsRmiUtility.getRtpType(rs, recorderDto);
						
						// Codes 0 to 2 are mapped; any other code leaves rtpType at its default.
						// The same table is used for stream pairs below.
						switch (rtpTypeId)
						{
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
				int minor = recorderDto.getMinorRmiVersion();
				
				Object vss = RecordingServiceProviderSettingsRmiUtility.getVrpService(rps, recorderDto);
				dto.vrpServiceSettings.enableService = VrpServiceSettingsRmiUtility.isEnabled(vss, recorderDto);
			    dto.vrpServiceSettings.traceSignalling = VrpServiceSettingsRmiUtility.isTraceSignalling(vss, recorderDto);
			    dto.vrpServiceSettings.ipAddress = VrpServiceSettingsRmiUtility.getIpAddress(vss, recorderDto);					
				dto.vrpServiceSettings.udpPort = VrpServiceSettingsRmiUtility.getUdpPort(vss, recorderDto);
				dto.vrpServiceSettings.voxTimeout = VrpServiceSettingsRmiUtility.getVoxTimeout(vss, recorderDto);
				// radio address scheme
				Integer addressScheme = VrpServiceSettingsRmiUtility.getAddressScheme(vss, recorderDto);
				// This is true only for RMI versions before 11.9; for example 11.8 uses this
				// table, while 11.9 and 12.0 use the full one. Older recorders map only codes 0
				// and 1. Any other code leaves addressScheme at the DTO's default.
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
					dto.rtspServiceSettings.enableService = RtspMediaServerSettingsRmiUtility.isEnabled(rms, recorderDto);
					dto.rtspServiceSettings.traceSignalling = RtspMediaServerSettingsRmiUtility.isTraceSignalling(rms, recorderDto);
					dto.rtspServiceSettings.rtspIpAddress = RtspMediaServerSettingsRmiUtility.getRtspIpAddress(rms, recorderDto);
					dto.rtspServiceSettings.rtspTcpPort = RtspMediaServerSettingsRmiUtility.getRtspTcpPort(rms, recorderDto);
					dto.rtspServiceSettings.rtpIpAddress = RtspMediaServerSettingsRmiUtility.getRtpIpAddress(rms, recorderDto);
					dto.rtspServiceSettings.rtpBasePort = RtspMediaServerSettingsRmiUtility.getRtpBasePort(rms, recorderDto);
					
	
					// nat rtsp settings are only read from RMI version 11.4
					if (major > 11 || (major == 11 && minor >= 4))
					{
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
				// Any failure while reading the fetched settings aborts the whole read; no partly
				// filled DTO is returned.
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
	    
			return dto;
		}
	}	
}
