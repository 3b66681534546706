/*
 * Extends ArchiveSettings with one more field, the network share archive. It passes the device
 * type and share details to the superclass and keeps only that extra string itself.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class SearchArchiveSettings extends ArchiveSettings implements Serializable {

    private static final long serialVersionUID = 7133139876927735914L;
    
    private String nsArchive; //network share archive

    public SearchArchiveSettings(ArchiveDeviceType deviceType, NetworkShareType nsType, String nsPath, String nsUserName, String nsPassword, String nsArchive) {
		super(deviceType, nsType, nsPath, nsUserName, nsPassword);
		this.nsArchive = nsArchive;
	}

	/**
	 * nsArchive starts as an empty string rather than null, so toString shows it blank.
	 */
	public SearchArchiveSettings() {
		super();
		nsArchive = "";
	}
	
   /**
    * Puts the header and nsArchive first, then appends whatever the superclass renders.
    */
   public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("SearchArchiveSettings...");
        str.append("\nnsArchive=");str.append(nsArchive);
        str.append(super.toString());
        return str.toString();
    }

	/**
	 * @return the nsArchive
	 */
	public String getNsArchive() {
		return nsArchive;
	}

	/**
	 * @param nsArchive the nsArchive to set
	 */
	public void setNsArchive(String nsArchive) {
		this.nsArchive = nsArchive;
	}
}
