/*
 * Writes a hex dump to a stream, one line per 16 bytes, each line led by an 8-digit hex offset.
 */
package com.dorlatro.debug;

import java.io.PrintStream;

public class HexDumpUtility {
  /**
   * Prints the bytes 16 to a line: the offset, the bytes in hex and as ASCII ('.' where not
   * printable).
   */
  public static void print(byte[] bytes, PrintStream out) {
    // An empty array prints nothing.
    for (int lineOffset = 0; lineOffset < bytes.length; lineOffset += 16) {
      StringBuilder hex = new StringBuilder();
      StringBuilder ascii = new StringBuilder();
      // Past the end it pads three spaces per slot so the ASCII column stays aligned: 20 bytes
      // give a second line at 00000010 with 4 bytes.
      for (int idx = lineOffset; idx < lineOffset + 16; idx++) {
        if (idx < bytes.length) {
          int b = bytes[idx] & 0xFF;
          hex.append(String.format("%02x ", b));
          ascii.append(((b >= 0x20) && (b < 0x7F)) ? (char) b : '.');
        } else {
          hex.append("   ");
        }
      }
      out.println(String.format("%08x  %s %s", lineOffset, hex, ascii));
    }
  }
}
