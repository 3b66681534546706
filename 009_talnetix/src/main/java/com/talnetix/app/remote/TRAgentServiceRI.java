package com.talnetix.app.remote;

import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * remote interface from agent.
 */
public interface TRAgentServiceRI extends Remote {
   /***
    * special method for verifying agent name and password.
    * @param agentName agent name 
    * @param agentPassword password of agent
    * @return true if the agent is valid
    * @throws RemoteException if something goes wrong 
    */
   public boolean isAuthorizedAgent(String agentName, String agentPassword) throws RemoteException;
   
   /***
	 * login to an extension.  if another agent is already
	 * logged in on the extension, the returned LoginReturn
	 * says so and names that agent.
	 * @param pin logon pin
	 * @param agentName agent name
	 * @param extension partial or full extension
	 * @return returns LoginReturn
	 * @throws com.talnetix.base.exception.SecurityException security exception
	 * @throws RemoteException if something goes wrong
	 */
   public LoginReturn logon(String pin, String agentName, String extension) 
			throws com.talnetix.base.exception.SecurityException, RemoteException;
   
   /***
    * logout of extension and free up 
    * to log into another extension
    * @param securityKey security key
    * @param agentName agent name 
    * @param extension partial or full extension
    * @return true if the agent was logged in on the extension and is now logged out
    * @throws RemoteException if something goes wrong
    */
   public boolean logout(String securityKey, String agentName, String extension) 
   		throws com.talnetix.base.exception.SecurityException, RemoteException;

   /**
    * toggle recording on the remote channel
    * @param securityKey security key
    * @param extension extension to toggle RoD mode
    * @throws com.talnetix.base.exception.SecurityException if unauthorized or RoD is disallowed
    * @throws RemoteException if something serious goes wrong
    */
   public void toggleRecording(String securityKey, String extension) 
         throws com.talnetix.base.exception.SecurityException, RemoteException;
   
   
   /**
    * add the note to the recording
    * @param securityKey security key
    * @param extension extension to add note
    * @param note note to add
    * @throws com.talnetix.base.exception.SecurityException if RoD not allowed or unauthorized
    * @throws RemoteException if something serious goes wrong
    */
   public void addNote(String securityKey, String extension, String note)    
         throws com.talnetix.base.exception.SecurityException, RemoteException;

   /**
    * get the recording settings of this extension
    * @param securityKey security key
    * @param extension extension to check
    * @return the extension recording settings, or the defaults if the extension has none
    * @throws com.talnetix.base.exception.SecurityException if unauthorized
    * @throws RemoteException if something serious goes wrong
    */
   public ExtensionRecordingSettings getExtensionSettings(
         String securityKey, String extension) 
            throws com.talnetix.base.exception.SecurityException, RemoteException;
   
   /**
    * get the agent configuration for this system
    * @param securityKey security key
    * @return agent configuration
    * @throws com.talnetix.base.exception.SecurityException if not authorized
    * @throws RemoteException if something goes wrong
    */
   public AgentConfiguration getAgentConfiguration(String securityKey) 
         throws com.talnetix.base.exception.SecurityException, RemoteException;
}
