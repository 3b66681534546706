/*
 * Two callbacks without arguments, one for starting the recorder and one for stopping it.
 */
package com.talnetix.dom.recorder;

/**
 * Told when RecorderStartMgr starts or stops the recorder.
 */
public interface RecorderStartMgrListener {
   void startingRecorder();

   void stoppingRecorder();
}
