package com.dorlatro.client.media.medpro;

/**
 * The audio encoding a connector saves a recording in (ConnectorState, stored by name): the
 * encodings javax.sound.sampled writes to a WAVE file, each at the recording's 8 kHz, mono.
 */
public enum MediaEncodingType {
  /** Linear PCM, 16-bit signed. */
  PCM_16,
  /** G.711 A-law, 8-bit. */
  ALAW,
  /** G.711 u-law, 8-bit. */
  ULAW
}
