/*
 * Lazily created shared helper holding one invisible cursor, built once; hideCursor applies it and
 * also hides text carets.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.text.JTextComponent;

/**
 * Hides the pointer over a component, and the caret of a text component, since the front panel has
 * neither mouse nor text cursor.
 */
public class CursorHandler {

  private static CursorHandler instance;

  private Cursor blankCursor;

  /**
   * Synchronized so that concurrent first calls still create a single instance.
   */
  public static synchronized CursorHandler getInstance() {
    if (instance == null) {
      instance = new CursorHandler();
    }
    return instance;
  }

  private CursorHandler() {
    // A new ARGB image has all pixels transparent, so the cursor draws nothing.
    BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), "blank cursor");
  }

  /**
   * A null component is ignored.
   */
  public void hideCursor(Component c) {
    if (c == null) {
      return;
    }
    c.setCursor(blankCursor);
    // The caret takes the background colour current at this call; a later background change makes
    // it visible again.
    if (c instanceof JTextComponent) {
      ((JTextComponent) c).setCaretColor(c.getBackground());
    }
  }
}
