package com.talnetix.base.exception;

/**
 * A setter of the remote configuration service refuses the settings it is given.
 */
public class InvalidSettingsException extends Exception {
}
