/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.talnetix.os;

/**
 * A change to the operating system (network, clock, drive, files) that did not succeed.
 */
public class UpdateException extends Exception {

    public UpdateException(String message) {
        super(message);
    }
}
