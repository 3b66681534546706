/*
 * Exposes the recorder's operations to remote clients over Java RMI. Most methods first check the
 * caller's security key against a required level through SecurityMgr, then delegate to a singleton
 * manager such as Recorder, MonitorClientManager, PlaybackManager, Archiver or SystemInfo, or to
 * the AdminService held here. Long jobs report progress through fields that listener callbacks
 * overwrite and that clients poll: rebuildStatus through getRebuildStatus, and manualArchiveStatus
 * through getManualArchiveStatus. A client calls logon to get a key, and for playback creates a
 * session and passes the returned session key to the play, pause, seek and timing calls. Shutdown
 * runs on its own thread after a one-second delay, so the remote call returns before the process
 * exits.
 */
package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.services.AdminService;
import com.talnetix.base.exception.MonitorOffChannelException;
import com.talnetix.base.exception.MonitoringDisabledException;
import com.talnetix.base.exception.OperationFailedException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.archiver.ArchiveListener;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.player.StreamingPlaybackSession;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleStringEncrypter;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.sound.sampled.LineUnavailableException;

import org.apache.log4j.Logger;

/**
 * Every public method runs on an RMI dispatch thread, so the status fields below can be written by
 * a job on one thread while another client reads them.
 */
public class TRLanImpl extends UnicastRemoteObject implements TRLanRI {
    private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
    /**
     * Holds "current/total" while a rebuild runs and an empty string at its start and end. It
     * stays null until the first rebuild starts.
     */
    private String rebuildStatus;
    /**
     * Holds the last message written by manualArchive, cancelManualArchive or the archive
     * listener. It stays null until one of them runs.
     */
    private String manualArchiveStatus;
    /**
     * Set to true when an archive starts and to false by the archiveFailed and error callbacks;
     * manualArchive returns it.
     */
    private boolean manualArchiveOK;
    /**
     * Holds the thread of the most recent shutdown request; each shutdown call replaces it.
     */
    private Thread thread;
    /**
     * Carries out the admin-only operations at the end of the class, once the caller has passed
     * the ADMIN check.
     */
    private AdminService adminSvc = new AdminService();

    /**
     * This just forces use of the constructor with a passed in port
     */
    public TRLanImpl(int port) throws RemoteException {
        // The UnicastRemoteObject constructor exports this object on the given port, so it can
        // take calls as soon as it is constructed.
        super(port);
    }
    
    /**
     * Empty on purpose: a normal return shows the client the server is reachable, and a failure
     * reaches the client as a RemoteException.
     */
    public void ping() throws RemoteException {
        
    }

    /**
     * Do the logon
     */
    public SecurityKey logon(String pin, String user) throws SecurityException, RemoteException {
        SecurityKey securityKey = null;
        
        // The pin arrives encrypted and is decrypted before SecurityMgr checks it. A
        // SecurityException from the logon propagates to the caller before anything is logged.
        securityKey = SecurityMgr.getInstance().logon(SimpleStringEncrypter.getInstance().decrypt(pin), user);
        
        logger.info("Remote user " + user + " logged in as " + securityKey.getSecurityLevel());   
        
        return securityKey;
    }
    
    /**
     * Starts remote monitoring
     */
    public void startRemoteMonitor(int channel, String ipAddress, int port, String securityKey) throws TooManySessionsException, SecurityException, MonitoringDisabledException, MonitorOffChannelException, RemoteException {
        // Monitoring needs at least USER level; the authorization must come first so an
        // unauthorized caller never reaches MonitorClientManager.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        
        MonitorClientManager.getInstance().startRemoteMonitor(channel, ipAddress, port);
    }
    
    /**
     * Stop the remote monitoring
     */
    public void stopRemoteMonitor(String ipAddress, int port, String securityKey) throws RemoteException {
        MonitorClientManager.getInstance().stopRemoteMonitor(ipAddress, port);
    }
    
    /**
     * Set note
     */
    public void setMonitoringNote(int channel, String note, String securityKey) throws SecurityException, RemoteException {
        // The note is attached to the given channel only after a USER-level check.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        
        Recorder.getInstance().setNote(note, channel);
    }
    
    /**
     * These read-only queries take no security key and hand back whatever Recorder returns.
     */
    public Recording getCurrentCallInfo(int channel) throws RemoteException {
        return Recorder.getInstance().getCurrentCall(channel);
    }
    
    public ChannelStatus[] getChannelsStatus() throws RemoteException {
        return Recorder.getInstance().getChannelsStatus();
    }
    
    public ArrayList getActiveRecordings() throws RemoteException {
        return Recorder.getInstance().getCurrentCalls();
    }
    
    public Vector getLogEntries() throws IOException, RemoteException {
        // Keeps only lines containing ERROR, INFO or WARN anywhere in them, so for example DEBUG
        // lines are dropped.
        final Pattern errorPattern = Pattern.compile(".*(ERROR|INFO|WARN).*"); 
        
        System.out.println("Reading from log file " + FileMgr.getFullTempPath("systemLogJ"));
        
        // Asks FileMgr for up to 1000 of the last lines of the temp-path log "systemLogJ",
        // filtered by the pattern above.
        return FileMgr.readLastLines(FileMgr.getFullTempPath("systemLogJ"), 1000, errorPattern);
    }

    public RecorderStatus getRecorderStatus() throws RemoteException {
        return RecorderStatusMgr.getRecorderStatus();
    }
    
    public void removeTemporySettingsFile() throws RemoteException {
        // Fixed path; File.delete returns false rather than throwing when the file does not exist,
        // and the result is ignored here.
        File f = new File("/tmp/settings.trs");
        
        f.delete();
    }
    
    public void zipSettings(String securityKey) throws SecurityException, RemoteException {
        // Packing and loading settings both need ADMIN level.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        SystemInfo.getInstance().zipSettings();
    }
    
    public void unzipAndLoadSettings(String securityKey) throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        SystemInfo.getInstance().unzipSettings();
    }
    
    /**
     * Runs the whole rebuild on the caller's thread, so this call blocks until it ends while other
     * clients poll getRebuildStatus. The order matters: stop recording, rebuild, refresh the call
     * count, clear the rebuilding flag, then restart recording.
     */
    public void rebuildDatabase(String securityKey) throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        // Stop the recorder
        RecorderStartMgr.getInstance().stopRecorder();

        // Set up the rebuild
        DBRebuilder rebuilder = new DBRebuilder();

        // Add the listener into model
        rebuilder.addListener(new RebuildListener() {
            // Sets the rebuilding flag before the first item is processed, and rebuildDatabase
            // clears it only after refreshNumberOfCalls.
            public void rebuildStart() {
                // If we are updating the number of archives whilst rebuilding, then
                // it will be out of sync, so this marks as do not do it
                RecorderStatusMgr.setDatabaseRebuilding(true);
                
                rebuildStatus = "";
            }

            public void nowProcessing(int current, int total) {
                // For example, current 3 and total 120 give "3/120".
                rebuildStatus = Integer.toString(current) + "/" + Integer.toString(total);
                System.out.println("rebuildStatus=" + rebuildStatus);
            }

            public void rebuildEnd() {                
                // Cleared to an empty string, so a poll after the rebuild sees "" rather than the
                // last count.
                rebuildStatus = "";
            }
        });

        // Do the rebuild
        rebuilder.rebuild();
        
        // Refresh the total number of calls
        RecorderStatusMgr.refreshNumberOfCalls();

        // If we are updating the number of archives whilst rebuilding, then
        // it will be out of sync, so this marks as do not do it
        RecorderStatusMgr.setDatabaseRebuilding(false);

        // Start the recorder again
        RecorderStartMgr.getInstance().startRecorder();        
    }
    
    /**
     * Returns null before any rebuild, "current/total" while one runs, and "" once it has ended.
     */
    public String getRebuildStatus() throws RemoteException { 
        return rebuildStatus;
    }
    
    public String getManualArchiveStatus() throws RemoteException {
        return manualArchiveStatus;
    }
    
    public void cancelManualArchive() throws RemoteException {
        // Written before the cancel request so a poll during cancellation shows the cancelling
        // message; the archiveCancelled callback then overwrites it.
        manualArchiveStatus = Messages.getString("TRLanImpl.CancellingArchive");
        
        Archiver.getInstance().cancel();
    }
    
    public boolean manualArchive(ManualArchiveOptions options, String securityKey) throws SecurityException, RemoteException {
        // Deleting calls after archiving needs ADMIN level, while a plain archive needs only USER
        // level.
        if (options.isDeleteCalls()) {
            SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        } else {
            SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
            
        }
        
        // If we are already archiving then cannot do it
        if (RecorderStatusMgr.isArchiving()) {        
            // A false return means nothing was started; manualArchiveStatus carries the reason for
            // the client to read.
            manualArchiveStatus = Messages.getString("TRLanImpl.AlreadyArchivingError");       
            return false;
        }
        
        // If we are already auto deleting then cannot do it
        if (RecorderStatusMgr.isHouseKeeeping()) {        
            manualArchiveStatus = Messages.getString("TRLanImpl.AlreadyAutoDeleting");
            
            return false;
        }
        
        manualArchiveStatus = Messages.getString("TRLanImpl.Archiving");
        // Reset before the archive starts so failure reports from the previous run do not carry
        // over.
        manualArchiveOK = true;

        // Each callback below overwrites manualArchiveStatus, so a client polling
        // getManualArchiveStatus sees the latest stage.
        Archiver.getInstance().archiveCallsNow(options, new ArchiveListener() {
            public void archiveCompleted(boolean moreToArchive) {
                manualArchiveStatus = Messages.getString("TRLanImpl.ArchiveComplete");
                
                // If we are server version then need to unlock the CD Drive so user can eject the CD
                if (RecorderStatusMgr.isServerVersion()) {
                    // On the server version the drive is unlocked after every ending (complete,
                    // failed or cancelled) so the disc can be ejected.
                    SystemInfo.getInstance().unlockCDDraw();
                }
            }
            
            public void archiveFailed(String error) {
                //Could not start archive - record that and carry on
                manualArchiveStatus = StringUtils.printf(Messages.getString("TRLanImpl.ArchiveFailed"), error);
                
                // Only archiveFailed and error clear the flag, so only failures reported before
                // archiveCallsNow returns change this method's result.
                manualArchiveOK = false;
                
                // If we are server version then need to unlock the CD Drive so user can eject the CD
                if (RecorderStatusMgr.isServerVersion()) {
                    SystemInfo.getInstance().unlockCDDraw();
                }
            }
            
            public void updateProgress(String status) {
                manualArchiveStatus = status;
            }
            
            public void insertCD(String reason, int CDNumber) {  
                // Special case for the insert CD
                manualArchiveStatus = StringUtils.printf(Messages.getString("TRLanImpl.insertCD"), reason, CDNumber);
                
                try {
                    // If the CD drive is already locked, then unlock it so can be ejected
                    if (RecorderStatusMgr.isServerVersion()) {
                        SystemInfo.getInstance().unlockCDDraw();
                    }
                    
                    // Give the user some time to insert the CD
                    System.out.println("Sleeping while they insert CD");
                    // Blocks the thread that called insertCD for 7000 ms, giving the user time to
                    // insert the disc before archiving carries on. An interrupt ends the wait
                    // early and only prints the stack trace.
                    Thread.sleep(7000);
                    
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            public void archiveCancelled() {
                manualArchiveStatus = Messages.getString("TRLanImpl.Cancelled");
                
                // If we are server version then need to unlock the CD Drive so user can eject the CD
                if (RecorderStatusMgr.isServerVersion()) {
                    SystemInfo.getInstance().unlockCDDraw();
                }
            }
            
            public void error(String error) {
                // Unlike archiveFailed, this records the error and clears the flag but does not
                // unlock the CD drive.
                manualArchiveStatus = StringUtils.printf(Messages.getString("TRLanImpl.ArchiveError"), error);
                manualArchiveOK = false;
            }
        });
        
        
        // Reflects only failures reported by the time archiveCallsNow returns; later outcomes
        // reach the client through manualArchiveStatus.
        return manualArchiveOK;
    }
    
    /**
     * Works the same way as shutdownApplication; only the log message differs.
     */
    public void shutdownApplicationForUpgrade(String securityKey) throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        String user = SecurityMgr.getInstance().getUser(securityKey);
        
        logger.info("*** Total Recal Remotely shutdown (Reboot for upgrade) by " + user);
        
        // Shutdown is handed to a new thread so this remote call can return to the client before
        // the JVM exits.
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // An interrupt during the one-second wait is ignored and shutdown goes ahead
                    // anyway.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                // The application is shut down before System.exit(0), so the process always ends
                // with status 0.
                RecorderApp.getInstance().shutdown();
                
                System.exit(0);
            }
        });
        
        thread.start();
        
        
    }
    
    /**
     * Shuts down the application
     */
    public void shutdownApplication(String securityKey) throws SecurityException, RemoteException {        
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        String user = SecurityMgr.getInstance().getUser(securityKey);
        
        logger.info("*** Total Recal Remotely shutdown by " + user);
        
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                
                RecorderApp.getInstance().shutdown();

                System.exit(0);
            }
        });
        
        thread.start();
    }
    
    public String createRemotePlaybackSession(String ipAddress, int port, String[] filePaths, String securityKey) throws TooManySessionsException, SecurityException, IOException, LineUnavailableException {
        // Playback needs USER level; the returned string is the session key that every later
        // playback call takes.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);        
        
        return PlaybackManager.getInstance().createRemotePlaybackSession(ipAddress, port, filePaths);
    }

    public void closeRemotePlaybackSession(String sessionKey) throws RemoteException {
        PlaybackManager.getInstance().closeRemotePlaybackSession(sessionKey);
    }

    /**
     * Plays the session from where it stands; the overload below passes a time on to the session's
     * own play method.
     */
    public void play(String sessionKey) throws RemoteException {
        // Get the matching playback session
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);      

        // Do the action        
        streamingSession.play();
    }

    public void play(String sessionKey, long time) throws RemoteException {
        // Get the matching playback session
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);      

        // Do the action        
        streamingSession.play(time);
    }

    public void stop(String sessionKey) throws RemoteException {
        // Get the matching playback session
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);

        // A null session from getRemoteSession is ignored, so stopping an unknown or closed
        // session does nothing. Pause and seek follow the same rule.
        if (streamingSession != null) { 

            // Do the action
            streamingSession.stop();
        }
    }

    public void pause(String sessionKey) throws RemoteException {
        // Get the matching playback session
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);

        if (streamingSession != null) { 

            // Do the action
            streamingSession.pause();
        }
    }

    public void jumpToAbsoluteTime(String sessionKey, long time) throws RemoteException {
        // Get the matching playback session
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);

        if (streamingSession != null) { 

            // Do the action
            streamingSession.jumpToAbsoluteTime(time);
        }
    }

    /**
     * The three timing getters read straight from the matching StreamingPlaybackSession.
     */
    public long getCurrentAbsoluteTime(String sessionKey) throws RemoteException {
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);

        return streamingSession.getCurrentAbsoluteTime();
    }

    public long getAbsoluteStartTime(String sessionKey) throws RemoteException {
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);

        return streamingSession.getOverallStartTime();
    }

    public long getLength(String sessionKey) throws RemoteException {
        StreamingPlaybackSession streamingSession = PlaybackManager.getInstance().getRemoteSession(sessionKey);

        return streamingSession.getLengthMs();
    }
    
    public void resetPasswords(String securityKey) throws SecurityException, RemoteException {
        // Each admin operation checks ADMIN level, looks up the user name for the key so the log
        // line records who did it, then delegates to AdminService.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        String user = SecurityMgr.getInstance().getUser(securityKey);
        
        logger.info("User " + user + " resetting passwords");
        
        adminSvc.resetPasswords();
    }
    
    public void eraseAllCalls(String securityKey) throws SecurityException, OperationFailedException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        String user = SecurityMgr.getInstance().getUser(securityKey);
        
        logger.info("User " + user + " erasing all calls");
        
        adminSvc.eraseAllCalls();
    }

    public void restoreFactoryDefaults(String securityKey) throws SecurityException, OperationFailedException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        String user = SecurityMgr.getInstance().getUser(securityKey);
        
        logger.info("User " + user + " restoring factory defaults");
        
        adminSvc.restoreFactoryDefaults();
    }
    
    public void setModel(int model, String securityKey) throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        
        String user = SecurityMgr.getInstance().getUser(securityKey);
        
        // The model number is logged as given and passed on unchanged.
        logger.info("User " + user + " setting model " + model);
        
        adminSvc.setModel(model);
    }
    
    
}
