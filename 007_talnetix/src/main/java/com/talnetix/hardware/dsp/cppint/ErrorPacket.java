/*
 * Carries an error code and a text description, laid out as a code byte, a length byte, then the
 * description through the shared CharConverter codec. CPPBridge builds it from the native
 * timestamp and calls read. The code-and-description constructor prepares one for write,
 * timestamped now.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DateFormat;
import java.util.Date;

public class ErrorPacket implements Packet
{
	private Date timestamp;
	int errorCode;
	int descriptionLength = 0;
	String description = "";

	public ErrorPacket(long time)
	{
		timestamp = new Date(time);
	}

	public ErrorPacket(int code, String description)
	{
		this.errorCode = code;
		this.description = description;
		descriptionLength = description.length();
		timestamp = new Date();
	}

	public int getType()
	{
		return Packet.PK_ERROR;
	}

	public int getLength()
	{
		return descriptionLength;
	}

	/**
	 * Only the low 8 bits of errorCode and of the length are written, so a length of 300 goes out
	 * as 44.
	 */
	public void write(ByteBuffer buffer)
	{
		buffer.put((byte) errorCode);
		buffer.put((byte) descriptionLength);
		CharsetEncoder encoder = CharConverter.getInstance().getEncoder();
		encoder.encode(CharBuffer.wrap(description), buffer, false);
	}

	/**
	 * The description takes every byte left up to the buffer's limit; getLength then returns the
	 * length byte as read.
	 */
	public void read(ByteBuffer buffer)
	{
		CharsetDecoder decoder = CharConverter.getInstance().getDecoder();
		//--- Decode the buffer
		try
		{
			errorCode = buffer.get();
			descriptionLength = buffer.get();
			CharBuffer cbuf = decoder.decode(buffer);
			description = cbuf.toString();
		}
		catch (CharacterCodingException e)
		{
			e.printStackTrace();
		}
	}

	public String toString()
	{
		String time = DateFormat.getInstance().format(timestamp);
		return time + " - ERROR: code=" + errorCode + " " + description;
	}

	public Date getTimeStamp()
	{
		return timestamp;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getDescription()
	{
		return description;
	}
}
