/*
 * Holds the idle timeout and whether sessions expire, with defaults of
 * EmbedConstants.SESSION_TIMEOUT and expiry on.
 */
package com.talnetix.base.settings;

import com.talnetix.app.embeddedui.common.EmbedConstants;

import java.io.Serializable;

public class SessionSettings implements Serializable {

	private static final long serialVersionUID = -2758746789432541596L;

	/**
	 * Declared long, so setIdleTimeout accepts values beyond the int range that the second
	 * constructor takes.
	 */
	private long					idleTimeout;
	private boolean     			sessionExpires;

    public SessionSettings(){	    
		this.idleTimeout = EmbedConstants.SESSION_TIMEOUT;
		this.sessionExpires = true;
	}
	
	/**
	 * The timeout comes in as an int and widens to the long field. The flag named lockGUI is
	 * stored as sessionExpires, so passing true makes sessions expire.
	 */
	public SessionSettings(int idleTimout, boolean lockGUI){
	    this.idleTimeout = idleTimout;
	    this.sessionExpires = lockGUI;
	}

	/**
     * @return Returns the idleTimeout.
     */
    public long getIdleTimeout() {
        return idleTimeout;
    }
    /**
     * @param idleTimeout The idleTimeout to set.
     */
    public void setIdleTimeout(long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }
    /**
     * @return Returns the sessionExpires.
     */
    public boolean isSessionExpires() {
        return sessionExpires;
    }
    /**
     * @param sessionExpires The sessionExpires to set.
     */
    public void setSessionExpires(boolean sessionExpires) {
        this.sessionExpires = sessionExpires;
    }

    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SessionSettings");
		sb.append("\nidleTimeout="); sb.append(idleTimeout);
		sb.append("\nsessionExpires="); sb.append(sessionExpires);
		return sb.toString();
	}
}
