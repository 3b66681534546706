/*
 * Built from a message, or from another exception whose message it takes over while keeping that
 * exception as its cause.
 */
package com.talnetix.dom.archiver;

/**
 * An archive run cannot go on.
 */
public class FatalArchiveException extends Exception {
  public FatalArchiveException(String message) {
    super(message);
  }

  public FatalArchiveException(Exception cause) {
    super(cause.getMessage(), cause);
  }
}
