/*
 * Has no getters beyond getSource; cast the source to the field to read its new value.
 */
package com.talnetix.app.embeddedui.common.event;

import java.util.EventObject;

/**
 * Tells that a SwTextField has stepped to another value. The listeners read the new value from the
 * source field, so the actual value and display text handed in are not kept.
 */
public class TextFieldEvent extends EventObject {
    public TextFieldEvent(Object source, String actualValue, String displayText) {
        super(source);
    }
}
