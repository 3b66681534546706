/*
 * Sends messages at debug level to the log4j logger that the util classes share by name.
 */
package com.talnetix.tech.util;

import org.apache.log4j.Logger;

/**
 * Debug tracing for the low-level utility code.
 */
public class Code
{
    public static void debug(String message)
    {
        logger.debug(message);
    }

    private static Logger logger = Logger.getLogger("com.talnetix.tech.util");
}
