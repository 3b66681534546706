/*
 * Describes a daily time window as start and end hour/minute pairs, with -1 meaning unset. It
 * tests whether a moment falls inside the window, even when the window wraps past midnight. It
 * also gives the next Date on which each end occurs, checks the window as a recording period and
 * formats it as HH:MM or HH:MM:SS.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TimePeriod implements Serializable {
	
	private static final long serialVersionUID = -6798925899773379500L;
	
	private int startHours;
	private int endHours;
	private int startMinutes;
	private int endMinutes;
	/**
	 * Minute-of-day totals that calculateTimes refreshes from the constructor and from each
	 * setter; the no-argument constructor leaves both at 0, and withinPeriod and
	 * isValidRecordingPeriod work out their own totals instead.
	 */
	private int startTime;
	private int endTime;
	
	
	public TimePeriod(int startHours, int startMinutes, int endHours, int endMinutes)
	{
		this.startHours = startHours;
		this.endHours = endHours;
		this.startMinutes = startMinutes;
		this.endMinutes = endMinutes;
		calculateTimes();
	}
	
	public TimePeriod(TimePeriod other)
	{
		this.startHours = other.startHours;
		this.endHours = other.endHours;
		this.startMinutes = other.startMinutes;
		this.endMinutes = other.endMinutes;
		this.startTime = other.startTime;
		this.endTime = other.endTime;
	}
	
	/**
	 * Returns null when unset; otherwise returns today at the start time with seconds zeroed, or
	 * the next day if that moment has passed, so at 14:30 a 09:00 start gives tomorrow 09:00.
	 */
	public Date getStartAsDate()
	{
		if (!isStartTimeSet())
		{
			return null;
		}
		Calendar     calendar;
		calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, startHours);
		calendar.set(Calendar.MINUTE, startMinutes);
		calendar.set(Calendar.SECOND, 0);
		if (calendar.getTime().before(new Date()))
		{
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTime();
	}

	/**
	 * Follows the same rule as getStartAsDate, so the end can come before the start: at 12:00, a
	 * 09:00-17:00 period gives a start tomorrow and an end today.
	 */
	public Date getEndAsDate()
	{
		if (!isEndTimeSet())
		{
			return null;
		}
		Calendar     calendar;
		calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, endHours);
		calendar.set(Calendar.MINUTE, endMinutes);
		calendar.set(Calendar.SECOND, 0);
		if (calendar.getTime().before(new Date()))
		{
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTime();
	}
	
	private void calculateTimes()
	{
		startTime = (startHours * 60) + startMinutes;
		endTime = (endHours * 60) + endMinutes;
	}

	public boolean withinPeriod(Date time)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		return withinPeriod(calendar);		
	}
	
	public boolean withinPeriod()
	{
		Calendar calendar = Calendar.getInstance();
		return withinPeriod(calendar);		
	}

	/**
	 * Half-open check on minutes: start inclusive, end exclusive. For 09:00-17:00, 17:00 returns
	 * false. A period crossing midnight, such as 22:00-02:00, matches from its start until its end
	 * the next day. Uses the calendar's own time zone.
	 */
	private boolean withinPeriod(Calendar calendar)
	{
		long startDate = (startHours * 60) + startMinutes;
		long endDate = (endHours * 60) + endMinutes;
		
		long now = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
			
		// When start and end are equal, the code falls through to the non-wrapping test, which can
		// never hold, so no time matches; unset periods, -1:-1 at both ends, take this path too.
		if (endDate < startDate)
		{
			return startDate <= now || now < endDate;
		}
		if (startDate <= now && now < endDate)
		{
			return true;
		}
		return false;
	}

	/**
	 * -1 in every field marks both ends as unset, so the set checks return false and the Date
	 * getters return null.
	 */
	public TimePeriod()
	{
		startHours = -1;
		endHours = -1;
		startMinutes = -1;
		endMinutes = -1;
	}
	
	public boolean isStartTimeSet()
	{
		if (startHours >= 0 && startMinutes >= 0)
			return true;
		return false;
	}
	
	public boolean isEndTimeSet()
	{
		if (endHours >= 0 && endMinutes >= 0)
			return true;
		return false;
	}
	
	/**
	 * True when the start is before the end or when either end is exactly 00:00: 22:00-00:00
	 * passes, but 22:00-02:00 fails even though withinPeriod accepts that wrap.
	 */
	public boolean isValidRecordingPeriod()
	{
		if ((startHours * 60 + startMinutes < endHours * 60 + endMinutes)
				|| (startHours == 0 && startMinutes == 0)
				|| (endHours == 0 && endMinutes == 0))
			return true;
		return false;
	}
	
	public int getEndHours() {
		return endHours;
	}
	public int getEndMinutes() {
		return endMinutes;
	}
	public int getStartHours() {
		return startHours;
	}
	public int getStartMinutes() {
		return startMinutes;
	}

	public void setEndHours(int endHours) {
		this.endHours = endHours;
		calculateTimes();		
	}

	public void setEndMinutes(int endMinutes) {
		this.endMinutes = endMinutes;
		calculateTimes();		
	}

	public void setStartHours(int startHours) {
		this.startHours = startHours;
		calculateTimes();		
	}

	public void setStartMinutes(int startMinutes) {
		this.startMinutes = startMinutes;
		calculateTimes();		
	}
	
	/**
	 * Pads any hour or minute below 10 with a zero, so 9 and 5 give "09:05:00"; the short forms
	 * leave off ":00".
	 */
	public String getStartTime()
	{
		StringBuffer str = new StringBuffer();
		if (startHours < 10)
			str.append("0");
		str.append(startHours);
		str.append(":");
		if (startMinutes < 10)
			str.append("0");
		str.append(startMinutes);
		str.append(":00");
		return str.toString();
	}

	public String getShortStartTime()
	{
		StringBuffer str = new StringBuffer();
		if (startHours < 10)
			str.append("0");
		str.append(startHours);
		str.append(":");
		if (startMinutes < 10)
			str.append("0");
		str.append(startMinutes);
		return str.toString();
	}

	public String getEndTime()
	{
		StringBuffer str = new StringBuffer();
		if (endHours < 10)
			str.append("0");
		str.append(endHours);
		str.append(":");
		if (endMinutes < 10)
			str.append("0");
		str.append(endMinutes);
		str.append(":00");
		return str.toString();
	}

	public String getShortEndTime()
	{
		StringBuffer str = new StringBuffer();
		if (endHours < 10)
			str.append("0");
		str.append(endHours);
		str.append(":");
		if (endMinutes < 10)
			str.append("0");
		str.append(endMinutes);
		return str.toString();
	}
	
	/**
	 * Joins the long forms, for example "09:00:00 - 17:00:00".
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append(getStartTime());
		str.append(" - ");
		str.append(getEndTime());
		return str.toString();
	}

	public String toShortString()
	{
		StringBuffer str = new StringBuffer();
		str.append(getShortStartTime());
		str.append(" - ");
		str.append(getShortEndTime());
		return str.toString();
	}	
}
