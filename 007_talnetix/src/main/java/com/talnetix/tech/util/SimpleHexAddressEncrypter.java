package com.talnetix.tech.util;

/**
 * Hex digits survive the round trip because every shifted hex digit is a letter ('0'-'9' become
 * 'A'-'J', 'A'-'F' become 'R'-'W'), and decrypt's removeJunk keeps letters.
 */
public class SimpleHexAddressEncrypter
{
    // Offset to add
    private final static int OFFSET = 17;

    private static SimpleHexAddressEncrypter sInstance = new SimpleHexAddressEncrypter();

    public static SimpleHexAddressEncrypter getInstance() 
    {
        return sInstance;
    }

    /**
     * Encrypt the string passed in and return the encrypted string
     * @param original
     * @return encrypted address
     */
    public String encrypt(String original)
    {

        // Start by removing anything that is not a letter or number
        String result = removeJunk(original);

        // Now reverse it (buffers vs strings)
        result = reverse(result);

        // Add OFFSET to each character
        result = addOffset(result, OFFSET);

        // Now add in a space after every 4 characters
        result = addChar(result, 4, ' ');

        // Example: "00:05:FF:00:A9:52" becomes "0005FF00A952", reversed "259A00FF5000", shifted
        // "CFJRAAWWFAAA", grouped "CFJR AAWW FAAA".
        return result;

    }

    /**
     * Decrypt the string passed in and return the decrypted string
     * @param encrypted
     * @return unencrypted address
     */
    public String decrypt(String encrypted) 
    {
        // Start by removing anything that is not a letter or number
        String result = removeJunk(encrypted);

        // Now reverse it (buffers vs strings)
        result = reverse(result);

        // Add OFFSET to each character (negative!)
        result = addOffset(result, -OFFSET);

        // Now add in a : after every 2 characters
        result = addChar(result, 2, ':');
        
        // This undoes encrypt: spaces are dropped as junk, the reversal and shift are undone, and
        // colons go back every 2 characters whatever grouping the input had.
        return result;
    }

    // Offset each character in the string passed in
    private static String addOffset(String original, int offset) 
    {
        final int len = original.length();
        StringBuffer dest = new StringBuffer(len);

        for(int i = 0; i < len; i++) 
        {
            // convert and add to buffer
            char c = original.charAt(i);
            // Casting the offset to char turns -17 into 65519, and the sum wraps back to c - 17
            // when cast to char.
            dest.append((char)(c + (char)offset)); 
        }

        return dest.toString();
    }

    // Reverse the string passed in
    private static String reverse(String string) 
    {
        StringBuffer sb = new StringBuffer(string);
        return sb.reverse().toString();
    }

    /**
     * Returns a buffer which contains only the letters and digits found
     * in the string passed in
     * @param string
     * @return
     */
    private static String removeJunk(String string) 
    {
        final int len = string.length();
        StringBuffer dest = new StringBuffer(len);

        for(int i = 0; i < len; i++) 
        {
            char c = string.charAt(i);
            if (Character.isLetterOrDigit(c))
            {
                dest.append(c);
            }
        }
        return dest.toString();
    }

    /**
     * Add the char specified into the string 
     * @param original
     * @param step
     * @param chrToAdd
     * @return
     */
    private static String addChar(String original, int step, char chrToAdd) 
    {
        final int len = original.length();
        StringBuffer dest = new StringBuffer(len);

        for(int i = 0; i < len; i++) {
            char c = original.charAt(i);
            // i != 0 keeps a separator off the front, and none is added at the end: "ABCDEFGH"
            // with step 4 gives "ABCD EFGH".
            if (i != 0 && i % step == 0)
            {
                dest.append(chrToAdd);
            }
            dest.append(c);
        }
        return dest.toString();
    }

    /**
     * Test
     * @param args
     */
    public static void main(String[] args)
    {
        String original= "00:05:FF:00:A9:52";
        System.out.println("original = " + original);
        String enc = SimpleHexAddressEncrypter.getInstance().encrypt(original);
        System.out.println("Encrypted=" +enc);
        String unenc = SimpleHexAddressEncrypter.getInstance().decrypt(enc);
        System.out.println("Unencrypted="+unenc);
        if(original.equals(unenc)) {
            System.out.println("success");
        }

    }

}
