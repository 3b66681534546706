/*
 * Acts as the single global KeyEventDispatcher and as the list of visible SwDlgs in the order they
 * opened. The constructor installs the dispatcher, which is why SwDlg and SwFrame call getInstance
 * when they are created. dispatchKeyEvent finds the window of the key's component and calls that
 * dialog's keyPressed or the frame's navigate.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Keeps the stack of open SwDlgs, and routes every key press to the SwDlg or SwFrame that holds
 * the focus. The key then also goes on to the focused component, so fields and tables still see
 * it.
 */
public class SwDlgMgr implements KeyEventDispatcher {

  private static SwDlgMgr instance;

  private ArrayList openDlgs = new ArrayList();

  public static synchronized SwDlgMgr getInstance() {
    if (instance == null) {
      instance = new SwDlgMgr();
    }
    return instance;
  }

  private SwDlgMgr() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
  }

  synchronized void add(SwDlg dlg) {
    // Removing first keeps one entry per dialog and moves a dialog shown again to the top.
    openDlgs.remove(dlg);
    openDlgs.add(dlg);
  }

  synchronized void remove(SwDlg dlg) {
    openDlgs.remove(dlg);
  }

  public synchronized int getOpenDialogCount() {
    return openDlgs.size();
  }

  /**
   * @return the dialog opened last, or null when none is open
   */
  public synchronized SwDlg getTopDlg() {
    return openDlgs.isEmpty() ? null : (SwDlg) openDlgs.get(openDlgs.size() - 1);
  }

  /**
   * Closes the open dialogs, the top one first.
   */
  public void closeOpenDlgs() {
    // dispose calls remove, which changes the list, so the loop runs over a copy and does not hold
    // the lock while window code runs.
    Object[] dlgs;
    synchronized (this) {
      dlgs = openDlgs.toArray();
    }
    for (int i = dlgs.length - 1; i >= 0; i--) {
      ((SwDlg) dlgs[i]).dispose();
    }
  }

  public boolean dispatchKeyEvent(KeyEvent e) {
    // Only KEY_PRESSED is routed; released and typed events pass through unchanged.
    if (e.getID() != KeyEvent.KEY_PRESSED) {
      return false;
    }
    Component c = e.getComponent();
    // A component with no window ancestor gives null, and then neither branch runs.
    Window window = (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
    if (window instanceof SwDlg) {
      SwDlg dlg = (SwDlg) window;
      // a component the dialog listens to itself hands the key over on its own
      if (!Arrays.asList(c.getKeyListeners()).contains(dlg)) {
        dlg.keyPressed(e);
      }
    } else if (window instanceof SwFrame) {
      ((SwFrame) window).navigate(e);
    }
    // Always false, so the key still goes on to the focused component after routing.
    return false;
  }
}
