/*
 * Serves remote playback sessions over RMI. Every method first has the SecurityMgr singleton
 * authorize the supplied security key at USER level, so a rejected key ends the call with
 * SecurityException before any playback work is done. startRemotePlayback passes the caller's host
 * address, port and file list to the PlaybackClientManager singleton. Every other method takes a
 * session key, fetches the matching RemotePlaybackClient from that manager and forwards one
 * command or query to it. When no client matches the key, the command methods do nothing and the
 * query methods return 0.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.player.PlaybackClientManager;
import com.talnetix.dom.player.RemotePlaybackClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class TRPlayServiceImpl 
        extends UnicastRemoteObject 
        implements TRPlayServiceRI {

    private static final long serialVersionUID = -4391480666025924700L;
    
    /**
     * Exports this object on the given port; UnicastRemoteObject treats port 0 as any free port,
     * and a failed export surfaces as RemoteException.
     */
    public TRPlayServiceImpl(int port) throws RemoteException {
        super(port);
    }

    /**
     * The InetSocketAddress is split into a textual host address and a port before it reaches the
     * manager. An unresolved address has a null getAddress(), so such an address makes this call
     * throw NullPointerException after authorization has already succeeded.
     */
    public String startRemotePlayback(String securityKey, 
            InetSocketAddress socketAddress, String[] requestedFiles) 
            throws IOException, TooManySessionsException, SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return PlaybackClientManager.getInstance().startRemotePlayback(
                socketAddress.getAddress().getHostAddress(), 
                socketAddress.getPort(),
                requestedFiles);
    }

    public void stopRemotePlayback(String securityKey, String sessionKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        PlaybackClientManager.getInstance().stopRemotePlayback(sessionKey);
    }

    public void play(String securityKey, String sessionKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        // A lookup that finds no client for the key is ignored rather than reported, and the
        // methods below follow the same rule.
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey); 
        if (remotePlaybackClient != null) {
            remotePlaybackClient.play();
        }
    }

    /**
     * Works like the two-argument play, but passes startMs unchanged to the client's play(long).
     */
    public void play(String securityKey, String sessionKey, long startMs) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey); 
        if (remotePlaybackClient != null) {
            remotePlaybackClient.play(startMs);
        }
    }
    
    public void stop(String securityKey, String sessionKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey); 
        if (remotePlaybackClient != null) {
            remotePlaybackClient.stop();
        }
    }

    public void pause(String securityKey, String sessionKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey); 
        if (remotePlaybackClient != null) {
            remotePlaybackClient.pause();
        }
    }

    /**
     * Returns the client's getLengthMs(). Because 0 is also returned when no client matches, a
     * caller cannot tell a missing session from a zero length.
     */
    public long getOverallDuration(String securityKey, String sessionKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey); 
        if (remotePlaybackClient != null) {
            return remotePlaybackClient.getLengthMs(); 
        }
        return 0;
    }
    
    /**
     * As with getOverallDuration, 0 is also the result when no client matches the session key.
     */
    public long getAbsoluteStartTime(String securityKey, String sessionKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);
        if (remotePlaybackClient != null) {
            return remotePlaybackClient.getOverallStartTime();
        }
        return 0;
    }

    /**
     * jumpTimeMs is passed through unchanged, and no range check is made here, so any bounds are
     * left to the client.
     */
    public void jumpToAbsoluteTime(String securityKey, String sessionKey, long jumpTimeMs) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey); 
        if (remotePlaybackClient != null) {
            remotePlaybackClient.jumpToAbsoluteTime(jumpTimeMs);
        }
    }

    /**
     * Reports the client's current absolute position, and returns 0 when the session key matches
     * no client.
     */
    public long getCurrentAbsoluteTime(String securityKey, String sessionKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        RemotePlaybackClient remotePlaybackClient = 
                PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey); 
        if (remotePlaybackClient != null) {
            return remotePlaybackClient.getCurrentAbsoluteTime();
        }
        return 0;
    }
}
