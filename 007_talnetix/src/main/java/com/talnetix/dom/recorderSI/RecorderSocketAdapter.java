/*
 * Forwards call start and end events to the socket interface singleton as StartCall and EndCall
 * messages, and ignores the other three recorder events.
 */
package com.talnetix.dom.recorderSI;

import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.recorder.RecorderListener;

public class RecorderSocketAdapter implements RecorderListener {
    public void callStarted(int channel, Recording rec) {
        RecorderSocketInterface.getInstance().sendStartMessage(rec);
    }
    public void callEnded(int channel, Recording rec) {
        RecorderSocketInterface.getInstance().sendEndMessage(rec);
    }
    public void currentCallsChanged(int channel) {
    }
    public void callAddedToDatabase(Recording recording) {
    }
    public void dtmfOrCli(int channel) {
    }
}
