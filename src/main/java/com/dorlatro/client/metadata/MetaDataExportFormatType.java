package com.dorlatro.client.metadata;

/**
 * The format a connector exports a recording's metadata in (ConnectorState, stored by name). The
 * repository names no format; the export itself comes with the connector service.
 */
public enum MetaDataExportFormatType {
}
