/*
 * Reads a date block from a recorder record: year, month and day as shorts, then two bytes that
 * are skipped, then an int kept as composite. TRCCallInfo reads year, month and day to build a
 * Calendar, treating the month as 1-based.
 */
package com.talnetix.base.recordings;

import com.talnetix.tech.util.ByteBuffer;

import java.io.IOException;

public class TRCDate
{
	private int year;
	private short month;
	private short day;


	public TRCDate()
	{
	}

	public void read(ByteBuffer buffer) throws IOException
	{
		year                      = buffer.getShort();
		month                     = buffer.getShort();
		day                       = buffer.getShort();
		// These two bytes are read only to move past them; their values are dropped.
		byte dummy                = buffer.get();
		dummy                     = buffer.get();
		composite                 = buffer.getInt();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("year="); //$NON-NLS-1$
		buf.append(year);
		buf.append("\nmonth="); //$NON-NLS-1$
		buf.append(month);
		buf.append("\nday="); //$NON-NLS-1$
		buf.append(day);
		buf.append("\ncomposite="); //$NON-NLS-1$
		buf.append(composite);

		return buf.toString();
	}

	public short getDay() {
		return day;
	}

	public short getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	/**
	 * Read from the block but used only by toString.
	 */
	int                   composite;
}
