/*
 * Carries a message describing the operating system change that failed.
 */
package com.talnetix.base.exception;

/**
 * A change to the operating system's settings or configuration files that could not be made.
 */
public class SettingsUpdateException extends Exception {

    public SettingsUpdateException(String message) {
        super(message);
    }
}
