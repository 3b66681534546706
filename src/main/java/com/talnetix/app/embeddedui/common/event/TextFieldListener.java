/*
 * Declares the one callback that receives a TextFieldEvent on each step.
 */
package com.talnetix.app.embeddedui.common.event;

/**
 * Told when Select steps a SwTextField to its next value.
 */
public interface TextFieldListener {
    public void handleFieldChange(TextFieldEvent e);
}
