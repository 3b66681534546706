/*
 * Wraps two native decoding entry points loaded through JNI, plus a main method that calls them
 * once on a fixed buffer.
 */
package com.talnetix.base.audio;

import com.talnetix.tech.util.HexDumper;

/**
 * Calls native code using Java Native Interface (JNI).
 */
public class HQVQDecode {

	static {
		// Runs when the class is initialised; if the library cannot be found, the JVM throws
		// UnsatisfiedLinkError and neither native method can be used.
		System.loadLibrary("HQVQDecJNIDLL");
	}

	public static native boolean initialize();

	public static native boolean decode(
		byte[] inpimage,
		int fileOffset,
		byte[] outimage,
		int outoffs);

	public static void main(String[] args) {
		byte[] buffer = {1,2,3,4,5,6,7,8,9,0,1,2,3,4,5,6,7,8,9,0};
		byte[] dataInMem = new byte[320];
		System.out.println("Calling Initialize");
		boolean retval = HQVQDecode.initialize();
		System.out.println("Initialize Complete");
		if (retval) {
			System.out.println("Initialise OK");
		}
		retval = HQVQDecode.decode(buffer, 0,dataInMem, 0);
		if (retval) {
			System.out.println("Decode OK!");
		}
		// The output buffer is dumped whether or not decode reported success.
		HexDumper d = new HexDumper(System.out);
		d.writeBytes(dataInMem);
		d.flush();
	}
}
