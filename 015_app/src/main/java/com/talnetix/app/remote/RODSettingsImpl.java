/*
 * Serves the remote RoD calls on the server: an agent logs on to an extension, then adds notes,
 * toggles recording or reads settings by passing back a security key. Which agent holds an
 * extension is kept by the Recorder singleton, keyed by extension, and both logon and logout read
 * it before changing it. Settings come from EmbeddedDB, where a per-extension entry replaces the
 * defaults. Calls that take a key check it with SecurityMgr at USER level before acting, except
 * that logout checks it only after it finds the agent matches.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/**
 * RODSettingsImpl.java
 * <br>
 * Server side of the RoD remote operations.
 */

public class RODSettingsImpl extends UnicastRemoteObject implements RODSettingsRI {

	private static final long serialVersionUID = -658441958964038771L;

	private static Logger logger = Logger.getLogger("com.talnetix.app.services");

	/**
	 * The object is exported here, so it accepts calls on the given port as soon as it is built; a
	 * port of 0 lets the system choose one.
	 */
	public RODSettingsImpl(int port) throws RemoteException {
		super(port);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.RODSettingsRI#logon(java.lang.String, java.lang.String, java.lang.String)
	 */
	public LoginReturn logon(String pin, String agentName, String extension) throws SecurityException, RemoteException {
		SecurityKey key = null;
		String prevAgent = null;
		ExtensionRecordingSettings extSettings = null;
		ExtensionRecordingSettings aes = null;
		ExtensionConfiguration ec = null;
		
		// The PIN arrives encrypted and is decrypted before SecurityMgr checks it, so the key is
		// issued, or a SecurityException thrown, before the extension is looked at.
		key = SecurityMgr.getInstance().logon(SimpleStringEncrypter.getInstance().decrypt(pin), agentName);
		prevAgent = Recorder.getInstance().getAgentName(extension);
		
		// A different agent on the extension blocks the logon, while the same name passes and is
		// logged in again. For example, with extension 201 held by bob, alice gets null settings,
		// the fourth flag set and bob as the reported name.
		if (prevAgent != null && prevAgent.compareTo(agentName) != 0) {
			logger.warn("RoD Client "+agentName+" failed to login. "+prevAgent+" already loged in.");
			return new LoginReturn(key, false, null, true, prevAgent);
		}
		
		
		ec = EmbeddedDB.getInstance().getExtensionConfiguration();
		
		// just make sure they are valid
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, key.toString());
		
		// If authorizeUser throws, this line is never reached and the agent is not recorded on the
		// extension.
		Recorder.getInstance().loginAgent(agentName, extension);
		logger.info("RoD Client agent: "+agentName+" on extension: "+extension);
		
		// Start from the defaults and switch to the extension's own settings when one exists;
		// getExtensionSettings makes the same choice.
		extSettings = ec.getDefaultRecordingSettings();
		aes = ec.getExtensionRecordingSettings(extension);
		if (aes != null) {
			extSettings = aes;
		}
		
		return new LoginReturn(key, false, extSettings, false, agentName);
	}
	
	public boolean logout(String agentName, String extension, String securityKey) throws SecurityException, RemoteException {
		// only the agent currently logged into the extension may log out
		String prevAgent = Recorder.getInstance().getAgentName(extension);
		// With nobody logged in, or with another agent logged in, this returns false without
		// checking the key; only a matching agent is authorized and logged out.
		if (prevAgent != null && prevAgent.equals(agentName)) {
			SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
			Recorder.getInstance().logoutAgent(agentName, extension);
			logger.info("RoD Client agent: "+agentName+" no longer on extension: "+extension);
			return true;
		}
		logger.warn("RoD Client "+agentName+" failed to logout. "+prevAgent+" loged in on extension "+extension);
		return false;
		
	}
	
	/**
	 * Takes no security key; the stored agent configuration decides whether the name and password
	 * pair is valid.
	 */
	public boolean isAuthorizedAgent(String agentName, String agentPassword) throws SecurityException, RemoteException {
		AgentConfiguration agCfg = EmbeddedDB.getInstance().getAgentConfiguration();
		return agCfg.isValidAgent(agentName, agentPassword);
	}
	
	public void addNote(String note, String extension, String securityKey) throws SecurityException, RemoteException {
		logger.info("RoD Client adding note: "+note+" for extension: "+extension);
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		
			// getExtensionSettings authorizes the same key a second time, and a DISALLOW mode then
			// stops the note with code 2 before the Recorder sees it.
			ExtensionRecordingSettings settings = this.getExtensionSettings(extension, securityKey);
			
			if (settings.getRodMode() == RODModeType.DISALLOW) {
				throw new SecurityException("RoD is disallowed for this extension", 2);
			}
			
			Recorder.getInstance().setNote(note, extension);
		
	}


	public void toggleRoDRecording(String extension, String securityKey) throws SecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);

		logger.info("RoD Client toggle recording for extension "+extension);
		
			ExtensionRecordingSettings settings = this.getExtensionSettings(extension, securityKey);
			
			if (settings.getRodMode() == RODModeType.DISALLOW) {
				throw new SecurityException("RoD is disallowed for this channel", 2);
			}
			
			// The same DISALLOW gate as addNote runs first; the flag itself is held by the
			// Recorder, and this method only forwards the request.
			Recorder.getInstance().toggleRodFlag(extension);
	}
	
	/**
	 * Returns the configuration without any key check.
	 */
	public AgentConfiguration getAgentConfiguration() throws SecurityException, RemoteException {
		return EmbeddedDB.getInstance().getAgentConfiguration();
	}
	
	public ExtensionRecordingSettings getExtensionSettings(String extension, String securityKey) throws SecurityException, RemoteException{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		

		ExtensionRecordingSettings extensionSettings = null;
		ExtensionRecordingSettings ses = null;
		ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
		
		extensionSettings = ec.getDefaultRecordingSettings();
		ses = ec.getExtensionRecordingSettings(extension);
		// The result is null only when the defaults are null and the extension has no entry of its
		// own.
		if (ses != null) {
			extensionSettings = ses;
		}
		return extensionSettings;
	}

}
