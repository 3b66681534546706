/*
 * Wraps KEY_PRESSED AWT events in TRKeyEvent and checks which front-panel key test each PC key
 * passes. It also checks that the select key passes none of the menu, play or number tests.
 */
package com.talnetix.app.embeddedui.common.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The front-panel keys as they come from the PC keyboard (README, "Front-panel keys").
 */
public class TRKeyEventTest {

    private static TRKeyEvent key(int code, char c) {
        // A JLabel serves only as the event source; modifiers and time are 0.
        return new TRKeyEvent(new KeyEvent(new JLabel(), KeyEvent.KEY_PRESSED, 0, 0, code, c));
    }

    private static TRKeyEvent key(int code) {
        // Keys without a character use CHAR_UNDEFINED.
        return key(code, KeyEvent.CHAR_UNDEFINED);
    }

    @Test
    public void pcKeysMapToTheFrontPanelKeys() {
        assertTrue(key(KeyEvent.VK_ENTER, '\n').isSelectKey());
        assertTrue(key(KeyEvent.VK_UP).isUpKey());
        assertTrue(key(KeyEvent.VK_DOWN).isDownKey());
        assertTrue(key(KeyEvent.VK_ESCAPE).isMenuKey());
        assertTrue(key(KeyEvent.VK_P, 'p').isPlayKey());
        assertTrue(key(KeyEvent.VK_S, 's').isStopKey());
        assertTrue(key(KeyEvent.VK_R, 'r').isRewindKey());
        assertTrue(key(KeyEvent.VK_F, 'f').isForwardKey());
        assertTrue(key(KeyEvent.VK_K, 'k').isSkipKey());
        // The asterisk comes either as the character on VK_8 or as the numpad multiply key.
        assertTrue(key(KeyEvent.VK_8, '*').isAsteriskKey());
        assertTrue(key(KeyEvent.VK_MULTIPLY, '*').isAsteriskKey());
        assertTrue(key(KeyEvent.VK_NUMPAD5, '5').isNumberFive());
        assertTrue(key(KeyEvent.VK_0, '0').isNumberKey());

        TRKeyEvent select = key(KeyEvent.VK_ENTER, '\n');
        assertFalse(select.isMenuKey() || select.isPlayKey() || select.isNumberKey());
        // VK_8 typed as '*' is the asterisk, not the number 8, so the character decides over the
        // key code.
        assertFalse(key(KeyEvent.VK_8, '*').isNumberKey());
    }
}
