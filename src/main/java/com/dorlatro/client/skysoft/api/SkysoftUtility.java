/*
 * Converts between Skysoft whole-second times and Java milliseconds and Dates.
 */
package com.dorlatro.client.skysoft.api;

import java.util.Date;

/**
 * Skysoft times are time_t values: whole seconds since 1970-01-01 UTC, held in an int.
 */
public class SkysoftUtility {
  public static long getTime(int timeT) {
    return timeT * 1000L;
  }
  
  public static Date getDate(int timeT) {
    return new Date(getTime(timeT));
  }
  
  /** The second that holds the date (rounded down). */
  public static int getBeginTimeT(Date date) {
    // floorDiv rounds toward negative infinity, so 1500 ms gives 1 and -1500 ms gives -2.
    return (int) Math.floorDiv(date.getTime(), 1000L);
  }
  
  /** The first whole second at or after the date (rounded up). */
  public static int getEndTimeT(Date date) {
    // Ceiling by negating around floorDiv: 1500 ms gives -(-2) = 2, and 2000 ms stays 2.
    return (int) -Math.floorDiv(-date.getTime(), 1000L);
  }
}
