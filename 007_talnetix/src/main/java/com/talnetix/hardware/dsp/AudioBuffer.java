/*
 * Holds one audio byte array per channel; 16 channel slots start at 600 bytes each and can be
 * replaced one at a time.
 */
package com.talnetix.hardware.dsp;

public class AudioBuffer
{
	public byte[] getAudioData(int channel)
	{
		return data[channel];
	}

	public void setPlaybackAudioData(byte[] data)
	{
	}

	public int getMaxChannelNumber()
	{
		int nBoards = 0;
		return nBoards * 8;
	}

	public void setAudioData(int channel, byte[] data)
	{
		this.data[channel] = data;
	}

	private byte[][] data = new byte[16][600];
}
