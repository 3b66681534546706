/*
 * Carries the digits-only caller number passed to DSPListener.handleCLI.
 */
package com.talnetix.hardware.dsp;

public class CLIInfo
{
	public CLIInfo(String number)
	{
		callerNumber = number;
	}

	public String getCallerNumber()
	{
		return callerNumber;
	}

	public String callerNumber;
}
