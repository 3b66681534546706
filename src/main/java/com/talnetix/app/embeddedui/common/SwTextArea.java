/*
 * JTextArea that only sets focusability; text and editing are left to the caller.
 */
package com.talnetix.app.embeddedui.common;

import javax.swing.JTextArea;

/**
 * Read-only text such as the description beside an option button. It takes no focus, so the keys
 * move only between the controls.
 */
public class SwTextArea extends JTextArea {

  public SwTextArea() {
    setFocusable(false);
  }
}
