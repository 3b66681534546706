package com.dorlatro.client.media.medpro;

/**
 * The audio encoding a connector saves a recording in (ConnectorState, stored by name). The
 * repository names no encoding; the saving itself comes with the connector service.
 */
public enum MediaEncodingType {
}
