/*
 * Loads the properties once, when the class is first used, into a singleton. Lookups then only
 * read the loaded table.
 */
package com.talnetix.tech.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The settings chosen at installation on Windows (data_dir, cd_drive), read once from
 * setup.properties in the working directory. A missing file leaves every lookup at its default.
 */
public class SetupEnv
{
    public static SetupEnv getInstance()
    {
        return sInstance;
    }

    public String getProperty(String key, String defaultValue)
    {
        return mProperties.getProperty(key, defaultValue);
    }

    private SetupEnv()
    {
        try
        {
            // A missing file raises FileNotFoundException, which is an IOException and so lands in
            // the catch below.
            FileInputStream is = new FileInputStream("setup.properties");
            mProperties.load(is);
            is.close();
        }
        catch (IOException e)
        {
            System.out.println("No setup.properties, using defaults");
        }
    }

    private Properties mProperties = new Properties();

    private static SetupEnv sInstance = new SetupEnv();
}
