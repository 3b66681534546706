/*
 * Holds date and time settings: a date string, an NTP on/off flag, primary and secondary NTP
 * server addresses and a time zone name, exposed through plain getters and setters and a
 * multi-line toString.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class TimeDateSettings implements Serializable {

	private static final long serialVersionUID = 9223253628681943883L;
	private String date;
	private boolean useNTP;
	private String ntpServerAddress;
	private String ntpServer2Address;
	private String timeZone;
	
	public TimeDateSettings(String date, boolean useNTP, String ntpServerAddress, String ntpServer2Address, String timeZone)
	{
		this.date = date;
		this.useNTP = useNTP;
		this.ntpServerAddress = ntpServerAddress;
		this.ntpServer2Address = ntpServer2Address;
		this.timeZone = timeZone;
	}
	
	/**
	 * The defaults leave date null, turn NTP off, set both server addresses to empty strings and
	 * use "EST" as the time zone.
	 */
	public TimeDateSettings()
	{
		this.date = null;
		this.useNTP = false;
		this.ntpServer2Address = "";
		this.ntpServerAddress = "";
		this.timeZone = "EST";
	}
	
	/**
	 * Starts with the class name, then gives each field its own "name=value" line;
	 * StringBuffer.append writes a null field, such as the default date, as "null".
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append("TimeDateSettings");
		str.append("\ndate=");
		str.append(date);
		str.append("\nuseNTP=");
		str.append(useNTP);
		str.append("\nntpServerAddress=");
		str.append(ntpServerAddress);
		str.append("\nntpServer2Address=");
		str.append(ntpServer2Address);
		str.append("\ntimeZone=");
		str.append(timeZone);
		return str.toString();
	}

	public String getDate() {
		return date;
	}

	public boolean isUseNTP() {
		return useNTP;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUseNTP(boolean useNTP) {
		this.useNTP = useNTP;
	}

	public String getNtpServerAddress() {
		return ntpServerAddress;
	}

	public void setNtpServerAddress(String ntpServerAddress) {
		this.ntpServerAddress = ntpServerAddress;
	}

	public String getNtpServer2Address() {
		return ntpServer2Address;
	}
	

	public String getTimeZone() {
		return timeZone;
	}

	public void setNtpServer2Address(String ntpServer2Address) {
		this.ntpServer2Address = ntpServer2Address;
	}
	
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	
	
}
