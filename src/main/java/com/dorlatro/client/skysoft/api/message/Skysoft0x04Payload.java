/*
 * Builds or parses the AUDIO DATA reply payload, a tree of channel results that each hold audio
 * time segments. The parsing constructor walks the layout in order, turns status bytes into enum
 * values by ordinal, and refuses short, overlong or out-of-range input. asBytes sizes the buffer
 * exactly and writes the fields back in the same order. The two-argument constructor gives a reply
 * with no channels.
 */
package com.dorlatro.client.skysoft.api.message;

import com.dorlatro.client.skysoft.api.SkysoftException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The payload of an AUDIO DATA reply (packet ID 0x04): for each requested channel, its status and
 * the parts of the window that hold audio in the SKYREC file written for it. Layout, big-endian:
 * <pre>
 *   4 bytes  recorder ID
 *   1 byte   SkysoftRecorderStatus (ordinal)
 *   2 bytes  channel count C, unsigned; then C times:
 *     4 bytes  channel ID
 *     1 byte   SkysoftChannelStatus (ordinal)
 *     2 bytes  audio segment count S, unsigned; then S times:
 *       4 bytes  segment begin time (Skysoft time_t)
 *       4 bytes  segment end time (Skysoft time_t)
 * </pre>
 * A failure reply has no channels.
 */
public class Skysoft0x04Payload {
  
  /**
   * One span holding audio, in Skysoft seconds; only its end time can be changed after creation.
   */
  public static class AudioSegment {
    private int beginTime;
    private int endTime;
    
    public AudioSegment(int beginTime, int endTime) {
      this.beginTime = beginTime;
      this.endTime = endTime;
    }
    
    public int getBeginTime() {
      return beginTime;
    }
    
    public int getEndTime() {
      return endTime;
    }
    
    public void setEndTime(int endTime) {
      this.endTime = endTime;
    }
  }
  
  /**
   * The result for one requested channel: its status and the spans where it holds audio.
   */
  public static class ChannelSegment {
    private int channelId;
    private SkysoftChannelStatus status;
    private AudioSegment[] audioSegments;
    
    public ChannelSegment(int channelId, SkysoftChannelStatus status, AudioSegment[] audioSegments) {
      this.channelId = channelId;
      this.status = status;
      this.audioSegments = audioSegments;
    }
    
    public int getChannelId() {
      return channelId;
    }
    
    public SkysoftChannelStatus getStatus() {
      return status;
    }
    
    public AudioSegment[] getAudioSegments() {
      return audioSegments;
    }
  }
  
  private int recorderId;
  private SkysoftRecorderStatus status;
  private ChannelSegment[] channelSegments;
  
  public Skysoft0x04Payload(int recorderId, SkysoftRecorderStatus status) {
    this(recorderId, status, new ChannelSegment[0]);
  }
  
  public Skysoft0x04Payload(int recorderId, SkysoftRecorderStatus status, ChannelSegment[] channelSegments) {
    this.recorderId = recorderId;
    this.status = status;
    this.channelSegments = channelSegments;
  }
  
  public Skysoft0x04Payload(byte[] payload) throws SkysoftException {
    ByteBuffer bb = ByteBuffer.wrap(payload);
    try {
      recorderId = bb.getInt();
      // The byte is signed, so 0x80 and above give a negative index. That, or an ordinal past the
      // last value, raises ArrayIndexOutOfBoundsException, which the catch turns into
      // SkysoftException.
      status = SkysoftRecorderStatus.values()[bb.get()];
      // Counts are read as unsigned 16-bit values, as in the request payload.
      channelSegments = new ChannelSegment[bb.getShort() & 0xFFFF];
      for (int idx = 0; idx < channelSegments.length; idx++) {
        int channelId = bb.getInt();
        SkysoftChannelStatus channelStatus = SkysoftChannelStatus.values()[bb.get()];
        AudioSegment[] audioSegments = new AudioSegment[bb.getShort() & 0xFFFF];
        for (int sIdx = 0; sIdx < audioSegments.length; sIdx++) {
          audioSegments[sIdx] = new AudioSegment(bb.getInt(), bb.getInt());
        }
        channelSegments[idx] = new ChannelSegment(channelId, channelStatus, audioSegments);
      }
    } catch (BufferUnderflowException | ArrayIndexOutOfBoundsException e) {
      throw new SkysoftException("Bad AUDIO DATA reply payload", e);
    }
    
    // Trailing bytes are refused, so a parsed payload matches byte for byte what asBytes would
    // produce.
    if (bb.hasRemaining()) {
      throw new SkysoftException("AUDIO DATA reply payload has " + bb.remaining() + " extra bytes");
    }
  }
  
  public int getRecorderId() {
    return recorderId;
  }
  
  public SkysoftRecorderStatus getStatus() {
    return status;
  }
  
  public ChannelSegment[] getChannelSegments() {
    return channelSegments;
  }
  
  public byte[] asBytes() {
    // 7 bytes cover the recorder ID, status and count. Each channel adds 7 for its ID, status and
    // segment count, plus 8 per segment. One channel with two segments gives 7 + 7 + 16 = 30
    // bytes, and a failure reply gives 7.
    int length = 7;
    for (ChannelSegment cs : channelSegments) {
      length += 7 + 8 * cs.audioSegments.length;
    }
    
    ByteBuffer bb = ByteBuffer.allocate(length);
    bb.putInt(recorderId);
    bb.put((byte) status.ordinal());
    // Counts are written as 16 bits, so channel and segment counts must each stay within 65535.
    bb.putShort((short) channelSegments.length);
    for (ChannelSegment cs : channelSegments) {
      bb.putInt(cs.channelId);
      bb.put((byte) cs.status.ordinal());
      bb.putShort((short) cs.audioSegments.length);
      for (AudioSegment as : cs.audioSegments) {
        bb.putInt(as.beginTime);
        bb.putInt(as.endTime);
      }
    }
    return bb.array();
  }
}
