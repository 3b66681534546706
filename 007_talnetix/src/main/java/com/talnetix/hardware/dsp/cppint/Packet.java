/*
 * Common contract for DSP packets; the PK_ codes become the header's type byte and getLength gives
 * the payload length.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.ByteBuffer;

public interface Packet
{
	int PK_TRIGGER = 1;
	int PK_CLI = 2;
	int PK_DTMF = 3;
	int PK_RECORDED_DATA = 4;
	int PK_PLAYBACK_DATA = 5;
	int PK_LINE_SETTINGS = 6;
	int PK_ERROR = 7;

	int getType();

	int getLength();

	void write(ByteBuffer buffer);

	String toString();

	void read(ByteBuffer buffer);
}
