/*
 * Writes the 12-byte SKYREC file header from a begin time.
 */
package com.dorlatro.client.skysoft.api.file;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The start of a SKYREC file. A SKYREC file is the audio of one channel for one requested window:
 * this header, then one SkyrecFileFrame per 100 ms from the begin time to the end of the window.
 * This is the one definition of the file layout, shared by the writer and its readers. Header
 * layout, big-endian (12 bytes):
 * <pre>
 *   6 bytes  "SKYREC" (ASCII)
 *   2 bytes  layout version, 1
 *   4 bytes  begin time of the first frame (Skysoft time_t)
 * </pre>
 */
public class SkyrecFileHeader {
  public static final String MAGIC = "SKYREC";
  public static final short VERSION = 1;
  public static final int LENGTH = 12;
  
  /**
   * In createNoAudioFile this equals the second of the first frame.
   */
  private int beginTime;
  
  public SkyrecFileHeader(int beginTime) {
    this.beginTime = beginTime;
  }
  
  public int getBeginTime() {
    return beginTime;
  }
  
  public byte[] asBytes() {
    // 6 magic bytes, 2 version bytes and 4 time bytes add up to LENGTH, so the buffer is filled
    // exactly. A magic of another length would overflow the buffer or leave zeros.
    ByteBuffer bb = ByteBuffer.allocate(LENGTH);
    bb.put(MAGIC.getBytes(StandardCharsets.US_ASCII));
    bb.putShort(VERSION);
    bb.putInt(beginTime);
    return bb.array();
  }
}
