/*
 * Collects the digit keys of a dialog in a buffer of at most 16 and, after each digit, tries every
 * trailing run of the buffer against SecretCode's four checks. The first run that matches clears
 * the buffer and is sent as a SecretCodeEvent to each registered listener. A non-digit key or
 * dispose empties the buffer.
 */
package com.talnetix.app.embeddedui.common.security;

import com.talnetix.app.embeddedui.common.event.SecretCodeEvent;
import com.talnetix.app.embeddedui.common.event.SecretCodeListener;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;

import java.util.ArrayList;

/**
 * Watches the digit keys pressed in a dialog. When the digits typed last form a code that
 * SecretCode accepts, the listeners are told and the digits are forgotten. Any other key starts a
 * new code.
 */
public class SecretCodeChecker implements TRKeyListener {

  /**
   * Once a 17th digit arrives, the oldest digit is dropped, so the buffer holds only the last 16
   * typed.
   */
  private static final int MAX_CODE_LENGTH = 16;

  private StringBuffer digits = new StringBuffer();
  private ArrayList listeners = new ArrayList();

  public SecretCodeChecker() {
  }

  public void addSecretCodeListener(SecretCodeListener listener) {
    listeners.add(listener);
  }

  public void trKeyPressed(TRKeyEvent e) {
    if (!e.isNumberKey()) {
      digits.setLength(0);
      return;
    }
    digits.append(e.getKeyChar());
    if (digits.length() > MAX_CODE_LENGTH) {
      digits.deleteCharAt(0);
    }
    // Longest suffix first: after typing 1, 2, 3 it checks "123", then "23", then "3", so a longer
    // code wins over a shorter code it ends with.
    for (int start = 0; start < digits.length(); start++) {
      String code = digits.substring(start);
      if (SecretCode.isSecreteCode(code) || SecretCode.isShortSecreteCode(code)
          || SecretCode.isLongAdminPassword(code) || SecretCode.isShortAdminPassword(code)) {
        // Cleared before dispatch, so a listener always starts from an empty buffer.
        digits.setLength(0);
        SecretCodeEvent event = new SecretCodeEvent(this, code);
        // A copy is iterated, so a listener added during dispatch does not disturb the loop.
        Object[] copy = listeners.toArray();
        for (int i = 0; i < copy.length; i++) {
          ((SecretCodeListener) copy[i]).secretCodeEntered(event);
        }
        return;
      }
    }
  }

  /**
   * Drops the listeners and the digits typed so far.
   */
  public void dispose() {
    listeners.clear();
    digits.setLength(0);
  }
}
