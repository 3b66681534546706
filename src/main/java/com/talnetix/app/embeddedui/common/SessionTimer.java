/*
 * Holds the single SafeTimer of the embedded UI, created on the first getInstance call with the
 * flag true and the name SessionTimer.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.tech.timer.SafeTimer;

/**
 * The timer shared by the embedded UI: session timeout, start-up screen and the clock of the views.
 */
public class SessionTimer extends SafeTimer {

  private static SessionTimer instance;

  public static synchronized SessionTimer getInstance() {
    if (instance == null) {
      instance = new SessionTimer();
    }
    return instance;
  }

  private SessionTimer() {
    super(true, "SessionTimer");
  }
}
