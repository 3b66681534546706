/*
 * Passes the accepted code text from the checker to a SecretCodeListener, with the checker as
 * event source; the code is set once, in the constructor.
 */
package com.talnetix.app.embeddedui.common.event;

import java.util.EventObject;

/**
 * A code typed on the keypad that SecretCode accepts.
 */
public class SecretCodeEvent extends EventObject {
    private String code;

    public SecretCodeEvent(Object source, String code) {
        super(source);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
