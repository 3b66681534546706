/*
 * RMI interface over the recorder's active calls. Three methods return active Recordings, one as a
 * list and two as the youngest or oldest. Two start and stop remote listening on a channel for a
 * client socket address, and addNote sends a note for a channel.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.MonitoringDisabledException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;
import com.talnetix.base.recordings.Recording;

import java.net.InetSocketAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote contract for the calls in progress, remote listening and notes. Every method takes the
 * caller's security key first.
 */
public interface TRMonitorServiceRI extends Remote {

    public List getActiveRecordings(String securityKey)
            throws SecurityException, RemoteException;

    public Recording getYoungestActiveRecording(String securityKey)
            throws SecurityException, RemoteException;

    public Recording getOldestActiveRecording(String securityKey)
            throws SecurityException, RemoteException;

    /**
     * Besides security errors, it can refuse with TooManySessionsException or
     * MonitoringDisabledException.
     */
    public void startRemoteMonitor(String securityKey, int channelNumber,
            InetSocketAddress socketAddress)
            throws TooManySessionsException, MonitoringDisabledException,
            SecurityException, RemoteException;

    /**
     * The session to stop is named by the socket address given to startRemoteMonitor, not by a
     * channel.
     */
    public void stopRemoteMonitor(String securityKey, InetSocketAddress socketAddress)
            throws SecurityException, RemoteException;

    public void addNote(String securityKey, int channelNumber, String note)
            throws SecurityException, RemoteException;
}
