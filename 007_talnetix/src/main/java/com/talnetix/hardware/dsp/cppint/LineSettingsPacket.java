/*
 * Builds a fixed 96-byte table of per-channel settings to send to the DSP; reading one is not
 * supported.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;

public class LineSettingsPacket implements Packet
{
	public static final int MAX_CHANNELS = 32;

	public LineSettingsPacket()
	{
	}

	/**
	 * Three bytes per channel, so channel 2 fills indexes 6, 7 and 8. Only channels 0-31 fit, and
	 * unset ones stay zero.
	 */
	public void addLineSettings(int channel, int beepType, int triggerType, int trigDelaySecs)
	{
		data[3 * channel + 0] = (byte) beepType;
		data[3 * channel + 1] = (byte) triggerType;
		data[3 * channel + 2] = (byte) trigDelaySecs;
	}

	public int getType()
	{
		return Packet.PK_LINE_SETTINGS;
	}

	public int getLength()
	{
		return MAX_CHANNELS * 3;
	}

	public void write(ByteBuffer buffer)
	{
		buffer.put(data);
	}

	public void read(ByteBuffer buffer)
	{
		throw new RuntimeException("Not Implmented");
	}

	byte data[] = new byte[MAX_CHANNELS * 3];
}
