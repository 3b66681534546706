/*
 * encode and decode delegate to the bareBones methods. Escaped text holds only "~", digits and A
 * to F, so it needs no quoting inside SQL.
 */
package com.talnetix.tech.util;

import java.io.UnsupportedEncodingException;

/**
 * Escapes free text (notes, file names) so it can sit in SQL literals and LIKE patterns, and in
 * the one-field-per-line recording header: the UTF-16 bytes of the text, byte order mark first,
 * each written as "~" and two hex digits, e.g. "A" gives "~FE~FF~00~41". The byte order mark
 * "~FE~FF" at the front is how isEncoded() tells escaped text from plain text; without it, the
 * escaped form of a keyword is found inside the escaped form of a text that holds it.
 */
public class DBCodec
{
    private static final String MARKER = "~FE~FF";

    private static final String CHARSET = "UTF-16";

    public static String encode(String text)
    {
        return bareBonesEncode(text);
    }

    public static String decode(String text)
    {
        return bareBonesDecode(text);
    }

    public static boolean isEncoded(String text)
    {
        return text != null && text.startsWith(MARKER);
    }

    public static String bareBonesEncode(String text)
    {
        try
        {
            byte[] bytes = text.getBytes(CHARSET);
            StringBuffer buf = new StringBuffer(bytes.length * 3);
            for (int i = 0; i < bytes.length; i++)
            {
                // The mask keeps the byte positive, so 0xFE gives "FE" rather than "FFFFFFFE".
                // Single digits such as "0" are padded to two.
                String hex = Integer.toHexString(bytes[i] & 0xff).toUpperCase();
                buf.append('~').append(hex.length() == 1 ? "0" : "").append(hex);
            }
            return buf.toString();
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-16 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Reverses bareBonesEncode; without a byte order mark the bytes are read big-endian.
     */
    public static String bareBonesDecode(String text)
    {
        // Every byte takes three characters, "~" then two hex digits. So "~FE~FF~00~41" (12
        // characters) gives 4 bytes, parsed from offsets 1 to 3, 4 to 6 and so on.
        byte[] bytes = new byte[text.length() / 3];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 3 + 1, i * 3 + 3), 16);
        }
        try
        {
            // Java's UTF-16 decoder uses a leading byte order mark to choose the byte order and
            // drops it, so those 4 bytes give "A".
            return new String(bytes, CHARSET);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
