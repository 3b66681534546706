/*
 * Builds a date editor from three SwNumberFields laid out as day, month and year with slash labels
 * between them, and starts it at today's date. It converts between the 0-based month that Calendar
 * and callers use and the 1-based number shown. It listens for focus loss on every part so it can
 * cap the day at the length of the chosen month. setDate and getDateStr exchange the date as
 * dotted text that uses the fields' zero padding.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;

/**
 * Date as day / month / year number fields. The month is handled 0-based, as Calendar.MONTH, and
 * shown 1-based. When a part loses focus the day is kept within the days of the month shown.
 */
public class SwDateField extends SwPanel implements FocusListener {
    private static String[] DAY_LIST = numbers(1, 31);
    private static String[] MONTH_LIST = numbers(1, 12);
    /**
     * A year outside this list can be shown, but when the year field loses focus it is put back to
     * the last allowed year.
     */
    private static String[] YEAR_LIST = numbers(1970, 2037);

    private SwNumberField day = new SwNumberField(DAY_LIST, 2);
    private SwNumberField month = new SwNumberField(MONTH_LIST, 2);
    private SwNumberField year = new SwNumberField(YEAR_LIST, 4);
    private JLabel separator1 = new JLabel("/");
    private JLabel separator2 = new JLabel("/");

    public SwDateField() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(day);
        add(separator1);
        add(month);
        add(separator2);
        add(year);

        day.addFocusListener(this);
        month.addFocusListener(this);
        year.addFocusListener(this);

        // Starts at the current date of the default time zone and locale; year and month are set
        // before the day.
        Calendar now = Calendar.getInstance();
        setYear(now.get(Calendar.YEAR));
        setMonth(now.get(Calendar.MONTH));
        setDay(now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds the inclusive range as strings, e.g. numbers(1, 12) gives the 12 entries "1" to "12".
     */
    private static String[] numbers(int from, int to) {
        String[] list = new String[to - from + 1];
        for (int i = 0; i < list.length; i++) {
            list[i] = String.valueOf(from + i);
        }
        return list;
    }

    public Component getDayField() {
        return day;
    }

    public Component getMonthField() {
        return month;
    }

    public Component getYearField() {
        return year;
    }

    public void setYear(int y) {
        year.setIntValue(y);
    }

    public void setMonth(int m) {
        // Callers pass Calendar's 0-based month, so month 0 is shown as 01.
        month.setIntValue(m + 1);
    }

    public void setDay(int d) {
        day.setIntValue(d);
    }

    public int getYear() {
        return year.getIntValue();
    }

    public int getMonth() {
        return month.getIntValue() - 1;
    }

    public int getDay() {
        return day.getIntValue();
    }

    /**
     * @param date "yyyy.MM.dd"; null or empty input is ignored, as in SwTimeField.setTime
     */
    public void setDate(String date) {
        if (date == null || date.equals("")) {
            return;
        }
        // Needs three dot-separated parts: fewer throw ArrayIndexOutOfBoundsException, and a part
        // that is not a number throws NumberFormatException. A month part of 2 in the text becomes
        // Calendar month 1.
        String[] parts = date.split("\\.");
        setYear(Integer.parseInt(parts[0]));
        setMonth(Integer.parseInt(parts[1]) - 1);
        setDay(Integer.parseInt(parts[2]));
    }

    /**
     * @return the date as "yyyy.MM.dd", which sorts as the dates do
     */
    public String getDateStr() {
        // Reads the text shown in each part, so a typed number that has not yet been checked on
        // focus loss appears as typed.
        return year.getText() + "." + month.getText() + "." + day.getText();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        day.setEnabled(enabled);
        month.setEnabled(enabled);
        year.setEnabled(enabled);
    }

    public void resetFont(Font font) {
        day.setFont(font);
        month.setFont(font);
        year.setFont(font);
        separator1.setFont(font);
        separator2.setFont(font);
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * Runs after the part's own check, so all three parts hold allowed numbers here.
     */
    public void focusLost(FocusEvent e) {
        // E.g. month text 02 gives getMonth 1 (February); in a non-leap year lastDay is 28, so a
        // day of 31 becomes 28.
        Calendar cal = new GregorianCalendar(getYear(), getMonth(), 1);
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (getDay() > lastDay) {
            setDay(lastDay);
        }
    }
}
