/*
 * Decodes one call record from a recorder file. read consumes the fields from the ByteBuffer in a
 * fixed order and fills this object, which Recording's header constructor then queries through the
 * getters. Date and time are combined into a local Date through Calendar, the call length is
 * scaled, and the phone number is reduced to digits, # and *. read must run before toString or any
 * getter, because dateTime, phoneNumber and attributes stay null until then.
 */
package com.talnetix.base.recordings;

import com.talnetix.tech.util.ByteBuffer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class TRCCallInfo
{
    private static Logger logger = Logger.getLogger("com.talnetix.base.recordings"); //$NON-NLS-1$

    String		 originalFileName;

	public void read(ByteBuffer buffer) throws IOException
	{
		// The order of these reads is the record layout: a file name with an 8-byte payload, two
		// direction bytes, then the channel byte.
		originalFileName		  = readPascalString(buffer, 8);
        inBoundCall               = buffer.get() != 0;
        outBoundCall              = buffer.get() != 0;
        channelNumber             = buffer.getUByte();
		// The high bit of the channel byte is a flag, not part of the channel: 130 becomes channel
		// 2 with fudgeLength set, which halves the call length below.
		if(channelNumber >= 128) {
			channelNumber -= 128;
			fudgeLength = true;
		}else {
			fudgeLength = false;
		}
        date.read(buffer);
        time.read(buffer);

		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1; the result is in the default time zone.
		calendar.set(date.getYear(), date.getMonth() - 1, date.getDay(),
					 time.getHour(), time.getMinute(), time.getSecond());
		dateTime = calendar.getTime();

        callLength                = buffer.getUInt();
		// The raw length is halved when the channel flag is set, then scaled by 0.6 and truncated:
		// a raw 1000 gives 600, or 300 with the flag.
		if(fudgeLength) {
			callLength /= 2;
		}
		callLength = (long)(callLength * 0.6);

        phoneNumber               = readPascalString(buffer, 17);
        cleanupPhoneNumber();

        attributes                = new TRCAttribute(buffer.getUShort());
	}

	/**
	 * Reads a length byte, then fills a fixed array of mSize bytes from the buffer. The text is
	 * the first min(length, mSize) of those bytes as US-ASCII, so a length of 20 with mSize 17
	 * keeps 17 characters. US-ASCII is a charset every Java platform supports, so the catch branch
	 * is not expected to run.
	 */
	public static String readPascalString(ByteBuffer buffer, int mSize) {
		short stringSize         = buffer.getUByte();
		short maxSize            = (short)mSize;
		short checkedStringSize  = (stringSize < maxSize) ? stringSize : maxSize;
		byte[] string            = new byte[maxSize];

		buffer.get(string);

	    String str = null;
		try {
			str = new String(string, 0, checkedStringSize, "US-ASCII"); //$NON-NLS-1$
		}catch(UnsupportedEncodingException e) {
			logger.debug("Unexpected Exception", e); //$NON-NLS-1$
		}
		return str;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("originalFileName="); //$NON-NLS-1$
		buf.append(originalFileName);
		buf.append("\ninBoundCall="); //$NON-NLS-1$
		buf.append((inBoundCall ? "true" : "false")); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append("\noutBoundCall="); //$NON-NLS-1$
		buf.append((outBoundCall ? "true" : "false")); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append("\nchannelNumber="); //$NON-NLS-1$
		buf.append(channelNumber);
		buf.append("\nDate=<"); //$NON-NLS-1$
		buf.append(date);
		buf.append(">"); //$NON-NLS-1$
		buf.append("\nTime=<"); //$NON-NLS-1$
		buf.append(time);
		buf.append(">"); //$NON-NLS-1$
		buf.append("\nDateTime="); //$NON-NLS-1$
		DateFormat format = DateFormat.getDateTimeInstance();
		buf.append(format.format(dateTime));
		buf.append("\ncallLength="); //$NON-NLS-1$
		buf.append(callLength);
		buf.append("\nphoneNumber="); //$NON-NLS-1$
		buf.append(phoneNumber);
		buf.append("\nattributes="); //$NON-NLS-1$
		buf.append(attributes.toFullString());

		return buf.toString();
	}

	/**
	 * Keeps only digits, # and *, so "12-34 #5" becomes "1234#5".
	 */
	private void cleanupPhoneNumber() {
		StringBuffer str = new StringBuffer();

		for(int i=0; i<phoneNumber.length(); i++) {
			char c = phoneNumber.charAt(i);
			if(Character.isDigit(c) || c == '#' || c == '*') {
				str.append(c);
			}
		}
		phoneNumber = str.toString();
	}

    public TRCAttribute getAttributes() {
        return attributes;
    }

    public long getCallLength() {
        return callLength;
    }
    public short getChannelNumber() {
        return channelNumber;
    }
    public Date getDateTime() {
		return dateTime;
    }
    public boolean isInBoundCall() {
        return inBoundCall;
    }
    public String getOriginalFileName() {
        return originalFileName;
    }
    public boolean isOutBoundCall() {
        return outBoundCall;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
	
    /**
     * Set by read from the high bit of the channel byte; only read uses it.
     */
    boolean				fudgeLength = false;
        
    boolean               inBoundCall;
    boolean               outBoundCall;
    short                 channelNumber;
    TRCDate               date = new TRCDate();
    TRCTime               time = new TRCTime();
	Date dateTime;
    long                  callLength;
    String                phoneNumber;
    TRCAttribute          attributes;
}
