/*
 * Main frame that keeps a list of TRKeyListeners and passes keys to them through navigate. The
 * constructor creates SwDlgMgr, so key routing is active once a frame exists. navigate is
 * package-private and is called by SwDlgMgr and by locked SwDlgs.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Main window of the embedded UI. The keys pressed in it reach its navigate listeners as
 * front-panel keys (SwDlgMgr routes them here).
 */
public class SwFrame extends JFrame {

  private ArrayList navigateListeners = new ArrayList();

  public SwFrame(String title) {
    super(title);
    SwDlgMgr.getInstance();
  }

  public void addNavigateListener(TRKeyListener listener) {
    navigateListeners.add(listener);
  }

  public void removeNavigateListener(TRKeyListener listener) {
    navigateListeners.remove(listener);
  }

  /**
   * Hands the key to the navigate listeners.
   */
  void navigate(KeyEvent e) {
    TRKeyEvent event = new TRKeyEvent(e);
    // Iterates a snapshot, so a listener may remove itself or others while it handles the key.
    Object[] copy = navigateListeners.toArray();
    for (int i = 0; i < copy.length; i++) {
      ((TRKeyListener) copy[i]).trKeyPressed(event);
    }
  }
}
