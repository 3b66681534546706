/*
 * Plain holder of an event's time span and its segments, read by AudioEventInputStream to lay the
 * segments out on one timeline.
 */
package com.dorlatro.client.media.medpro;

import java.util.Arrays;

/**
 * A stretch of time (ms since 1970 UTC) and the recordings that fall in it.
 */
public class AudioEvent {
  /**
   * Kept and returned as the same array, unsorted; AudioEventInputStream sorts a clone.
   */
  private AudioEventSegment[] segments;
  private long eventStartTime;
  private long eventEndTime;
  
  public AudioEvent(AudioEventSegment[] segments, long eventStartTime, long eventEndTime) {
    this.segments = segments;
    this.eventStartTime = eventStartTime;
    this.eventEndTime = eventEndTime;
  }
  
  public AudioEventSegment[] getSegments() {
    return segments;
  }
  
  public long getEventStartTime() {
    return eventStartTime;
  }
  
  public long getEventEndTime() {
    return eventEndTime;
  }
  
  @Override
  public String toString() {
    return "AudioEvent [" + eventStartTime + ", " + eventEndTime + "] " + Arrays.toString(segments);
  }
}
