/*
 * Serves the recorder's configuration to remote RMI clients through a getter and setter for each
 * settings group, plus a few system actions. Each method checks the supplied security key at ADMIN
 * level through SecurityMgr and logs the user name it returns. It then reads or writes the group
 * through the EmbeddedDB singleton, or through NetworkService and SystemInfo for live network,
 * time and file state. Analog channel, network and remote manager updates are handed to a
 * background thread. Those calls return before the change is applied, and their failures reach
 * only the log. Time and date updates run on the calling thread and bracket their work with
 * timeAboutToChange and timeChangeCompleted on RecorderApp.
 */
package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.app.common.property.Messages;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.InvalidSettingsException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetInterface;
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
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Remote object whose public methods are the entry points of TRConfigurationServiceRI. Apart from
 * the singletons it calls, its only mutable state is analogChannelList.
 */
public class TRConfigurationServiceImpl extends UnicastRemoteObject implements TRConfigurationServiceRI
{
	private static final long serialVersionUID = -7125341688068265238L;

	/**
	 * The logger is named after the settings package rather than this class, so logging configured
	 * for com.talnetix.base.settings also covers these entries.
	 */
	private static Logger logger = Logger.getLogger( "com.talnetix.base.settings" );

	/**
	 * Holds the analog channel settings copied by the latest setAnalogChannelConfiguration call.
	 * The background thread started by that call reads this field, not a local variable, when it
	 * runs.
	 */
	private List analogChannelList;
	
	/**
	 * Passing the port to UnicastRemoteObject exports the object on that port during construction,
	 * so it can take remote calls once the constructor returns. A failed export surfaces as
	 * RemoteException.
	 */
	public TRConfigurationServiceImpl( int port ) throws RemoteException
	{
		super( port );
	}
	
	public AgentConfiguration getAgentConfiguration( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Agent Configuration" );
		return EmbeddedDB.getInstance().getAgentConfiguration();
	}

	public void setAgentConfiguration( String securityKey, AgentConfiguration cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Agent Configuration" );

		EmbeddedDB.getInstance().setAgentConfiguration( cfg );

	}

	public AutoArchiveSettings getAutoArchiveSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Auto Archive Settings" );
		return EmbeddedDB.getInstance().getAutoArchiveSettings();
	}

	/**
	 * This setter consults recorder status before authorizing. While RecorderStatusMgr reports
	 * archiving, any call fails with BusyException, and neither the key check nor the store takes
	 * place.
	 */
	public void setAutoArchiveSettings( String securityKey, AutoArchiveSettings cfg ) throws SecurityException, BusyException, RemoteException
	{
		// don't attempt to set if archiving is in progress
		if ( RecorderStatusMgr.isArchiving() )
		{
			throw new BusyException( "Auto-archive in progress" );
		}
		
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Auto Archive Settings" );

		EmbeddedDB.getInstance().setAutoArchiveSettings( cfg );
	}

	public ChannelConfiguration getChannelConfiguration( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Channel Configuration" );
		return EmbeddedDB.getInstance().getChannelConfiguration();
	}

	/**
	 * Copies the array into analogChannelList and returns at once. A background thread later loads
	 * the full channel configuration, replaces only its analog part and stores it back, so the
	 * other channel settings are kept. A null array throws NullPointerException at the loop, after
	 * authorization. An empty array leads to an empty analog list being stored.
	 */
	public void setAnalogChannelConfiguration( String securityKey, AnalogChannelSettings[] cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Analog Channel Configuration" );
		
		this.analogChannelList = new ArrayList();
		// Elements are added in array order, so the channel at index i of the array sits at
		// position i of the stored list.
		for (int i=0;i<cfg.length;i++)
		{
			analogChannelList.add( cfg[i] );
		}
		
		// The read-modify-write runs off the RMI thread, so the caller gets neither a result nor
		// an exception from it. An exception from EmbeddedDB ends only this thread.
		Thread thread = new Thread()
		{
			public void run()
			{
				// The channel configuration is loaded when the thread runs, not when the call
				// arrives, and only its analog list is overwritten before it is written back.
				ChannelConfiguration channelConf = EmbeddedDB.getInstance().getChannelConfiguration();
				channelConf.setAnalogChannelSettings( analogChannelList );
				EmbeddedDB.getInstance().setChannelConfiguration( channelConf );
			}
		};
		thread.start();
	}

	public ExtensionConfiguration getExtensionConfiguration( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Extension Configuration" );
		return EmbeddedDB.getInstance().getExtensionConfiguration();
	}

	public void setExtensionConfiguration( String securityKey, ExtensionConfiguration cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Extension Configuration" );
		EmbeddedDB.getInstance().setExtensionConfiguration( cfg );
	}

	public GeneralSettings getGeneralSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained General Settings" );
		return EmbeddedDB.getInstance().getGeneralSettings();
	}

	public void setGeneralSettings( String securityKey, GeneralSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating General Settings" );
		EmbeddedDB.getInstance().setGeneralSettings( cfg );
	}

	/**
	 * Builds the result from the live interface list held by NetworkService rather than from
	 * EmbeddedDB, so it reflects the current system state.
	 */
	public InetSettings getInetSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Inet Settings" );
		return new InetSettings( NetworkService.getInstance().getInetInterfaces() );
	}

	/**
	 * Only authorization and the snapshot happen on the calling thread. The new settings are
	 * applied later by a background thread, and the method returns without waiting.
	 */
	public void setInetSettings( String securityKey, InetSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Inet Settings" );
		final InetSettings updatedInetSettings = cfg;
		// A new InetSettings built from the stored settings before the thread starts is the
		// rollback target if applying the new settings fails.
		final InetSettings oldInetSettings = new InetSettings( EmbeddedDB.getInstance().getInetSettings() );
		
		Thread thread = new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					// Wait 100ms before applying
					try{ Thread.sleep( 100 ); } catch( InterruptedException ex ){}

					NetworkService.getInstance().updateInetSettings( updatedInetSettings );
				}
				catch ( SettingsUpdateException ex ){
					logger.error( "Network Settings update failed" , ex );
					
					try
					{
						// try to restore the old settings
						NetworkService.getInstance().updateInetSettings( oldInetSettings );
					}
					catch ( Exception ex2 ){
						logger.error( "Network Settings restore failed" , ex2 );
					}
		        }
			}
		});
		thread.start();		
	}

	/**
	 * Unlike setInetSettings, this runs on the calling thread with no rollback, and a
	 * SettingsUpdateException from NetworkService propagates to the remote caller.
	 */
	public void setInetInterface( String securityKey, InetInterface cfg ) throws SettingsUpdateException, SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Inet Interface" );
		NetworkService.getInstance().setInetInterface( cfg );
	}

	public InternalDialPlan getInternalDialPlan( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Internal Dial Plan" );
		return EmbeddedDB.getInstance().getInternalDialPlan();
	}

	public void setInternalDialPlan( String securityKey, InternalDialPlan cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Internal Dial Plan" );
		EmbeddedDB.getInstance().setInternalDialPlan( cfg );
	}

	public ISDNProviderSettings getISDNProviderSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained ISDN Provider Settings" );
		return EmbeddedDB.getInstance().getISDNProviderSettings();
	}

	public void setISDNProviderSettings( String securityKey, ISDNProviderSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating ISDN Provider Settings" );
		EmbeddedDB.getInstance().setISDNProviderSettings( cfg );
	}

	public LicenseSettings getLicenseSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained License Settings" );
		return EmbeddedDB.getInstance().getLicenseSettings();
	}
	
	/**
	 * Derives the key from a network interface's hardware address. eth1 is preferred and eth0 is
	 * the fallback; if SystemInfo finds neither, a fixed placeholder string is returned instead of
	 * an error. For example, a system with only eth0 receives the encrypted form of eth0's
	 * address.
	 */
	public String getLicenseHardwareKey( String securityKey )  throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Hardware Key" );
	  	
		String hardwareKey = null;
		InetInterface eth = SystemInfo.getInstance().getInetInterface( "eth1" );

		if ( eth == null )
		{
			eth = SystemInfo.getInstance().getInetInterface( "eth0" );
		}
	  		
		if ( eth == null )
		{
			hardwareKey = "0000 0000 0000 0000 0000 0000";
		}
		else
		{
			// The hardware address passes through SimpleHexAddressEncrypter, so the client
			// receives the encrypted text rather than the raw address.
			hardwareKey = SimpleHexAddressEncrypter.getInstance().encrypt( eth.getHardwareAddress() );
		}

		return hardwareKey;
	}

	public void setLicenseSettings( String securityKey, LicenseSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating License Settings" );
		EmbeddedDB.getInstance().setLicenseSettings( cfg );

	}

	public ManualArchiveSettings getManualArchiveSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Manual Archive Settings" );
		return EmbeddedDB.getInstance().getManualArchiveSettings();
	}

	public void setManualArchiveSettings( String securityKey, ManualArchiveSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Manual Archive Settings" );
		EmbeddedDB.getInstance().setManualArchiveSettings( cfg );

	}

	public RecentCallsSettings getRecentCallsSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Recent Calls Settings" );
		return EmbeddedDB.getInstance().getRecentCallsSettings();
	}

	public void setRecentCallsSettings( String securityKey, RecentCallsSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Recent Calls Settings" );
		EmbeddedDB.getInstance().setRecentCallsSettings( cfg );
	}

	public RemoteManagerSettings getRemoteManagerSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Remote Manager Settings" );
		return EmbeddedDB.getInstance().getRemoteManagerSettings();
	}

	/**
	 * Follows the same deferred pattern as setInetSettings: a snapshot is taken, then a background
	 * thread pauses 100ms and applies the settings via NetworkService. On SettingsUpdateException
	 * it tries to reapply the snapshot. The call itself returns before any of this happens.
	 */
	public void setRemoteManagerSettings( String securityKey, RemoteManagerSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Remote Manager Settings" );

		final RemoteManagerSettings updatedRMSettings = cfg;
		// The rollback target is built from what EmbeddedDB holds at call time, so a failed update
		// restores the last stored remote manager settings.
		final RemoteManagerSettings oldSettings = new RemoteManagerSettings( EmbeddedDB.getInstance().getRemoteManagerSettings() );

		Thread thread = new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					// Wait 100ms before applying
					try{ Thread.sleep( 100 ); } catch( InterruptedException ex ){}

					NetworkService.getInstance().updateRemoteManagerSettings( updatedRMSettings );
				}
				catch ( SettingsUpdateException ex ){

					logger.error( "Network Settings update failed" , ex );
					
					try
					{
						// try to restore the old settings
						NetworkService.getInstance().updateRemoteManagerSettings( oldSettings );
					}
					catch ( Exception ex2 ){
						logger.error( "Network Settings restore failed" , ex2 );
			        }
				}
			}
		});
		thread.start();		
	}

	public SearchArchiveSettings getSearchArchiveSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Search Archive Settings" );
		return EmbeddedDB.getInstance().getSearchArchiveSettings();
	}

	public void setSearchArchiveSettings( String securityKey, SearchArchiveSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Search Archive Settings" );
		EmbeddedDB.getInstance().setSearchArchiveSettings( cfg );
	}

	public SessionSettings getSessionSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Session Settings" );
		return EmbeddedDB.getInstance().getSessionSettings();
	}

	public void setSessionSettings( String securityKey, SessionSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Session Settings" );
		EmbeddedDB.getInstance().setSessionSettings( cfg );
	}

	public SignallingIDMap getSignallingIDMap( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Signalling ID Map" );
		return EmbeddedDB.getInstance().getSignallingIDMap();
	}

	public void setSignallingIDMap( String securityKey, SignallingIDMap cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Signalling ID Map" );
		EmbeddedDB.getInstance().setSignallingIDMap( cfg );
	}

	public SMDRCollectorSettings getSMDRCollectorSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained SMDR Collector Settings" );
		// SMDR collector settings are read from and written to the CDR entry of EmbeddedDB; the
		// setter below uses setCDRSettings for the same group.
		return EmbeddedDB.getInstance().getCDRSettings();
	}

	public void setSMDRCollectorSettings( String securityKey, SMDRCollectorSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating SMDR Collector Settings" );
		EmbeddedDB.getInstance().setCDRSettings( cfg );

	}

	public SnifferProviderSettings getSnifferProviderSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		// This getter and setter log the group as VoIP Provider Settings while reading and writing
		// the sniffer provider entry.
		logger.info( "Remote user " + user + " obtained VoIP Provider Settings" );
		return EmbeddedDB.getInstance().getSnifferProviderSettings();
	}

	public void setSnifferProviderSettings( String securityKey, SnifferProviderSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating VoIP Provider Settings" );
		EmbeddedDB.getInstance().setSnifferProviderSettings( cfg );

	}

	public SNMPSettings getSNMPSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained SNMP Settings" );
		return EmbeddedDB.getInstance().getSnmpSettings();
	}

	public void setSNMPSettings( String securityKey, SNMPSettings cfg ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating SNMP Provider Settings" );
		EmbeddedDB.getInstance().setSnmpSettings( cfg );
	}


	/**
	 * Returns the stored settings with their time zone and date replaced by live values: the zone
	 * SystemInfo reports and the current moment formatted by DateTimeFormatter. The date the
	 * client sees is therefore the recorder's clock at call time, not a stored value.
	 */
	public TimeDateSettings getTimeDateSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " obtained Time & Date Settings" );
		TimeDateSettings settings = EmbeddedDB.getInstance().getTimeDateSettings(); 
		settings.setTimeZone( SystemInfo.getInstance().getTimeZone() );
		settings.setDate( DateTimeFormatter.getFormattedDateTime( new Date(), false ) );
		return settings;
	}

	/**
	 * Validates first and changes nothing until both checks pass. After timeAboutToChange, every
	 * path that throws InvalidSettingsException calls timeChangeCompleted beforehand. The success
	 * path calls it last, after the settings are stored.
	 */
	public void setTimeDateSettings( String securityKey, TimeDateSettings cfg ) throws InvalidSettingsException, SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " updating Time & Date Settings" );

		TimeDateSettings originalSettings = EmbeddedDB.getInstance().getTimeDateSettings();
		boolean changeTz = false;

		// Time zone IDs compare case-insensitively, so "utc" against a stored "UTC" counts as
		// unchanged and skips the recording check.
		if ( !cfg.getTimeZone().equalsIgnoreCase( originalSettings.getTimeZone() ) )
		{
			// the time zone can not be changed once calls are recorded
			if ( RecorderStatusMgr.getNumberOfRecordings() != 0 )
			{
				throw new InvalidSettingsException( Messages.getString( "EmbeddedSettingsImpl.Cannot_change_timezone_once_calls_are_recorded_9" ) );        //$NON-NLS-1$
			}

			changeTz = true;
		}

		// Rejected only when NTP is on and both server addresses are empty. A single empty address
		// passes this check.
		if ( cfg.isUseNTP() && cfg.getNtpServerAddress().equalsIgnoreCase( "" ) && cfg.getNtpServer2Address().equalsIgnoreCase( "" ) ) //$NON-NLS-1$ //$NON-NLS-2$
		{
			throw new InvalidSettingsException( Messages.getString( "EmbeddedSettingsImpl.Please_specify_NTP_server" ) ); //$NON-NLS-1$
		}

		// From here on the recorder has been told the time may change, and each exit below pairs
		// this with timeChangeCompleted.
		RecorderApp.getInstance().timeAboutToChange();
		
		// change time zone
		if ( changeTz )
		{
			try
			{
				logger.info( "Remote user " + user + " settings time zone to " + cfg.getTimeZone() );
				SystemInfo.getInstance().setTimeZone( cfg.getTimeZone() );
				TimeZone.setDefault( TimeZone.getTimeZone( cfg.getTimeZone() ) );
				DateTimeFormatter.timeZoneChanged();
			}
			catch ( SettingsUpdateException ex2 )
			{
				logger.error( "Faild to change the time zone", ex2 );
				RecorderApp.getInstance().timeChangeCompleted();
				throw new InvalidSettingsException( "Update failed" + ex2.getMessage() );
			}
		}

		// ntpd is stopped whichever branch follows. A failure to stop is swallowed and does not
		// end the update.
		try
		{
			// first stop NTPD
			SystemInfo.getInstance().initdService( "ntpd", "stop" );
		}
		catch ( SettingsUpdateException ex )
		{
			// ignore
		}

		if ( !cfg.isUseNTP() )
		{
			logger.info( "Remote user " + user + " settings date to " + cfg.getDate() );
			// The client's date string is parsed by DateTimeFormatter, the same class
			// getTimeDateSettings uses to format the date it hands out.
			Date date = DateTimeFormatter.parseDateTime( cfg.getDate() ); 
			try
			{
				SystemInfo.getInstance().setDate( date );
			}
			catch ( SettingsUpdateException ex )
			{
				logger.error( "Failed to set the date", ex );
				RecorderApp.getInstance().timeChangeCompleted();
				throw new InvalidSettingsException( "Update failed" + ex.getMessage() );
			}

		}
		else
		{
			logger.info( "Remote user " + user + " synchronising date to NTP server(s)." );

			List ntpServers = new LinkedList();
			if ( !cfg.getNtpServerAddress().equalsIgnoreCase( "0.0.0.0" ) )
			{
				ntpServers.add( new String( cfg.getNtpServerAddress() ) );
			}

			if ( !cfg.getNtpServer2Address().equalsIgnoreCase( "0.0.0.0" ) )
			{
				ntpServers.add( new String( cfg.getNtpServer2Address() ) );
			}


			try
			{
				// The server list is written before ntpd is started. If either step fails, ntpd is
				// stopped again and any error from that stop is ignored. The client then gets the
				// localized CannotSyncNTP message rather than the underlying cause.
				SystemInfo.getInstance().setNtpServers( ntpServers );
				SystemInfo.getInstance().initdService( "ntpd", "start" );
			}
			catch ( SettingsUpdateException ex )
			{
				logger.error( "Failed to start the NTP service" ,
				                        ex );

				try
				{
					SystemInfo.getInstance().initdService( "ntpd", "stop" );
				}
				catch ( SettingsUpdateException ex2 )
				{
				}
				RecorderApp.getInstance().timeChangeCompleted();
				throw new InvalidSettingsException( Messages.getString( "EmbeddedSettingsImpl.CannotSyncNTP" ) ); //$NON-NLS-1$
			}
		}

		// Reached only when every earlier step has succeeded, so a failed update leaves the stored
		// time and date settings as they were.
		EmbeddedDB.getInstance().setTimeDateSettings( cfg );

		RecorderApp.getInstance().timeChangeCompleted();
	}

	/*
	 * zips the settings to a file /tmp/settings.trs 
	 */
	public void zipSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " archived settings to /tmp/settings.trs" );
		SystemInfo.getInstance().zipSettings();
	}
	
	/*
	 * unzips /tmp/settings.trs file and applies settings to the recorder
	 */
	public void unzipAndLoadSettings( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " applied settings from /tmp/settings.trs" );
		SystemInfo.getInstance().unzipSettings();
	}
	
	/**
	 * Deletes the file named in the zip and unzip log messages. The boolean returned by delete is
	 * not checked, so a missing file still ends the call normally.
	 */
	public void removeTemporySettingsFile( String securityKey ) throws SecurityException, RemoteException
	{
		String user = SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, securityKey );
		logger.info( "Remote user " + user + " removed /tmp/settings.trs" );
		File f = new File( "/tmp/settings.trs" );
		f.delete();
	}

}
