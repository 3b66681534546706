/*
 * One shared instance hands out a new ISO-8859-1 encoder or decoder on every call, so no two
 * callers get the same coder.
 */
package com.talnetix.hardware.dsp.cppint;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * The character set of the text (digits, error messages) in DSP packets: one byte per character.
 */
public class CharConverter
{
	private static CharConverter sInstance = new CharConverter();

	public static CharConverter getInstance()
	{
		return sInstance;
	}

	/**
	 * A new encoder for each packet, as encoders keep state between calls.
	 */
	public CharsetEncoder getEncoder()
	{
		return charset.newEncoder();
	}

	public CharsetDecoder getDecoder()
	{
		return charset.newDecoder();
	}

	/**
	 * A single-byte charset: each char from 0 to 255 becomes one byte of the same value.
	 */
	private Charset charset = Charset.forName("ISO-8859-1");
}
