/*
 * Names SKYREC files and writes files made only of no-signal frames.
 */
package com.dorlatro.client.skysoft.api.file;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SkyrecFileUtility {
  
  /**
   * The name of the SKYREC file for one channel of a recorder, from the begin time of its window
   * in UTC: recorderId_channelId_yyyyMMdd_HHmmss.skyrec
   */
  public static String getFileName(int recorderId, int channelId, Date beginDate) {
    // A new formatter per call, since SimpleDateFormat is not thread-safe; UTC keeps the name the
    // same on every machine. Recorder 3, channel 7 gives 3_7_, then the UTC date and time, then
    // .skyrec.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return recorderId + "_" + channelId + "_" + sdf.format(beginDate) + ".skyrec";
  }
  
  /**
   * Writes a SKYREC file with only no-signal frames, every 100 ms from beginTime up to endTime.
   */
  public static void createNoAudioFile(String fileName, int beginTime, int endTime) throws IOException {
    SkyrecFileWriter writer = new SkyrecFileWriter(new File(fileName), new SkyrecFileHeader(beginTime));
    try {
      // endTime is exclusive: begin 100 and end 102 give 20 frames, a 12 + 20 x 8 = 172-byte file.
      // An end at or before the begin gives the header only.
      for (int sec = beginTime; sec < endTime; sec++) {
        for (int ms = 0; ms < 1000; ms += SkyrecFileFrame.DURATION_MS) {
          writer.addFrame(new SkyrecFileFrame(sec, (short) ms, null));
        }
      }
    } finally {
      // Closed even when a write fails, so the file handle is released.
      writer.close();
    }
  }
}
