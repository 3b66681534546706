/*
 * RMI interface for a remote playback session. startRemotePlayback opens a session for the
 * requested files toward a client address and returns its key. play, pause, stop, the jump and the
 * time queries then act on that session until stopRemotePlayback.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract for playback of recordings to a client address. startRemotePlayback returns
 * the session key that the other calls take after the caller's security key.
 */
public interface TRPlayServiceRI extends Remote {

    /**
     * Besides security and RMI errors, it can fail with IOException or TooManySessionsException.
     */
    public String startRemotePlayback(String securityKey, InetSocketAddress socketAddress,
            String[] requestedFiles)
            throws IOException, TooManySessionsException, SecurityException, RemoteException;

    public void stopRemotePlayback(String securityKey, String sessionKey)
            throws SecurityException, RemoteException;

    public void play(String securityKey, String sessionKey)
            throws SecurityException, RemoteException;

    /**
     * An overload of play that also takes a start position, startMs.
     */
    public void play(String securityKey, String sessionKey, long startMs)
            throws SecurityException, RemoteException;

    public void stop(String securityKey, String sessionKey)
            throws SecurityException, RemoteException;

    public void pause(String securityKey, String sessionKey)
            throws SecurityException, RemoteException;

    public long getOverallDuration(String securityKey, String sessionKey)
            throws SecurityException, RemoteException;

    public long getAbsoluteStartTime(String securityKey, String sessionKey)
            throws SecurityException, RemoteException;

    /**
     * Moves within the session by an absolute time, the same kind of value that
     * getAbsoluteStartTime and getCurrentAbsoluteTime return.
     */
    public void jumpToAbsoluteTime(String securityKey, String sessionKey, long jumpTimeMs)
            throws SecurityException, RemoteException;

    public long getCurrentAbsoluteTime(String securityKey, String sessionKey)
            throws SecurityException, RemoteException;
}
