/*
 * Provides an hour:minute entry panel, with an optional seconds field, built from SwNumberFields
 * limited to fixed lists of values. The static block fills the lists before any instance exists,
 * and the field initializers depend on that. The seconds field is created only when a default
 * second is passed to the constructor; everywhere else it is null-checked. Values are read and
 * written as text through the child fields. A focus listener on each child caps values that are
 * too large when the child loses focus.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;

public class SwTimeField extends SwPanel implements FocusListener {
    private SwNumberField hour = new SwNumberField(HOUR_LIST,2);
    private SwNumberField minute = new SwNumberField(MINUTE_LIST,2);
    private SwNumberField second;

    /**
     * The hour list is sized here and filled in the static block, where each entry is the decimal
     * text of its index, "0" to "23".
     */
    private static String[] HOUR_LIST = new String[24];
    private static String[] MINUTE_LIST;
    private static String[] SECOND_LIST;

    /**
     * These are the list entries "9", "17" and "0", taken from the lists rather than written as
     * separate literals.
     */
    public static final String NINE_AM;
    public static final String FIVE_PM;
    public static final String ZERO;

    static {
        for (int i=0; i<24; i++) {
            HOUR_LIST[i] = String.valueOf(i);
        }

        MINUTE_LIST = new String[60];
        for (int i=0; i<60; i++) {
            MINUTE_LIST[i] = String.valueOf(i);
        }

        SECOND_LIST = new String[60];
        for (int i=0; i<60; i++) {
            SECOND_LIST[i] = String.valueOf(i);
        }
        // Set the values appropriately from above
        NINE_AM = HOUR_LIST[9];
        FIVE_PM = HOUR_LIST[17];
        ZERO = MINUTE_LIST[0];
    }

    public SwTimeField() {
        // A null default second means no seconds field is created.
        this(HOUR_LIST[0], MINUTE_LIST[0], null);
    }

    public SwTimeField(String defaultHour) {
        this(defaultHour, MINUTE_LIST[0], null);
    }

    public SwTimeField(String defaultHour, String defaultMinute) {
        this(defaultHour, defaultMinute, null);
    }

    /**
     * The seconds field is created only when defaultSecond is not null. When it stays null, it is
     * neither added to the layout nor given a listener.
     */
    public SwTimeField(String defaultHour, String defaultMinute, String defaultSecond) {
        if (defaultSecond != null) {
            second = new SwNumberField(SECOND_LIST,2);
        }
        hour.setText(defaultHour);
        minute.setText(defaultMinute);
        if (defaultSecond != null) {
            second.setText(defaultSecond);
        }

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(hour);
        add(new JLabel(":"));
        add(minute);
        if (defaultSecond != null) {
            add(new JLabel(":"));
            add(second);
        }

        hour.addFocusListener(this);
        minute.addFocusListener(this);
        if (second != null) {
            second.addFocusListener(this);
        }
    }

    public SwNumberField getHourField() {
        return hour;
    }

    public SwNumberField getMinuteField() {
        return minute;
    }

    public SwNumberField getSecondField() {
        return second;
    }

    public void setHour(int h) {
        hour.setText(String.valueOf(h));
    }

    public void setMinute(int m) {
        minute.setText(String.valueOf(m));
    }

    public int getHour() {
        return Integer.parseInt(hour.getText());
    }

    public int getMinute() {
        return Integer.parseInt(minute.getText());
    }

    /**
     * This is actually HH:MM:SS format...
     * @return String
     */
    public String getTime() {
        // Always yields three parts. Without a seconds field the last part is "0", so 9 and 30
        // give "9:30:0".
        StringBuffer buf = new StringBuffer();
        buf.append(hour.getText());
        buf.append(":");
        buf.append(minute.getText());
        buf.append(":");
        if (second != null) {
            buf.append(second.getText());
        } else {
            buf.append("0");
        }
        return buf.toString();
    }

    /**
     * Format must be HH:MM
     * @param time String
     */
    public void setTime(String time) {
        // Null or empty input leaves the fields unchanged. Only the first two colon-separated
        // parts are used, so "09:30:15" sets hour 9 and minute 30.
        if (time == null || time.equals("")) {
            return;
        }
        String[] timeParts = time.split(":");
        setHour(Integer.parseInt(timeParts[0]));
        setMinute(Integer.parseInt(timeParts[1]));
    }

    /**
     * Passes the enabled state on to each existing child field.
     */
    public void setEnabled(boolean yesno) {
        hour.setEnabled(yesno);
        minute.setEnabled(yesno);
        if (second != null) {
            second.setEnabled(yesno);
        }
    }

    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
        System.out.println("TimeField - focus lost");
        // Only values above the range are capped. For example, 27 becomes "23" and 75 minutes
        // becomes "59"; smaller values are left as they are.
        if (Integer.parseInt(hour.getText()) > 23) {
            hour.setText("23");
        }
        if (Integer.parseInt(minute.getText()) > 59) {
            minute.setText("59");
        }

        if (second != null) {
            if (Integer.parseInt(second.getText()) > 59) {
                second.setText("59");
            }

        }
    }
}
