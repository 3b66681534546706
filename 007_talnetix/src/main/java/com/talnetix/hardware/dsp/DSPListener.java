/*
 * Receives the events that DSP decodes from bridge packets, each stamped with the packet's time.
 * DSPSimulator calls the same methods stamped with the current time.
 */
package com.talnetix.hardware.dsp;

import com.talnetix.hardware.dsp.cppint.RecordedDataPacket;

import java.util.Date;

public interface DSPListener
{
	/**
	 * clearCLICache is taken directly from the start-call trigger packet.
	 */
	public void handleNewCall(Date timeStamp, int channel, boolean clearCLICache);

	public void handleDTMFString(Date timeStamp, int channel, String digits);

	public void handleCLI(Date timeStamp, int channel, CLIInfo cliInfo);

	public void handleCallComplete(Date timeStamp, int channel);

	public void handleDSPFailure();
	
	public void handleRecordedAudio(Date timeStamp, RecordedDataPacket audio);
	
	public void handleError(Date timeStamp, int errorCode, String description);
}
