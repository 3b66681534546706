/*
 * Builds or parses the AUDIO DATA request payload. One constructor takes the fields; the other
 * reads them from received bytes and refuses short or overlong input. asBytes writes the fields
 * back in the same order.
 */
package com.dorlatro.client.skysoft.api.message;

import com.dorlatro.client.skysoft.api.SkysoftException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The payload of an AUDIO DATA request (packet ID 0x01): which channels of which recorder the
 * replay wants for a time window. Layout, big-endian:
 * <pre>
 *   4 bytes  recorder ID
 *   4 bytes  begin time (Skysoft time_t, seconds)
 *   4 bytes  end time (Skysoft time_t, seconds)
 *   2 bytes  channel count C, unsigned
 *   C x 4    channel IDs
 * </pre>
 */
public class Skysoft0x01Payload {
  private int recorderId;
  private int beginTime;
  private int endTime;
  private int[] channelIds;
  
  public Skysoft0x01Payload(int recorderId, int beginTime, int endTime, int[] channelIds) {
    this.recorderId = recorderId;
    this.beginTime = beginTime;
    this.endTime = endTime;
    this.channelIds = channelIds;
  }
  
  public Skysoft0x01Payload(byte[] payload) throws SkysoftException {
    ByteBuffer bb = ByteBuffer.wrap(payload);
    try {
      recorderId = bb.getInt();
      beginTime = bb.getInt();
      endTime = bb.getInt();
      // The count is read as unsigned, so 0xFFFF means 65535 channels, not -1.
      channelIds = new int[bb.getShort() & 0xFFFF];
      for (int idx = 0; idx < channelIds.length; idx++) {
        channelIds[idx] = bb.getInt();
      }
    } catch (BufferUnderflowException e) {
      // A count larger than the remaining bytes also ends here, for example a count of 3 with only
      // 8 channel bytes.
      throw new SkysoftException("AUDIO DATA request payload too short: " + payload.length + " bytes");
    }
    
    // Trailing bytes are refused, so every accepted payload has exactly 14 + 4 x C bytes.
    if (bb.hasRemaining()) {
      throw new SkysoftException("AUDIO DATA request payload has " + bb.remaining() + " extra bytes");
    }
  }
  
  public int getRecorderId() {
    return recorderId;
  }
  
  public int getBeginTime() {
    return beginTime;
  }
  
  public int getEndTime() {
    return endTime;
  }
  
  public int[] getChannelIds() {
    return channelIds;
  }
  
  public byte[] asBytes() {
    // 14 fixed bytes plus 4 per channel, so two channels give 22 bytes. The count field holds at
    // most 65535 channels.
    ByteBuffer bb = ByteBuffer.allocate(14 + 4 * channelIds.length);
    bb.putInt(recorderId);
    bb.putInt(beginTime);
    bb.putInt(endTime);
    bb.putShort((short) channelIds.length);
    for (int channelId : channelIds) {
      bb.putInt(channelId);
    }
    return bb.array();
  }
}
