/*
 * Wraps a single AtTimeField in a panel and sets or reads its time from whole hours, from minutes
 * or from an "h:m:s" string.
 */
package com.talnetix.app.remoteui.common;

import com.activetree.view.AtTimeField;

import javax.swing.JPanel;

/**
 * Panel holding a time of day field.
 */
public class TimePanel
	extends JPanel

{
	AtTimeField timeField = new AtTimeField();
	/**
	 * Creates an instance.
	 */
	public TimePanel()
	{
		add(timeField);
	}

	/**
	 * Setting the hour clears minutes and seconds, so 14 gives 14:00:00.
	 */
	public void setHours(int hours)
	{
		timeField.setHoursOfTheDay(hours);
		timeField.setMinutes(0);
		timeField.setSeconds(0);
	}

	/**
	 * Keeps the hour but clears the seconds.
	 */
	public void setMinutes(int minutes)
	{
		timeField.setMinutes(minutes);
		timeField.setSeconds(0);
	}

	/**
	 * @param time time as "hours:minutes:seconds"; trailing parts may be omitted
	 */
	public void setTime(String time)
	{
		// With "9:30" the parts are "9" and "30", giving 9:30:00 after the reset below; an empty
		// string yields one empty part, and parseInt then throws NumberFormatException.
		String[] timeParts = time.split(":");
		timeField.setValues(0, 0, 0, 0);
		if (timeParts.length > 0)
		{
			timeField.setHoursOfTheDay(Integer.parseInt(timeParts[0]));
		}
		if (timeParts.length > 1)
		{
			timeField.setMinutes(Integer.parseInt(timeParts[1]));
		}
		if (timeParts.length > 2)
		{
			timeField.setSeconds(Integer.parseInt(timeParts[2]));
		}
	}

	/**
	 * Joins hour and minute with a colon; seconds are left out and no zero padding is added here.
	 */
	public String getSimpleTimeString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(timeField.getHour());
		sb.append(":");
		sb.append(timeField.getMinute());
		return sb.toString();
	}
}
