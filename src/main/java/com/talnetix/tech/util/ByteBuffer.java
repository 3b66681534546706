/*
 * Wraps one byte array in a little-endian java.nio buffer. Each read refills the array and resets
 * the position to 0. The getters then advance through it and throw BufferUnderflowException past
 * the end.
 */
package com.talnetix.tech.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;

/**
 * A fixed-size buffer filled from a file and then read field by field. Multi-byte values are
 * little-endian, as the .TRC headers store them.
 */
public class ByteBuffer
{
    public ByteBuffer(int size)
    {
        data = new byte[size];
        buffer = java.nio.ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Fills the buffer from the stream's current position and rewinds it.
     * @return the number of bytes read, or -1 at end of file
     */
    public int read(FileInputStream fis) throws IOException
    {
        buffer.clear();
        // readNBytes waits until the array is full or the file ends, so a short count means end of
        // file. A zero-size buffer returns 0, never -1.
        int total = fis.readNBytes(data, 0, data.length);
        return (total == 0 && data.length > 0) ? -1 : total;
    }

    public int read(RandomAccessFile file) throws IOException
    {
        buffer.clear();
        int total = 0;
        int count = 0;
        // RandomAccessFile.read may return fewer bytes than asked, so the loop repeats until the
        // array is full or the file ends (count -1). Bytes past a short count keep their old
        // contents.
        while (total < data.length && (count = file.read(data, total, data.length - total)) > 0)
        {
            total += count;
        }
        return (total == 0 && count < 0) ? -1 : total;
    }

    public byte get()
    {
        return buffer.get();
    }

    public void get(byte[] dest)
    {
        buffer.get(dest);
    }

    public short getShort()
    {
        return buffer.getShort();
    }

    public int getInt()
    {
        return buffer.getInt();
    }

    public short getUByte()
    {
        return (short) (buffer.get() & 0xff);
    }

    /**
     * Masking stops sign extension, so bytes FF FF give 65535, not -1. In little-endian order,
     * bytes 01 02 give 513.
     */
    public int getUShort()
    {
        return buffer.getShort() & 0xffff;
    }

    public long getUInt()
    {
        return buffer.getInt() & 0xffffffffL;
    }

    private byte[] data;
    private java.nio.ByteBuffer buffer;
}
