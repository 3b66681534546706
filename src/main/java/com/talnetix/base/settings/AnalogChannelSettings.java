/*
 * A serializable bean with one field per setting. It can be built empty and filled through its
 * setters, or filled at once through the full constructor. Each getter returns exactly what was
 * last set, with no checks on ids, trigger or beep level. The id is what
 * AnalogChannelConfiguration matches on when it looks up a channel, so it should be unique within
 * one configuration.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The settings of one analog channel: how recording is triggered, the beep level, whether DTMF
 * is detected, and the extension the channel serves. Passed over RMI and stored with the channel
 * configuration.
 */
public class AnalogChannelSettings implements Serializable
{
	/**
	 * @param anID Id of the channel, counted from 1
	 * @param theTrigger Starts recording
	 * @param aBeepLevel The beep level to use during recording
	 * @param theDetectDtmf If true, DTMF digits are detected on the channel
	 * @param anExtension The extension (or name) shown for the channel
	 */
	public AnalogChannelSettings(int anID, TriggerType theTrigger, BeepType aBeepLevel, boolean theDetectDtmf, String anExtension)
	{
		id = anID;
		trigger = theTrigger;
		beepLevel = aBeepLevel;
		detectDtmf = theDetectDtmf;
		extension = anExtension;
	}

	/**
	 * Leaves the id at 0, the trigger, beep level and extension null, and DTMF detection off.
	 */
	public AnalogChannelSettings()
	{
		super();
	}

	public int getId()
	{
		return id;
	}

	/**
	 * Changing the id changes which lookups in AnalogChannelConfiguration find this channel.
	 */
	public void setId(int anID)
	{
		id = anID;
	}

	public TriggerType getTrigger()
	{
		return trigger;
	}

	public void setTrigger(TriggerType theTrigger)
	{
		trigger = theTrigger;
	}

	public BeepType getBeepLevel()
	{
		return beepLevel;
	}

	public void setBeepLevel(BeepType aBeepLevel)
	{
		beepLevel = aBeepLevel;
	}

	public boolean isDetectDtmf()
	{
		return detectDtmf;
	}

	public void setDetectDtmf(boolean theDetectDtmf)
	{
		detectDtmf = theDetectDtmf;
	}

	public String getExtension()
	{
		return extension;
	}

	public void setExtension(String anExtension)
	{
		extension = anExtension;
	}

	// Instance variables
	private int id;
	/**
	 * May be null when the no-argument constructor was used and it was never set.
	 */
	private TriggerType trigger;
	private BeepType beepLevel;
	private boolean detectDtmf;
	/**
	 * Free text; no format is enforced here.
	 */
	private String extension;
}
