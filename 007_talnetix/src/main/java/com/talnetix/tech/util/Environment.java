/*
 * Loads system.properties from the working directory once, when the class initializes, and answers
 * every lookup from that one shared Properties object. If reading fails, the error is printed and
 * lookups fall back to their defaults or null.
 */
package com.talnetix.tech.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A Wrapper to get environment properties.
 *
 */
public class Environment
{
    public static Environment getInstance()
    {
        return sInstance;
    }

    public String getProperty(String key, String defaultValue)
    {
        return mProperties.getProperty(key, defaultValue);
    }

    public int getIntProperty(String key, int defaultValue)
    {
        // The default becomes a string so one lookup path serves both cases. A stored value that
        // is not an integer throws NumberFormatException.
        return Integer.parseInt(getProperty(key, new Integer(defaultValue).toString()));
    }

    public String getProperty(String key)
    {
        return mProperties.getProperty(key);
    }

    public Enumeration propertyNames()
    {
        return mProperties.propertyNames();
    }


    /**
     * Constructor
     */
    private Environment()
    {
        try
        {
            // Read in the system properties
            FileInputStream is = new FileInputStream("system.properties");
            mProperties.load(is);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    private Properties mProperties = new Properties();

    /**
     * Built during class initialization, so the file is read on first use of the class.
     */
    private static Environment sInstance = new Environment();
}
