/*
 * Base for per-screen controllers that hold the shared TRLanEmbeddedControl; subclasses must
 * handle keys and may hook screen entry and exit.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;

/**
 * Control of one full-screen view. TRLanEmbeddedControl hands it the keys while its view is shown
 * and tells it when the view is entered and left.
 */
public abstract class BaseControl {

  protected TRLanEmbeddedControl appControl;

  public BaseControl(TRLanEmbeddedControl appControl) {
    this.appControl = appControl;
  }

  public abstract void handleTRKeyPress(TRKeyEvent e);

  /**
   * Empty by default, so subclasses override only the hooks they need.
   */
  public void handleEnterScreen() {
  }

  public void handleLeaveScreen() {
  }
}
