/*
 * Holds the single session manager that watches for user inactivity. It keeps one pending
 * SessionTimeoutTask on the shared SessionTimer. resetTimer replaces that task with a new one
 * delayed by SESSION_TIMEOUT. When the task fires, timeOut either postpones the timeout because
 * the system is busy, or marks the session as timed out in SessionState. clearTimeout removes the
 * mark and starts a new countdown.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.monitoring.MonitoringMgr;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.os.SystemInfo;

import org.apache.log4j.Logger;

public class SessionManager  {
    SessionState state = SessionState.getInstance();
    SessionTimer timer = SessionTimer.getInstance();
    static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common");

    SessionTimeoutTask sessionTimeout;

    boolean preventTimeout = false;

    static SessionManager instance;

    /**
     * The instance is created on the first call, and that first call also starts the first
     * countdown.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * While this is true, each expiry is postponed by another full SESSION_TIMEOUT instead of
     * ending the session.
     */
    public void setPreventTimeout(boolean preventTimeout) {
        this.preventTimeout = preventTimeout;
    }
    public boolean isPreventTimeout() {
        return preventTimeout;
    }

    private SessionManager() {
        sessionTimeout = new SessionTimeoutTask(this);
        sessionTimeout.setGUITask(true);
        sessionTimeout.setTimer(timer);
        timer.schedule(sessionTimeout, EmbedConstants.SESSION_TIMEOUT);
    }

    public void resetTimer() {
        // The old task is cancelled first so that only one timeout stays pending.
        sessionTimeout.cancel();
        sessionTimeout = new SessionTimeoutTask(this);
        sessionTimeout.setGUITask(true);
        sessionTimeout.setTimer(timer);
        timer.schedule(sessionTimeout, EmbedConstants.SESSION_TIMEOUT);
    }

    /**
     * The conditions are checked in order. Any one of them (rebuilding, local playback, local
     * monitoring, or preventTimeout) reschedules the countdown.
     */
    public void timeOut() {
        if (DBRebuilder.getInstance().isRebuilding()) {
            System.out.println("Not timing out session because rebuilding");
            resetTimer();
        } else if (PlaybackManager.getInstance().isLocallyPlaying()) {
            System.out.println("Not timing out session because playing");
            resetTimer();
        } else if (MonitoringMgr.getInstance().isLocallyMonitoring()) {
            System.out.println("Not timing out session because monitoring");
            resetTimer();
        } else if (isPreventTimeout()) {
            System.out.println("Not timing out session because busy");
            resetTimer();
        } else {
            // Other components read this flag through isSessionTimedOut. For example, SwCheckbox
            // ignores keys while it is set.
            state.setSessionTimeout(true);
            // The lockCDDraw call is skipped while an archive is in progress.
            if (!Archiver.getInstance().isArchiveInProgress()) {
                SystemInfo.getInstance().lockCDDraw();
            }
            // After this, no countdown is pending until clearTimeout or resetTimer schedules a new
            // one.
            sessionTimeout.cancel();
        }
    }

    public void clearTimeout() {
        state.setSessionTimeout(false);
        resetTimer();
    }

    public boolean isSessionTimedOut() {
        return state.isSessionTimedOut();
    }
}
