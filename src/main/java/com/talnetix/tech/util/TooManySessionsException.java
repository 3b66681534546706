/*
 * An exception whose message comes with the session limit that was reached, read back through
 * getMaxSessions.
 */
package com.talnetix.tech.util;

/**
 * Refuses a new monitoring or playback session once the number of sessions has reached the
 * configured maximum.
 */
public class TooManySessionsException extends Exception
{
    public TooManySessionsException(String message, int maxSessions)
    {
        super(message);
        this.maxSessions = maxSessions;
    }

    public int getMaxSessions()
    {
        return maxSessions;
    }

    /**
     * Set once, by the constructor.
     */
    private int maxSessions;
}
