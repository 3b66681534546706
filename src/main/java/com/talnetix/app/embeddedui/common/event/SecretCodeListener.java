/*
 * Declares the one callback that receives an entered code as a SecretCodeEvent.
 */
package com.talnetix.app.embeddedui.common.event;

/**
 * Told when a SecretCodeChecker has seen a code typed on the keypad.
 */
public interface SecretCodeListener {
    public void secretCodeEntered(SecretCodeEvent e);
}
