package com.talnetix.app.embeddedui.common;

import com.talnetix.tech.timer.SafeTimerTask;

/**
 * This is a one-shot task executed when the user session times out.
 */
class SessionTimeoutTask extends SafeTimerTask {
    private final SessionManager sessionManager;

    public SessionTimeoutTask(SessionManager sessionManager) {
        super("SessionTimeoutTask");
        this.sessionManager = sessionManager;
    }

    /**
     * Exceptions from timeOut are logged and not rethrown. Rescheduling is done only through
     * SessionManager.resetTimer.
     */
    @Override
    public void run() {
        try {
            sessionManager.timeOut();
        }  catch (Exception e) {
            SessionManager.logger.error("unexpected Exception", e);
        }
    }
}
