/*
 * Holds one settings object per analog channel in a serializable list that is shared rather than
 * copied. It answers the channel count and finds a channel by the id stored in its settings, not
 * by its position in the list.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The analog channels of a recorder: a list of AnalogChannelSettings, one per channel.
 */
public class AnalogChannelConfiguration implements Serializable
{
	public AnalogChannelConfiguration()
	{
		super();
	}

	/**
	 * @return the stored list itself, so channels added to it belong to this configuration
	 */
	public List getAnalogChannelSettings()
	{
		return analogChannelSettings;
	}

	/**
	 * The list is stored as given; passing null makes the count and lookups throw
	 * NullPointerException.
	 */
	public void setAnalogChannelSettings(List settings)
	{
		analogChannelSettings = settings;
	}

	public int getAnalogChannelCount()
	{
		return analogChannelSettings.size();
	}

	/**
	 * @param channelId Id of the channel, as given to its settings
	 * @return the settings of that channel, or null when no channel has this id
	 */
	public AnalogChannelSettings getChannelSettings(int channelId)
	{
		// Linear search that returns the first match, so if two entries share an id, the later one
		// is never found.
		for (Iterator i = analogChannelSettings.iterator(); i.hasNext();)
		{
			AnalogChannelSettings settings = (AnalogChannelSettings) i.next();
			if (settings.getId() == channelId)
				return settings;
		}
		return null;
	}

	// instance variables
	private List analogChannelSettings = new ArrayList();
}
