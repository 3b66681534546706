/*
 * A JScrollPane whose Up and Down keys can be unbound, so a view can freeze scrolling together
 * with its SwTable's selection.
 */
package com.talnetix.app.embeddedui.common.table;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Scroll pane of a SwTable. Its arrow keys can be turned off with the table's.
 */
public class SwScrollPane extends JScrollPane {

  public SwScrollPane(Component view) {
    super(view);
  }

  public void enableArrowKeys(boolean enable) {
    // Binding a key to "none" leaves it with no action, so Up and Down then neither scroll nor
    // reach the pane's default scroll actions.
    InputMap map = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), enable ? "unitScrollUp" : "none");
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), enable ? "unitScrollDown" : "none");
  }
}
