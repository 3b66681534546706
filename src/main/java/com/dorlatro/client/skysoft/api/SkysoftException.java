/*
 * Reports Skysoft protocol and connector failures as a checked exception, with or without an
 * underlying cause.
 */
package com.dorlatro.client.skysoft.api;

/**
 * A Skysoft packet or payload that cannot be read, or a connector that cannot start.
 */
public class SkysoftException extends Exception {
  private static final long serialVersionUID = 1L;

  public SkysoftException(String message) {
    super(message);
  }
  
  public SkysoftException(String message, Throwable cause) {
    super(message, cause);
  }
}
