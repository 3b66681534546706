/*
 * Checks that DateTimeFormatter's format and parse methods agree to the second, and that they
 * return null for text or input they cannot handle.
 */
package com.talnetix.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class DateTimeFormatterTest {

	@Test
	public void formattedDatesAndTimesParseBackToTheSameSecond() {
		// Milliseconds are cut off because the formatted text holds whole seconds; without this
		// step, the parsed Date would differ.
		Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
		String date = DateTimeFormatter.getFormattedDate(now, false);
		String time = DateTimeFormatter.getFormattedTime(now, false);
		assertEquals(now, DateTimeFormatter.getDate(date, time));
		assertEquals(now, DateTimeFormatter.parseDateTime(DateTimeFormatter.getFormattedDateTime(now, false)));
		// The SQLite form is expected to be the dotted date with dashes instead of dots.
		assertEquals(date.replace('.', '-'), DateTimeFormatter.getSqliteFormattedDate(now));
	}

	@Test
	public void unparsableTextGivesNull() {
		assertNull(DateTimeFormatter.getDate("2004-03-08", "00:00:00"));
		assertNull(DateTimeFormatter.getSqliteFormattedDate(null));
		assertNull(DateTimeFormatter.getLongDate("08/03/2004"));
	}
}
