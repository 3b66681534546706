/*
 * Copies a KeyEvent and answers which front-panel key it stands for. The constructor copies the
 * source, id, time, extended modifiers, key code, key character and key location. Most tests
 * compare the key code with the constants below; the digit test uses the key character, and the
 * asterisk test accepts either.
 */
package com.talnetix.app.embeddedui.common.event;

import java.awt.event.KeyEvent;

/**
 * A front-panel key. The panel's keys reach the program as PC keyboard keys; this class is the one
 * place where they are mapped:
 * <pre>
 *   Select  Enter            Play     P
 *   Up      Up arrow         Stop     S
 *   Down    Down arrow       Rewind   R
 *   Menu    Escape           Forward  F
 *   *       * (or keypad *)  Skip     K
 *   0 - 9   digit keys (main row or keypad)
 * </pre>
 */
public class TRKeyEvent extends KeyEvent {

    public static final int SELECT = VK_ENTER;
    public static final int UP = VK_UP;
    public static final int DOWN = VK_DOWN;
    public static final int MENU = VK_ESCAPE;
    public static final int PLAY = VK_P;
    public static final int STOP = VK_S;
    public static final int REWIND = VK_R;
    public static final int FORWARD = VK_F;
    public static final int SKIP = VK_K;

    public TRKeyEvent(KeyEvent e) {
        // The copy is a separate event, so consuming it does not consume the original.
        super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(),
              e.getKeyChar(), e.getKeyLocation());
    }

    public boolean isSelectKey() {
        return getKeyCode() == SELECT;
    }

    public boolean isUpKey() {
        // Up and Down also accept the keypad arrow codes; every other key matches a single code.
        return getKeyCode() == UP || getKeyCode() == VK_KP_UP;
    }

    public boolean isDownKey() {
        return getKeyCode() == DOWN || getKeyCode() == VK_KP_DOWN;
    }

    public boolean isMenuKey() {
        return getKeyCode() == MENU;
    }

    public boolean isPlayKey() {
        return getKeyCode() == PLAY;
    }

    public boolean isStopKey() {
        return getKeyCode() == STOP;
    }

    public boolean isRewindKey() {
        return getKeyCode() == REWIND;
    }

    public boolean isForwardKey() {
        return getKeyCode() == FORWARD;
    }

    public boolean isSkipKey() {
        return getKeyCode() == SKIP;
    }

    public boolean isAsteriskKey() {
        // VK_MULTIPLY is the keypad *; the character test also catches a * typed with a shifted
        // key.
        return getKeyCode() == VK_MULTIPLY || getKeyCode() == VK_ASTERISK || getKeyChar() == '*';
    }

    /**
     * True for the digit keys 0 - 9.
     */
    public boolean isNumberKey() {
        // Tests the character, so main-row and keypad digits both count; an event with no
        // character (CHAR_UNDEFINED) gives false.
        return getKeyChar() >= '0' && getKeyChar() <= '9';
    }

    public boolean isNumberFive() {
        return getKeyChar() == '5';
    }
}
