package com.talnetix.tech.util;

import java.util.regex.Matcher;

public class StringUtils
{
    /**
     * Fifty spaces: pad can add at most 50, and asking for more throws
     * StringIndexOutOfBoundsException.
     */
    private static final String PADDING = "                                                  ";
    
    /**
     * pad out the string passed in to specifed length.
     * @param text
     * @param length
     * @return
     */
    final public static String pad(final String text, int length)
    {
        // Text of the requested length or longer is returned whole, never cut: pad("Hi", 1) gives
        // "Hi" and pad("Hi", 5) gives "Hi   ".
        if (text.length() >= length) { return text; }

        return text + PADDING.substring(0,length - text.length());
    }
    
    /**
     * Simple string specific printf call
     * @param format
     * @param strToFill
     * @return
     */
    final public static String printf(String format, String strToFill)
    {
    	// quoteReplacement copies a "$" or "\" in the value as it is. If no placeholder is present,
    	// the format comes back unchanged.
    	return format.replaceFirst("%s", Matcher.quoteReplacement(strToFill));
    }
    
    /**
     * Simple string specific printf call
     * @param format
     * @param strToFill
     * @param strToFill2
     * @return
     */
    final public static String printf(String format, String strToFill, String strToFill2)
    {
    	// Placeholders fill left to right, each call taking the first one left. A first value that
    	// itself contains "%s" gets filled by the second value.
    	return format.replaceFirst("%s", Matcher.quoteReplacement(strToFill)).replaceFirst("%s", Matcher.quoteReplacement(strToFill2));
    }
    
    /**
     * Simple string specific printf call
     * @param format
     * @param intToFill
     * @return
     */
    final public static String printf(String format, int intToFill)
    {
    	return format.replaceFirst("%d", Integer.toString(intToFill));
    }
    
    /**
     * Simple string specific printf call
     * @param format
     * @param intToFill1
     * @param inToFill2
     * @return
     */
    final public static String printf(String format, int intToFill1, int inToFill2)
    {
    	return format.replaceFirst("%d", Integer.toString(intToFill1)).
    				  replaceFirst("%d", Integer.toString(inToFill2));
    }
    
    /**
     * Simple string specific printf call
     * @param format
     * @param strToFill
     * @param inToFill2
     * @return
     */
    final public static String printf(String format, String strToFill, int inToFill2)
    {
    	// "%s" and "%d" are filled independently, so their order in the format does not matter:
    	// "%d of %s" works too.
    	return format.replaceFirst("%s", strToFill).
    				  replaceFirst("%d", Integer.toString(inToFill2));
    }
    
    /**
     * Simple string specific printf call
     * @param format
     * @param strToFill1
     * @param strToFill2
     * @param strToFill3
     * @return
     */
    final public static String printf(String format, String strToFill1, String strToFill2, String strToFill3)
    {
    	return format.replaceFirst("%s", strToFill1).
    				  replaceFirst("%s", strToFill2).
    				  replaceFirst("%s", strToFill3);
    }
    
    /**
     * Simple string specific printf call
     * @param format
     * @param intToFill
     * @param strToFill1
     * @param strToFill2
     * @return
     */
    final public static String printf(String format, int intToFill, String strToFill1, String strToFill2)
    {
    	return format.replaceFirst("%d", Integer.toString(intToFill)).
    				  replaceFirst("%s", strToFill1).
    				  replaceFirst("%s", strToFill2);
    }

    /**
     * Simple string specific printf call
     * @param format
     * @param strToFill1
     * @param strToFill2
     * @param strToFill3
     * @param strToFill4
     * @return
     */
    final public static String printf(String format, String strToFill1, String strToFill2, String strToFill3, String strToFill4)
    {
    	return format.replaceFirst("%s", strToFill1).
    				  replaceFirst("%s", strToFill2).
    				  replaceFirst("%s", strToFill3).
    				  replaceFirst("%s", strToFill4);
    }    
    
    public static void main(String[] args)
    {
        System.out.println("'" + pad("Hi",1) + "'");
        System.out.println(printf("Hello %s world","one"));
        System.out.println(printf("Hello %d world",1));
        System.out.println(printf("Hello %s %s world", "one", "two"));
    }

}
