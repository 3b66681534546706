/*
 * Checks TimePeriod's membership test and recording-period validation, using times that at builds
 * on today's date.
 */
package com.talnetix.base.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class TimePeriodTest {

	private static Calendar at(int hours, int minutes) {
		// Only the hour and minute are set; the date, seconds and milliseconds stay those of now,
		// so each check must hold anywhere within that minute.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		return calendar;
	}

	@Test
	public void withinPeriodIncludesStartAndExcludesEnd() {
		TimePeriod period = new TimePeriod(9, 0, 17, 0);
		assertTrue(period.withinPeriod(at(9, 0).getTime()));
		assertTrue(period.withinPeriod(at(16, 59).getTime()));
		assertFalse(period.withinPeriod(at(17, 0).getTime()));
		assertFalse(period.withinPeriod(at(8, 59).getTime()));
	}

	@Test
	public void periodEndingAtMidnightRunsUntilMidnight() {
		// An end of 0:00 stands for midnight at the day's end, not its start, so 23:30 is inside.
		TimePeriod period = new TimePeriod(22, 0, 0, 0);
		assertTrue(period.withinPeriod(at(23, 30).getTime()));
		assertFalse(period.withinPeriod(at(21, 59).getTime()));
	}

	@Test
	public void recordingPeriodMustStartBeforeItEndsUnlessABoundIsMidnight() {
		assertTrue(new TimePeriod(9, 0, 17, 0).isValidRecordingPeriod());
		// 17:00 to 9:00 fails, while 22:00 to 0:00 passes because its end is midnight.
		assertFalse(new TimePeriod(17, 0, 9, 0).isValidRecordingPeriod());
		assertTrue(new TimePeriod(22, 0, 0, 0).isValidRecordingPeriod());
		// A period made with no arguments is not valid.
		assertFalse(new TimePeriod().isValidRecordingPeriod());
	}
}
