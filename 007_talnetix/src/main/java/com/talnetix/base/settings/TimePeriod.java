/*
 * Represents a daily clock window by its start and end hour and minute, with -1 in every field
 * meaning not set. To test membership, the code reduces both ends and the sample time to minutes
 * since midnight. A window whose end is earlier than its start is treated as crossing midnight.
 * getStartAsDate and getEndAsDate each turn one end into its next occurrence from the current
 * clock, independently of the other. The setters recompute the cached minute totals, and the
 * string methods pad hours and minutes to two digits.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Class TimePeriod This is used for recording periods.
 * It is required that a time period is able to keep track when a new day starts,
 * because you may start recording at say 21:00 and finish at 5:00 next day.
 * Hence when a recording starts, the recording manger will on every poll sample the current time
 * and find out wether we have entered the time period we have set. When the period is over the recording
 * manager will stop the recording.
 * There are no checks in TimePeriod to ensure that a recording period length is rational, i.e.
 * you may wish to start and stop 1 minute later.
 */
public class TimePeriod implements Serializable
{
    /** The start hours */
    private int startHours;
    /** The end hours */
    private int endHours;
    /** The start minutes */
    private int startMinutes;
    /** The end minutes */
    private int endMinutes;
    /**
     * Calculated from the start hours and minutes.
     * The startTime has the following form
     * startTime = 60*startHours + startMinutes
     * For 16:51 => 60*16 + 51 = 1011
     */
    private int startTime;
    /**
     * Calculated from the end hours and minutes.
     * The endTime has the following form
     * endTime = 60*endHours + endMinutes
     * For 17:27 => 60*17 + 27 = 1047
     */
    private int endTime;

    /** 
     * Constructs a new time perdiod object with the given datas.
     */
    public TimePeriod( int startHours, int startMinutes, int endHours, int endMinutes )
    {
        this.startHours = startHours;
        this.endHours = endHours;
        this.startMinutes = startMinutes;
        this.endMinutes = endMinutes;
        // Runs only after all four fields are assigned, because it reads them; no range check is
        // made, so values such as 25 hours are stored as given.
        calculateTimes();
    }
    
    /**
	 * Get the start date.
	 *
     * @return the first occurance of the start date in java.util.Date format. Returns null if no date set.
     */
    public Date getStartAsDate()
    {
        // An unset start (either field negative, as left by the no-argument constructor) yields
        // null rather than a date.
        if( !isStartTimeSet() )
            return null;

        // Starts from the current date and time, then overwrites hour, minute and second. If that
        // moment has already passed today, a day is added, so at 22:00 a start of 21:00 gives
        // 21:00 tomorrow.
        Calendar cal = Calendar.getInstance();
        cal.set( Calendar.HOUR_OF_DAY, startHours );
        cal.set( Calendar.MINUTE, startMinutes );
        cal.set( Calendar.SECOND, 0 );
        // Check if this time has passed. If so, use tomorrow.
        if( cal.getTime().before( new Date() ) )
            cal.add( Calendar.DATE, 1 );
        return cal.getTime();
    }

    /**
	 * Get the end date.
	 *
     * @return the first occurance of the end date in java.util.Date format. Returns null if no date set.
     */
    public Date getEndAsDate()
    {
        if( !isEndTimeSet() )
            return null;

        // Built the same way as the start but independently of it. For 21:00-05:00 sampled at
        // 22:00, the start comes out as 21:00 tomorrow and the end as 05:00 tomorrow.
        Calendar cal = Calendar.getInstance();
        cal.set( Calendar.HOUR_OF_DAY, endHours );
        cal.set( Calendar.MINUTE, endMinutes );
        cal.set( Calendar.SECOND, 0 );
        // Check if this time has passed. If so, use tomorrow.
        if( cal.getTime().before( new Date() ) )
            cal.add( Calendar.DATE, 1 );
        return cal.getTime();
    }
    
    /**
     * Set the startTime and endTime values.
     */
    private void calculateTimes()
    { 
        // Minutes since midnight, e.g. 21:30 gives 21*60+30 = 1290.
        startTime = startHours * 60 + startMinutes;
        endTime = endHours * 60 + endMinutes;
    }
    
    /**
     * Returns true if the input date is within the time period
	 *
     * @param inputDate the date to check
     */
    public boolean withinPeriod(Date inputDate)
    {
        // Only the hour of day and the minute of the input are used; its date is ignored.
        Calendar cal = Calendar.getInstance();
        cal.setTime( inputDate );
        // Let the implementation test stuff.
        return withinPeriod( cal );
    }
    
    /**
     * Returns true if the current time is within the time period
     */
    public boolean withinPeriod()
    {
        // Samples the current time in the default time zone.
        Calendar cal = Calendar.getInstance();
        // Let the implementation test stuff.
        return withinPeriod( cal );
    }
    
    /**
     * Returns true if the input time, in a calendar object is within the time period.
	 *
     * @param cal the input time
     */
    private boolean withinPeriod( Calendar cal )
    {
        long startDate, endDate, now;
        // For now strip the seconds and days.
        startDate = startHours * 60 + startMinutes;
        endDate = endHours * 60 + endMinutes;
        // Seconds are dropped, so 04:59:59 counts as minute 299.
        now = cal.get( Calendar.HOUR_OF_DAY ) * 60 + cal.get( Calendar.MINUTE );
        // End before start means the window crosses midnight. For 21:00-05:00 the start is 1260
        // and the end is 300, so 23:30 (1410) and 04:59 (299) are inside while 05:00 (300) is not.
        if( endDate < startDate )
            return ( startDate <= now ) || ( now < endDate );
        // Start is inclusive and end exclusive. When start equals end this test can never hold, so
        // such a period matches no time.
        return ( startDate <= now ) && ( now < endDate );    
    }

    /**
     * Puts -1 in every field so isStartTimeSet and isEndTimeSet report false until setters supply
     * values; startTime and endTime stay 0 here.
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
        return ( ( startHours >= 0 ) && ( startMinutes >= 0 ) );
    }
    
    public boolean isEndTimeSet()
    {
        return ( ( endHours >= 0 ) && ( endMinutes >= 0 ) );
    }
    
    public boolean isValidRecordingPeriod()
    {
        // True when start is strictly before end in minutes, or when either end is exactly 00:00.
        // So 22:00-00:00 passes, while 21:00-05:00 (1260 against 300, neither end zero) does not.
        return ( ( ( startHours * 60 + startMinutes ) < ( endHours * 60 + endMinutes ) ) || 
                 ( ( startHours == 0 ) && ( startMinutes == 0 ) ) ||
                 ( ( endHours == 0 ) && ( endMinutes == 0 ) ) );
    }
    
    public int getEndHours()
    {
        return endHours;
    }
    
    public int getEndMinutes()
    {
        return endMinutes;
    }
    
    public int getStartHours()
    {
        return startHours;
    }
    
    public int getStartMinutes()
    {
        return startMinutes;
    }
    
    /**
     * Each setter recomputes startTime and endTime so they stay in step with the hour and minute
     * fields.
     */
    public void setEndHours(int aHour)
    {
        endHours = aHour;
        calculateTimes();
    }
    
    public void setEndMinutes(int aMinute)
    {
        endMinutes = aMinute;
        calculateTimes();
    }
    
    public void setStartHours(int aHour)
    {
        startHours = aHour;
        calculateTimes();
    }
    
    public void setStartMinutes(int aMinute)
    {
        startMinutes = aMinute;
        calculateTimes();
    }
    
    public String getStartTime()
    {
        StringBuffer ret = new StringBuffer();
        // Hours and minutes below 10 get a leading zero, so 9:05 gives 09:05:00.
        if( startHours < 10 )
            ret.append("0");
        ret.append( startHours );
        ret.append(":");
        if( startMinutes < 10 )
            ret.append("0");
        ret.append( startMinutes );
        ret.append(":00");
        return ret.toString();
    }

    /**
     * Same as getStartTime without the trailing seconds, e.g. 09:05.
     */
    public String getShortStartTime()
    {
        StringBuffer ret = new StringBuffer();
        if( startHours < 10 )
            ret.append("0");
        ret.append( startHours );
        ret.append(":");
        if( startMinutes < 10 )
            ret.append("0");
        ret.append( startMinutes );
        return ret.toString();
    }

    public String getEndTime()
    {
        StringBuffer ret = new StringBuffer();
        if( endHours < 10 )
            ret.append("0");
        ret.append( endHours );
        ret.append(":");
        if( endMinutes < 10 )
            ret.append("0");
        ret.append( endMinutes );
        ret.append(":00");
        return ret.toString();
    }

    public String getShortEndTime()
    {
        StringBuffer ret = new StringBuffer();
        if( endHours < 10 )
            ret.append("0");
        ret.append( endHours );
        ret.append(":");
        if( endMinutes < 10 )
            ret.append("0");
        ret.append( endMinutes );
        return ret.toString();
    }

    /**
     * Joins the long forms, e.g. 21:00:00 - 05:00:00.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append( getStartTime() );
        ret.append(" - ");
        ret.append( getEndTime() );
        return ret.toString();
    }
    
    /**
     * Joins the short forms, e.g. 21:00 - 05:00.
     */
    public String toShortString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append( getShortStartTime() );
        ret.append(" - ");
        ret.append( getShortEndTime() );
        return ret.toString();
    }
}
