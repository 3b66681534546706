/*
 * Shared PCM format constants; NB_MONO frames are two bytes, giving 16000 bytes per second.
 */
package com.dorlatro.medpro;

import javax.sound.sampled.AudioFormat;

public class PcmAudioFormats {
  /** Narrowband mono: 8 kHz, 16-bit signed little-endian PCM. */
  public static final AudioFormat NB_MONO = new AudioFormat(8000f, 16, 1, true, false);
}
