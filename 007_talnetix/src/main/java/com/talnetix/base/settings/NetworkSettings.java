/*
 * Holds one network configuration: host name, IP address, netmask, gateway and DHCP flag;
 * remote-session limits; RMI registry and base ports; a key string; and LAN and dial-up enable
 * flags. Three constructors cover explicit values, a field-by-field copy and a set of defaults.
 * Every other method is a getter or setter that stores or returns a field unchanged, without
 * validation. toString renders most fields one per line.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 *  Provides encapsulation for Network Settings.
 *
 *
 */
public class NetworkSettings implements Serializable
{
    /**
     * May be null: the default constructor leaves it null, and the copy constructor keeps it null
     * when the source's value is null.
     */
    private String hostName;

    private String ipAddress;
    
    private String netmask;
    
    private String gateway;
    
    private boolean useDHCP;

    private int maxRemoteSessions;

    /**
     * The default constructor computes 60 * 60 * 2 = 7200 and labels it two hours, so the unit is
     * seconds.
     */
    private int maxSessionDuration;

    private int rmiRegistryPort;

    /**
     * Stored separately from rmiRegistryPort. Both default to 10010, but setting one never changes
     * the other.
     */
    private int portBase;
    
    private String key;

    private boolean lanEnabled;

    private boolean dialupEnabled;
    

    /**
     * Parameter order differs from field order: hostName comes last, and enableLAN and
     * enableDialup map to lanEnabled and dialupEnabled. Values are stored unchanged, with no range
     * checks on the ports or limits.
     */
    public NetworkSettings(String ipAddress, String netmask, String gateway, boolean useDHCP,
                            int maxRemoteSessions, int maxSessionDuration, int rmiRegistryPort,
	                        int portBase,
                            String key,
                            boolean enableLAN,
                            boolean enableDialup,
                            String hostName)
                            
    {
        this.ipAddress = ipAddress;
        this.netmask = netmask;
        this.gateway = gateway;
        this.useDHCP = useDHCP;
        this.maxRemoteSessions = maxRemoteSessions;
        this.maxSessionDuration = maxSessionDuration;
        this.rmiRegistryPort = rmiRegistryPort;
        this.portBase = portBase;
        this.key = key;
        this.lanEnabled = enableLAN;
        this.dialupEnabled = enableDialup;
        this.hostName = hostName;
    }

    // A copy constructor.
    public NetworkSettings(NetworkSettings ns) {
        if (ns.ipAddress != null) {
            this.ipAddress = new String(ns.ipAddress);
        }
        if (ns.netmask != null) {
            this.netmask = new String(ns.netmask);
        }
        if (ns.gateway != null) {
            this.gateway = new String(ns.gateway);
        }
        this.useDHCP = ns.useDHCP;
        this.maxRemoteSessions = ns.maxRemoteSessions;
        this.maxSessionDuration = ns.maxSessionDuration;
        this.rmiRegistryPort = ns.rmiRegistryPort;
        this.portBase = ns.portBase;
        if (ns.key != null) {
            this.key = new String(ns.key);
        }
        this.lanEnabled = ns.lanEnabled;
        this.dialupEnabled = ns.dialupEnabled;
        if (ns.hostName != null) {
            this.hostName = new String(ns.hostName);
        }
    }

    public NetworkSettings()
    {
        this.ipAddress = "0.0.0.0";
        this.netmask = "0.0.0.0";
        this.gateway = "0.0.0.0";
        this.useDHCP = true;
        this.maxRemoteSessions = 5;
        this.maxSessionDuration = 60 * 60 * 2; // 2 hours
        this.rmiRegistryPort = 10010;
        this.portBase = 10010;
        this.key="";
        lanEnabled = true;
        dialupEnabled = false;
        // hostName is the only String field left null by default; key, by contrast, starts as an
        // empty string.
        hostName = null;
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer();
        
        // Every pair after the first starts with a newline, so the result has one name=value pair
        // per line and no trailing newline. A null String field prints as "null", and lanEnabled
        // and dialupEnabled are not included.
        str.append("hostName="); str.append(hostName);
        str.append("\nipAddress="); str.append(ipAddress);
        str.append("\nnetmask="); str.append(netmask);
        str.append("\ngateway="); str.append(gateway);
        str.append("\nuseDHCP="); str.append(useDHCP);
        str.append("\nmaxRemoteSessions="); str.append(maxRemoteSessions);
        str.append("\nmaxSessionDuration="); str.append(maxSessionDuration);
        str.append("\nrmiRegistryPort="); str.append(rmiRegistryPort);
        str.append("\nportBase="); str.append(portBase);
        str.append("\nkey="); str.append(key);
        
        return str.toString();
    }

    /**
     * @return Returns the gateway.
     */
    public String getGateway()
    {
        return gateway;
    }

    /**
     * @return Returns the ipAddress.
     */
    public String getIpAddress()
    {
        return ipAddress;
    }

    /**
     * @return Returns the netmask.
     */
    public String getNetmask()
    {
        return netmask;
    }

    /**
     * @return Returns the useDHCP.
     */
    public boolean isUseDHCP()
    {
        return useDHCP;
    }

    /**
     * @param gateway The gateway to set.
     */
    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }

    /**
     * @param ipAddress The ipAddress to set.
     */
    public void setIpAddress(String ipAddress)
    {
        // Accepts any string, including null or text that is not a dotted address; nothing here
        // parses it.
        this.ipAddress = ipAddress;
    }

    /**
     * @param netmask The netmask to set.
     */
    public void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    /**
     * @param useDHCP The useDHCP to set.
     */
    public void setUseDHCP(boolean useDHCP)
    {
        this.useDHCP = useDHCP;
    }

    /**
     * @return Returns the maxRemoteSessions.
     */
    public int getMaxRemoteSessions()
    {
        return maxRemoteSessions;
    }

    /**
     * @return Returns the maxSessionDuration.
     */
    public int getMaxSessionDuration()
    {
        return maxSessionDuration;
    }

    /**
     * @param maxRemoteSessions The maxRemoteSessions to set.
     */
    public void setMaxRemoteSessions(int maxRemoteSessions)
    {
        this.maxRemoteSessions = maxRemoteSessions;
    }

    /**
     * @param maxSessionDuration The maxSessionDuration to set.
     */
    public void setMaxSessionDuration(int maxSessionDuration)
    {
        this.maxSessionDuration = maxSessionDuration;
    }


    /**
     * @return Returns the rmiRegistryPort.
     */
    public int getRmiRegistryPort()
    {
        return rmiRegistryPort;
    }

    
    /**
     * @param rmiRegistryPort The rmiRegistryPort to set.
     */
    public void setRmiRegistryPort(int rmiRegistryPort)
    {
        this.rmiRegistryPort = rmiRegistryPort;
    }

    /**
     * @return Returns the key.
     */
    public String getKey()
    {
        return key;
    }
    /**
     * @param key The key to set.
     */
    public void setKey(String key)
    {
        this.key = key;
    }
    /**
     * @return Returns the dialupEnabled.
     */
    public boolean isDialupEnabled()
    {
        return dialupEnabled;
    }
    /**
     * @param dialupEnabled The dialupEnabled to set.
     */
    public void setDialupEnabled(boolean dialupEnabled)
    {
        this.dialupEnabled = dialupEnabled;
    }
    /**
     * @return Returns the lanEnabled.
     */
    public boolean isLanEnabled()
    {
        return lanEnabled;
    }
    /**
     * @param lanEnabled The lanEnabled to set.
     */
    public void setLanEnabled(boolean lanEnabled)
    {
        this.lanEnabled = lanEnabled;
    }
    /**
     * @return Returns the portBase.
     */
    public int getPortBase()
    {
        return portBase;
    }
    /**
     * @param portBase The portBase to set.
     */
    public void setPortBase(int portBase)
    {
        this.portBase = portBase;
    }

	/**
	 * @return Returns the hostName.
	 */
	public String getHostName()
	{
		return hostName;
	}
	/**
	 * @param hostName The hostName to set.
	 */
	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}
}
