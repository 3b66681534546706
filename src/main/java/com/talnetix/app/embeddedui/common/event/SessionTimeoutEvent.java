/*
 * Carries only its source; a listener learns the new state from which callback it receives.
 */
package com.talnetix.app.embeddedui.common.event;

import java.util.EventObject;

/**
 * A change of the session state; the source is the SessionState.
 */
public class SessionTimeoutEvent extends EventObject {
    public SessionTimeoutEvent(Object source) {
        super(source);
    }
}
