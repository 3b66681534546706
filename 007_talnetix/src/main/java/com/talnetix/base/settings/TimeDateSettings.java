/*
 * Holds time and date settings: an explicit date string, whether to use NTP, two NTP server
 * addresses and a time zone name. Values are stored as given with no parsing or validation, and
 * toString lists them one per line.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Provides encapsulation for Time and Date Settings.
 * 
 * 
 */
public class TimeDateSettings implements Serializable {
    /**
     * Kept as text; the default constructor leaves it null, the only field that starts null.
     */
    private String date;

    private boolean useNTP;

    private String ntpServerAddress;
    
    private String ntpServer2Address;

    private String timeZone;

    /**
     * Argument order matches field order. Nothing here checks that the NTP addresses are filled in
     * when useNTP is true.
     */
    public TimeDateSettings(String date, boolean useNTP, String ntpServerAddress, String ntpServer2Address, String timeZone) {
        this.date = date;
        this.useNTP = useNTP;
        this.ntpServerAddress = ntpServerAddress;
        this.ntpServer2Address = ntpServer2Address;
        this.timeZone = timeZone;
    }

    public TimeDateSettings() {
        this.date = null;
        this.useNTP = false;
        this.ntpServer2Address = "";
        this.ntpServerAddress = "";
        // Defaults to NTP off, empty server addresses and the zone name "EST". The name is only
        // stored and is not resolved against any time zone data here.
        this.timeZone = "EST";
    }

    public String toString() {
        StringBuffer str = new StringBuffer();

        // The header has no trailing newline, but every label starts with one, so each field lands
        // on its own line. A null date prints as date=null.
        str.append("TimeDateSettings");
        str.append("\ndate=");
        str.append(this.date);
        str.append("\nuseNTP=");
        str.append(this.useNTP);
        str.append("\nntpServerAddress=");
        str.append(this.ntpServerAddress);
        str.append("\nntpServer2Address=");
        str.append(this.ntpServer2Address);
        str.append("\ntimeZone=");
        str.append(this.timeZone);

        return str.toString();
    }

    /**
     * @return Returns the date.
     */
    public String getDate() {
        return date;
    }

    /**
     * @return Returns the useNTP.
     */
    public boolean isUseNTP() {
        return useNTP;
    }

    /**
     * @param date
     *            The date to set.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @param useNTP
     *            The useNTP to set.
     */
    public void setUseNTP(boolean useNTP) {
        this.useNTP = useNTP;
    }

    /**
     * @return Returns the ntpServerAddress.
     */
    public String getNtpServerAddress() {
        return ntpServerAddress;
    }

    /**
     * @param ntpServerAddress
     *            The ntpServerAddress to set.
     */
    public void setNtpServerAddress(String ntpServerAddress) {
        this.ntpServerAddress = ntpServerAddress;
    }

    /**
     * @return Returns the ntpServer2Address.
     */
    public String getNtpServer2Address()
    {
        return ntpServer2Address;
    }
    /**
     * @return Returns the timeZone.
     */
    public String getTimeZone()
    {
        return timeZone;
    }
    /**
     * @param ntpServer2Address The ntpServer2Address to set.
     */
    public void setNtpServer2Address(String ntpServer2Address)
    {
        this.ntpServer2Address = ntpServer2Address;
    }
    /**
     * @param timeZone The timeZone to set.
     */
    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }
}
