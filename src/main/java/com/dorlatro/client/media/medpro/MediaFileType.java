package com.dorlatro.client.media.medpro;

/**
 * The file type a connector saves a recording as (ConnectorState, stored by name). The repository
 * names no type; the saving itself comes with the connector service.
 */
public enum MediaFileType {
}
