/*
 * Callback for DSP error packets, given their code and description.
 */
package com.talnetix.hardware.dsp;

public interface DSPErrorListener
{
	public void error(int errorCode, String description);
}
