/*
 * RMI interface of operator maintenance actions. Each is guarded by the caller's security key and
 * returns nothing, and failures arrive as SecurityException or RemoteException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract for the operator's maintenance of the recorder: shutdown for an upgrade,
 * password reset, erasing all recordings, factory defaults and the model.
 */
public interface TROperatorServiceRI extends Remote {

    public void shutdownForUpgrade(String securityKey)
            throws SecurityException, RemoteException;

    public void resetPasswords(String securityKey)
            throws SecurityException, RemoteException;

    public void eraseAllRecordings(String securityKey)
            throws SecurityException, RemoteException;

    public void restoreFactoryDefaults(String securityKey)
            throws SecurityException, RemoteException;

    /**
     * Unlike the other methods, the security key comes last.
     */
    public void setModel(int model, String securityKey)
            throws SecurityException, RemoteException;
}
