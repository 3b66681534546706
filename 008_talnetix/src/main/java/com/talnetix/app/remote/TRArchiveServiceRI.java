package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for the TRArchive service from a remote location.
 */
public interface TRArchiveServiceRI extends Remote {
	/**
	 * Starts an archive on the specified host, using the specified call types and device types
	 * 
	 * @param hostname
	 *            the hostname needed to run the archive on
	 * @param archiveCallsType
	 *            the type of calls to archive
	 * @param archiveDeviceType
	 *            the type of media to archive to
	 * @param archiveConfig
	 * @param archiveCTI
	 * @param searchCriteria
	 *            the search criteria for the archive
	 * @return <code>true</code> if the archive was ran, false otherwise
	 * @throws RemoteException
	 * @throws SecurityException
	 */
	public boolean startArchive(java.lang.String hostname, ArchiveCallsType archiveCallsType, ArchiveDeviceType archiveDeviceType,
	        boolean archiveConfig, boolean archiveCTI, SearchCriteria searchCriteria) throws SecurityException, RemoteException;

	/**
	 * Cancels a running archive from the specified host
	 * 
	 * @param hostname
	 *            the host to cancel the archive from
	 * @throws RemoteException
	 * @throws SecurityException
	 */
	public void cancelArchive(java.lang.String hostname) throws SecurityException, RemoteException;

	/**
	 * Returns a string defining the status of the currently running archive
	 * 
	 * @param hostname
	 * @return a string containing the status of the archive
	 * @throws RemoteException
	 * @throws SecurityException
	 */
	public java.lang.String getArchiveStatus(java.lang.String hostname) throws SecurityException, RemoteException;
}
