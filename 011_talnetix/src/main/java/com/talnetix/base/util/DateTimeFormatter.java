/*
 * Formats Date values as dot-separated date, time and date-time strings, in the default zone or in
 * GMT, and parses those strings back, giving null when parsing fails. All formatters are shared
 * static SimpleDateFormat objects, and every public method is synchronized on the class, so only
 * one thread at a time uses them. Local-zone formatters take the default zone when they are built,
 * so timeZoneChanged must be called after that zone changes. The printable format comes from
 * setPrintableDateFormat and has to be set before the printable methods are used.
 */
package com.talnetix.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeFormatter
{
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd");

    private static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

    private static SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    private static SimpleDateFormat gmtDateFormatter = new SimpleDateFormat("yyyy.MM.dd");

    private static SimpleDateFormat gmtTimeFormatter = new SimpleDateFormat("HH:mm:ss");

    private static SimpleDateFormat gmtDateTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    /**
     * Stays null until setPrintableDateFormat is called; getPrintableDate and getPrintableDateTime
     * use it without a null check.
     */
    private static DateFormat printableDateFormatter = null;

    /**
     * The form of SQLite's date() function.
     */
    private static SimpleDateFormat sqliteDateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    static
    {
        // The GMT formatters get their fixed zone once here, so they keep formatting in GMT
        // whatever the default zone is and need no rebuild.
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        gmtDateFormatter.setTimeZone(gmt);
        gmtTimeFormatter.setTimeZone(gmt);
        gmtDateTimeFormatter.setTimeZone(gmt);
    }

    /**
     * A SimpleDateFormat takes the default zone when it is constructed, so the four local-zone
     * formatters are replaced to pick up the new default; the GMT formatters and the printable
     * format are kept.
     */
    public static synchronized void timeZoneChanged()
    {
        DateTimeFormatter.dateFormatter = new SimpleDateFormat("yyyy.MM.dd");
        DateTimeFormatter.timeFormatter = new SimpleDateFormat("HH:mm:ss");
        DateTimeFormatter.dateTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        DateTimeFormatter.sqliteDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static synchronized DateFormat getPrintableDateFormat()
    {
        return printableDateFormatter;
    }

    public static synchronized void setPrintableDateFormat(DateFormat dateFormat)
    {
        DateTimeFormatter.printableDateFormatter = dateFormat;
    }

    public static synchronized String getPrintableDate(String date)
    {
        // The input must match yyyy.MM.dd, because the local date formatter parses it before the
        // printable format renders it.
        Date d = DateTimeFormatter.getDate(date);
        return DateTimeFormatter.getPrintableDateFormat().format(d);
    }

    public static synchronized String getPrintableDateTime(Date date)
    {
        return DateTimeFormatter.getPrintableDateFormat().format(date);
    }

    public static synchronized String getFormattedDate(Date date, boolean useGMT)
    {
        if (useGMT)
        {
            return DateTimeFormatter.gmtDateFormatter.format(date);
        }

        return DateTimeFormatter.dateFormatter.format(date);
    }

    public static synchronized String getFormattedTime(Date date, boolean useGMT)
    {
        if (useGMT)
        {
            return DateTimeFormatter.gmtTimeFormatter.format(date);
        }

        return DateTimeFormatter.timeFormatter.format(date);
    }

    public static synchronized String getFormattedDateTime(Date date, boolean useGMT)
    {
        if (useGMT)
        {
            return DateTimeFormatter.gmtDateTimeFormatter.format(date);
        }

        return DateTimeFormatter.dateTimeFormatter.format(date);
    }

    /**
     * The local date as SQLite's date(..., 'localtime') gives it, e.g. 2004-03-08. A null date
     * gives null.
     */
    public static synchronized String getSqliteFormattedDate(Date date)
    {
        if (date == null)
        {
            return null;
        }
        return DateTimeFormatter.sqliteDateFormatter.format(date);
    }

    /**
     * The date in the long form of the current locale, e.g. "March 8, 2004" in English.
     */
    public static synchronized String formatLongDate(Date date)
    {
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    /**
     * A yyyy.MM.dd date in the long form of the current locale. A date that does not parse gives
     * null.
     */
    public static synchronized String getLongDate(String date)
    {
        Date d = DateTimeFormatter.getDate(date);
        if (d == null)
        {
            return null;
        }
        return DateTimeFormatter.formatLongDate(d);
    }

    /**
     * Parses a leading yyyy.MM.dd in the local zone, so any trailing text is ignored; text that
     * does not match gives null instead of an exception.
     */
    public static synchronized Date getDate(String date)
    {
        try
        {
            return DateTimeFormatter.dateFormatter.parse(date);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public static synchronized Date getDate(String date, String time)
    {
        try
        {

            // Joins the two parts with one space to fit the yyyy.MM.dd HH:mm:ss pattern, so each
            // part must follow its own half of that pattern.
            return DateTimeFormatter.dateTimeFormatter.parse(date + " " + time);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public static synchronized Date parseDateTime(String dateTime)
    {
        try
        {
            // Uses the same pattern as getFormattedDateTime without GMT, so that output parses
            // back here in the same default zone, down to the second.
            return DateTimeFormatter.dateTimeFormatter.parse(dateTime);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

}
