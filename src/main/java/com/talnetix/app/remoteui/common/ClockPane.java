/*
 * A toolbar label showing this computer's date and time, refreshed by a one-second Swing timer
 * whose tick calls actionPerformed; addNotify and removeNotify start and stop the timer with the
 * label's place on screen.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.util.DateTimeFormatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Shows this computer's date and time in the toolbar, updated every second.
 */
public class ClockPane extends JLabel implements ActionListener {

	private Timer timer = new Timer(1000, this);

	public ClockPane() {
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// Fills the text at once, so the label is not blank for the first second; the null event
		// is never read.
		actionPerformed(null);
		timer.start();
	}

	public void actionPerformed(ActionEvent e) {
		// A Swing Timer fires on the event thread, so setText here needs no hand-off.
		Date now = new Date();
		setText(DateTimeFormatter.getPrintableDateFormat().format(now) + "  "
				+ DateTimeFormatter.getFormattedTime(now, true));
	}

	/**
	 * The timer stops once the toolbar is replaced, so old clocks are not kept running.
	 */
	public void removeNotify() {
		super.removeNotify();
		timer.stop();
	}

	public void addNotify() {
		super.addNotify();
		timer.start();
	}
}
