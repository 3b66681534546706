/*
 * Tests the keypad input fields without showing a window, by calling their key handlers and focus
 * listeners directly. Typed digits go through handleNumberKeyPressed, and leaving a field runs its
 * checks.
 */
package com.talnetix.app.embeddedui.common;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;

import org.junit.Test;

/**
 * The keypad fields take only allowed numbers: a number typed outside the field's values is put
 * back when the field is left.
 */
public class SwFieldsTest {

    /**
     * Fakes a loss of focus by sending FOCUS_LOST to every registered focus listener, which is
     * where the fields check and put back their values.
     */
    private static void leave(java.awt.Component field) {
        FocusEvent lost = new FocusEvent(field, FocusEvent.FOCUS_LOST);
        java.awt.event.FocusListener[] listeners = field.getFocusListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].focusLost(lost);
        }
    }

    /**
     * Presses each character as a keypad number key; the component must be a SwField.
     */
    private static void type(java.awt.Component field, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            ((SwField) field).handleNumberKeyPressed(digits.charAt(i));
        }
    }

    @Test
    public void numberFieldRollsTypedDigitsAndPutsBackANumberNotAllowed() {
        // This two-digit field allows 0, 1, 2 and 23, and setIntValue(2) shows the zero-padded
        // "02".
        SwNumberField hour = new SwNumberField(new String[] {"0", "1", "2", "23"}, 2);
        hour.setIntValue(2);
        assertEquals("02", hour.getText());

        type(hour, "23");
        leave(hour);
        assertEquals(23, hour.getIntValue());

        // Digits roll in from the right, keeping two: "23" followed by 7 gives "37", which is not
        // allowed, so leaving restores the last accepted value, 23.
        type(hour, "7");
        assertEquals("37", hour.getText());
        leave(hour);
        assertEquals("23", hour.getText());

        hour.handleEnterKeyPressed();
        assertEquals("00", hour.getText());
    }

    @Test
    public void textFieldSearchesTheLastDigitsInTypedOrder() {
        SwTextField length = new SwTextField(new String[][] {{"5", "05"}, {"11", "11"}, {"15", "15"}, {"51", "51"}});
        length.setNumberKeySize(2);
        // With two-digit keys, "115" keeps its last two digits "15" in typed order, so it matches
        // the "15" entry and not "51".
        type(length, "115");
        assertEquals("15", length.getText());
    }

    @Test
    public void dateFieldKeepsTheDayWithinTheMonth() {
        SwDateField date = new SwDateField();
        date.setDate("2024.02.10");
        // getMonth is zero-based, so February is 1.
        assertEquals(1, date.getMonth());

        // Day 31 does not exist in February 2024, a leap year, so it becomes 29. Month 13 is then
        // refused and the whole date stays as it was.
        type(date.getDayField(), "31");
        leave(date.getDayField());
        assertEquals("2024.02.29", date.getDateStr());

        type(date.getMonthField(), "13");
        leave(date.getMonthField());
        assertEquals("2024.02.29", date.getDateStr());
    }

    @Test
    public void ipAddressTakesOctetsUpTo255() {
        SwIPAddress ip = new SwIPAddress();
        ip.setIP("192.168.0.1");
        assertEquals("192.168.0.1", ip.getIP());

        // 256 is too large for an octet, so the last octet keeps 1; "010" is read as 10.
        type(ip.getIP4(), "256");
        leave(ip.getIP4());
        assertEquals("192.168.0.1", ip.getIP());

        type(ip.getIP3(), "010");
        leave(ip.getIP3());
        assertEquals("192.168.10.1", ip.getIP());
    }
}
