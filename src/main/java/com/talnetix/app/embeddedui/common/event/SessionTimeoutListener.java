/*
 * Declares the two callbacks of SessionState.setSessionTimeout: sessionTimedout on locking and
 * sessionActive on unlocking.
 */
package com.talnetix.app.embeddedui.common.event;

/**
 * Told when the front-panel session locks (timed out) and when it is unlocked again.
 */
public interface SessionTimeoutListener {
    public void sessionTimedout(SessionTimeoutEvent e);

    public void sessionActive(SessionTimeoutEvent e);
}
