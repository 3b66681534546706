/*
 * Describes how to reach one TR: address or dial-up number, PIN, user, description, connection
 * type, RMI port and several identifiers. The constructors chain down to one that sets the common
 * defaults: active, LAN, RMI port 10010 and connect by IP address. A copy constructor duplicates
 * every field, including adminUser and recorderID, which have getters but no setters. Two static
 * helpers return fixed addresses for the dial-up link.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.IPAddressMatcher;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Provides encapsulation for a TR connection profile. 
 * 
 */
public class TRProfile implements Serializable
{
	private String address;
	private String pin;
	private String description;
	private String user;
    private String dialupNumber;
    private String modem;
    /**
     * cascadeHostID, profileID and recorderID are not set by the value constructors, so they stay
     * 0 until assigned.
     */
    private int cascadeHostID;
    private int profileID;
    private int rmiPort;
    private boolean connectUsingIPAddress;
	
	/**
	 * Meant to hold CT_LAN, CT_DIALUP or CT_CASCADED, but setConnectionType accepts any int. For
	 * any other value, isLan, isDialup and isCascaded all return false.
	 */
	private int connectionType;
	
	private boolean active;
	
	private boolean adminUser;
	
	private int recorderID;
	
	public static final int CT_LAN = 1;
	public static final int CT_DIALUP = 2;
	public static final int CT_CASCADED = 3;
	
	public static InetAddress getMgrDialupAddress() throws UnknownHostException {
        // The (byte) cast is needed because 204 is above Java's signed byte range. getByAddress
        // reads the four bytes as unsigned octets, and with a four-byte array it does no lookup
        // and does not throw UnknownHostException.
        byte [] bytes = {10, 0, 1, (byte)204};
        return InetAddress.getByAddress(bytes);
    }

	public static InetAddress getTRDialupAddress() throws UnknownHostException {
        byte [] bytes = {10, 0, 1, (byte)205};
        return InetAddress.getByAddress(bytes);
    }

	/**
	 * Throws NullPointerException if profile is null. Non-null strings are copied into new String
	 * instances and null ones stay null. This is the only shown way to carry adminUser and
	 * recorderID into a new object.
	 */
	public TRProfile(TRProfile profile) {
	    if (profile.dialupNumber != null) {
	        this.dialupNumber = new String(profile.dialupNumber);
	    }
	    if (profile.modem != null) {
	        this.modem = new String(profile.modem);
	    }
	    if (profile.address != null) {
	        this.address = new String(profile.address);
	    }
	    if (profile.pin != null) {
	        this.pin = new String(profile.pin);
	    }
	    if (profile.description != null) {
	        this.description = new String(profile.description);
	    }
	    if (profile.user != null) {
	        this.user = new String(profile.user);
	    }
	    this.cascadeHostID = profile.cascadeHostID;
	    this.profileID = profile.profileID;
	    this.rmiPort = profile.rmiPort;
	    this.connectionType = profile.connectionType;
	    this.active = profile.active;
	    this.connectUsingIPAddress = profile.connectUsingIPAddress;
	    this.adminUser = profile.adminUser;
	    this.recorderID = profile.recorderID;
	}

	public TRProfile()
	{
		this("0.0.0.0", "0000", "");
	}
	
    
	public TRProfile(
		String address,
		String pin,
		String user)
	{
		this(address, pin, "", user);
	}	
	
	
	public TRProfile(
		String address,
		String pin,
		String description,
		String user)
	{
	    // Unlike the copy constructor, dialupNumber and modem are not set here and remain null.
	    this.address = address;
		this.pin = pin;
		this.description = description;
		this.user = user;
		this.active = true;
		this.connectionType = CT_LAN;
		this.rmiPort = 10010;
		this.connectUsingIPAddress=true;
	}	
	
	/**
	 * Same as the four-argument constructor, except that the connection type comes from the caller
	 * instead of being fixed at CT_LAN.
	 */
	public TRProfile(
		int connectionType,
		String address,
		String pin,
		String description,
		String user)
	{
	    this.address = address;
		this.pin = pin;
		this.description = description;
		this.user = user;
		this.active = true;
		this.connectionType = connectionType;
		this.rmiPort = 10010;
		this.connectUsingIPAddress=true;
	}

	public boolean isLan()
	{
		return (connectionType == CT_LAN);
	}

	public boolean isCascaded()
	{
		return (connectionType == CT_CASCADED);
	}
	
	public boolean isDialup()
	{
		return (connectionType == CT_DIALUP);
	}	

	public int getConnectionType()
	{
		return connectionType;
	}

	public void setConnectionType(int type)
	{
		this.connectionType = type;
	}
	
	public boolean isIpAddress() {
	    // Tests only the stored address text through IPAddressMatcher; it does not look at
	    // connectUsingIPAddress.
	    return IPAddressMatcher.isIPAddress(this.address);
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public String getPin()
	{
		return pin;
	}

	public String getDescription()
	{
		return description;
	}

	public void setAddress(String address)
	{
	    this.address = address;
	}
	
	public void setPin(String pin)
	{
		this.pin = pin;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getUser() {
		return user;
	}
	/**
	 * @param user The user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Returns description directly. It is "" for profiles built without a description and null
		// if one was set to null.
		return description;
	}
    /**
     * @return Returns the dialupNumber.
     */
    public String getDialupNumber()
    {
        return dialupNumber;
    }
    /**
     * @param dialupNumber The dialupNumber to set.
     */
    public void setDialupNumber(String dialupNumber)
    {
        this.dialupNumber = dialupNumber;
    }
    /**
     * @return Returns the modem.
     */
    public String getModem()
    {
        return modem;
    }
    /**
     * @param modem The modem to set.
     */
    public void setModem(String modem)
    {
        this.modem = modem;
    }
    
	/**
	 * @return Returns the cascadeHostID.
	 */
	public int getCascadeHostID()
	{
		return cascadeHostID;
	}
	
	/**
	 * @param cascadeHostID The cascadeHostID to set.
	 */
	public void setCascadeHostID(int cascadeHostID)
	{
		this.cascadeHostID = cascadeHostID;
	}
    /**
     * @return Returns the profileID.
     */
    public int getProfileID()
    {
        return profileID;
    }
    /**
     * @param profileID The profileID to set.
     */
    public void setProfileID(int profileID)
    {
        this.profileID = profileID;
    }
    /**
     * @return Returns the rmiPort.
     */
    public int getRmiPort()
    {
        return rmiPort;
    }
    
    /**
     * @param rmiPort The rmiPort to set.
     */
    public void setRmiPort(int rmiPort)
    {
        this.rmiPort = rmiPort;
    }

	/**
	 * @return whether this TR is reached as an administrator, which offers its maintenance items.
	 */
	public boolean isAdminUser()
	{
		return adminUser;
	}

	/**
	 * @return the recorder ID of this TR.
	 */
	public int getRecorderID()
	{
		return recorderID;
	}

	/**
	 * @return Returns the connectUsingIPAddress.
	 */
	public boolean isConnectUsingIPAddress()
	{
		return connectUsingIPAddress;
	}
	
	/**
	 * @param connectUsingIPAddress The connectUsingIPAddress to set.
	 */
	public void setConnectUsingIPAddress(boolean connectUsingIPAddress)
	{
		this.connectUsingIPAddress = connectUsingIPAddress;
	}
}
