/*
 * Wraps one recording and a separately supplied description as display strings for the call info
 * panel. Every getter returns an empty string when the recording is null, so a model built with no
 * recording shows a blank call.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.Recording;

/**
 * Simple 'model' to aid GUI updating. 
 *
 */
public class CallInfoModel {
    Recording recording;
    String description;
    
    public CallInfoModel(Recording rec, String description ){
        recording = rec;
        this.description = description;
    }
    
    public String getLineID() {
        if (recording == null) return "";
        // Channel numbers are shown one higher, so channel 0 displays as "1".
        return String.valueOf(recording.getChannelNumber() + 1);
    }

	public String getDescription() {        
        if (recording == null) return "";
        // The description is hidden whenever there is no recording, even if one was passed to the
        // constructor.
        return description;
    }

	public String getCallDirection() {
        if (recording == null) return "";
        // The recording holds the direction as a code that CallDirection.lookup turns into its
        // display text.
        return CallDirection.lookup(recording.getCallDirection()).toString(); 
    }

	public String getStartTime() {        
        if (recording == null) return "";
        return recording.getStartTime(); 
    }

	public String getDuration() {
        if (recording == null) return "";
        return recording.getDisplayCallLength();
    }

	public String getNumber() {
        if (recording == null) return "";
        return recording.getPhoneNumber();
    }

	public String getNote() {    
        if (recording == null) return "";
        return recording.getNotes();
    }
}
