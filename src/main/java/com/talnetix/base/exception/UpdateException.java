package com.talnetix.base.exception;

/**
 * A change of a network interface that the remote embedded settings could not make.
 */
public class UpdateException extends Exception {
}
