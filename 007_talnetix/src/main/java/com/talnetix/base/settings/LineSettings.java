package com.talnetix.base.settings;

import java.io.Serializable;

/**
 *	Models the settings associated with a line available for recording.
 *  
 */

public class LineSettings implements Serializable {

	/**
	 * @param anID Id of the line associated with these settings
	 * @param theTrigger Starts recording
	 * @param theMonitoringEnabled If true, the line is monitored.
	 * @param aBeepLevel The beep level to use during recording.
	 * @param aDescription Description of the line
	 */
	public LineSettings(int anID , TriggerType theTrigger, boolean theMonitoringEnabled, BeepType aBeepLevel, String aDescription) {
		super();
		this.id = anID;
		trigger = theTrigger;
		monitoringEnabled = theMonitoringEnabled;
		beepLevel = aBeepLevel;
		description = aDescription;
	}
 
	public LineSettings(LineSettings ls) {
		this.id = ls.id;
		// The type fields are re-resolved through lookup, not copied by reference from the source.
		trigger = TriggerType.lookup(ls.trigger);
		monitoringEnabled = ls.monitoringEnabled;
		beepLevel = BeepType.lookup(ls.beepLevel);
		// A null description stays null in the copy; the no-arg constructor uses "" instead.
		if(ls.description!=null)
			description = new String(ls.description);
	}
	
	public LineSettings(){
		// Id 0 is only a placeholder. LineConfiguration sets the real id right after construction.
		this.id = 0;
		beepLevel = BeepType.OFF;
		monitoringEnabled = true;
		// Default lines are monitored with VOX_4 triggering and no beep.
		trigger = TriggerType.VOX_4; 
		description = "";
	}
	
    public String toString(){
        StringBuffer str = new StringBuffer();
        str.append("Id="+id);
        str.append(" BeepLevel="+beepLevel);
        str.append(" monitoringEnabled="+monitoringEnabled);
        str.append(" trigger="+trigger);
        str.append(" description="+ description);
		return str.toString();
    }
	
	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @param anID The anID to set.
	 */
	public void setId(int anID) {
		this.id = anID;
	}

	/**
	 * @return Returns the monitoringEnabled.
	 */
	public boolean isMonitoringEnabled() {
		return monitoringEnabled;
	}
	/**
	 * @return Returns the trigger.
	 */
	public TriggerType getTrigger() {
		return trigger;
	}
	/**
	 * @param monitoringEnabled The monitoringEnabled to set.
	 */
	public void setMonitoringEnabled(boolean monitoringEnabled) {
		this.monitoringEnabled = monitoringEnabled;
	}
	/**
	 * @param trigger The trigger to set.
	 */
	public void setTrigger(TriggerType trigger) {
		this.trigger = trigger;
	}
	
	// Instance variables
	private int id;
    private TriggerType trigger;
    private boolean monitoringEnabled;
    private BeepType beepLevel;
    private String description;
    /**
     * @return Returns the beepLevel.
     */
    public BeepType getBeepLevel() {
        return beepLevel;
    }
    /**
     * @param beepLevel The beepLevel to set.
     */
    public void setBeepLevel(BeepType beepLevel) {
        this.beepLevel = beepLevel;
    }
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
