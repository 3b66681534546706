/*
 * Connects Java to the native dspcard library through one instance created when the class loads;
 * packets cross as byte arrays via the native getPacket and putPacket. readPacket parses an
 * 11-byte header, wraps the payload and lets createPacket pick the Packet class by type, which
 * then reads itself. sendPacket lets a packet write into one reused buffer before handing it down.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class CPPBridge
{
	private static Logger logger = Logger.getLogger("DSP");
	private static CPPBridge sInstance;
	/**
	 * The library must be loaded before the constructor runs, since the constructor calls the
	 * native initialize.
	 */
	static
	{
		System.loadLibrary("dspcard");
		sInstance = new CPPBridge();
	}

	public static CPPBridge getInstance()
	{
		return sInstance;
	}

	private CPPBridge()
	{
		logger.debug("Creating CPPBridge");
		initialize();
	}

	private native void initialize();

	public native void startRecording();

	public native void stopRecording();

	private native byte[] getPacket();

	private native void putPacket(byte type, int length, byte[] data);

	public native void setPlayback(boolean enabled);

	public native void setMonitoring(int channel);

	public native int getNumberOfChannels(int boardNumber);

	/**
	 * Shared by every sendPacket call, so sends must not overlap; 4096 bytes bounds one payload.
	 */
	private ByteBuffer sendBuffer = ByteBuffer.allocate(4096);

	//--- End of class variables

	/**Sends a Packet to the DSP Subsystem.
	 */
	public void sendPacket(Packet packet)
	{
		packet.write(sendBuffer);
		// The whole backing array is passed, not just the flipped range, with the length taken
		// from getLength.
		sendBuffer.flip();
		//--- Send Packet
		putPacket((byte) packet.getType(), packet.getLength(), sendBuffer.array());
		//--- clear buffer
		sendBuffer.clear();
	}

	/**Reads a Packet from the DSP Subsystem.
	*/
	public Packet readPacket()
	{
		byte[] packetBytes = getPacket();

		// A null or shorter result means no packet and returns null. Byte 0 is the type, bytes 1-2
		// the length low byte first, and bytes 3-10 a little-endian 64-bit time that Date takes as
		// milliseconds; e.g. length bytes 0x2C 0x01 give 44 + 256 = 300.
		if (packetBytes != null && packetBytes.length >= 11)
		{
			int packetType = unsignedByteToInt(packetBytes[0]);
			int packetLength = unsignedByteToInt(packetBytes[1]) + (unsignedByteToInt(packetBytes[2]) << 8);
			long time = unsignedByteToLong(packetBytes[3])
					+ (unsignedByteToLong(packetBytes[4]) << 8)
					+ (unsignedByteToLong(packetBytes[5]) << 16)
					+ (unsignedByteToLong(packetBytes[6]) << 24)
					+ (unsignedByteToLong(packetBytes[7]) << 32)
					+ (unsignedByteToLong(packetBytes[8]) << 40)
					+ (unsignedByteToLong(packetBytes[9]) << 48)
					+ (unsignedByteToLong(packetBytes[10]) << 56);

			// Position 11 and limit 11 + length, so a length past the array end throws
			// IndexOutOfBoundsException.
			ByteBuffer buffer = ByteBuffer.wrap(packetBytes, 11, packetLength);
			Packet p = createPacket(packetType, buffer, time);
			return p;
		}
		return null;
	}

	private Packet createPacket(int packetType, ByteBuffer buffer, long time)
	{
		Packet packet = null;
		// Playback, line-settings and unknown types leave packet null.
		switch (packetType)
		{
			case Packet.PK_PLAYBACK_DATA:
				//---- Cannot receive a data packet in java
				break;
			case Packet.PK_LINE_SETTINGS:
				//---- Cannot receive a data packet in java
				break;
			case Packet.PK_TRIGGER:
				packet = new TriggerPacket(time);
				packet.read(buffer);
				break;
			case Packet.PK_DTMF:
				packet = new DTMFPacket(time);
				packet.read(buffer);
				break;
			case Packet.PK_CLI:
				System.out.println("CPPBridge::Got CLI packet");
				packet = new CLIPacket(time);
				packet.read(buffer);
				break;
			case Packet.PK_RECORDED_DATA:
				packet = new RecordedDataPacket(time);
				packet.read(buffer);
				break;
			case Packet.PK_ERROR:
				packet = new ErrorPacket(time);
				packet.read(buffer);
				break;
		}
		return packet;
	}

	public static long unsignedByteToLong(byte b)
	{
		return (long) (b & 0xFF);
	}

	public static int unsignedByteToInt(byte b)
	{
		return (int) b & 0xFF;
	}

	public static void main(String[] args)
	{
		CPPBridge bridge = CPPBridge.getInstance();
		for (int i = 0; i < 500; i++)
		{
			Packet p = bridge.readPacket();
			if (p != null)
			{
				System.out.println("JAVA ReadPacket: " + p);
			}
			try
			{
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
