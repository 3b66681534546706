/*
 * Gathers the SNMP agent configuration: an enable flag, a listening address and port, read and
 * read-write community strings, a nested SNMPSystemSettings and a list of SNMPTraphost entries.
 * The full constructor deep-copies every string, the nested settings and each trap host. The copy
 * constructor reuses it, so instances built either way share no mutable state. The setters and
 * getters, by contrast, store and hand out the caller's own references, so changes made to a
 * returned list or nested object show up in this instance.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SNMPSettings implements Serializable{
    
    private static final long serialVersionUID = 5063430495899526108L;

    private boolean 			snmpEnabled;
    
    private String 				ipAddress;
    private int 				port;
    private String 				readCommunity;
    private String 				readWriteCommunity;
    private SNMPSystemSettings 	snmpSystemSettings;
    
    /**
     * A raw list. The constructors only ever put SNMPTraphost elements in it, and the full
     * constructor casts every element it copies to that type.
     */
    private List				snmpTraphosts;
    
	public SNMPSettings(){
		snmpEnabled = false;
        ipAddress = new String("192.168.1.100");
        port = 161;
        readCommunity = new String("");
        readWriteCommunity = new String("");
        snmpSystemSettings = new SNMPSystemSettings();
        snmpTraphosts = new ArrayList();
	}
	
	public SNMPSettings(boolean 				snmpEnabled
			,String 				ipAddress
			,int 					port
			,String 				readCommunity
			,String 				readWriteCommunity
			,SNMPSystemSettings 	snmpSystemSettings
			,List					snmpTraphosts){
		   
		   this.snmpEnabled = snmpEnabled;
           // new String on a null argument throws NullPointerException, so the address and both
           // community strings must be non-null here. The nested settings and the trap host list
           // are dereferenced too.
           this.ipAddress = new String(ipAddress);
           this.port = port;
           this.readCommunity = new String(readCommunity);
           this.readWriteCommunity = new String(readWriteCommunity);
           this.snmpSystemSettings = new SNMPSystemSettings(snmpSystemSettings);
           this.snmpTraphosts = new ArrayList();
           // Each trap host is copied through its own copy constructor, and an element of any
           // other type fails the cast with ClassCastException. For a list of two hosts, this
           // builds a new two-element ArrayList holding two new SNMPTraphost objects.
           for(int idx=0;idx<snmpTraphosts.size();idx++){
               this.snmpTraphosts.add(new SNMPTraphost(((SNMPTraphost)snmpTraphosts.get(idx))));
           }
	}
	
	/**
	 * Passing the source's fields to the full constructor makes this a deep copy through that
	 * constructor's copying.
	 */
	public SNMPSettings(SNMPSettings snmpSettings){
		this(snmpSettings.snmpEnabled
				,snmpSettings.ipAddress
				,snmpSettings.port
				,snmpSettings.readCommunity
				,snmpSettings.readWriteCommunity
				,snmpSettings.snmpSystemSettings
				,snmpSettings.snmpTraphosts);
	}

    /**
     * @return the snmpEnabled
     */
    public boolean isSnmpEnabled() {
        return snmpEnabled;
    }

    /**
     * @param snmpEnabled the snmpEnabled to set
     */
    public void setSnmpEnabled(boolean snmpEnabled) {
        this.snmpEnabled = snmpEnabled;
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
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the readCommunity
     */
    public String getReadCommunity() {
        return readCommunity;
    }

    /**
     * @param readCommunity the readCommunity to set
     */
    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    /**
     * @return the readWriteCommunity
     */
    public String getReadWriteCommunity() {
        return readWriteCommunity;
    }

    /**
     * @param readWriteCommunity the readWriteCommunity to set
     */
    public void setReadWriteCommunity(String readWriteCommunity) {
        this.readWriteCommunity = readWriteCommunity;
    }

    /**
     * @return the snmpSystemSettings
     */
    public SNMPSystemSettings getSnmpSystemSettings() {
        return snmpSystemSettings;
    }

    /**
     * @param snmpSystemSettings the snmpSystemSettings to set
     */
    public void setSnmpSystemSettings(SNMPSystemSettings snmpSystemSettings) {
        this.snmpSystemSettings = snmpSystemSettings;
    }

    /**
     * @return the snmpTraphosts
     */
    public List getSnmpTraphosts() {
        return snmpTraphosts;
    }

    /**
     * @param snmpTraphosts the snmpTraphosts to set
     */
    public void setSnmpTraphosts(List snmpTraphosts) {
        this.snmpTraphosts = snmpTraphosts;
    }
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("\nSNMPSettings");
    	sb.append("\nsnmpEnabled = ");sb.append(snmpEnabled);
    	sb.append("\nipAddress = ");sb.append(ipAddress);
    	sb.append("\nport = ");sb.append(port);
    	sb.append("\nreadCommunity = ");sb.append(readCommunity);
    	sb.append("\nreadWriteCommunity = ");sb.append(readWriteCommunity);
    	// The nested settings supply their own leading newline. The list's toString puts brackets
    	// around the entries, and each entry ends in its own newline. If a setter has made the
    	// nested settings or the list null, this throws NullPointerException.
    	sb.append(snmpSystemSettings.toString());
    	sb.append("\nSNMPTraphosts\n");sb.append(snmpTraphosts.toString());
    	return sb.toString();
    }
}
