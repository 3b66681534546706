/*
 * Keeps a zero-padded number on display, together with lastValid, the last text that matched the
 * allowed list. setText pads the text and records it when it is allowed. Digit keys write through
 * the superclass and skip that check, and focusLost puts lastValid back when the text shown is not
 * allowed.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Number field limited to a list of allowed values, shown with a fixed number of digits (leading
 * zeros), e.g. hours 00 - 23 or the recorder IDs 001 - 999. The digit keys type a new number: the
 * typed digits roll through the field, so typing 1 then 7 into "09" gives "91" then "17". Select
 * steps to the next allowed value. A typed number that is not allowed is put back to the value
 * the field held before when the field loses focus.
 */
public class SwNumberField extends SwField {

  private String[] values;
  private int digits;
  private String lastValid;

  public SwNumberField(String[] allowedValues, int digits) {
    this.values = allowedValues;
    this.digits = digits;
    setColumns(digits);
    setHorizontalAlignment(JTextField.RIGHT);
    // Starts at the first allowed value, so the list must not be empty.
    setText(values[0]);
  }

  /**
   * Shows the number with the field's digits. An allowed value becomes the one to fall back to.
   */
  public void setText(String text) {
    StringBuffer buf = new StringBuffer(text == null ? "" : text.trim());
    while (buf.length() < digits) {
      // Only pads: a longer text is kept whole, e.g. "1234" in a 2-digit field.
      buf.insert(0, '0');
    }
    super.setText(buf.toString());
    if (indexOf(buf.toString()) >= 0) {
      lastValid = buf.toString();
    }
  }

  public void handleNumberKeyPressed(char c) {
    String combined = getText() + c;
    // Keeps the last digits characters: "09" plus 1 gives "091", cut to "91". super.setText skips
    // the padding and does not update lastValid.
    super.setText(combined.substring(combined.length() - digits));
  }

  /**
   * Steps to the allowed value after the one shown, wrapping to the first.
   */
  public void handleEnterKeyPressed() {
    int index = indexOf(getText());
    // Text that is not in the list gives index -1, so Select goes to values[0]; from the last
    // value it wraps to the first.
    setText(values[(index + 1) % values.length]);
  }

  public void focusLost(FocusEvent e) {
    // An allowed text is set again through setText, which also normalises its padding.
    setText(indexOf(getText()) < 0 ? lastValid : getText());
    super.focusLost(e);
  }

  /**
   * The index of the allowed value equal to the number in text, or -1.
   */
  private int indexOf(String text) {
    try {
      int number = Integer.parseInt(text.trim());
      for (int i = 0; i < values.length; i++) {
        // Compared as numbers, so "07" matches "7".
        if (Integer.parseInt(values[i]) == number) {
          return i;
        }
      }
    } catch (NumberFormatException e) {
      // not a number, so not allowed
    }
    return -1;
  }

  /**
   * The fields are sized by their digits, not by the width of an "m".
   */
  protected int getColumnWidth() {
    // Each column is one digit wide plus 2 pixels.
    return getFontMetrics(getFont()).charWidth('0') + 2;
  }

  /**
   * Throws NumberFormatException if the field holds no number.
   */
  public int getNumber() {
    return Integer.parseInt(getText());
  }

  public int getIntValue() {
    return getNumber();
  }

  public void setIntValue(int value) {
    setText(String.valueOf(value));
  }
}
