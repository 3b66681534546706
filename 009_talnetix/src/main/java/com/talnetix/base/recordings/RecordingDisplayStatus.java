/*
 * Builds, once at construction, a short column string of one-character status markers for a
 * Recording; later flag changes are not reflected.
 */
package com.talnetix.base.recordings;

import com.talnetix.tech.util.Messages;

/**
 * RecordingDisplayStatus
 * 
 * This class manages the display status of the Recording object.
 */

public class RecordingDisplayStatus {
	
	/**
	 * Constructor
	 *
	 * @param Recording the recording to create display status for
	 */
	public RecordingDisplayStatus(Recording r) {
		// The markers are appended in a fixed order (tagged, archived, current, damaged,
		// monitored), so a tagged and damaged recording gives "*" followed by the damaged marker;
		// no flags gives "".
		StringBuffer buf = new StringBuffer();
		
		if(r.isTagged()) 
			buf.append("*");
		if(r.isArchived()) 
			buf.append(Messages.getString("Recording.A_11"));
		if(r.isCurrentCall()) 
			buf.append(Messages.getString("Recording.C_12"));
		if(r.isDamaged()) 
			buf.append(Messages.getString("Recording.X_13"));
		if(r.isMonitored()) 
			buf.append(Messages.getString("Recording.M_14"));
		
		displayStatus = buf.toString();
	}
	
	/**
	 * getDisplayStatus()
	 *
	 * The method returns the status to be displayed on a column.
	 * 
	 * @return String the display status 
	 */
	public String getDisplayStatus() {
		return displayStatus;
	}
	
	/** the display status */
	private String displayStatus;
}
