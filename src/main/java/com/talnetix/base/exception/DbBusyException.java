package com.talnetix.base.exception;

/**
 * The recordings database is busy (archiving, rebuilding or clogged) and refuses the request.
 */
public class DbBusyException extends Exception {
}
