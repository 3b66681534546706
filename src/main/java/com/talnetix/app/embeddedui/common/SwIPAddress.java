/*
 * Builds an IPv4 editor from four three-digit SwNumberFields, each limited to 0 - 255, with dot
 * labels between them. setIP splits a dotted string across the fields and getIP reads their
 * numbers back. The getIP1 - getIP4 accessors return the single fields, e.g. for setting focus.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;

/**
 * IPv4 address as four number fields of 0 - 255.
 */
public class SwIPAddress extends SwPanel {
    /**
     * Shared list of the 256 allowed values, filled once by the static block below.
     */
    private static String[] OCTET_LIST = new String[256];

    static {
        for (int i = 0; i < OCTET_LIST.length; i++) {
            OCTET_LIST[i] = String.valueOf(i);
        }
    }

    private SwNumberField[] octets = new SwNumberField[4];

    public SwIPAddress() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (int i = 0; i < octets.length; i++) {
            // Labels go only between fields, so the panel holds field, dot, field, dot, field,
            // dot, field.
            if (i > 0) {
                add(new JLabel("."));
            }
            octets[i] = new SwNumberField(OCTET_LIST, 3);
            add(octets[i]);
        }
    }

    /**
     * @param ip dotted address such as "192.168.0.1"; null or a value without four parts leaves
     *           the fields unchanged
     */
    public void setIP(String ip) {
        if (ip == null) {
            return;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != octets.length) {
            return;
        }
        for (int i = 0; i < octets.length; i++) {
            // Each part goes through SwNumberField.setText, which pads it, so "7" shows as "007";
            // a part outside 0 - 255 is shown but does not become the value to fall back to.
            octets[i].setText(parts[i]);
        }
    }

    /**
     * @return the dotted address without leading zeros, e.g. "192.168.0.1"
     */
    public String getIP() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < octets.length; i++) {
            if (i > 0) {
                buf.append('.');
            }
            // getIntValue parses the padded text, so "007" gives 7; a field that holds non-digits
            // throws NumberFormatException.
            buf.append(octets[i].getIntValue());
        }
        return buf.toString();
    }

    public Component getIP1() {
        return octets[0];
    }

    public Component getIP2() {
        return octets[1];
    }

    public Component getIP3() {
        return octets[2];
    }

    public Component getIP4() {
        return octets[3];
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < octets.length; i++) {
            octets[i].setEnabled(enabled);
        }
    }
}
