package com.talnetix.app.remoteui.monitor;

/**
 * Interface to be implemented by class that wants to know when the status of
 * the TRs is refreshed.
 */
public interface StatusCheckerListener {
  /**
   * Called from the status timer's background thread after each completed sweep.
   */
  public void statusUpdated();
}
