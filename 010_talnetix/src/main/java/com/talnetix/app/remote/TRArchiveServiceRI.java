/*
 * Declares the archive interface that clients reach through RMI, for example through
 * TRRemoteUtility.getArchiveService. Every call takes a session id first and declares both the
 * project's SecurityException and RemoteException, so callers must handle a refused session as
 * well as a network failure.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.dom.archiver.ArchiveCallsType;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TRArchiveServiceRI extends Remote {
    /**
     * RMI marshals these arguments, so ArchiveCallsType, ArchiveDeviceType and SearchCriteria must
     * be serializable or remote for the call to go through.
     */
    public boolean startArchive(String sessionId, ArchiveCallsType archiveCallsType, ArchiveDeviceType archiveDeviceType, boolean onlyRFBYesses, boolean skipAudio, SearchCriteria sc) throws SecurityException, RemoteException;
    public void cancelArchive(String sessionId) throws SecurityException, RemoteException;
    public String getArchiveStatus(String sessionId) throws SecurityException, RemoteException;
    public void startExternalArchive(String sessionId) throws SecurityException, RemoteException;
    public void endExternalArchive(String sessionId) throws SecurityException, RemoteException;
    public boolean startReplication(String sessionId, boolean noconfirm) throws SecurityException, RemoteException;
    public boolean stopReplication(String sessionId, boolean force, boolean noconfirm) throws SecurityException, RemoteException;
    public void syncReplica(String sessionId) throws SecurityException, RemoteException;
    public String[] getReplicatorStatus(String sessionId) throws SecurityException, RemoteException;
}
