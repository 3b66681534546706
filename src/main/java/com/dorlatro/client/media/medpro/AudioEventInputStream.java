/*
 * Lays the event's recordings out as byte ranges measured from the event start and reads through
 * them in order. EventStream opens every recording up front, converted to the target format where
 * needed. Each read either serves bytes from the current recording or zero bytes up to the next
 * start or the event end. position, segmentIdx and streamPositions carry the state between reads.
 */
package com.dorlatro.client.media.medpro;

import com.dorlatro.medpro.AudioFormatUtility;
import com.dorlatro.medpro.MediaException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * An audio event as one stream in a PCM format, so that a position in the stream is a time: it
 * starts at the event start, holds each recording decoded at its place, silence where there is
 * none, and ends at the event end.
 * <p>
 * The recordings are the files downloaded from the recorder: audio files that
 * javax.sound.sampled reads (WAV), at the sample rate and channel count of the format; their
 * encoding (PCM, A-law, u-law) is converted by AudioSystem. A recording shorter than its
 * duration is padded with silence. Where recordings overlap, the earlier one plays to its end.
 */
public class AudioEventInputStream extends AudioInputStream {
  
  public AudioEventInputStream(AudioEvent audioEvent, AudioFormat format) throws MediaException {
    super(new EventStream(audioEvent, format), format,
        AudioFormatUtility.getBytesInDuration(
            format, audioEvent.getEventEndTime() - audioEvent.getEventStartTime()) / format.getFrameSize());
  }
  
  private static class EventStream extends InputStream {
    private AudioInputStream[] streams;
    private long[] begins;
    private long[] ends;
    private long[] streamPositions;
    private long length;
    private long position = 0;
    private int segmentIdx = 0;
    
    EventStream(AudioEvent audioEvent, AudioFormat format) throws MediaException {
      // Sorted on a clone so the caller's array keeps its order; the reads rely on ascending
      // starts.
      AudioEventSegment[] segments = audioEvent.getSegments().clone();
      Arrays.sort(segments, Comparator.comparingLong(AudioEventSegment::getStartTime));
      
      streams = new AudioInputStream[segments.length];
      begins = new long[segments.length];
      ends = new long[segments.length];
      streamPositions = new long[segments.length];
      length = AudioFormatUtility.getBytesInDuration(
          format, audioEvent.getEventEndTime() - audioEvent.getEventStartTime());
      
      for (int idx = 0; idx < segments.length; idx++) {
        // Byte offsets from the event start. At 8 bytes a millisecond, a 1000 ms event has length
        // 8000, and a recording at 200 ms lasting 300 ms spans bytes 1600 to 4000. A recording
        // that starts before the event gets a negative begin and is entered partway.
        begins[idx] = AudioFormatUtility.getBytesInDuration(
            format, segments[idx].getStartTime() - audioEvent.getEventStartTime());
        ends[idx] = begins[idx] + AudioFormatUtility.getBytesInDuration(format, segments[idx].getDuration());
        
        try {
          AudioInputStream fileAis = AudioSystem.getAudioInputStream(new File(segments[idx].getFileName()));
          // Conversion is skipped when the file already matches; otherwise AudioSystem converts,
          // throwing IllegalArgumentException when it cannot.
          streams[idx] = fileAis.getFormat().matches(format) ? fileAis : AudioSystem.getAudioInputStream(format, fileAis);
        } catch (UnsupportedAudioFileException | IOException | IllegalArgumentException e) {
          // Closes the streams opened so far; the later slots are still null and are skipped.
          close();
          throw new MediaException("Cannot decode " + segments[idx].getFileName() + " to " + format, e);
        }
      }
    }
    
    @Override
    public int read() throws IOException {
      byte[] b = new byte[1];
      // Masked to 0..255 so a byte of 0xFF is not taken for the end-of-stream value -1.
      return (read(b, 0, 1) < 0) ? -1 : (b[0] & 0xFF);
    }
    
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
      if (position >= length) return -1;
      
      int count = (int) Math.min(len, length - position);
      // Recordings that end at or before the position are closed and passed. With overlaps, the
      // earlier recording plays to its end, and later ones already finished by then are dropped
      // here.
      while ((segmentIdx < streams.length) && (ends[segmentIdx] <= position)) {
        streams[segmentIdx++].close();
      }
      
      if ((segmentIdx < streams.length) && (begins[segmentIdx] <= position)) {
        // Capped at the recording's end so one read never crosses into the next range. In the
        // example, a 4096-byte read at position 1600 asks for 2400 bytes.
        count = readRecording(b, off, (int) Math.min(count, ends[segmentIdx] - position));
      } else {
        // Zero bytes up to the next recording's start or the event end. At position 0 in the
        // example, the first read returns 1600 of them.
        long silenceEnd = (segmentIdx < streams.length) ? begins[segmentIdx] : length;
        count = (int) Math.min(count, silenceEnd - position);
        Arrays.fill(b, off, off + count, (byte) 0);
      }
      
      position += count;
      return count;
    }
    
    /** Reads the current recording at the stream position; silence once it has run out. */
    private int readRecording(byte[] b, int off, int len) throws IOException {
      AudioInputStream ais = streams[segmentIdx];
      
      // Skipped by reading: a converting stream's skip() counts bytes of its source
      while (streamPositions[segmentIdx] < position - begins[segmentIdx]) {
        // b serves as scratch space here; whatever lands in it is overwritten by the real read or
        // by the zero fill below.
        int skipCnt = ais.read(b, off, (int) Math.min(len, position - begins[segmentIdx] - streamPositions[segmentIdx]));
        if (skipCnt <= 0) break;
        streamPositions[segmentIdx] += skipCnt;
      }
      
      int readCnt = (streamPositions[segmentIdx] < position - begins[segmentIdx]) ? -1 : ais.read(b, off, len);
      // A recording that has run out, or could not be caught up, yields zeros for the rest of its
      // stated duration, so the timeline stays aligned.
      if (readCnt <= 0) {
        Arrays.fill(b, off, off + len, (byte) 0);
        return len;
      }
      streamPositions[segmentIdx] += readCnt;
      return readCnt;
    }
    
    @Override
    public void close() {
      // Close failures are ignored so that one bad stream does not keep the others open.
      for (AudioInputStream ais : streams) {
        try {
          if (null != ais) ais.close();
        } catch (IOException e) {
        }
      }
    }
  }
}
