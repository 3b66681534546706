/*
 * Carries a caller-line-identification digit string for one channel and converts it to and from
 * its payload: a channel byte, a digit-count byte, then the digits through the shared
 * CharConverter codec. CPPBridge creates it with the native timestamp and then calls read. The
 * String constructor serves outgoing packets and stamps the current time.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DateFormat;
import java.util.Date;

public class CLIPacket implements Packet
{
	int channel;
	private Date timestamp;
	private int numberOfDigits = 0;
	String digits = "";

	public CLIPacket(long time)
	{
		timestamp = new Date(time);
	}

	public CLIPacket(String digits)
	{
		this.digits = digits;
		numberOfDigits = digits.length();
		timestamp = new Date();
	}

	public int getType()
	{
		return Packet.PK_CLI;
	}

	public int getLength()
	{
		return numberOfDigits;
	}

	public int getChannel()
	{
		return channel;
	}

	public Date getTimeStamp()
	{
		return timestamp;
	}

	public void write(ByteBuffer buffer)
	{
		buffer.put((byte) channel);
		buffer.put((byte) numberOfDigits);
		CharsetEncoder encoder = CharConverter.getInstance().getEncoder();
		encoder.encode(CharBuffer.wrap(digits), buffer, false);
	}

	/**
	 * Decoding consumes every byte left up to the buffer's limit, which CPPBridge sets to the
	 * payload length, so the count byte does not bound the digits. On a coding error, channel and
	 * count keep what was read.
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

	public String getDigits()
	{
		return digits;
	}

	public String toString()
	{
		String time = DateFormat.getInstance().format(timestamp);
		return time + " - CLI: ch=" + channel + " " + digits + "NoDigits=" + numberOfDigits;
	}
}
