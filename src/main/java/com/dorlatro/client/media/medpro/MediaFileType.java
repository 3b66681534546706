package com.dorlatro.client.media.medpro;

/**
 * The file type a connector saves a recording as (ConnectorState, stored by name).
 */
public enum MediaFileType {
  /** A WAVE file (.wav). */
  WAV
}
