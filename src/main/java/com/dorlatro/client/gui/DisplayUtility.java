/*
 * Converts between instants and the single text form shown in the client, in both directions using
 * DATE_TIME_PATTERN. A fresh SimpleDateFormat is made on each call, so calls from different
 * threads never share a formatter.
 */
package com.dorlatro.client.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The form in which dates and times are shown, e.g. 25/12/2017 14:30:00.
 */
public class DisplayUtility {

	public static final String DATE_TIME_PATTERN = "dd/MM/yyyy HH:mm:ss";

	public static String getDisplayDateTime(Date date) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}

	public static String getDisplayDateTime(long time) {
		return getDisplayDateTime(new Date(time));
	}

	/**
	 * The date shown in the text; the present time when the text holds none (e.g. a new entry's
	 * empty field).
	 */
	public static Date getDateFormDisplay(String text) {
		try {
			return new SimpleDateFormat(DATE_TIME_PATTERN).parse(text.trim());
		}
		catch(ParseException e) {
			// Any text not in the pattern ends here, not only empty text.
			return new Date();
		}
	}
}
