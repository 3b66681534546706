package com.dorlatro.client.recorder;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.RecordingServiceProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtpStreamPairServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtpStreamServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RtspMediaServerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SipMediaServerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.VrpFleetRmiUtility;
import com.dorlatro.client.recorder.rmi.VrpServiceSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.IpActiveMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.RadioFleetSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpStreamPairSettingsDTO;
import com.dorlatro.client.recorder.settings.RtpStreamSettingsDTO;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.List;

/**
 * A helper service which consumes remote services provided by a Total Recall Logger to configure the recorder
 */
public class RecorderConfigurationService {
    
    private RecorderDTO recorderDto;
    
    /**
     * Guards every update request for this recorder, so that two read-modify-write cycles cannot
     * interleave and overwrite each other.
     */
    private Object requestLock;
    /* The configuration service */
    private Remote configService;
    /**
     * Reflective handles onto the remote API. A null handle is treated as that feature being
     * absent on the recorder.
     */
    private Method getRecordingServiceProviderSettingsMethod;
    private Method setRecordingServiceProviderSettingsMethod;
    private Class rtpStreamServiceSettingsClass;
    private Class rtpStreamPairServiceSettingsClass;
    private Class rtspMediaServerSettingsClass;
    private Class rtpTypeClass;
    private Class vrpFleetClass;

    
    
    /**
     * Replaces the recorder's IP active media collector settings. It reads the current provider
     * settings, rebuilds the RTP stream, stream pair and fleet lists from the DTO, updates the
     * VRP, SIP and, where supported, RTSP servers, then writes the whole object back and audits
     * the change. Every failure is raised as a ServiceException whose message key names its kind.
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
                // The whole provider settings object is fetched first so that settings this DTO
                // does not cover are carried back unchanged in the single write at the end of the
                // method.
                rps = getRecordingServiceProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new ServiceException("error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                // Security failures get their own message key. Every other failure raised by the
                // remote call is reported as an operation error.
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException("error.recorder.rmi.security", new String [] {recorderDto.description}, e);
                }
                throw new ServiceException("error.recorder.rmi.operation", new String [] {recorderDto.description}, e);
            }
            
            /* Rebuild each service's settings from the DTO and write them back into the provider settings */
            try {
                List <Object> rsList = RecordingServiceProviderSettingsRmiUtility.getRtpStreamServices(rps, recorderDto);
                // The remote list is emptied and rebuilt from the DTO, so the DTO list is the
                // complete set: an empty DTO list removes every RTP stream service.
                rsList.clear();
                
                for (int idx=0; idx<dto.rtpStreamsList.size(); idx++) {
                    Object rs = null;
                    try {
                        // The settings class must have an accessible no-argument constructor.
                        // Failure is reported as an integrity error, like the other reflection
                        // failures.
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
                    
                    // A null rtpTypeClass means the remote API has no RTP type, and the field is
                    // left untouched. The numbers 0, 1 and 2 are the values written for NONE,
                    // HYTERA and OMNITRONICS. A constant not listed here leaves the new instance's
                    // default.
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
                
                // Stream pairs follow the same clear-and-rebuild rule as the single streams above.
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
                 
                    // The same RTP type mapping and null handling as for single streams applies
                    // here.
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
               
                // Features are gated on the remote RMI version, compared as major then minor. For
                // example, 11.8 fails the 11.9 gate, while 12.0 passes it through the major > 11
                // test.
                int major = recorderDto.getMajorRmiVersion();
                int minor = recorderDto.getMinorRmiVersion();
                                
                Object vss = RecordingServiceProviderSettingsRmiUtility.getVrpService(rps, recorderDto);
                VrpServiceSettingsRmiUtility.setEnabled(dto.vrpServiceSettings.enableService, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setTraceSignalling(dto.vrpServiceSettings.traceSignalling, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setIpAddress(dto.vrpServiceSettings.ipAddress, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setUdpPort(dto.vrpServiceSettings.udpPort, vss, recorderDto);
                VrpServiceSettingsRmiUtility.setVoxTimeout(dto.vrpServiceSettings.voxTimeout, vss, recorderDto);
                // From 11.9 on, all five address schemes map to 0 through 4.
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
                    // Before 11.9, only MPT1327 and MPT1343 can be written. Any other scheme
                    // leaves the value fetched from the recorder unchanged, because vss was read
                    // from rps rather than newly created.
                    switch (dto.vrpServiceSettings.addressScheme) {
                    case MPT1327:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(0), vss, recorderDto);
                        break;
                    case MPT1343:
                        VrpServiceSettingsRmiUtility.setAddressScheme(new Integer(1), vss, recorderDto);
                        break;
                    }                    
                }  
                
                // Fleets are replaced wholesale, like the stream lists, so the DTO's fleet list
                // becomes the complete set.
                List <Object> vfList = VrpServiceSettingsRmiUtility.getFleetsList(vss, recorderDto);
                vfList.clear();
                
                for (int idx=0; idx<dto.vrpServiceSettings.fleetsList.size(); idx++) {
                    Object vf = null;
                    try {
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
        
                // ANN settings use the same 11.9 gate as the extended address schemes above.
                if ((major > 11) || (major == 11 && minor >= 9)) {
                    VrpServiceSettingsRmiUtility.setAnnFpp(dto.vrpServiceSettings.annFpp, vss, recorderDto);
                    VrpServiceSettingsRmiUtility.setAnnMep(dto.vrpServiceSettings.annMep, vss, recorderDto);
                }
                
                // The VRP settings are written into rps only after the fleet list and the
                // version-gated fields have been set on them.
                RecordingServiceProviderSettingsRmiUtility.setVrpService(vss, rps, recorderDto);



                Object sms = RecordingServiceProviderSettingsRmiUtility.getSipMediaServer(rps, recorderDto);
                SipMediaServerSettingsRmiUtility.setEnabled(dto.sipServiceSettings.enableService, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setTraceSignalling(dto.sipServiceSettings.traceSignalling, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setSipIpAddress(dto.sipServiceSettings.sipIpAddress, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setSipUdpPort(dto.sipServiceSettings.sipUdpPort, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setRtpIpAddress(dto.sipServiceSettings.rtpIpAddress, sms, recorderDto);
                SipMediaServerSettingsRmiUtility.setRtpBasePort(dto.sipServiceSettings.rtpBasePort, sms, recorderDto);
                // The NAT fields are only written for 11.4 or later. On older versions the DTO's
                // NAT values are ignored.
                if ((major > 11) || (major == 11 && minor >= 4)) {
                    SipMediaServerSettingsRmiUtility.setNatInUse(dto.sipServiceSettings.natInUse, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatSipIpAddress(dto.sipServiceSettings.natSipIpAddress, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatSipUdpPort(dto.sipServiceSettings.natSipUdpPort, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatRtpIpAddress(dto.sipServiceSettings.natRtpIpAddress, sms, recorderDto);
                    SipMediaServerSettingsRmiUtility.setNatRtpBasePort(dto.sipServiceSettings.natRtpBasePort, sms, recorderDto);                    
                }

                RecordingServiceProviderSettingsRmiUtility.setSipMediaServer(sms, rps, recorderDto);
                
                // A null RTSP class means the remote API has no RTSP media server. In that case
                // the DTO's RTSP settings are ignored and the fetched ones are written back as
                // they are.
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
                // A failure in any field utility aborts the update before the remote write, so
                // nothing partial is sent.
                throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
            } 
            
            try {
                // This is the only remote write in the method, so any exception thrown above it
                // sends nothing to the recorder.
                setRecordingServiceProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rps);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new ServiceException("error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                // The cause is matched by fully qualified class name rather than instanceof, so a
                // subclass of that exception falls through to the checks below. It is tested
                // before SecurityException so invalid settings get their own message key.
                if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                    throw new ServiceException("error.recorder.rmi.settings", new String [] {recorderDto.description}, e);
                }
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException("error.recorder.rmi.security", new String [] {recorderDto.description}, e);
                }
                throw new ServiceException("error.recorder.rmi.operation", new String [] {recorderDto.description}, e);
            }
            
            // The audit runs only after a successful write, and still inside the lock.
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }
}
