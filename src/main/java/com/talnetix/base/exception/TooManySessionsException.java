package com.talnetix.base.exception;

/**
 * Refuses a new remote monitoring or playback session once the maximum number is reached.
 */
public class TooManySessionsException extends Exception {
}
