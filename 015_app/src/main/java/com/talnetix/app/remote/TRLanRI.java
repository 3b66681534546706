/*
 * Declares the operations a remote client can invoke on the recorder through Java RMI; TRLanImpl
 * implements them. A client first calls logon to get a SecurityKey, then passes a key string to
 * the methods that take one. Playback calls take the session key returned by
 * createRemotePlaybackSession. Progress of rebuildDatabase and manualArchive is read by polling
 * getRebuildStatus and getManualArchiveStatus while those calls run.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.MonitorOffChannelException;
import com.talnetix.base.exception.MonitoringDisabledException;
import com.talnetix.base.exception.OperationFailedException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.status.RecorderStatus;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.sound.sampled.LineUnavailableException;

/**
 * Extending Remote marks these methods as remotely callable, so each must declare RemoteException
 * or one of its superclasses.
 */
public interface TRLanRI extends Remote {
    public void ping() throws RemoteException;
    
    /**
     * The pin is expected in encrypted form, because the implementation decrypts it before
     * checking it.
     */
    public SecurityKey logon(String pin, String user) throws SecurityException, RemoteException;
    
    public void startRemoteMonitor(int channel, String ipAddress, int port, String securityKey) throws TooManySessionsException, SecurityException, MonitoringDisabledException, MonitorOffChannelException, RemoteException;
        
    public void stopRemoteMonitor(String ipAddress, int port, String securityKey) throws RemoteException;
    
    public void setMonitoringNote(int channel, String note, String securityKey) throws SecurityException, RemoteException;
    
    public Recording getCurrentCallInfo(int channel) throws RemoteException;
    
    /**
     * Get the status of the channels
     */
    public ChannelStatus[] getChannelsStatus() throws RemoteException;
    
    public ArrayList getActiveRecordings() throws RemoteException;
    
    /**
     * Returns at most 1000 recent log lines, keeping only those with ERROR, INFO or WARN.
     */
    public Vector getLogEntries() throws IOException, RemoteException;
    
    public RecorderStatus getRecorderStatus() throws RemoteException;

    public void removeTemporySettingsFile() throws RemoteException;
    
    public void zipSettings(String securityKey) throws SecurityException, RemoteException;
    
    public void unzipAndLoadSettings(String securityKey) throws SecurityException, RemoteException;
    
    public void rebuildDatabase(String securityKey) throws SecurityException, RemoteException;
    
    public String getRebuildStatus() throws RemoteException;
    
    public String getManualArchiveStatus() throws RemoteException;
    
    public void cancelManualArchive() throws RemoteException;
    
    /**
     * Returns false when an archive or auto-delete is already running, or when a failure is
     * reported before the call returns.
     */
    public boolean manualArchive(ManualArchiveOptions options, String securityKey) throws SecurityException, RemoteException;

    public void shutdownApplicationForUpgrade(String securityKey) throws SecurityException, RemoteException;
    
    public void shutdownApplication(String securityKey) throws SecurityException, RemoteException;
    
    public void resetPasswords(String securityKey) throws SecurityException, RemoteException;
    
    public void eraseAllCalls(String securityKey) throws SecurityException, OperationFailedException, RemoteException;
    
    public void restoreFactoryDefaults(String securityKey) throws SecurityException, OperationFailedException, RemoteException;
    
    public void setModel(int model, String securityKey) throws SecurityException, RemoteException;
    
    /**
     * Declaring IOException, which is RemoteException's superclass, meets the RMI rule even though
     * RemoteException is not named.
     */
    public String createRemotePlaybackSession(String ipAddress, int port, String[] filePaths, String securityKey) throws TooManySessionsException, SecurityException, IOException, LineUnavailableException;
    
    public void closeRemotePlaybackSession(String sessionKey) throws RemoteException;
    
    public void play(String sessionKey) throws RemoteException;

    public void play(String sessionKey, long time) throws RemoteException;

    public void stop(String sessionKey) throws RemoteException;

    public void pause(String sessionKey) throws RemoteException;
    
    /**
     * The time is passed unchanged to the session's jumpToAbsoluteTime.
     */
    public void jumpToAbsoluteTime(String sessionKey, long ts) throws RemoteException;
    
    public long getCurrentAbsoluteTime(String sessionKey) throws RemoteException;
    
    public long getAbsoluteStartTime(String sessionKey) throws RemoteException;
    
    public long getLength(String sessionKey) throws RemoteException;
}
