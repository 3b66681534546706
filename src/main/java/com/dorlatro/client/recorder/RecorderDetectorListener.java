/*
 * Callbacks made on RecorderDetector's poll thread with the DTO that was registered or dropped.
 */
package com.dorlatro.client.recorder;

/**
 * Told by RecorderDetector when a recorder gets connected and when it goes away.
 */
public interface RecorderDetectorListener {
  public void onRecorderConnected(RecorderDTO dto);

  public void onRecorderDisconnected(RecorderDTO dto);
}
