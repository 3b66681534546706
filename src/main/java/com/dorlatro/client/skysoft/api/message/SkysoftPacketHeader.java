/*
 * Maps packet IDs to enum values and back for SkysoftPacket.
 */
package com.dorlatro.client.skysoft.api.message;

/**
 * The packet ID, the first byte of every packet (see SkysoftPacket).
 */
public enum SkysoftPacketHeader {
  AUDIO_DATA_REQUEST(0x01),
  AUDIO_DATA_REPLY(0x04);
  
  private final int id;
  
  private SkysoftPacketHeader(int id) {
    this.id = id;
  }
  
  public int getId() {
    return id;
  }
  
  /** The header with this ID, or null. */
  public static SkysoftPacketHeader valueOf(int id) {
    // Linear search over the values. Unlike the built-in valueOf(String), an unknown ID gives null
    // rather than an exception.
    for (SkysoftPacketHeader header : values()) {
      if (header.id == id) return header;
    }
    return null;
  }
}
