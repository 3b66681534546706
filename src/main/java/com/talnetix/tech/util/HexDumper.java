/*
 * Builds one line of up to sixteen bytes and prints it when the next line starts or the array
 * ends. Twenty bytes give a line at 0000 and a second at 0010 with four bytes.
 */
package com.talnetix.tech.util;

import java.io.PrintStream;

/**
 * Prints bytes as hex, sixteen to a line, each line led by the offset of its first byte.
 */
public class HexDumper
{
    public HexDumper(PrintStream out)
    {
        this.out = out;
    }

    public void writeBytes(byte[] bytes)
    {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            if (i % 16 == 0)
            {
                if (i > 0)
                {
                    out.println(line);
                }
                line = new StringBuffer(String.format("%04x:", i));
            }
            line.append(String.format(" %02x", bytes[i] & 0xff));
        }
        // An empty array leaves the line empty, so nothing is printed.
        if (line.length() > 0)
        {
            out.println(line);
        }
    }

    public void flush()
    {
        out.flush();
    }

    private PrintStream out;
}
