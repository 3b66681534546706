package com.talnetix.dom.player;

import java.nio.ByteBuffer;

/**
 * The DOM Playback Stream data packet has the following format:<p>
 * 4 Byte Packet Type      (ALIGNED)
 * 4 Byte Serial Number
 * 8 byte playback time
 * VARIABLE number of audio data bytes
 */
public class PlaybackStreamDataPacket {
	public PlaybackStreamDataPacket(byte[] packetData) {
		// The bytes are copied. The header is read big-endian. Input shorter than 16 bytes throws
		// BufferUnderflowException.
		bBuffer = ByteBuffer.allocate(packetData.length);
		bBuffer.put(packetData);
		bBuffer.rewind();
		packetType = bBuffer.getInt();
        sequenceNumber = bBuffer.getInt();
        time = bBuffer.getLong();
	}

	public void getData(byte[] destination, int length) {
		// Continues from the current position, so calls read successive audio bytes. Asking for
		// more than remain throws.
		bBuffer.get(destination, 0, length);
	}
	
	public static byte[] getData(int packetType, int seqNo, long time, byte[] data, int dataLength) {
		// 16 header bytes plus the data: 600 bytes give 616.
		ByteBuffer bBuffer = ByteBuffer.allocate(dataLength + 4 + 4 + 8);
		bBuffer.putInt(packetType);
		bBuffer.putInt(seqNo);
		bBuffer.putLong(time);
		bBuffer.put(data, 0, dataLength);
		return bBuffer.array();
	}
	public int getSequenceNumber() {
		return this.sequenceNumber;
	}
	public long getTime() {
		return this.time;
	}
	
	public int getPacketType() {
		return this.packetType;	
	}
	private int packetType;
	private int sequenceNumber;
	private long time;
	private ByteBuffer bBuffer;
	public static final int AUDIO_PACKET = 0;
	public static final int STOP_PACKET = 1;
	public static final int HEADER_LENGTH = 16;
}
