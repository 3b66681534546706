/*
 * Pads strings with trailing spaces and fills %s and %d placeholders in a template by plain text
 * substitution. Each printf overload chains String.replaceFirst calls, one per argument.
 * Placeholders are matched by kind and filled in argument order.
 */
package com.talnetix.tech.util;

import java.util.regex.Matcher;

/**
 * Simple String functions.
 *
 */
public class StringUtils {

    /**
     * The length of this string is the most padding pad can add; asking for more makes substring
     * throw StringIndexOutOfBoundsException.
     */
    private static final String PADDING = "                                                  ";

    /**
     * Never truncates: pad("Hi", 5) gives "Hi" followed by three spaces, while pad("Hi", 1)
     * returns "Hi" unchanged.
     */
    public static String pad(String str, int length) {
        if (str.length() >= length) {
            return str;
        }
        return str.concat(PADDING.substring(0, length - str.length()));
    }

    /**
     * Each overload fills placeholders left to right, one replaceFirst per argument. A missing
     * placeholder leaves the text unchanged. An argument containing '$' or '\' is copied
     * literally.
     */
    public static String printf(String str, String s1) {
        return str.replaceFirst("%s", Matcher.quoteReplacement(s1));
    }

    /**
     * Replacement runs left to right, so a first argument that itself contains %s is filled by the
     * second: printf("%s %s", "%s", "b") gives "b %s".
     */
    public static String printf(String str, String s1, String s2) {
        return str.replaceFirst("%s", Matcher.quoteReplacement(s1)).replaceFirst("%s", Matcher.quoteReplacement(s2));
    }

    public static String printf(String str, int i) {
        return str.replaceFirst("%d", Integer.toString(i));
    }

    public static String printf(String str, int i, int j) {
        return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%d", Integer.toString(j));
    }

    public static String printf(String str, int i, long j) {
        return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%d", Long.toString(j));
    }

    public static String printf(String str, int i1, int i2, long j) {
        return str.replaceFirst("%d", Integer.toString(i1))
                .replaceFirst("%d", Integer.toString(i2))
                .replaceFirst("%d", Long.toString(j));
    }

    public static String printf(String str, String s1, int d1) {
        return str.replaceFirst("%s", s1).replaceFirst("%d", Integer.toString(d1));
    }

    public static String printf(String str, String s1, String s2, String s3) {
        return str.replaceFirst("%s", s1).replaceFirst("%s", s2).replaceFirst("%s", s3);
    }

    /**
     * The %d is filled first but is matched on its own, so it may sit anywhere among the %s
     * placeholders: printf("%s and %s: %d", 7, "a", "b") gives "a and b: 7".
     */
    public static String printf(String str, int i, String s1, String s2) {
        return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%s", s1)
                .replaceFirst("%s", s2);
    }

    public static String printf(String str, int i, String s1, String s2, String s3, String s4) {
        return str.replaceFirst("%d", Integer.toString(i)).replaceFirst("%s", s1)
                .replaceFirst("%s", s2).replaceFirst("%s", s3).replaceFirst("%s", s4);
    }

    public static String printf(String str, String s1, String s2, String s3, String s4) {
        return str.replaceFirst("%s", s1).replaceFirst("%s", s2).replaceFirst("%s", s3)
                .replaceFirst("%s", s4);
    }

    /**
     * Prints 'Hi' in quotes, showing that a length shorter than the string leaves it unchanged,
     * then prints three filled templates.
     */
    public static void main(String[] args) {
        System.out.println("'" + pad("Hi", 1) + "'");
        System.out.println(printf("Hello %s world", "one"));
        System.out.println(printf("Hello %d world", 1));
        System.out.println(printf("Hello %s %s world", "one", "two"));
    }

}
