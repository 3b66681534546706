package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Snmp system settings
 */
public class SNMPSystemSettings implements Serializable {

	/**
	 * SerialVersionUID for class
	 */
	private static final long serialVersionUID = -3597487173133200727L;

	/**
	 * Default for sysDescr, also stored when a null description is set.
	 */
	private static final String SYS_DESCRIPTION = "Total Recall VR";

	/**
	 * Default for sysContact, sysName and sysLocation, and what their setters store in place of
	 * null.
	 */
	private static final String UNKNOWN = "Unknown";

	private String sysDescr;

	private String sysObjectID;

	private String sysContact;

	private String sysName;

	private String sysLocation;

	private int sysServices;

	/**
	 * Default constructor
	 */
	public SNMPSystemSettings() {
		// Every field is set through its setter, so the null fallbacks are applied in one place.
		setSysDescr(SYS_DESCRIPTION);
		// Unlike the other strings, sysObjectID has no fallback in its setter, so this constructor
		// is the only source of its default.
		setSysObjectID(".1.3.6.1.4.1.31448.2.1");
		setSysContact(UNKNOWN);
		setSysName(UNKNOWN);
		setSysLocation(UNKNOWN);
		setSysServices(72);
	}

	/**
	 * Constructor with parameters
	 * 
	 * @param sysDescr
	 * @param sysObjectID
	 * @param sysContact
	 * @param sysName
	 * @param sysLocation
	 * @param sysServices
	 */
	public SNMPSystemSettings(String sysDescr, String sysObjectID, String sysContact, String sysName, String sysLocation,
	        int sysServices) {
		// Null strings are replaced by defaults here, except sysObjectID, which may end up null.
		setSysDescr(sysDescr);
		setSysObjectID(sysObjectID);
		setSysContact(sysContact);
		setSysName(sysName);
		setSysLocation(sysLocation);
		setSysServices(sysServices);
	}

	/**
	 * Copy constructor
	 * 
	 * @param settings
	 */
	public SNMPSystemSettings(SNMPSystemSettings settings) {
		// Reads the source fields directly, so a null settings argument throws
		// NullPointerException.
		setSysDescr(settings.sysDescr);
		setSysObjectID(settings.sysObjectID);
		setSysContact(settings.sysContact);
		setSysName(settings.sysName);
		setSysLocation(settings.sysLocation);
		setSysServices(settings.sysServices);
	}

	/**
	 * @return Returns the sysDescr.
	 */
	public String getSysDescr() {
		return sysDescr;
	}

	/**
	 * @param sysDescr
	 *            The sysDescr to set.
	 */
	public void setSysDescr(String sysDescr) {

		if (sysDescr == null) {
			this.sysDescr = SYS_DESCRIPTION;
		} else {
			this.sysDescr = sysDescr;
		}
	}

	/**
	 * @return Returns the sysObjectID.
	 */
	public String getSysObjectID() {
		return sysObjectID;
	}

	/**
	 * @param sysObjectID
	 *            The sysObjectID to set.
	 */
	public void setSysObjectID(String sysObjectID) {
		// Stored as given, including null, whereas the other string setters replace null.
		this.sysObjectID = sysObjectID;
	}

	/**
	 * @return Returns the sysContact.
	 */
	public String getSysContact() {
		return sysContact;
	}

	/**
	 * @param sysContact
	 *            The sysContact to set.
	 */
	public void setSysContact(String sysContact) {

		if (sysContact == null) {
			this.sysContact = UNKNOWN;
		} else {
			this.sysContact = sysContact;
		}
	}

	/**
	 * @return Returns the sysName.
	 */
	public String getSysName() {
		return sysName;
	}

	/**
	 * @param sysName
	 *            The sysName to set.
	 */
	public void setSysName(String sysName) {

		if (sysName == null) {
			this.sysName = UNKNOWN;
		} else {
			this.sysName = sysName;
		}
	}

	/**
	 * @return Returns the sysLocation.
	 */
	public String getSysLocation() {
		return sysLocation;
	}

	/**
	 * @param sysLocation
	 *            The sysLocation to set.
	 */
	public void setSysLocation(String sysLocation) {

		if (sysLocation == null) {
			this.sysLocation = UNKNOWN;
		} else {
			this.sysLocation = sysLocation;
		}
	}

	/**
	 * @return Returns the sysServices.
	 */
	public int getSysServices() {
		return sysServices;
	}

	/**
	 * @param sysServices
	 *            The sysServices to set.
	 */
	public void setSysServices(int sysServices) {
		// Stored as given, with no range check.
		this.sysServices = sysServices;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The output starts with a newline and puts each field on its own line. A null sysObjectID
		// prints as "null".
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("\nSNMPSystemSettings");
		stringbuffer.append("\n");
		stringbuffer.append("sysDescr = ");
		stringbuffer.append(sysDescr);
		stringbuffer.append("\n");
		stringbuffer.append("sysObjectID = ");
		stringbuffer.append(sysObjectID);
		stringbuffer.append("\n");
		stringbuffer.append("sysContact = ");
		stringbuffer.append(sysContact);
		stringbuffer.append("\n");
		stringbuffer.append("sysName = ");
		stringbuffer.append(sysName);
		stringbuffer.append("\n");
		stringbuffer.append("sysLocation = ");
		stringbuffer.append(sysLocation);
		stringbuffer.append("\n");
		stringbuffer.append("sysServices = ");
		stringbuffer.append(sysServices);
		return stringbuffer.toString();
	}
}
