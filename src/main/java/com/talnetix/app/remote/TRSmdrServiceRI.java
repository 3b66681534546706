/*
 * RMI interface with two reads of the collected SMDR strings, all of them or only the last, and
 * parse, which turns one string into an Smdr object. Each call needs the security key.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.Smdr;
import com.talnetix.base.exception.SecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract for the collected SMDR (call detail) strings and their parsing.
 */
public interface TRSmdrServiceRI extends Remote {

    public String[] getCollected(String securityKey)
            throws SecurityException, RemoteException;

    public String getLastCollected(String securityKey)
            throws SecurityException, RemoteException;

    public Smdr parse(String securityKey, String smdr)
            throws SecurityException, RemoteException;
}
