/*
 * RMI interface: each method takes the caller's security key and a channel number and may throw
 * SecurityException or RemoteException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract for starting and terminating a call on a channel by hand.
 */
public interface TRManualCallControlServiceRI extends Remote {

    public void startCall(String securityKey, int channelNumber)
            throws SecurityException, RemoteException;

    public void terminateCall(String securityKey, int channelNumber)
            throws SecurityException, RemoteException;
}
