/*
 * Remote contract shared by the server object and the client stub; every method declares
 * RemoteException, as RMI requires of methods in a Remote interface. Apart from ping and logon,
 * each method takes a security key string as its first argument.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.SystemStatus;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.recorder.ChannelStatus;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface TRSystemServiceRI extends Remote  {

    public void ping() throws RemoteException;
    
    public SecurityKey logon(String pin, String userName) 
            throws SecurityException, RemoteException;
    
    public SystemStatus getSystemStatus(String securityKey)
            throws SecurityException, RemoteException;

    public ChannelStatus[] getChannelsStatus(String securityKey)
            throws SecurityException, RemoteException;
    
    public String getTime(String securityKey)
            throws SecurityException, RemoteException;
    
    public void shutdown(String securityKey) 
            throws SecurityException, RemoteException;

    public void restart(String securityKey) 
            throws SecurityException, RemoteException;

    /**
     * Also declares IOException because reading the log file on the server can fail;
     * RemoteException is a subclass of IOException, so callers can catch both with one clause.
     */
    public Vector getJLogEntries(String securityKey, int logEntryCnt) 
            throws IOException, SecurityException, RemoteException;

    public Vector getCLogEntries(String securityKey, int logEntryCnt) 
            throws IOException, SecurityException, RemoteException;
    
    public void removeSmdrParser(String securityKey, String parserName) 
            throws SecurityException, RemoteException;
}
