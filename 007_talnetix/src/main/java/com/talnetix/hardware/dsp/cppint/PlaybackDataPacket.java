/*
 * Wraps a caller's audio array for sending; the array is stored by reference, and getLength
 * reports 600 whatever its size.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;

public class PlaybackDataPacket implements Packet
{
	public static final int DATA_SIZE = 600;
	byte[] data;

	public PlaybackDataPacket(byte[] data)
	{
		this.data = data;
	}

	public int getType()
	{
		return PK_PLAYBACK_DATA;
	}

	public int getLength()
	{
		return DATA_SIZE;
	}

	public void write(ByteBuffer buffer)
	{
		buffer.put(data);
	}

	/**
	 * Fills the wrapped array in place.
	 */
	public void read(ByteBuffer buffer)
	{
		buffer.get(data);
	}

	public String toString()
	{
		return "DataPacket" + getLength();
	}
}
