/*
 * Swing document that keeps a text field to digits and a maximum length, checked on every insert.
 */
package com.talnetix.app.embeddedui.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that holds digits only, at most maxLength of them. Any other insert is refused whole.
 */
public class FixedNumericDocument extends PlainDocument {

  private int maxLength;

  public FixedNumericDocument(int maxLength) {
    this.maxLength = maxLength;
  }

  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    // Refuses the whole insert rather than cutting it: with "12" held and maxLength 4, inserting
    // "345" adds nothing.
    if (str == null || getLength() + str.length() > maxLength) {
      return;
    }
    for (int i = 0; i < str.length(); i++) {
      // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
      if (!Character.isDigit(str.charAt(i))) {
        return;
      }
    }
    super.insertString(offset, str, a);
  }
}
