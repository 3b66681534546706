/*
 * Stand-in for the ActiveTree time field (commercial widget, not served by any registry): a
 * 12-hour time of day edited with spinners for hour, minute and second and an AM/PM choice, with
 * the members the remote UI calls. AM is 0 and PM is 1, as in java.util.Calendar.
 */
package com.activetree.view;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class AtTimeField extends JPanel {

	private SpinnerNumberModel hour = new SpinnerNumberModel(12, 1, 12, 1);
	private SpinnerNumberModel minute = new SpinnerNumberModel(0, 0, 59, 1);
	private SpinnerNumberModel second = new SpinnerNumberModel(0, 0, 59, 1);
	private JSpinner[] spinners = { new JSpinner(hour), new JSpinner(minute), new JSpinner(second) };
	private JComboBox amPm = new JComboBox(new String[] { "AM", "PM" });

	public AtTimeField() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		for (int i = 0; i < spinners.length; i++) {
			add(spinners[i]);
		}
		add(amPm);
	}

	/**
	 * Takes an hour of the day, 0 to 23, and sets the 12-hour value and AM/PM from it.
	 */
	public void setHoursOfTheDay(int hourOfDay) {
		hourOfDay = ((hourOfDay % 24) + 24) % 24;
		amPm.setSelectedIndex(hourOfDay < 12 ? 0 : 1);
		int h = hourOfDay % 12;
		hour.setValue(Integer.valueOf(h == 0 ? 12 : h));
	}

	public void setMinutes(int value) {
		minute.setValue(Integer.valueOf(Math.max(0, Math.min(59, value))));
	}

	public void setSeconds(int value) {
		second.setValue(Integer.valueOf(Math.max(0, Math.min(59, value))));
	}

	public void setAmPm(int value) {
		amPm.setSelectedIndex(value == 1 ? 1 : 0);
	}

	/**
	 * Sets hour of the day, minutes, seconds and milliseconds; the field shows no milliseconds.
	 */
	public void setValues(int hourOfDay, int minutes, int seconds, int milliseconds) {
		setHoursOfTheDay(hourOfDay);
		setMinutes(minutes);
		setSeconds(seconds);
	}

	/**
	 * The 12-hour value, 1 to 12.
	 */
	public int getHour() {
		return hour.getNumber().intValue();
	}

	public int getMinute() {
		return minute.getNumber().intValue();
	}

	public int getSecond() {
		return second.getNumber().intValue();
	}

	public int getAmPm() {
		return amPm.getSelectedIndex();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < spinners.length; i++) {
			spinners[i].setEnabled(enabled);
		}
		amPm.setEnabled(enabled);
	}
}
