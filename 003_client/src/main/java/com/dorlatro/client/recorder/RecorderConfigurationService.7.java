package com.dorlatro.client.recorder;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.AnalogueChannelSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.BeepTypeRmiUtility;
import com.dorlatro.client.recorder.rmi.ChannelConfigurationRmiUtility;
import com.dorlatro.client.recorder.rmi.ChannelSettingsRmiUtililty;
import com.dorlatro.client.recorder.rmi.GeneralSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.RtpEndpointSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SnifferProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.TriggerTypeRmiUtility;
import com.dorlatro.client.recorder.settings.AnalogueMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.BeepLevel;
import com.dorlatro.client.recorder.settings.ChannelSettingsDTO;
import com.dorlatro.client.recorder.settings.ChannelTrigger;
import com.dorlatro.client.recorder.settings.ChannelType;
import com.dorlatro.client.recorder.settings.IpPassiveMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.NetworkSettingsDTO;
import com.dorlatro.client.recorder.settings.PassiveMediaCollectorType;
import com.dorlatro.client.recorder.settings.RtpEndpointSettingsDTO;
import com.dorlatro.client.recorder.settings.VoipSignallingType;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.List;

// This file is an excerpt of the class RecorderConfigurationService. It covers reading and
// writing analogue channel settings and reading the IP passive media collector settings,
// talking to the recorder over RMI through reflected service methods.
// Members used here, declared elsewhere in the class:
//   private String[] getSystemIpAddresses() throws ServiceException
//   private void doAudit(String objectId, Object dto)
//   public NetworkSettingsDTO getNetworkSettings() throws ServiceException
public class RecorderConfigurationService 
{
    private RecorderDTO                 recorderDto;
    
    private Object                      requestLock;
    private Remote                      configService;

    /**
     * These methods are resolved against the recorder's RMI interface. Every call passes
     * rmiSecurityKey as the first argument.
     */
    private Method                      getGeneralSettingsMethod;
    private Method                      setGeneralSettingsMethod;
    private Method                      getChannelConfigurationMethod;
    private Method                      setAnalogChannelConfigurationMethod;
    private Method                      getSnifferProviderSettingsMethod;

    /**
     * These are the recorder's own settings classes. They are used to build typed arrays and new
     * setting objects without a compile-time dependency.
     */
    private Class                       analogChannelSettingsClass;
    private Class                       triggerTypeClass;
    private Class                       beepTypeClass;
    private Class                       rtpEndpointSettingsClass;
    
    public AnalogueMediaCollectorSettingsDTO getAnalogueMediaCollectorSettings() throws ServiceException
    {
        AnalogueMediaCollectorSettingsDTO dto;
        
        // All requests to the recorder are serialised on requestLock, so the shared remote service
        // and the reflected methods are used by one caller at a time.
        synchronized(requestLock)
        {
            int majorVersion = recorderDto.getMajorRmiVersion();
            int minorVersion = recorderDto.getMinorRmiVersion();
            Object gs = null;
            // The version test must match the one in setAnalogueMediaCollectorSettings. Otherwise
            // the VOX timeout would be read from one place and written to another.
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
                    // InvocationTargetException wraps whatever the remote call threw. A
                    // SecurityException cause gets the security message and any other cause the
                    // operation message, both naming the recorder by its description.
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
                // Any RMIException raised while reading the recorder objects is reported as an
                // integrity error carrying its cause.
                List<Object> acsList = ChannelConfigurationRmiUtility.getAnalogChannelSettings(cc, recorderDto);
                for (Object acs : acsList)
                {
                    ChannelSettingsDTO csDto = new ChannelSettingsDTO();
                    
                    csDto.channelNo = ChannelSettingsRmiUtililty.getId(acs, recorderDto);
                    csDto.channelType = ChannelType.ANALOGUE;

                    // Get the trigger setting
                    Object trigger = AnalogueChannelSettingsRmiUtility.getTrigger(acs, recorderDto);
                    Integer triggerType = TriggerTypeRmiUtility.getType(trigger, recorderDto);
                    // Recorder codes 0 to 13 map onto ChannelTrigger in this order, and
                    // setAnalogueMediaCollectorSettings writes the same codes back. A code outside
                    // this range leaves csDto.trigger unset.
                    switch (triggerType)
                    {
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
                    // Codes 0 to 3 map to OFF, LOW, MID and HIGH, the same codes used when
                    // writing. Any other code leaves beepLevel unset.
                    switch (beepType)
                    {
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

                    csDto.detectDtmf = AnalogueChannelSettingsRmiUtility.getDetectDtmf(acs, recorderDto);
                    csDto.extension = AnalogueChannelSettingsRmiUtility.getExtension(acs, recorderDto);
                    // A missing extension is reported as an empty string, so callers never receive
                    // null here.
                    if (csDto.extension == null) csDto.extension = "";
                    
                    dto.channelSettings.add(csDto);
                }
            }
            catch(RMIException e)
            { throw new ServiceException("error.recorder.rmi.integrity", e.getCause()); }
        }
        
        return(dto);
    }
    
    public void setAnalogueMediaCollectorSettings(AnalogueMediaCollectorSettingsDTO dto)
    throws ServiceException
    {
        synchronized(requestLock)
        {
            int majorVersion = recorderDto.getMajorRmiVersion();
            int minorVersion = recorderDto.getMinorRmiVersion();
            Object gs = null;
            
            // Recorders whose RMI version is below 10.11 (for example 10.10 or 9.x) keep one VOX
            // timeout in the general settings. Newer ones keep it per channel. gs stays null on
            // newer recorders, and that null later selects the per-channel path.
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
                    Integer gsTimeout = GeneralSettingsRmiUtility.getVoxTimeout(gs, recorderDto);
                    try
                    {
                        // Only the first channel's timeout is written to the general settings. An
                        // empty channel list makes get(0) throw, which is caught, so the general
                        // settings are left untouched.
                        ChannelSettingsDTO csDto = dto.channelSettings.get(0);
                        // The general settings are written back only when the timeout actually
                        // changes. They are written before the channel settings, so a failure in
                        // the channel update leaves the new general timeout already stored.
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
                
                if (setVoxTimeout)
                {
                    try { setGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, gs); }
                    catch (IllegalAccessException | IllegalArgumentException e)
                    { throw new ServiceException("error.recorder.rmi.integrity", e); }
                    catch (InvocationTargetException e)
                    {
                        // The exception is matched by class name rather than instanceof, so this
                        // class needs no compile-time reference to it. It is checked before
                        // SecurityException so that rejected settings get their own message.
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
                
                // The array must have the recorder's own element type: the reflected setter takes
                // an array of that class, and a plain Object[] would be rejected as an
                // IllegalArgumentException. The array has the same size as the list, so toArray
                // fills it in place.
                acsArray = (Object[])Array.newInstance(analogChannelSettingsClass, acsList.size());
                acsArray = acsList.toArray(acsArray);

                int idx = 0;
                // Entries are matched to recorder channels by position, so entry n updates the nth
                // analogue channel the recorder reports. The list must not be longer than that.
                // Recorder channels past the end of the list are sent back with the values just
                // read.
                for (ChannelSettingsDTO csDto : dto.channelSettings)
                {
                    Object acs = acsArray[idx];
                    Object trigger = null;
                    Object beepLevel = null;
                    try 
                    { 
                        // A fresh trigger and beep object is built for each channel and replaces
                        // the existing one. The old objects are not modified.
                        trigger = triggerTypeClass.newInstance(); 
                        beepLevel = beepTypeClass.newInstance();
                    }
                    catch (InstantiationException | IllegalAccessException e)
                    { throw new ServiceException("error.recorder.rmi.integrity", e.getCause()); }
                    switch (csDto.trigger)
                    {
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
                    
                    // On older recorders the timeout was already written through the general
                    // settings above, so the per-channel value is left alone.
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
                // Codes 3 and above mean collection is disabled. The type is still reported as
                // LOCAL so that collectorType is always set in that case.
                if (collectorType.intValue() >= 3)
                {
                    // no passive media collection is enabled
                    dto.enableCollector = Boolean.FALSE;
                    dto.collectorType = PassiveMediaCollectorType.LOCAL;
                }
                else
                {
                    dto.enableCollector = Boolean.TRUE;
                    // Code 0 is REMOTE_TCP, 1 is REMOTE_UDP and 2 is LOCAL. A negative code takes
                    // this branch but matches no case, leaving collectorType unset.
                    switch (collectorType)
                    {
                        case 0: dto.collectorType = PassiveMediaCollectorType.REMOTE_TCP; break;
                        case 1: dto.collectorType = PassiveMediaCollectorType.REMOTE_UDP; break;
                        case 2: dto.collectorType = PassiveMediaCollectorType.LOCAL; break;
                    }
                }

                String lanPort = SnifferProviderSettingsRmiUtility.getLanPort(sps, recorderDto);
                NetworkSettingsDTO nsDto = getNetworkSettings();
                // The connector is the 1-based position of the first interface whose name appears
                // anywhere in the recorder's LAN port string. For example, a match on the second
                // interface gives 2. If no name matches, lanConnector stays unset.
                for (int idx = 0; idx < nsDto.niList.size(); idx++)
                {
                    String niName = nsDto.niList.get(idx).name;
                    if (lanPort.indexOf(niName) >= 0)
                    {
                        dto.lanConnector = new Integer(idx + 1);
                        break;
                    }
                }

                dto.remoteIpAddress = SnifferProviderSettingsRmiUtility.getServiceAddress(sps, recorderDto);
                dto.remotePort = SnifferProviderSettingsRmiUtility.getServicePort(sps, recorderDto);
                dto.systemIpAddresses = getSystemIpAddresses();

                Integer signallingType = SnifferProviderSettingsRmiUtility.getCallManagerType(sps, recorderDto);
                // Code 2 means VoIP recording is off, and the type is then reported as SIP. Codes
                // other than 0 to 2 leave both fields unset.
                switch (signallingType)
                {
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
                
                // A null class means the recorder exposes no RTP endpoint settings. The DTO is
                // then returned without reading any endpoints.
                if (rtpEndpointSettingsClass == null) return(dto);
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
    
}
