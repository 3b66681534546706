/*
 * Holds one time record decoded from a ByteBuffer: four getUShort values for hour, minute, second
 * and second100, followed by two getInt values.
 */
package com.talnetix.base.recordings;

import com.talnetix.tech.util.ByteBuffer;

import java.io.IOException;

public class TRCTime {

	private int hour;

	private int minute;

	private int second;

	private int second100;

	private int composite;

	private int lastEvent;

	public TRCTime() {

	}

	/**
	 * The gets must keep this order because each one continues where the previous one stopped.
	 * composite and lastEvent are read so that the buffer ends past the whole record, though
	 * neither appears in toString or a getter.
	 */
	public void read(ByteBuffer buffer) throws IOException {
		hour = buffer.getUShort();
		minute = buffer.getUShort();
		second = buffer.getUShort();
		second100 = buffer.getUShort();
		composite = buffer.getInt();
		lastEvent = buffer.getInt();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("hour=");
		buf.append(hour);
		buf.append("\nminute=");
		buf.append(minute);
		buf.append("\nsecond=");
		buf.append(second);
		buf.append("\nsecond100=");
		buf.append(second100);
		return buf.toString();
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getSecond100() {
		return second100;
	}
}
