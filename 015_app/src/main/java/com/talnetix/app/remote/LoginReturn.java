/*
 * Carries the result of a client login as one serializable value: the security key, whether
 * recording is on, the extension recording settings, and whether another client already holds the
 * agent's login and under which identity.
 */
package com.talnetix.app.remote;

import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.settings.ExtensionRecordingSettings;

import java.io.Serializable;

/**
 * LoginReturn is a wrapper class used to return Client Login information.
 */
public class LoginReturn implements Serializable {

	/** The Security Key. */
	public SecurityKey securityKey;
	
	/** Is Recording? */
	public boolean recording;
	
	/** The Recording Settings. */
	public ExtensionRecordingSettings extSettings;

	/** Indicate whether the agent is already logged in by another client */
	public boolean anotherAgentAlreadyLoggedIn;
	
	/** The identity of the agent who is already logged on. */
	public String agentLoggedIn;

	/**
	 * Stores each argument directly in the matching public field. None of the fields are final, so
	 * callers can still read or change them afterwards.
	 */
	public LoginReturn(SecurityKey securityKey, boolean recording, ExtensionRecordingSettings extSettings, boolean anotherAgentAlreadyLoggedIn, String agentLoggedIn) {
		super();
		this.securityKey = securityKey;
		this.recording = recording;
		this.extSettings = extSettings;
		this.agentLoggedIn = agentLoggedIn;
		this.anotherAgentAlreadyLoggedIn = anotherAgentAlreadyLoggedIn;
	}
}
