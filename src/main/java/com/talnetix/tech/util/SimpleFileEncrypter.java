/*
 * Both methods stream byte by byte through buffered streams, copy CR and LF unchanged, and replace
 * the destination file. The finally blocks close both streams, which also flushes the output.
 */
package com.talnetix.tech.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reversible encoding of log files for archive media. Every byte but the line ends is moved on by
 * a fixed offset and written as two hex digits, so the encoded file is plain ASCII text with the
 * lines of the log. Encoded files can then be appended to one another line by line
 * (FileMgr.appendFile) and the whole decoded in one pass.
 */
public class SimpleFileEncrypter
{
    // Offset to add
    private final static int OFFSET = 17;

    private final static String HEX = "0123456789ABCDEF";

    private static SimpleFileEncrypter sInstance = new SimpleFileEncrypter();

    public static SimpleFileEncrypter getInstance()
    {
        return sInstance;
    }

    /**
     * Writes the encoded form of the source file to the destination file, replacing it.
     */
    public void encrypt(String sourceFile, String destFile) throws IOException
    {
        InputStream in = new BufferedInputStream(new FileInputStream(sourceFile));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));
        try
        {
            int b;
            while ((b = in.read()) != -1)
            {
                if (b == '\n' || b == '\r')
                {
                    out.write(b);
                }
                else
                {
                    // Example: 'A' (65) plus 17 is 82, written "52". Byte 240 gives 257, masked to
                    // 1 and written "01". Each other byte thus takes two characters, doubling the
                    // line length.
                    int coded = (b + OFFSET) & 0xff;
                    out.write(HEX.charAt(coded >> 4));
                    out.write(HEX.charAt(coded & 0x0f));
                }
            }
        }
        finally
        {
            in.close();
            out.close();
        }
    }

    public void decrypt(String sourceFile, String destFile) throws IOException
    {
        InputStream in = new BufferedInputStream(new FileInputStream(sourceFile));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));
        try
        {
            int c;
            while ((c = in.read()) != -1)
            {
                // Encoded bytes are always hex digits, so a CR or LF here can only be a real line
                // end.
                if (c == '\n' || c == '\r')
                {
                    out.write(c);
                }
                else
                {
                    // Reads the pair's second digit directly, so "52" gives 5 × 16 + 2 = 82.
                    int coded = (HEX.indexOf(c) << 4) | HEX.indexOf(in.read());
                    // Subtracting and masking undoes the shift: 82 gives 65, and 1 gives 1 − 17 =
                    // −16, masked to 240.
                    out.write((coded - OFFSET) & 0xff);
                }
            }
        }
        finally
        {
            in.close();
            out.close();
        }
    }
}
