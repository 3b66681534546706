package com.dorlatro.client.recorder;

/**
 * A recorder that is connected.
 */
public class RecorderDTO {
  public String description;
}
