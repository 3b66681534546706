/*
 * Base modal dialog that routes front-panel keys and is registered with SwDlgMgr while it is
 * visible. show puts it on the manager's stack before it appears, and hide and dispose take it
 * off. The shown listener runs onOpen and then setDefaultFocus every time the dialog appears.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Modal dialog of the embedded UI, driven by the front-panel keys. Each key pressed in it restarts
 * the session timer and reaches the navigate listeners; while the session is timed out the key goes
 * to the main frame instead, which asks for the PIN. The dialog is on SwDlgMgr's stack while it is
 * shown.
 */
public class SwDlg extends JDialog implements KeyListener {

  private ArrayList navigateListeners = new ArrayList();

  public SwDlg(Frame owner, String title) {
    super(owner, title, true);
    init();
  }

  public SwDlg(SwDlg owner, String title) {
    super(owner, title, true);
    init();
  }

  private void init() {
    // Creating the manager here installs its key dispatcher before the dialog can receive keys;
    // the returned instance is not needed.
    SwDlgMgr.getInstance();
    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        onOpen();
        setDefaultFocus();
      }
    });
  }

  public void addNavigateListener(TRKeyListener listener) {
    navigateListeners.add(listener);
  }

  /**
   * Called each time the dialog is shown, before setDefaultFocus.
   */
  protected void onOpen() {
  }

  /**
   * Called each time the dialog is shown; by default the focus goes to the first control.
   */
  protected void setDefaultFocus() {
  }

  protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c) {
    SwButton button = new SwButton(name);
    // Fixed at 100 by 28 pixels; the button is only given constraints, not added, so the caller
    // must add it to the container.
    button.setPreferredSize(new Dimension(100, 28));
    gridbag.setConstraints(button, c);
    return button;
  }

  public void show() {
    setLocationRelativeTo(getOwner());
    // The stack entry is made before super.show, which blocks for a modal dialog until it is
    // hidden, so the dialog is the top one for the whole time it is open.
    SwDlgMgr.getInstance().add(this);
    super.show();
  }

  public void hide() {
    SwDlgMgr.getInstance().remove(this);
    super.hide();
  }

  public void dispose() {
    SwDlgMgr.getInstance().remove(this);
    super.dispose();
  }

  public void keyPressed(KeyEvent e) {
    // While the PIN box is open it must get the keys itself, so the keys are sent to the frame
    // only while no box is shown.
    if (SessionManager.getInstance().isSessionTimedOut() && !PasswordChecker.isBoxOpen()) {
      Window root = this;
      // Walks up the owners to the top window, so a dialog owned by another dialog still reaches
      // the frame.
      while (root.getOwner() != null) {
        root = root.getOwner();
      }
      if (root instanceof SwFrame) {
        ((SwFrame) root).navigate(e);
      }
      return;
    }
    // Any key pressed in an unlocked session counts as activity and restarts the timeout.
    SessionManager.getInstance().resetTimer();
    TRKeyEvent event = new TRKeyEvent(e);
    // Uses a snapshot, so listeners may register others while a key is being delivered.
    Object[] copy = navigateListeners.toArray();
    for (int i = 0; i < copy.length; i++) {
      ((TRKeyListener) copy[i]).trKeyPressed(event);
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }
}
