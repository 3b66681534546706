package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Values for the standard SNMP system group objects (sysDescr, sysObjectID, sysContact, sysName,
 * sysLocation, sysServices).
 */
public class SNMPSystemSettings implements Serializable{
	
    private static final long serialVersionUID = -3597487173133200727L;

    /**
     * Fallback values: the constructors use them in place of a null description, contact, name or
     * location.
     */
    private static final String SYS_DESCRIPTION = "Total Recall Max Recorder";
    private static final String UNKNOWN = "Unknown";
    
    private String sysDescr;
	private String sysObjectID;
	private String sysContact;
	private String sysName;
	private String sysLocation;
	private int sysServices;
	
	public SNMPSystemSettings(){
		this.sysDescr = new String(SYS_DESCRIPTION); // short textual description of the system
		this.sysObjectID = new String(".1.3.6.1.4.1.29585.2.1"); // vendor identification within the SMI enterprises subtree (1.3.6.1.4.1)
		this.sysContact = new String(UNKNOWN); // contact person for this managed node
		this.sysName = new String(UNKNOWN); // administratively assigned name for this managed node
		this.sysLocation = new String(UNKNOWN); // physical location of this node
		this.sysServices = 72; // set of services this entity primarily offers
	}
	
	/**
	 * @param sysDescr
	 * @param sysObjectID
	 * @param sysContact
	 * @param sysName
	 * @param sysLocation
	 * @param sysServices
	 */
	public SNMPSystemSettings(
			String sysDescr
			,String sysObjectID
			,String sysContact
			,String sysName
			,String sysLocation
			,int sysServices){
		super();
        // Null strings are replaced by the fallbacks, so a newly built object has no null text
        // field except as noted for sysObjectID.
        if(sysDescr!=null)
            this.sysDescr = new String(sysDescr);
        else
            this.sysDescr = new String(SYS_DESCRIPTION);
		// sysObjectID has no fallback. A null here throws NullPointerException.
		this.sysObjectID = new String(sysObjectID);
		if(sysContact!=null)
		    this.sysContact = new String(sysContact);
		else
		    this.sysContact = new String(UNKNOWN);
		if(sysName!=null)
		    this.sysName = new String(sysName);
		else
		    this.sysName = new String(UNKNOWN);
		if(sysLocation!=null)
		    this.sysLocation = new String(sysLocation);
		else
		    this.sysLocation = new String(UNKNOWN);
		this.sysServices = sysServices;
	}
	
	/**
	 * Copy constructor with the same null fallbacks as the full constructor. The source itself
	 * must not be null.
	 */
	public SNMPSystemSettings(SNMPSystemSettings systemSettings){
		super();
		if(systemSettings.sysDescr!=null)
		    this.sysDescr =  new String(systemSettings.sysDescr);
		else
		    this.sysDescr = new String(SYS_DESCRIPTION);
		// The source's sysObjectID must be non-null, or new String throws NullPointerException.
		this.sysObjectID =  new String(systemSettings.sysObjectID);
		if(systemSettings.sysContact!=null)
		    this.sysContact =   new String(systemSettings.sysContact);
		else
		    this.sysContact = new String(UNKNOWN);
		if(systemSettings.sysName!=null)
		    this.sysName =   new String(systemSettings.sysName);
		else
		    this.sysName = new String(UNKNOWN);
		if(systemSettings.sysLocation!=null)
		    this.sysLocation =  new String(systemSettings.sysLocation);
		else
		    this.sysLocation = new String(UNKNOWN);
		this.sysServices = systemSettings.sysServices;
	}
	
	/**
	 * @return the sysDescr
	 */
	public String getSysDescr() {
		return sysDescr;
	}

	/**
	 * @param sysDescr the sysDescr to set
	 */
	public void setSysDescr(String sysDescr) {
		// Setters store values as given, including null. The null fallbacks apply only inside the
		// constructors, so toString may print "null" after a setter call.
		this.sysDescr = sysDescr;
	}

	/**
	 * @return the sysObjectID
	 */
	public String getSysObjectID() {
		return sysObjectID;
	}

	/**
	 * @param sysObjectID the sysObjectID to set
	 */
	public void setSysObjectID(String sysObjectID) {
		this.sysObjectID = sysObjectID;
	}

	/**
	 * @return the sysContact
	 */
	public String getSysContact() {
		return sysContact;
	}

	/**
	 * @param sysContact the sysContact to set
	 */
	public void setSysContact(String sysContact) {
		this.sysContact = sysContact;
	}

	/**
	 * @return the sysName
	 */
	public String getSysName() {
		return sysName;
	}

	/**
	 * @param sysName the sysName to set
	 */
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	/**
	 * @return the sysLocation
	 */
	public String getSysLocation() {
		return sysLocation;
	}

	/**
	 * @param sysLocation the sysLocation to set
	 */
	public void setSysLocation(String sysLocation) {
		this.sysLocation = sysLocation;
	}

	/**
	 * @return the sysServices
	 */
	public int getSysServices() {
		return sysServices;
	}

	/**
	 * @param sysServices the sysServices to set
	 */
	public void setSysServices(int sysServices) {
		this.sysServices = sysServices;
	}
	
	public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("\nSNMPSystemSettings");
    	sb.append("\nsysDescr = ");sb.append(sysDescr);
    	sb.append("\nsysObjectID = ");sb.append(sysObjectID);
    	sb.append("\nsysContact = ");sb.append(sysContact);
    	sb.append("\nsysName = ");sb.append(sysName);
    	sb.append("\nsysLocation = ");sb.append(sysLocation);
    	sb.append("\nsysServices = ");sb.append(sysServices);
    	return sb.toString();
    }
}
