package com.dorlatro.client.recorder;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.InetInterfaceRmiUtility;
import com.dorlatro.client.recorder.rmi.InetSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.LicenseSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.settings.LicenseSettingsDTO;
import com.dorlatro.client.recorder.settings.NetworkInterfaceDTO;
import com.dorlatro.client.recorder.settings.NetworkSettingsDTO;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.List;

/**
 * Reads and writes one recorder's network and license configuration through the reflected RMI
 * methods below. Every public method holds requestLock for its whole run. This means the read that
 * feeds a comparison and the write that follows it are not interleaved with another call on the
 * same lock.
 */
public class RecorderConfigurationService {

    private RecorderDTO recorderDto;

    /** Shared lock between all config settings modifier threads - blocks all modifiers while each once is running */
    private Object requestLock;

    /**
     * Remote target of every reflected call. Each Method below is invoked on it with
     * recorderDto.rmiSecurityKey as the first argument.
     */
    private Remote configService;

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

    /**
     * Returns the network settings stored within the recorder.
     *
     * @return the network setting from the recorder
     * @throws ServiceException
     */
    public NetworkSettingsDTO getNetworkSettings() throws ServiceException {
        // acquire the lock to avoid conflicting requests
        synchronized ( requestLock ) {
            // Errors map the same way for every reflected call. IllegalAccessException or
            // IllegalArgumentException means the reflective call itself did not match, and becomes
            // an integrity error. An exception thrown by the remote method arrives wrapped in
            // InvocationTargetException. It becomes a security error if it is a SecurityException
            // and an operation error otherwise.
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
            // A null gateway leaves the DTO's default value in place rather than storing "".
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
            // Only the first name server is kept. A null or empty array leaves nameServer at the
            // DTO's default.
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
            // Without the settings object there is no interface list to read, so a null result is
            // reported as an operation error, not as an empty list.
            if ( is == null )
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description } );
            List<Object> iiList = null;
            try { iiList = InetSettingsRmiUtility.getInetList( is, recorderDto ); }
            catch ( RMIException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
            }
            // Version gates for the optional interface flags. From 10.0 the RTP, VRP and SIP flags
            // are read. From 11.4 the RTSP flags, staticIp and the per-interface gateway are also
            // read. For example, 11.3 gets only the 10.x set, while 11.4 and 12.0 get everything.
            int major = recorderDto.getMajorRmiVersion();
            int minor = recorderDto.getMinorRmiVersion();
            for ( int idx = 0; idx < iiList.size(); idx++ ) {
                Object ii = iiList.get( idx );
                NetworkInterfaceDTO niDto = new NetworkInterfaceDTO();
                try {
                    niDto.name = InetInterfaceRmiUtility.getName( ii, recorderDto );
                    niDto.hardwareAddress = InetInterfaceRmiUtility.getHardwareAddress( ii, recorderDto );
                    // Missing address fields become "" so that setNetworkSettings can compare them
                    // with compareTo.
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
                            // Below 11.4 the per-interface gateway is not read here, so it keeps
                            // the DTO's default value.
                            niDto.gateway = InetInterfaceRmiUtility.getGateway( ii, recorderDto );
                        }
                    }
                } catch ( RMIException iae ) {
                    // A failure on any one interface aborts the whole read, and no partial list is
                    // returned.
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
            // Set when any write reaches the recorder. The audit runs once at the end, and only if
            // the method gets there without an exception.
            boolean doAudit = false;
            String hostName = null;
            try {
                Object o = getHostNameMethod.invoke( configService, recorderDto.rmiSecurityKey );
                // A null host name counts as "", so it can be compared with dto.hostName.
                // dto.hostName must be non-null.
                hostName = o == null ? "" : ( String )o;
            } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            // The host name is written by its own call as soon as it differs. A later failure in
            // this method does not undo it, and no audit is recorded in that case.
            if ( dto.hostName.compareTo( hostName ) != 0 ) {
                try {
                    setHostNameMethod.invoke( configService, recorderDto.rmiSecurityKey, dto.hostName );
                    doAudit = true;
                } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae );
                } catch ( InvocationTargetException ite ) {
                    // The recorder's InvalidSettingsException is matched by class name rather than
                    // instanceof, so the class does not have to be loadable here. It is checked
                    // before SecurityException and becomes a settings error.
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
                // Only the first name server is compared and written. No name servers on the
                // recorder counts as "". dto.nameServer must be non-null.
                nameServer = o == null || ( ( String[] )o ).length < 1 ? "" : ( ( String[] )o )[ 0 ];
            } catch ( IllegalAccessException | IllegalArgumentException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae );
            } catch ( InvocationTargetException ite ) {
                if ( ite.getCause() instanceof SecurityException )
                    throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
            }
            // Like the host name, this write stays applied even if a later step fails.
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
            boolean applySettings = false;
            // Before 11.4, a changed default gateway on its own forces the interface settings to
            // be saved. From 11.4 it is not compared. A change only to dto.defaultGateway is then
            // not written, although it is still passed along whenever an interface field differs.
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
            // A null settings object is reported as an operation error, as in getNetworkSettings.
            if ( is == null )
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description } );
            try { iiList = InetSettingsRmiUtility.getInetList( is, recorderDto ); }
            catch ( RMIException iae ) {
                throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
            }
            // Only the first two interfaces are compared and written; any further ones are left
            // untouched. Both iiList and dto.niList must hold at least two entries. Each DTO's
            // ipAddress, netmask, gateway and vlanId must be non-null. Nulls from the recorder are
            // treated as "" before comparing.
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
                    // Any single differing field on the first interface is enough to rewrite both
                    // interfaces, and the second one is then not compared.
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
            // Both interfaces are written together, even when only one of them changed.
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
                    // The interface list was read from this settings object. The whole object goes
                    // back in one call, together with dto.defaultGateway.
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
            // A single audit covers any mix of host name, name server and interface changes. It is
            // keyed by the DTO's simple class name.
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
            // A null hardware key leaves the DTO's default value in place.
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
            // Without the license settings object no keys can be read, so a null result is an
            // operation error.
            if ( ls == null )
                throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description } );
            try {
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
            // The stored license settings object is fetched first because it is both the source of
            // the current keys and the object sent back on save.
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
            // The stored keys are compared as they are returned, with no trimming or case folding.
            // dto.channelKey and dto.featureKey must be non-null. If either key differs, both are
            // written.
            boolean applySettings = ( channelKey.compareTo( dto.channelKey ) != 0 || featureKey.compareTo( dto.featureKey ) != 0 );
            if ( applySettings ) {
                try {
                    // Both keys are set on the fetched settings object before the save call. If
                    // setting the feature key fails, nothing is saved to the recorder.
                    LicenseSettingsRmiUtility.setChannelLicenseKey( dto.channelKey, ls, recorderDto );
                    LicenseSettingsRmiUtility.setFeatureLicenseKey( dto.featureKey, ls, recorderDto );
                } catch ( RMIException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae.getCause() );
                }
                try { setLicenseSettingsMethod.invoke( configService, recorderDto.rmiSecurityKey, ls ); }
                catch ( IllegalAccessException | IllegalArgumentException iae ) {
                    throw new ServiceException( "error.recorder.rmi.integrity", iae );
                } catch ( InvocationTargetException ite ) {
                    // The recorder's InvalidSettingsException is matched by class name and checked
                    // before SecurityException, the same as for the network writes.
                    if ( "com.talnetix.base.exception.InvalidSettingsException".compareTo( ite.getCause().getClass().getName() ) == 0 )
                        throw new ServiceException( "error.recorder.rmi.settings", new String[] { recorderDto.description }, ite );
                    if ( ite.getCause() instanceof SecurityException )
                        throw new ServiceException( "error.recorder.rmi.security", new String[] { recorderDto.description }, ite );
                    throw new ServiceException( "error.recorder.rmi.operation", new String[] { recorderDto.description }, ite );
                }
                // The audit is recorded only after the save succeeds. Nothing is audited when both
                // keys are unchanged.
                doAudit( dto.getClass().getSimpleName(), dto );
            }
        }
    }

}
