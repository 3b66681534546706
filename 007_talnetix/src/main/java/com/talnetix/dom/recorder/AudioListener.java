package com.talnetix.dom.recorder;

import com.talnetix.hardware.dsp.cppint.RecordedDataPacket;

/**
 * All objects that wish to access the audio being received by Recorder
 * should impliment this interface.
 */
public interface AudioListener{
   
   /**
    * This method is executed every time that Recorder has received 
    * a packet of audio from the DSP.
    * @param packet the recorded audio data
    */
   void handleAudioBuffer(RecordedDataPacket packet);
}
