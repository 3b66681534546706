/*
 * Provides a checkbox that the Enter key can toggle as well as the mouse. It listens to its own
 * key events. Enter is ignored while the session has timed out; otherwise it flips the selection
 * and calls every registered ItemListener directly with an ItemEvent that carries the new state.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.JCheckBox;

public class SwCheckbox extends JCheckBox implements KeyListener, FocusListener {

  private Color backgroundColour;

  public SwCheckbox(String label) {
    super(label);
    this.addKeyListener(this);
    this.addFocusListener(this);
    this.setFont(LabelGenerator.HEADING);
    this.setForeground(Color.BLACK);
    this.paintBorder(getGraphics());
    backgroundColour = this.getBackground();
  }

  public void keyPressed(KeyEvent e) {
    // While the session is timed out, keys are ignored here, so Enter cannot change the box.
    if(SessionManager.getInstance().isSessionTimedOut()) {
        return;
    }
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      this.setSelected(!this.isSelected());
      // This state is read after the toggle, so listeners get the new selection.
      int state = this.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
      // Each listener is called synchronously, in the order getListeners returns them.
      EventListener[] it = this.getListeners(ItemListener.class);
      for (int i = 0; i < it.length; i++) {
        ((ItemListener)it[i]).itemStateChanged(new ItemEvent(this, 0, null, state));
      }
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }
}
