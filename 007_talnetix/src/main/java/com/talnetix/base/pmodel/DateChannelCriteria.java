/*
 * Holds a date string and a short channel that the two DateChannel comparators use as sort keys.
 */
package com.talnetix.base.pmodel;

import java.io.Serializable;

public class DateChannelCriteria implements Serializable
{
    public DateChannelCriteria(String aDate, String aChannel)
    {
        date = aDate;
        // Short.parseShort throws NumberFormatException for non-numeric text or values outside
        // -32768 to 32767.
        channel = Short.parseShort(aChannel);
    }
    public DateChannelCriteria()
    {

    }

    public short getChannel()
    {
        return channel;
    }

    public String getDate()
    {
        return date;
    }

    public void setChannel(short aChannel)
    {
        channel = aChannel;
    }

    public void setDate(String aDate)
    {
        date = aDate;
    }

    private String date;
    private short channel;
}
