/*
 * Runs the PIN prompt through static state shared by the whole UI. request keeps the open
 * EnterPasswordDlg in box, shows it modally and asks again until login accepts a PIN or the user
 * cancels. login calls SecurityMgr.logon, stores the returned level in SessionState and then
 * clears the timeout through SessionManager. isBoxOpen lets SwDlg leave keys to the open box, and
 * closeBox hides the box from elsewhere.
 */
package com.talnetix.app.embeddedui.common.security;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.dlg.EnterPasswordDlg;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;

import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * Unlocks the timed-out front panel. It asks for a PIN until one of the PINs in the general
 * settings is entered (SecurityMgr.logon): the administrator PIN gives an administrator session,
 * the user PIN a standard one. [Menu] gives up and leaves the panel locked.
 */
public class PasswordChecker {

  private static Frame owner;
  private static EnterPasswordDlg box;

  /**
   * The frame that owns the PIN box when none is given.
   */
  public static void setOwner(Frame frame) {
    owner = frame;
  }

  public static boolean requestPassword(Frame frame) {
    // A null frame falls back to the owner given to setOwner.
    return request(new EnterPasswordDlg(frame != null ? frame : owner));
  }

  public static boolean requestPassword(SwDlg dlg) {
    return request(new EnterPasswordDlg(dlg));
  }

  public static boolean isBoxOpen() {
    return box != null;
  }

  /**
   * Takes the PIN box away, as [Menu] does, so that another message can show.
   */
  public static void closeBox() {
    if (box != null) {
      // Hiding the box returns control from the modal setVisible call in request, which then
      // checks isOk.
      box.setVisible(false);
    }
  }

  private static boolean request(EnterPasswordDlg dlg) {
    box = dlg;
    try {
      while (true) {
        // Cleared before each showing, so a wrong PIN is not shown again on the retry.
        dlg.clearPassword();
        dlg.setVisible(true);
        if (!dlg.isOk()) {
          return false;
        }
        if (login(dlg.getPassword())) {
          return true;
        }
        logger.info("Wrong PIN entered on the front panel");
      }
    } finally {
      // The finally clears box and disposes the dialog on every exit, including an exception
      // thrown by login.
      box = null;
      dlg.dispose();
    }
  }

  /**
   * Checks the PIN and, when it is right, starts a session of its level.
   *
   * @return false for a wrong PIN; the session then stays as it was
   */
  public static boolean login(String pin) {
    try {
      SecurityKey key = SecurityMgr.getInstance().logon(pin, "LOCAL_USER");
      // The level is set only when logon succeeds; if it throws, the level and the timeout stay as
      // they were.
      SessionState.getInstance().setUserLevel(key.getSecurityLevel());
    } catch (TalnetixSecurityException e) {
      return false;
    }
    // Reached only after a successful logon, so the session is unlocked only with a level already
    // stored.
    SessionManager.getInstance().clearTimeout();
    return true;
  }

  private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.security");
}
