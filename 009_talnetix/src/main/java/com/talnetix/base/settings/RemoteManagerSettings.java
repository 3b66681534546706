/*
 * Holds the remote-management network settings and session limits as a serializable value object.
 * An instance is built from explicit values, from defaults, or by copying another instance. The
 * constructors and setters only assign fields and check no ranges, so any port base, session count
 * or duration is kept as given. toString gives a multi-line summary of the address, port base,
 * host name and both session limits, but leaves out the dialup flag and the interface name.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class RemoteManagerSettings implements Serializable {
	private static final long serialVersionUID = -8323860188443490416L;
    private boolean dialupEnabled;
    private String ipAddress;
    private String hostName;
    private String inetName;
    private int portBase;
    private int maxRemoteSessions;
    private int maxSessionDuration;
    
    /**
     * The parameters come in a different order from the field declarations, with inetName last.
     * Positional calls must follow this parameter list, not the field order.
     */
    public RemoteManagerSettings(boolean enableDialup, String ipAddress, int portBase, String hostName, int maxRemoteSessions, int maxSessionDuration, String inetName ){
    	this.dialupEnabled = enableDialup;
    	this.ipAddress = ipAddress;
    	this.portBase = portBase;
    	this.hostName = hostName;
    	this.maxRemoteSessions = maxRemoteSessions;
    	this.maxSessionDuration = maxSessionDuration;
    	this.inetName = inetName;
    }
    /**
     * Copies every field from the source, and a null source throws NullPointerException on the
     * first field read. String references are shared, which does no harm because strings are
     * immutable. A null string in the source leaves the copy's field at its default of null, so
     * the null checks give the same result as a plain copy.
     */
    public RemoteManagerSettings(RemoteManagerSettings remoteMgrSettings){
    	this.dialupEnabled = remoteMgrSettings.dialupEnabled;
    	if (remoteMgrSettings.ipAddress != null)
    		this.ipAddress = remoteMgrSettings.ipAddress;
    	this.portBase = remoteMgrSettings.portBase;
    	if (remoteMgrSettings.hostName != null)
    		this.hostName = remoteMgrSettings.hostName;
    	if (remoteMgrSettings.inetName != null)
    		this.inetName = remoteMgrSettings.inetName;
    	this.maxRemoteSessions = remoteMgrSettings.maxRemoteSessions;
    	this.maxSessionDuration = remoteMgrSettings.maxSessionDuration;
    }
    public RemoteManagerSettings(){
    	this.dialupEnabled = false;
    	this.ipAddress = "192.168.1.100";
    	this.portBase = 10010;
    	// The host name starts unset, and toString then prints an empty value for it rather than
    	// the word null.
    	this.hostName = null;
    	this.maxRemoteSessions = 5;
    	this.maxSessionDuration = 7200;
    	this.inetName = "eth0";
    }

	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("ipAddress = ");
		str.append(this.ipAddress);
		str.append("\nportBase = ");
		str.append(this.portBase);
		str.append("\nhostName = ");
		// Skipping the append for a null host name leaves the line as "hostName = " with nothing
		// after it, whereas a null ipAddress above prints as null.
		if (this.hostName != null)
			str.append(this.hostName);
		str.append("\nmaxRemoteSessions = ");
		str.append(this.maxRemoteSessions);
		str.append("\nmaxSessionDuration = ");
		str.append(this.maxSessionDuration);
		return str.toString();
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	/**
	 * @return the maxRemoteSessions
	 */
	public int getMaxRemoteSessions() {
		return maxRemoteSessions;
	}

	/**
	 * @param maxSessionDuration the maxSessionDuration to set
	 */
	public void setMaxSessionDuration(int maxSessionDuration) {
		this.maxSessionDuration = maxSessionDuration;
	}
	
	/**
	 * @return the maxSessionDuration
	 */
	public int getMaxSessionDuration() {
		return maxSessionDuration;
	}

	/**
	 * @param maxRemoteSessions the maxRemoteSessions to set
	 */
	public void setMaxRemoteSessions(int maxRemoteSessions) {
		this.maxRemoteSessions = maxRemoteSessions;
	}
	/**
	 * @return the dialupEnabled
	 */
	public boolean isDialupEnabled() {
		return dialupEnabled;
	}

	/**
	 * @param dialupEnabled the dialupEnabled to set
	 */
	public void setDialupEnabled(boolean dialupEnabled) {
		this.dialupEnabled = dialupEnabled;
	}
	/**
	 * @return the portBase
	 */
	public int getPortBase() {
		return portBase;
	}

	/**
	 * @param portBase the portBase to set
	 */
	public void setPortBase(int portBase) {
		this.portBase = portBase;
	}

	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @param hostName the hostName to set
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	/**
	 * @return the inetName
	 */
	public String getInetName() {
		return inetName;
	}

	/**
	 * @param inetName the inetName to set
	 */
	public void setInetName(String inetName) {
		this.inetName = inetName;
	}
}
