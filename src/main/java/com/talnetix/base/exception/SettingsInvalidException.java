package com.talnetix.base.exception;

/**
 * The remote embedded settings refuse the time and date settings they are given.
 */
public class SettingsInvalidException extends Exception {
}
