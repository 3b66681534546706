/*
 * Builds WAV recordings of silence and tone in a temporary folder and turns them into channel 5
 * audio segments with CreateChannelSegmentAction. It then passes those segments, with the same
 * recordings, to CreateSkyrecFileAction and reads the SKYREC file back. The segment step must come
 * first, because the file step takes its segments as input.
 */
package com.dorlatro.client.skysoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.skysoft.api.SkysoftUtility;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload.AudioSegment;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload.ChannelSegment;
import com.dorlatro.medpro.PcmAudioFormats;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SkyrecFileActionsTest {
  /**
   * Base time in seconds; recording starts and window bounds are all given as offsets from it.
   */
  private static final int T = 1600000000;
  private static final byte ALAW_SILENCE = (byte) 0xD5;

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A WAV recording (8 kHz 16-bit PCM) starting at startSec: silentMs of silence, then tone. */
  private RecordingDTO recording(String name, int startSec, int durationMs, int silentMs) throws IOException {
    // At 8 kHz with 2-byte samples a millisecond takes 16 bytes, so 3000 ms gives 48000 bytes.
    byte[] pcm = new byte[durationMs * 16];
    // Starting at silentMs * 8 leaves the earlier samples zero; silentMs 1000 keeps the first 8000
    // samples silent.
    for (int idx = silentMs * 8; idx < durationMs * 8; idx++) {
      short sample = (short) (8000 * Math.sin(idx * 2 * Math.PI / 20));
      pcm[2 * idx] = (byte) sample;
      pcm[2 * idx + 1] = (byte) (sample >> 8);
    }
    File file = tmp.newFile(name + ".wav");
    // The frame count is pcm.length / 2 because each frame is one 2-byte sample.
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), PcmAudioFormats.NB_MONO, pcm.length / 2),
        AudioFileFormat.Type.WAVE, file);

    RecordingDTO dto = new RecordingDTO();
    dto.fileName = file.getPath();
    // The start is a second count converted by SkysoftUtility.getTime, while the duration stays in
    // milliseconds.
    dto.startDateTime = SkysoftUtility.getTime(startSec);
    dto.duration = durationMs;
    return dto;
  }

  private static AudioSegment[] segments(List<RecordingDTO> recordings, int begin, int end) throws Exception {
    ChannelSegment cs = new CreateChannelSegmentAction(recordings, 5, begin, end).call();
    assertEquals(5, cs.getChannelId());
    return cs.getAudioSegments();
  }

  /** The frames of a SKYREC file, checked to follow each other every 100 ms from begin. */
  private static List<byte[]> readFrames(File file, int begin) throws IOException {
    List<byte[]> frames = new ArrayList<byte[]>();
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      byte[] magic = new byte[6];
      in.readFully(magic);
      assertEquals("SKYREC", new String(magic, "US-ASCII"));
      assertEquals(1, in.readShort());
      assertEquals(begin, in.readInt());
      while (in.available() > 0) {
        // Frame n should be stamped begin plus 100n ms; frame 12 is 1200 ms in, so it carries
        // second begin + 1 and millisecond 200.
        long frameTimeMs = SkysoftUtility.getTime(begin) + 100L * frames.size();
        assertEquals(frameTimeMs / 1000, in.readInt());
        assertEquals(frameTimeMs % 1000, in.readShort());
        byte[] payload = new byte[in.readShort()];
        in.readFully(payload);
        frames.add(payload);
      }
    }
    return frames;
  }

  @Test
  public void touchingRecordingsMergeAndAreClippedToTheWindow() throws Exception {
    // a spans T-5 to T+10, b starts where a ends and runs to T+15, and c spans T+20 to T+50.
    List<RecordingDTO> recordings = Arrays.asList(
        recording("a", T - 5, 15000, 0), recording("b", T + 10, 5000, 0), recording("c", T + 20, 30000, 0));

    AudioSegment[] segments = segments(recordings, T, T + 30);

    // a and b merge into one segment clipped at the window start, and c is clipped at the window
    // end, leaving a gap from T+15 to T+20.
    assertEquals(2, segments.length);
    assertEquals(T, segments[0].getBeginTime());
    assertEquals(T + 15, segments[0].getEndTime());
    assertEquals(T + 20, segments[1].getBeginTime());
    assertEquals(T + 30, segments[1].getEndTime());
  }

  @Test
  public void skyrecFileHoldsAudioFramesForTheSegmentsAndNoSignalFramesForTheGaps() throws Exception {
    // a: 1 s before the window, its first second silent, then tone into the window; b: tone
    List<RecordingDTO> recordings = Arrays.asList(recording("a", T - 1, 3000, 1000), recording("b", T + 4, 1000, 0));
    AudioSegment[] segments = segments(recordings, T, T + 6);
    File skyrec = new File(tmp.getRoot(), "out.skyrec");

    new CreateSkyrecFileAction(recordings, skyrec.getPath(), T, T + 6, segments).call();

    List<byte[]> frames = readFrames(skyrec, T);
    // A 6 s window gives 60 frames of 100 ms each.
    assertEquals(60, frames.size());
    for (int idx = 0; idx < 60; idx++) {
      // The tone of a covers T to T+2, frames 0 to 19, and b covers T+4 to T+5, frames 40 to 49;
      // all other frames fall in gaps.
      boolean audio = (idx < 20) || ((idx >= 40) && (idx < 50));
      // An audio frame holds 800 bytes, one per sample for 100 ms at 8 kHz, and a gap frame has an
      // empty payload.
      assertEquals("frame " + idx, audio ? 800 : 0, frames.get(idx).length);
      if (audio) assertNotEquals("frame " + idx, ALAW_SILENCE, frames.get(idx)[405]);
    }
  }

  @Test
  public void channelWithNoCallsGetsANoSignalFile() throws Exception {
    List<RecordingDTO> none = new ArrayList<RecordingDTO>();
    File skyrec = new File(tmp.getRoot(), "none.skyrec");

    // With no recordings the segment list is still built, and the whole 2 s window becomes 20
    // empty frames.
    new CreateSkyrecFileAction(none, skyrec.getPath(), T, T + 2, segments(none, T, T + 2)).call();

    List<byte[]> frames = readFrames(skyrec, T);
    assertEquals(20, frames.size());
    for (byte[] frame : frames) assertEquals(0, frame.length);
  }
}
