/*
 * Decodes the native trigger event: a call start or stop on one channel, plus the clearCLICache
 * flag. Writing one is not supported.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;
import java.util.Date;

public class TriggerPacket implements Packet
{
	int channel;
	boolean startCall;
	boolean clearCLICache;
	Date timestamp;

	public TriggerPacket(long time)
	{
		timestamp = new Date(time);
	}

	public Date getTimeStamp()
	{
		return timestamp;
	}

	public int getChannel()
	{
		return channel;
	}

	public boolean isStartCall()
	{
		return startCall;
	}

	public boolean isClearCLICache()
	{
		return clearCLICache;
	}

	public int getType()
	{
		return Packet.PK_TRIGGER;
	}

	public int getLength()
	{
		//--- startCall = 1 byte
		//--- channel = 1 byte
		//--- clearCLICache = 1 byte
		return 3;
	}

	public void write(ByteBuffer buffer)
	{
		throw new RuntimeException("Not Implemented");
	}

	/**
	 * The payload is three bytes in this order: startCall, channel, clearCLICache; any nonzero
	 * flag byte counts as true.
	 */
	public void read(ByteBuffer buffer)
	{
		startCall = buffer.get() != 0;
		channel = buffer.get();
		clearCLICache = buffer.get() != 0;
	}

	/**
	 * clearCLICache and the timestamp are left out of the text.
	 */
	public String toString()
	{
		String text = "Trigger: ";
		if(startCall)
			text += "startCall - Channel=";
		else
			text += "stopCall - Channel=";
		text += channel;
		return text;
	}
}
