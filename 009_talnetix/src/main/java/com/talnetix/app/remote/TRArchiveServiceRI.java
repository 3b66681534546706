package com.talnetix.app.remote;

import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for file archive (duplication) controlled through 
 * TURBORecorder.
 * 
 *
 */
public interface TRArchiveServiceRI extends Remote {

	/**
	 * start archiving
	 * @param securityKey security key to authorize user
	 * @param archiveType all or part of all the calls
	 * @param deviceType device to archive to
	 * @param deleteAfterBurning delete the calls after burning them?
	 * @param searchCriteria search criteria to narrow list
	 * @return true if archiving is really beginning
	 * @throws com.talnetix.base.exception.SecurityException if securityKey is not authorized
	 * @throws RemoteException if something serious or unthinkable goes wrong
	 */
	public boolean startArchive(
		String securityKey, 
		ArchiveCallsType archiveType, 
		ArchiveDeviceType  deviceType, 
		boolean deleteAfterBurning, 
		SearchCriteria searchCriteria) 
	throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * cancel archive.
	 * 
	 * @param securityKey security key to authorize user
	 * @throws com.talnetix.base.exception.SecurityException if securityKey is not authorized
	 * @throws RemoteException if something serious or unthinkable goes wrong
	 */
	public void cancelArchive(String securityKey) 
	throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	/**
	 * get the archive status message
	 * @param securityKey security key to authorize user
	 * @return status message  
	 * @throws com.talnetix.base.exception.SecurityException if securityKey is not authorized
	 * @throws RemoteException if something serious or unthinkable goes wrong
	 */
	public String getArchiveStatus(String securityKey) 
	throws com.talnetix.base.exception.SecurityException, RemoteException;


}
