package com.talnetix.base.exception;

/**
 * The recorder is busy (archiving) and refuses the settings change.
 */
public class BusyException extends Exception {
}
