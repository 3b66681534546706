/*
 * Start-up and shut-down hooks for audio work. initMediaProcessing only logs the file types
 * AudioSystem can handle and whether the NB_MONO to SKYREC_FORMAT conversion exists;
 * finiMediaProcessing only logs.
 */
package com.dorlatro.client.media.medpro;

import com.dorlatro.client.media.spi.ClientAudioFormats;
import com.dorlatro.medpro.PcmAudioFormats;

import java.util.Arrays;

import javax.sound.sampled.AudioSystem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Media processing runs on the javax.sound.sampled providers of the class path; they need no
 * setup. init reports what they read and whether the conversions the services use are there.
 */
public class MediaUtility {
  private static Logger logger = LoggerFactory.getLogger(MediaUtility.class);
  
  public static void initMediaProcessing() {
    logger.info("Media processing: audio file types " + Arrays.toString(AudioSystem.getAudioFileTypes()));
    
    // A missing conversion is logged, not thrown, so start-up carries on; the target format comes
    // first in this call, then the source.
    if (!AudioSystem.isConversionSupported(ClientAudioFormats.SKYREC_FORMAT, PcmAudioFormats.NB_MONO)) {
      logger.error("No conversion from " + PcmAudioFormats.NB_MONO + " to " + ClientAudioFormats.SKYREC_FORMAT);
    }
  }
  
  public static void finiMediaProcessing() {
    logger.info("Media processing stopped");
  }
}
