/*
 * Converts audio durations to byte counts.
 */
package com.dorlatro.medpro;

import javax.sound.sampled.AudioFormat;

public class AudioFormatUtility {
  /** The bytes that durationMs of audio takes in the format (whole frames). */
  public static long getBytesInDuration(AudioFormat format, long durationMs) {
    // Frames are truncated before multiplying: 11025 frames/s for 1 ms gives 11 frames, not
    // 11.025.
    return (long) (format.getFrameRate() * durationMs / 1000) * format.getFrameSize();
  }
}
