/*
 * Non-editable front-panel field whose key handling goes through empty hook methods that
 * subclasses override. Its own KeyListener uses TRKeyEvent to pick handleNumberKeyPressed,
 * handleEnterKeyPressed or handleSpaceKeyPressed. Its FocusListener swaps the border and calls
 * handleFocusGained, so subclasses override the hooks and do not add listeners.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.TRKeyEvent;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Value field of the front panel. It is not edited as text: the subclasses decide what the digit,
 * Select and Space keys do to the value. While the field has focus its border is drawn thick.
 */
public class SwField extends JTextField implements KeyListener, FocusListener {

  private Border normalBorder;
  private Border focusBorder = BorderFactory.createLineBorder(Color.BLACK, 2);

  public SwField() {
    this("");
  }

  public SwField(String text) {
    super(text);
    // Not editable, so typed characters never go into the text directly; only the hooks change the
    // value.
    setEditable(false);
    setBackground(Color.WHITE);
    // Keeps the look-and-feel border so it can be restored when focus is lost.
    normalBorder = getBorder();
    addKeyListener(this);
    addFocusListener(this);
  }

  public void handleNumberKeyPressed(char c) {
  }

  public void handleEnterKeyPressed() {
  }

  public void handleSpaceKeyPressed() {
  }

  public void handleFocusGained() {
  }

  /**
   * All key input is ignored while the session is timed out, as in SwCheckbox.
   */
  public void keyPressed(KeyEvent e) {
    if (SessionManager.getInstance().isSessionTimedOut()) {
      return;
    }
    TRKeyEvent key = new TRKeyEvent(e);
    // Digits are tested first, by their character; Select is Enter; Space is matched by its key
    // code.
    if (key.isNumberKey()) {
      handleNumberKeyPressed(e.getKeyChar());
    } else if (key.isSelectKey()) {
      handleEnterKeyPressed();
    } else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
      handleSpaceKeyPressed();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void focusGained(FocusEvent e) {
    setBorder(focusBorder);
    handleFocusGained();
  }

  public void focusLost(FocusEvent e) {
    setBorder(normalBorder);
  }
}
