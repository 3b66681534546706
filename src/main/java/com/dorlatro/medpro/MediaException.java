/*
 * Checked exception for media failures, with an optional cause; callers must catch or declare it.
 */
package com.dorlatro.medpro;

/**
 * Audio that cannot be read or converted.
 */
public class MediaException extends Exception {
  private static final long serialVersionUID = 1L;

  public MediaException(String message) {
    super(message);
  }
  
  public MediaException(String message, Throwable cause) {
    super(message, cause);
  }
}
