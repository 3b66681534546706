/*
 * Exposes the recorder's configuration to remote clients over RMI, mostly by reading and writing
 * sections of settings through the EmbeddedDB singleton, with live network data coming from
 * NetworkService and time data from SystemInfo. Every public method first passes the caller's
 * security key to SecurityMgr.authorizeUser at USER or ADMIN level, so if that call throws,
 * nothing is read or written. Analog channel and remote manager updates hand their data to a
 * background thread through instance fields and return before the work is done. The time and date
 * update runs on the calling thread, brackets its work between RecorderApp.timeAboutToChange and
 * timeChangeCompleted, and saves to EmbeddedDB only after the system changes succeed.
 */
package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.SettingsInvalidException;
import com.talnetix.base.exception.UpdateException;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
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
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.InetInterface;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Messages;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Remote settings API - used by remote client applications
 * to access configuration information via RMI from the recorder application.
 */
public class EmbeddedSettingsImpl
    extends java.rmi.server.UnicastRemoteObject
    implements EmbeddedSettingsRI
{
    /**
     * Logs under the settings package category rather than this class's name, so logging
     * configured for that category also controls these messages.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.base.settings");
    /**
     * Handed from setRemoteManagerSettings to its background thread, which reads it only after its
     * startup pause.
     */
    private RemoteManagerSettings updatedNetworkSettings;
    /**
     * Inet settings handed to the same background thread, applied before the remote manager
     * settings.
     */
    private InetSettings updatedInetSettings;
    /**
     * Holds the last thread started by setAnalogChannelConfiguration or setRemoteManagerSettings;
     * the shown code only starts it and keeps the reference.
     */
    private Thread thread;
    /**
     * Analog channel list built by setAnalogChannelConfiguration and read by
     * doSaveAnalogChannelSettings on the background thread.
     */
    private List analogChannelList;

    /**
     * Exports this object on the given port through UnicastRemoteObject; a port of 0 lets RMI pick
     * an anonymous port.
     */
    public EmbeddedSettingsImpl(int port)
                throws RemoteException
    {
        super(port);
    }

    /**
     * Needs only USER level, unlike most getters here, which require ADMIN.
     */
    public GeneralSettings getGeneralSettings(String securityKey)
            throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting General Settings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return (EmbeddedDB.getInstance().getGeneralSettings());
    }

    /**
     * Returns the stored channel configuration unchanged after ADMIN authorization.
     */
    public ChannelConfiguration getChannelConfiguration(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Channel Configuration");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
        return cc;
    }

    public ExtensionConfiguration getExtensionConfiguration(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Extension Configuration");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
        return ec;
    }

    /**
     * The stored time zone and date are replaced with live values before returning, so the client
     * sees the system's current zone and clock rather than what was last saved.
     */
    public TimeDateSettings getTimeDateSettings(String securityKey)
            throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Time and Date Settings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        TimeDateSettings settings = EmbeddedDB.getInstance().getTimeDateSettings();
        settings.setTimeZone(SystemInfo.getInstance().getTimeZone());
        // The current time is formatted by DateTimeFormatter with false as the second argument;
        // setTimeDateSettings later parses this same kind of string back with parseDateTime.
        settings.setDate(DateTimeFormatter.getFormattedDateTime(new java.util.Date(), false));
        return (settings);
    }

    public ManualArchiveSettings getManualArchiveSettings(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Manual Archive Settings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return (EmbeddedDB.getInstance().getManualArchiveSettings());
    }

    public AutoArchiveSettings getAutoArchiveSettings(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Auto Archive Settings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return (EmbeddedDB.getInstance().getAutoArchiveSettings());
    }

    public SearchArchiveSettings getSearchArchiveSettings(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Search Archive Settings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return (EmbeddedDB.getInstance().getSearchArchiveSettings());
    }

    /**
     * Authorization comes before the log line, so getUser is only asked for the name of a key that
     * passed authorizeUser.
     */
    public void setGeneralSettings(GeneralSettings generalSettings, String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) + " Updating Settings");
        EmbeddedDB.getInstance().setGeneralSettings(generalSettings);
    }

    public void setChannelConfiguration(ChannelConfiguration  channelConfiguration,
                                        String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                     + " Updating Channel Configuration");
        // Stores a new ChannelConfiguration built from the argument rather than the received
        // object itself.
        EmbeddedDB.getInstance().setChannelConfiguration(new ChannelConfiguration( channelConfiguration));
    }

    /**
     * Returns as soon as the save thread starts, so a save that fails is not reported back to the
     * remote caller; a null array throws NullPointerException at the length check, after
     * authorization.
     */
    public void setAnalogChannelConfiguration(AnalogChannelSettings[] channelSettings,
                                              String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                    + " Updating Analog Channel Configuration");
        // Copies the array into a list in the same order; an empty array yields an empty list,
        // which is then saved as the analog channel settings.
        ArrayList channelList = new ArrayList();
        for (int i = 0; i < channelSettings.length; i++)
            channelList.add(channelSettings[i]);
        analogChannelList = channelList;
        // The save runs on its own thread; it reads analogChannelList when it runs, not a value
        // captured here.
        thread = new Thread()
        {
            public void run()
            {
                doSaveAnalogChannelSettings();
            }
        };
        thread.start();
    }

    /**
     * Read-modify-write: loads the whole channel configuration, replaces only its analog channel
     * list and writes it back, so the other parts of the configuration keep their stored values.
     */
    private void doSaveAnalogChannelSettings()
    {
        ChannelConfiguration channelConf = EmbeddedDB.getInstance().getChannelConfiguration();
        channelConf.setAnalogChannelSettings(analogChannelList);
        EmbeddedDB.getInstance().setChannelConfiguration(channelConf);
    }

    public void setExtensionConfiguration(ExtensionConfiguration extensionConfiguration,
                                          String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                    + " Updating Extension Settings");
        EmbeddedDB.getInstance().setExtensionConfiguration(new ExtensionConfiguration( extensionConfiguration));
    }

    /**
     * Same read-modify-write pattern for a single channel on the calling thread; how an
     * out-of-range channel number is handled is left to ChannelConfiguration.setChannelSettings.
     */
    public void setChannelSettings(int channel,
                                   ChannelSettings settings,
                                   String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                    + " Updating Channel Settings");
        ChannelConfiguration channelConfig = EmbeddedDB.getInstance().getChannelConfiguration();
        channelConfig.setChannelSettings(channel, settings);
        EmbeddedDB.getInstance().setChannelConfiguration(channelConfig);

    }

    /**
     * Built from the interfaces NetworkService reports now, not from EmbeddedDB, and nothing is
     * logged for this read.
     */
    public InetSettings getInetSettings(String securityKey)
            throws SecurityException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return new InetSettings(NetworkService.getInstance().getInetInterfaces());
    }

    /**
     * Applied at once on the calling thread; an UpdateException from NetworkService reaches the
     * remote caller directly.
     */
    public void setInetInterface(InetInterface inetAddress, String securityKey)
            throws UpdateException, SecurityException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating Networking Settings");
        NetworkService.getInstance().setInetInterface(inetAddress);
    }

    /**
     * Returns right after starting the update thread, so update failures reach only the log and
     * standard output, not the client.
     */
    public void setRemoteManagerSettings(InetSettings inetSettings,
                                         RemoteManagerSettings remoteManagerSettings,
                                         String securityKey)
                        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating RemoteManager Settings");

        updatedNetworkSettings = remoteManagerSettings;
        updatedInetSettings = inetSettings;

        // Snapshots of the stored settings are taken here, before the thread starts, so the
        // rollback below has the values from before this call.
        final RemoteManagerSettings oldSettings =
                new RemoteManagerSettings(EmbeddedDB.getInstance().getRemoteManagerSettings());
        final InetSettings oldInetSettings =
                new InetSettings(EmbeddedDB.getInstance().getInetSettings());
        thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    try
                    {
                        // Waits 100 ms before applying; an interrupt only ends the wait early and
                        // the update still runs.
                        Thread.sleep(100);
                    }
                    catch (InterruptedException ignore)
                    {
                    }
                    // Inet settings go first, then remote manager settings; an UpdateException
                    // from either step sends control to the rollback, which reapplies both old
                    // values in the same order.
                    NetworkService.getInstance().updateInetSettings(updatedInetSettings);
                    NetworkService.getInstance().updateRemoteManagerSettings(updatedNetworkSettings);
                }
                catch (UpdateException e)
                {
                    logger.error("Network Settings update failed", e);
                    e.printStackTrace();
                    // Any exception during rollback is only printed, so a failed rollback can
                    // leave the network in a mixed state with no error to the client.
                    try
                    {
                        System.out.println("Attempt to put old settings back");
                        NetworkService.getInstance().updateInetSettings(oldInetSettings);
                        NetworkService.getInstance().updateRemoteManagerSettings(oldSettings);
                    } catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Reads the stored remote manager settings at USER level; a client can use this after a set
     * call to see what was saved.
     */
    public RemoteManagerSettings getRemoteManagerSettings(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Remote Manager Configuration");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return(EmbeddedDB.getInstance().getRemoteManagerSettings());
    }


    /**
     * Checks run before any change: a time zone change is refused once recordings exist, and NTP
     * mode needs at least one server. Only after both checks pass does it touch the clock, the
     * time zone or ntpd.
     */
    public void setTimeDateSettings(TimeDateSettings timeDateSettings, String securityKey)
            throws SecurityException, SettingsInvalidException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        TimeDateSettings originalSettings = EmbeddedDB.getInstance().getTimeDateSettings();

        boolean changeTz = false;
        // Compared ignoring case, so "utc" and "UTC" count as the same zone. With one or more
        // recordings, any real change throws SettingsInvalidException before anything has been
        // modified.
        if (!timeDateSettings.getTimeZone().equalsIgnoreCase(originalSettings.getTimeZone()))
        {
            if (RecorderStatusMgr.getNumberOfRecordings() != 0)
            {
                throw new SettingsInvalidException(Messages.getString("EmbeddedSettingsImpl.Cannot_change_timezone_once_calls_are_recorded_9"));
            } else
            {
                changeTz = true;
            }
        }

        if (timeDateSettings.isUseNTP())
            if (timeDateSettings.getNtpServerAddress().equalsIgnoreCase("") &&
                timeDateSettings.getNtpServer2Address().equalsIgnoreCase(""))
            {
                throw new SettingsInvalidException(Messages.getString("EmbeddedSettingsImpl.Please_specify_NTP_server"));
            }

        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                    + " Updating Date/Time");
        // From here on, each path that ends in SettingsInvalidException, and the normal end, calls
        // timeChangeCompleted first, so every timeAboutToChange is paired with a completion call.
        RecorderApp.getInstance().timeAboutToChange();
        if (changeTz)
        {
            try
            {
                logger.info("Remote User settings timezone to " + timeDateSettings.getTimeZone());
                // The system zone is set first; if that throws, the JVM default and
                // DateTimeFormatter are left as they were. TimeZone.getTimeZone returns GMT for an
                // ID it does not recognize, so an unknown ID that SystemInfo accepts would make
                // the JVM default GMT.
                SystemInfo.getInstance().setTimeZone(timeDateSettings.getTimeZone());
                java.util.TimeZone.setDefault(TimeZone.getTimeZone(timeDateSettings.getTimeZone()));
                DateTimeFormatter.timeZoneChanged();
            } catch (UpdateException e)
            {
                logger.error("Faild to change the time zone - " + e);
                RecorderApp.getInstance().timeChangeCompleted();
                throw new SettingsInvalidException("Update failed" + e.getMessage());
            }
        }
        try
        {
            // ntpd is stopped in both modes and a failure to stop is ignored. Manual mode leaves
            // it stopped; NTP mode starts it again below after writing the server list.
            SystemInfo.getInstance().initdService("ntpd", "stop");
        } catch (UpdateException ignore)
        {
        }

        if (!timeDateSettings.isUseNTP())
        {
            logger.info("Remote User setting date to " + timeDateSettings.getDate());
            // The date string must be in the form DateTimeFormatter.parseDateTime accepts, such as
            // the one getTimeDateSettings returns.
            Date date = DateTimeFormatter.parseDateTime(timeDateSettings.getDate());
            try
            {
                SystemInfo.getInstance().setDate(date);
            } catch (UpdateException e)
            {
                logger.error("Failed to set the date - ", e);
                RecorderApp.getInstance().timeChangeCompleted();
                throw new SettingsInvalidException("Update failed" + e.getMessage());
            }
        } else
        {
            logger.info("Remote User synchronizing date to NTP server(s).");
            List ntpServers = new LinkedList();
            if (!timeDateSettings.getNtpServerAddress().equalsIgnoreCase("0.0.0.0"))
                ntpServers.add(new String(timeDateSettings.getNtpServerAddress()));
            if (!timeDateSettings.getNtpServer2Address().equalsIgnoreCase("0.0.0.0"))
                ntpServers.add(new String(timeDateSettings.getNtpServer2Address()));

            try
            {
                SystemInfo.getInstance().setNtpServers(ntpServers);
                SystemInfo.getInstance().initdService("ntpd", "start");
            } catch (UpdateException e)
            {
                logger.error("Failed to start the NTP service - ", e);
                try
                {
                    // After a failed server write or start, ntpd is stopped again, ignoring
                    // errors, before the error is reported.
                    SystemInfo.getInstance().initdService("ntpd", "stop");
                } catch (UpdateException ignore)
                {
                }
                RecorderApp.getInstance().timeChangeCompleted();
                throw new SettingsInvalidException(Messages.getString("EmbeddedSettingsImpl.CannotSyncNTP"));
            }
        }

        // Saved only after every system change above has succeeded; each failure path throws
        // before this point, so EmbeddedDB keeps the old time and date settings.
        EmbeddedDB.getInstance().setTimeDateSettings(timeDateSettings);
        RecorderApp.getInstance().timeChangeCompleted();
    }

    /**
     * Saves the manual archive settings as received, after ADMIN authorization.
     */
    public void setManualArchiveSettings(ManualArchiveSettings archiveSettings, String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating Settings");
        EmbeddedDB.getInstance().setManualArchiveSettings(archiveSettings);
    }

    /**
     * The caller must hold ADMIN level, and the save is refused with BusyException while
     * RecorderStatusMgr reports archiving in progress; the busy check runs after authorization and
     * logging.
     */
    public void setAutoArchiveSettings(AutoArchiveSettings archiveSettings, String securityKey)
        throws SecurityException, BusyException, java.rmi.RemoteException
    {
        System.out.println("setAutoArchiveSettings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating Settings");
        if (RecorderStatusMgr.isArchiving())
            throw new BusyException("AutoArchive in Progress");
        EmbeddedDB.getInstance().setAutoArchiveSettings(archiveSettings);
    }


    /**
     * Saves the search archive settings as received; unlike setAutoArchiveSettings, it does not
     * check for archiving in progress.
     */
    public void setSearchArchiveSettings(SearchArchiveSettings archiveSettings,
                                         String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating Settings");
        EmbeddedDB.getInstance().setSearchArchiveSettings(archiveSettings);
    }

    /**
     * Needs only USER level, like getGeneralSettings and getRemoteManagerSettings.
     */
    public com.talnetix.base.settings.AgentConfiguration getAgentConfiguration(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting Agent Configuration");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return (EmbeddedDB.getInstance().getAgentConfiguration());
    }

    public com.talnetix.base.settings.InternalDialPlan getInternalDialPlan(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting InternalDialPlan Configuration");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return (EmbeddedDB.getInstance().getInternalDialPlan());
    }

    public com.talnetix.base.settings.SignallingIDMap getSignallingIDMap(String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting SignallingIDMap Configuration");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return (EmbeddedDB.getInstance().getSignallingIDMap());
    }

    /**
     * The security key is the first parameter here, unlike every other method, where it comes
     * last.
     */
    public void setAgentConfiguration(String securityKey, AgentConfiguration  configuration)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating Agent Configuration");
        EmbeddedDB.getInstance().setAgentConfiguration( configuration);
    }

    public void setInternalDialPlan(InternalDialPlan plan, String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating InternalDialPlan Configuration");
        EmbeddedDB.getInstance().setInternalDialPlan(plan);
    }

    public void setSignallingIDMap(SignallingIDMap map, String securityKey)
             throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating SignallingIDMap Configuration");
        EmbeddedDB.getInstance().setSignallingIDMap(map);
    }

    public com.talnetix.base.settings.SnifferProviderSettings getSnifferProviderSettings(String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting VOIP Network tap Settings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return EmbeddedDB.getInstance().getSnifferProviderSettings();
    }

    public void setSnifferProviderSettings(SnifferProviderSettings settings, String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating VOIP Configuration");
        EmbeddedDB.getInstance().setSnifferProviderSettings(settings);
    }

    public com.talnetix.base.settings.ISDNProviderSettings getISDNProviderSettings(String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        logger.info("Getting ISDN Settings");
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        return EmbeddedDB.getInstance().getISDNProviderSettings();
    }

    public void setISDNProviderSettings(ISDNProviderSettings settings, String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating ISDN Configuration");
        EmbeddedDB.getInstance().setISDNProviderSettings(settings);
    }

    /**
     * Authorizes before logging, so a rejected request leaves no log line; getters that log first
     * record the attempt even when the key is refused.
     */
    public com.talnetix.base.settings.SMDRCollectorSettings getCDRSettings(String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Getting CDR Settings");
        return EmbeddedDB.getInstance().getCDRSettings();
    }

    public void setCDRSettings(SMDRCollectorSettings settings, String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating CDR Settings");
        EmbeddedDB.getInstance().setCDRSettings(settings);
    }

    /**
     * Derives a key from a network interface's hardware address, preferring eth1 and falling back
     * to eth0. If neither exists, it returns a fixed string instead of encoding an address.
     */
    public String getLicenseHardwareKey(String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        String hardwareKey = null;
        InetInterface eth = SystemInfo.getInstance().getInetInterface("eth1");
        if (eth == null)
            eth = SystemInfo.getInstance().getInetInterface("eth0");
        if (eth == null)
            hardwareKey = new String("0000 0000 0000");
        else
            hardwareKey = com.talnetix.tech.util.SimpleHexAddressEncrypter.getInstance().encrypt(eth.getHardwareAddress());
        return hardwareKey;
    }

    /**
     * Returns the stored license settings; it does not recompute the hardware key from
     * getLicenseHardwareKey.
     */
    public com.talnetix.base.settings.LicenseSettings getLicenseSettings(String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Getting License Settings");
        return EmbeddedDB.getInstance().getLicenseSettings();
    }

    public void setLicenseSettings(LicenseSettings settings, String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating License Settings");
        EmbeddedDB.getInstance().setLicenseSettings(settings);
    }

    /**
     * Reads the stored SNMP settings after ADMIN authorization, logging after the check.
     */
    public com.talnetix.base.settings.SNMPSettings getSnmpSettings(String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Getting SNMP Settings");
        return EmbeddedDB.getInstance().getSnmpSettings();
    }

    public void setSnmpSettings(SNMPSettings settings, String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating SNMP Settings");
        EmbeddedDB.getInstance().setSnmpSettings(settings);
    }

    /**
     * Reads the stored session settings after ADMIN authorization, logging after the check.
     */
    public com.talnetix.base.settings.SessionSettings getSessionSettings(String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Getting Session Settings");
        return EmbeddedDB.getInstance().getSessionSettings();
    }

    public void setSessionSettings(SessionSettings settings, String securityKey)
        throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating Session Settings");
        EmbeddedDB.getInstance().setSessionSettings(settings);
    }

    /**
     * Reading recent-calls settings needs ADMIN level, as does writing them below.
     */
    public com.talnetix.base.settings.RecentCallsSettings getRecentCallsSettings(String securityKey)
            throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Getting Recent Calls Settings");
        return EmbeddedDB.getInstance().getRecentCallsSettings();
    }

    /**
     * Saves the recent-calls settings as received; like most setters here, it does no validation
     * of its own before EmbeddedDB.
     */
    public void setRecentCallsSettings(RecentCallsSettings settings, String securityKey)
            throws SecurityException, java.rmi.RemoteException
    {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey)
                + " Updating Recent Calls Settings");
        EmbeddedDB.getInstance().setRecentCallsSettings(settings);
    }
}
