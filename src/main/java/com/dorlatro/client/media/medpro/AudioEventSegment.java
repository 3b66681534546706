/*
 * Immutable description of one recording. AudioEventInputStream turns startTime into a byte offset
 * from the event start and duration (ms) into the length of its range, padding or cutting the file
 * to fit.
 */
package com.dorlatro.client.media.medpro;

/**
 * One recording of an audio event: its file and where it lies in time (ms since 1970 UTC).
 */
public class AudioEventSegment {
  private String fileName;
  private long startTime;
  private long duration;
  
  public AudioEventSegment(String fileName, long startTime, long duration) {
    this.fileName = fileName;
    this.startTime = startTime;
    this.duration = duration;
  }
  
  public String getFileName() {
    return fileName;
  }
  
  public long getStartTime() {
    return startTime;
  }
  
  public long getDuration() {
    return duration;
  }
  
  @Override
  public String toString() {
    return fileName + " [" + startTime + ", +" + duration + " ms]";
  }
}
