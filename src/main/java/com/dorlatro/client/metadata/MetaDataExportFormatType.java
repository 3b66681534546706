package com.dorlatro.client.metadata;

/**
 * The format a connector exports a recording's metadata in (ConnectorState, stored by name).
 */
public enum MetaDataExportFormatType {
  /**
   * A UTF-8 text file (.txt) of name=value lines, one for each of the recording's fields:
   * recorderId, dbId, startDateTime (ISO-8601, UTC), duration (ms) and fileName (the media file's
   * name).
   */
  TEXT
}
