/*
 * Holds DTMF digits detected on one channel, with the same payload layout as CLIPacket: a channel
 * byte, a digit-count byte, then the digits through the shared CharConverter codec. CPPBridge uses
 * the long constructor before calling read; the String one builds an outgoing packet timestamped
 * now.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DateFormat;
import java.util.Date;

public class DTMFPacket implements Packet
{
	private Date timestamp;
	int channel;
	private int numberOfDigits = 0;
	String digits = "";

	public DTMFPacket(long time)
	{
		timestamp = new Date(time);
	}

	public DTMFPacket(String digits)
	{
		this.digits = digits;
		numberOfDigits = digits.length();
		timestamp = new Date();
	}

	public int getType()
	{
		return Packet.PK_DTMF;
	}

	public int getLength()
	{
		return numberOfDigits;
	}

	public void write(ByteBuffer buffer)
	{
		buffer.put((byte) channel);
		buffer.put((byte) numberOfDigits);
		CharsetEncoder encoder = CharConverter.getInstance().getEncoder();
		encoder.encode(CharBuffer.wrap(digits), buffer, false);
	}

	/**
	 * Reads the two header bytes, then decodes all remaining bytes up to the limit as digits; a
	 * coding error is printed and the fields keep what was read.
	 */
	public void read(ByteBuffer buffer)
	{
		CharsetDecoder decoder = CharConverter.getInstance().getDecoder();
		//--- Decode the buffer
		try
		{
			channel = buffer.get();
			numberOfDigits = buffer.get();
			CharBuffer cbuf = decoder.decode(buffer);
			digits = cbuf.toString();
		}
		catch (CharacterCodingException e)
		{
			e.printStackTrace();
		}
	}

	public String toString()
	{
		String time = DateFormat.getInstance().format(timestamp);
		return time + " - DTMF: ch=" + channel + " " + digits;
	}

	public Date getTimeStamp()
	{
		return timestamp;
	}

	public int getChannel()
	{
		return channel;
	}

	public String getDigits()
	{
		return digits;
	}
}
