package com.talnetix.base.exception;

/**
 * The recordings database cannot be reached.
 */
public class DbUnavailableException extends Exception {
}
