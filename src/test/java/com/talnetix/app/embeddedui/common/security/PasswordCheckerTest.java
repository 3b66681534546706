/*
 * Sets the user and admin PINs in the shared GeneralSettings before each test and restores them
 * after, so other tests see the stored values again. login is checked through SessionState and
 * RecorderStatusMgr. SecretCodeChecker is checked through a listener that collects each code it
 * reports while digit key events are fed in.
 */
package com.talnetix.app.embeddedui.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.event.SecretCodeEvent;
import com.talnetix.app.embeddedui.common.event.SecretCodeListener;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The front panel is unlocked by the PINs of the general settings, and the administrator options
 * open only for the administrator PIN.
 */
public class PasswordCheckerTest {

    /**
     * Taken from the EmbeddedDB singleton, so the PINs set here are the ones the code under test
     * reads.
     */
    private GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
    private String userPin;
    private String adminPin;

    @Before
    public void setPins() {
        userPin = settings.getPassword();
        adminPin = settings.getAdminPassword();
        settings.setPassword("1234");
        settings.setAdminPassword("5678");
    }

    @After
    public void restorePins() {
        settings.setPassword(userPin);
        settings.setAdminPassword(adminPin);
    }

    @Test
    public void pinUnlocksTheSessionAtItsLevel() {
        SessionState state = SessionState.getInstance();
        state.setSessionTimeout(true);

        // A wrong PIN leaves the session timed out and nobody logged in.
        assertFalse(PasswordChecker.login("0000"));
        assertTrue(state.isSessionTimedOut());
        assertFalse(RecorderStatusMgr.isUserLoggedIn());

        assertTrue(PasswordChecker.login("1234"));
        assertFalse(state.isSessionTimedOut());
        assertTrue(RecorderStatusMgr.isUserLoggedIn());
        assertTrue(state.isStandardUser());
        assertFalse(state.isAdminUser());

        // The timeout is set again so the admin PIN has to unlock the session by itself.
        state.setSessionTimeout(true);
        assertTrue(PasswordChecker.login("5678"));
        assertTrue(state.isAdminUser());
    }

    @Test
    public void onlyTheAdministratorPinTypedOnTheKeypadOpensTheAdministratorOptions() {
        final ArrayList codes = new ArrayList();
        SecretCodeChecker checker = new SecretCodeChecker();
        checker.addSecretCodeListener(new SecretCodeListener() {
            public void secretCodeEntered(SecretCodeEvent e) {
                codes.add(e.getCode());
            }
        });
        // The user PIN, a wrong PIN and two stray digits report nothing.
        type(checker, "1234" + "0000" + "99");
        assertTrue(codes.isEmpty());
        type(checker, "3" + "5678");
        // Stray digits before the admin PIN do not stop it from being reported, once, as 5678.
        assertEquals(1, codes.size());
        assertEquals("5678", codes.get(0));
        // 5678 is not a built-in secret code, so the report came from the admin PIN.
        assertFalse(SecretCode.isSecreteCode("5678") || SecretCode.isShortSecreteCode("5678"));
    }

    private static void type(SecretCodeChecker checker, String digits) {
        JLabel source = new JLabel();
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            // The key code is VK_0 plus the digit, so '7' gives VK_7.
            checker.trKeyPressed(new TRKeyEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0,
                                                             KeyEvent.VK_0 + (c - '0'), c)));
        }
    }
}
