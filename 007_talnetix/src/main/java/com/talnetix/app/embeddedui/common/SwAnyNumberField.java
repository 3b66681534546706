/*
 * Provides a digit entry field with a fixed maximum length. Once the field is full, each new digit
 * pushes out the oldest one. For example, with length 3, "123" plus '4' becomes "234". Clearing on
 * the first keystroke after focus is optional.
 */
package com.talnetix.app.embeddedui.common;

public class SwAnyNumberField extends SwField {
  private boolean firstKeyStroke = false;
  private boolean clearOnFirstkeyStroke = false;

  private int length;
  public SwAnyNumberField(int aLength) {
    length = aLength;
  }

  public int getFieldLength() {
    return length;
  }

  /**
   * The field is cleared only if clear-on-first-keystroke is enabled and handleFocusGained has
   * armed the first keystroke.
   */
  public void handleNumberKeyPressed(char c) {
    if (clearOnFirstkeyStroke && firstKeyStroke) {
      setText("");
      firstKeyStroke = false;
    }
    String combined = getText() + String.valueOf(c);
    if (combined.length() >= length + 1) {
         combined = combined.substring(1);
    }
    super.setText(combined);
  }

  public void handleSpaceKeyPressed() {
    setText("");
  }



  public void handleFocusGained() {
    firstKeyStroke = true;
  }

  public int getNumber() {
    // The field must hold digits; empty text makes Integer.parseInt throw NumberFormatException.
    return Integer.parseInt(super.getText());
  }

  public void setClearOnFirstkeyStroke(boolean clear) {
    clearOnFirstkeyStroke = clear;
  }
}
