/*
 * Keeps one shared, lazily created record of whether the front panel is locked and which security
 * level unlocked it. setSessionTimeout stores the flag and reports it to RecorderStatusMgr, then
 * calls sessionTimedout or sessionActive on every registered listener. The level is set separately
 * through setUserLevel, and locking does not clear it.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.SessionTimeoutEvent;
import com.talnetix.app.embeddedui.common.event.SessionTimeoutListener;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.util.ArrayList;

/**
 * State of the front-panel session: whether it is locked (timed out) and the level of the user who
 * unlocked it. The panel starts locked, with no user.
 */
public class SessionState {

  private static SessionState instance;

  /**
   * Starts true, so the panel is locked until a PIN is accepted.
   */
  private boolean sessionTimedOut = true;
  private SecurityLevelType userLevel;
  /**
   * Raw list of SessionTimeoutListener; there is no remove, so a listener stays registered for the
   * life of the singleton.
   */
  private ArrayList listeners = new ArrayList();

  public static synchronized SessionState getInstance() {
    if (instance == null) {
      instance = new SessionState();
    }
    return instance;
  }

  private SessionState() {
  }

  public void addSessionTimeoutListener(SessionTimeoutListener listener) {
    listeners.add(listener);
  }

  /**
   * Locks or unlocks the session and tells the listeners. The recorder status follows, so the
   * archiver knows whether a user is logged in.
   */
  public void setSessionTimeout(boolean timedOut) {
    sessionTimedOut = timedOut;
    RecorderStatusMgr.setUserLoggedIn(!timedOut);
    SessionTimeoutEvent event = new SessionTimeoutEvent(this);
    // The listeners are called from a snapshot, so a listener that adds another while it is being
    // told does not disturb the loop; the new one is first told on the next change.
    Object[] copy = listeners.toArray();
    for (int i = 0; i < copy.length; i++) {
      if (timedOut) {
        ((SessionTimeoutListener) copy[i]).sessionTimedout(event);
      } else {
        ((SessionTimeoutListener) copy[i]).sessionActive(event);
      }
    }
  }

  public boolean isSessionTimedOut() {
    return sessionTimedOut;
  }

  /**
   * Set by PasswordChecker from the PIN that unlocked the session.
   */
  public void setUserLevel(SecurityLevelType level) {
    userLevel = level;
  }

  /**
   * Before any login userLevel is null, so both isAdminUser and isStandardUser return false.
   */
  public boolean isAdminUser() {
    return userLevel == SecurityLevelType.ADMIN;
  }

  public boolean isStandardUser() {
    return userLevel == SecurityLevelType.USER;
  }
}
