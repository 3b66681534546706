/*
 * Holds one block of recorded audio for a run of consecutive channels, stored channel after
 * channel in one array. read takes a channel-count byte, a first-channel byte, then count times
 * the per-channel size. The offset and channel accessors then slice that array by channel.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * This packet represents recorded audio data.  It can contain voice data for several audio channels
 */
public class RecordedDataPacket implements Packet
{
	private Date timestamp;
	private byte[] data;
	private int firstChannel;
	private int numberOfChannels;
	private int audioBufferSize;
	private int dataOffset;

	/**
	 * Package-private; CPPBridge calls read next.
	 */
	RecordedDataPacket(long time)
	{
			timestamp = new Date(time);
	}

	public RecordedDataPacket(byte[] audio, int numberOfChannels)
	{
		this.numberOfChannels = numberOfChannels;
		// Four channels give 600 bytes each and any other count 300; read applies the same rule.
		if(numberOfChannels == 4)
			audioBufferSize = 600;
		else
			audioBufferSize = 300;
		// Must be set before getDataOffset is used below, as offsets are relative to it.
		firstChannel = 0;
		data = new byte[numberOfChannels * audioBufferSize];
		// Copies the same first audioBufferSize bytes of audio into every channel slot, so audio
		// must be at least that long. No timestamp is set here.
		for(int i=0; i<numberOfChannels;i++)
		{
			int startOffset = getDataOffset(i);
			for(int j=0; j<audioBufferSize; j++)
			{
				data[startOffset++] = audio[j];
			}
		}
	}

	public int getType()
	{
		return PK_RECORDED_DATA;
	}

	public int getLength()
	{
		//--- Length is not fixed
		return -1;
	}

	public void write(ByteBuffer buffer)
	{
		throw new RuntimeException("Not Implemented");
	}

	public void read(ByteBuffer buffer)
	{
		if (buffer.hasArray() == false)
			throw new RuntimeException("No Buffer");
		numberOfChannels = buffer.get();
		if(numberOfChannels == 4)
			audioBufferSize = 600;
		else
			audioBufferSize = 300;
		firstChannel = buffer.get();
		data = new byte[audioBufferSize * numberOfChannels];
		buffer.get(data);
	}

	public int getDataOffset(int channel)
	{
		// E.g. firstChannel 4, 600-byte buffers and channel 6 give 1200; a channel outside
		// containsChannel's range yields an offset outside data.
		return (channel - firstChannel) * audioBufferSize;
	}

	public byte[] getData()
	{
		return data;
	}

	public byte[] getDataForChannel(int channel)
	{
		byte[] bytes = new byte[audioBufferSize];
		int j=0;
		int firstByteOffset = getDataOffset(channel);
		for(int i = firstByteOffset; i<(firstByteOffset + audioBufferSize); i++)
		{
			bytes[j++] = data[i];
		}
		return bytes;
	}

	public int getNumberOfChannels()
	{
		return numberOfChannels;
	}

	public int getFirstChannel()
	{
		return firstChannel;
	}

	public Date getTimeStamp()
	{
		return timestamp;
	}

	public boolean containsChannel(int channel)
	{
		return (channel >= firstChannel && channel < firstChannel + numberOfChannels);
	}

	public int getAudioBufferSize()
	{
		return audioBufferSize;
	}

	public String toString()
	{
		return "RecordedDataPacket: firstChannel=" + firstChannel +
			", numberOfChannels=" + numberOfChannels +
			", time=" + timestamp;
	}
}
