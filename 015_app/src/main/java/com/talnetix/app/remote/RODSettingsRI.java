/*
 * Declares the operations a remote RoD client may call: RODSettingsImpl serves them and
 * RODSettingsImpl_Stub forwards them, so all three must keep the same names and String parameter
 * lists. Extending Remote and declaring RemoteException on every method is what lets RMI proxy
 * these calls.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * logon comes first, because the later keyed calls take a security key as a String, which the
 * server checks the same way logon checks key.toString(). isAuthorizedAgent and
 * getAgentConfiguration take no key.
 */
public interface RODSettingsRI extends Remote {
	
	/**
	 * Log the agent into the extension
	 * @param code - encrypted logon PIN.
	 * @param agentName - user.logon name.
	 * @param extension - The extension number
	 * @return the login result, including the RecordingSettings for the extension
	 * @throws SecurityException
	 * @throws RemoteException
	 */
	LoginReturn logon(String code, String agentName, String extension) throws SecurityException, RemoteException;
	
	/**
	 * Logout from the extension
	 * @param agentCode - user.logon name
	 * @param extension
	 * @param securityKey
	 * @return true if the agent was logged out
	 * @throws SecurityException
	 * @throws RemoteException
	 */
	boolean logout(String agentCode, String extension, String securityKey) throws SecurityException, RemoteException;
	
	/**
	 * Check whether the agent name and password are valid.
	 * @return true if the agent is valid.
	 * @throws SecurityException
	 * @throws RemoteException
	 */
	boolean isAuthorizedAgent(String agentName, String agentPassword) throws SecurityException, RemoteException ;
	
	/**
	 * @param note
	 * @throws RemoteException
	 */
	void addNote(String note, String extension, String securityKey) throws SecurityException, RemoteException;

	/**
	 * @throws RemoteException
	 */
	void toggleRoDRecording(String extension, String securityKey) throws SecurityException, RemoteException ;

	/**
	 * @throws RemoteException
	 */
	ExtensionRecordingSettings getExtensionSettings(String extension, String securityKey) throws SecurityException, RemoteException ;

	/**
	 * @throws SecurityException
	 * @throws RemoteException
	 */
	AgentConfiguration getAgentConfiguration() throws SecurityException, RemoteException ;

}
