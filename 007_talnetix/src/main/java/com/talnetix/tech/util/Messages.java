/*
 * Looks up text by key in the "language" resource bundle, with an English bundle kept for titles
 * in multi-byte locales. The static setters change shared state that every later lookup sees: the
 * locale of the main bundle and whether "CD" is replaced with "DVD/CD".
 */
package com.talnetix.tech.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class Messages {

    private static final String BUNDLE_NAME = "language";

    /**
     * Loaded for the default locale when the class initializes; setLocale replaces it.
     */
    private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    private static ResourceBundle ENGLISH_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH);

    private static Locale currentLocale;
    private static boolean multiByte = false;
    private static boolean replaceCD = false;
    private static Pattern cdPattern = Pattern.compile("CD");

    private Messages() {
    }

    public static void setReplaceCD(final boolean replace) {
        Messages.replaceCD = replace;
    }

    public static void setLocale(Locale locale, boolean multipleByte) {
        currentLocale = locale;
        multiByte = multipleByte;
        RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, currentLocale);
    }

    public static String getTitleString(final String key) {
        String value;
        // multi-byte locales take their titles from the English bundle
        if (multiByte) {
            // No catch here, so a missing key throws MissingResourceException to the caller,
            // unlike getString.
            value = ENGLISH_BUNDLE.getString(key);
        }
        else {
            value = RESOURCE_BUNDLE.getString(key);
        }
        if (replaceCD) {
            // Titles have no "CD-R" check, so "CD-R" here becomes "DVD/CD-R".
            return cdPattern.matcher(value).replaceAll("DVD/CD");
        }
        return value;
    }

    public static String getString(final String key) {
        try {
            
            String result = RESOURCE_BUNDLE.getString(key);

            if (!replaceCD)
            {
                return result;
            }

            // Text containing "CD-R" is returned as it is, so none of its "CD" matches are
            // replaced.
            if (result.indexOf("CD-R") >= 0)
            {
                return result;
            }
            else
            {
                return cdPattern.matcher(result).replaceAll("DVD/CD");
            }


        } catch (MissingResourceException e) {
            System.out.println(e.getMessage() + " - " + key);
            // A missing key "title" comes back as "!title!".
            return '!' + key + '!';
        }
    }
}
