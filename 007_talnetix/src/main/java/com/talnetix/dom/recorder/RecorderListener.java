/*
 * Receives recorder events: call start and end, storage to the database, and number or
 * current-call changes per channel.
 */
package com.talnetix.dom.recorder;

import com.talnetix.base.recordings.Recording;

public interface RecorderListener {
   void callStarted(int channelNumber, Recording callDetails);
   void callEnded(int channelNumber, Recording callDetails);
   void currentCallsChanged(int channelNumber);
   void callAddedToDatabase(Recording recording);
   void dtmfOrCli(int channelNumber);
}
