/*
 * Wraps and parses the Skysoft datagram: an ID, a 16-bit payload length and the payload bytes,
 * which the payload classes decode.
 */
package com.dorlatro.client.skysoft.api.message;

import com.dorlatro.client.skysoft.api.SkysoftException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * One UDP datagram between a Skysoft replay and the connector. This is the one definition of
 * the packet layout, shared by the connector and the simulator. All numbers are big-endian
 * (network order):
 * <pre>
 *   offset 0  1 byte   packet ID (SkysoftPacketHeader: 0x01 request, 0x04 reply)
 *   offset 1  2 bytes  payload length N, unsigned
 *   offset 3  N bytes  payload (Skysoft0x01Payload, Skysoft0x04Payload)
 * </pre>
 * Every payload starts with the 4-byte recorder ID, so the connector can pick the recorder's
 * client before the payload is read.
 */
public class SkysoftPacket {
  public static final int HEADER_LENGTH = 3;
  
  private SkysoftPacketHeader header;
  private byte[] payloadBytes;
  
  public SkysoftPacket(SkysoftPacketHeader header, byte[] payloadBytes) {
    this.header = header;
    this.payloadBytes = payloadBytes;
  }
  
  /**
   * Reads a received datagram. A datagram with an unknown ID, a length that does not match or
   * no recorder ID is refused.
   */
  public SkysoftPacket(byte[] bytes, int length) throws SkysoftException {
    // Seven bytes is the least accepted: 3 header bytes plus the 4-byte recorder ID, so
    // getRecorderId always has data for a received packet.
    if (length < HEADER_LENGTH + 4) {
      throw new SkysoftException("Packet too short: " + length + " bytes");
    }
    
    header = SkysoftPacketHeader.valueOf(bytes[0] & 0xFF);
    if (null == header) {
      throw new SkysoftException("Unknown packet ID: " + (bytes[0] & 0xFF));
    }
    
    // Both bytes are masked so the length reads as unsigned: 0x01 0x02 gives 258, so the datagram
    // must be exactly 261 bytes.
    int payloadLength = ((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF);
    if (payloadLength != length - HEADER_LENGTH) {
      throw new SkysoftException(
          "Payload length " + payloadLength + " does not match packet length " + length);
    }
    
    // Copies the payload out, so the caller may reuse the receive buffer.
    payloadBytes = Arrays.copyOfRange(bytes, HEADER_LENGTH, length);
  }
  
  public SkysoftPacketHeader getHeader() {
    return header;
  }
  
  public byte[] getPayloadBytes() {
    return payloadBytes;
  }
  
  /** The recorder ID that starts the payload. */
  public int getRecorderId() {
    // Read from the first 4 payload bytes on each call. A packet built from a shorter payload
    // makes getInt throw BufferUnderflowException.
    return ByteBuffer.wrap(payloadBytes).getInt();
  }
  
  public byte[] asBytes() {
    ByteBuffer bb = ByteBuffer.allocate(HEADER_LENGTH + payloadBytes.length);
    bb.put((byte) header.getId());
    // The length is written as 16 bits, so payloads must stay within 65535 bytes.
    bb.putShort((short) payloadBytes.length);
    bb.put(payloadBytes);
    return bb.array();
  }
  
  @Override
  public String toString() {
    return header + " [" + payloadBytes.length + " bytes]";
  }
}
