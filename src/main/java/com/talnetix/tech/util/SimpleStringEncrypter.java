/*
 * Encodes and decodes strings reversibly in two stateless steps. encrypt reverses the text, then
 * shifts each char up by OFFSET; decrypt undoes them in the opposite order, shifting down first
 * and reversing last. The shared instance from getInstance is enough because the class keeps no
 * instance state.
 */
package com.talnetix.tech.util;

/**
 * Reversible encoding of PINs, passwords and session keys, in the manner of
 * SimpleHexAddressEncrypter: the text is reversed and every character is moved on by a fixed
 * offset. Any string survives the round trip.
 */
public class SimpleStringEncrypter
{
    // Offset to add
    private final static int OFFSET = 17;

    private static SimpleStringEncrypter sInstance = new SimpleStringEncrypter();

    public static SimpleStringEncrypter getInstance()
    {
        return sInstance;
    }

    /**
     * Encrypt the string passed in and return the encrypted string
     * @param original
     * @return encrypted string, e.g. "0123" becomes "DCBA"
     */
    public String encrypt(String original)
    {
        // A null argument fails already in reverse, since the StringBuffer constructor rejects
        // null.
        return addOffset(reverse(original), OFFSET);
    }

    /**
     * Decrypt the string passed in and return the decrypted string
     * @param encrypted
     * @return the original string
     */
    public String decrypt(String encrypted)
    {
        // Trace: "DCBA" shifts down by 17 to "3210", which reverses to "0123".
        return reverse(addOffset(encrypted, -OFFSET));
    }

    // Offset each character in the string passed in; the char arithmetic wraps, so -OFFSET undoes +OFFSET
    private static String addOffset(String original, int offset)
    {
        StringBuffer dest = new StringBuffer(original.length());
        for (int i = 0; i < original.length(); i++)
        {
            dest.append((char) (original.charAt(i) + offset));
        }
        return dest.toString();
    }

    private static String reverse(String string)
    {
        return new StringBuffer(string).reverse().toString();
    }
}
