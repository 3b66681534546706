/*
 * Serializes one 100 ms frame of a SKYREC file into its 8-byte header followed by its samples.
 */
package com.dorlatro.client.skysoft.api.file;

import java.nio.ByteBuffer;

/**
 * 100 ms of one channel in a SKYREC file (see SkyrecFileHeader): 800 bytes of G.711 A-law
 * (8 kHz, 8 bits, mono; ClientAudioFormats.SKYREC_FORMAT), or no payload for a "no signal"
 * frame, when the channel has no call. Frame layout, big-endian (8 bytes, then the payload):
 * <pre>
 *   4 bytes  frame time, whole seconds (Skysoft time_t)
 *   2 bytes  frame time, milliseconds in that second (0, 100, ... 900)
 *   2 bytes  payload length L: 800, or 0 for no signal
 *   L bytes  A-law samples
 * </pre>
 */
public class SkyrecFileFrame {
  public static final int HEADER_LENGTH = 8;
  public static final int DURATION_MS = 100;
  public static final int PAYLOAD_LENGTH = 800;
  
  private int sec;
  private short ms;
  private byte[] alawSamples;
  
  /** alawSamples: 800 bytes, or null for a no-signal frame. */
  public SkyrecFileFrame(int sec, short ms, byte[] alawSamples) {
    this.sec = sec;
    this.ms = ms;
    this.alawSamples = alawSamples;
  }
  
  public byte[] asBytes() {
    // A null sample array writes length 0 and no payload, so a no-signal frame is 8 bytes and an
    // audio frame is 808.
    int length = (null == alawSamples) ? 0 : alawSamples.length;
    ByteBuffer bb = ByteBuffer.allocate(HEADER_LENGTH + length);
    bb.putInt(sec);
    bb.putShort(ms);
    // The length is written as 16 bits, so the sample array must stay within 65535 bytes.
    bb.putShort((short) length);
    if (length > 0) bb.put(alawSamples);
    // The buffer is filled exactly, so its backing array is the whole frame.
    return bb.array();
  }
}
