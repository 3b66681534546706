/*
 * Shared javax.sound.sampled formats of the client, built once when the class loads.
 */
package com.dorlatro.client.media.spi;

import javax.sound.sampled.AudioFormat;

public class ClientAudioFormats {
  /** The audio of a SKYREC file: G.711 A-law, 8 kHz, 8 bits, mono (8 bytes a millisecond). */
  public static final AudioFormat SKYREC_FORMAT =
      new AudioFormat(AudioFormat.Encoding.ALAW, 8000f, 8, 1, 1, 8000f, false);
}
