/*
 * A button holding an optional date. Pressing it opens CalendarDlg seeded with the shown text; if
 * the dialog reports a date was set, the button shows that date as text, or goes back to the
 * calendar icon when the date is blank. The valueSet flag from TalnetixButton records which of the
 * two states it is in, and getAltDateString converts the shown text to a dotted year-month-day
 * form.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.dlg.CalendarDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.util.DateTimeFormatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Button that shows a date in the printable date format and picks it with the calendar dialog.
 * Without a date it shows the calendar icon.
 */
public class TalnetixDateButton extends TalnetixButton implements ActionListener {

	/**
	 * Static, so all date buttons share one icon instance.
	 */
	private static ImageIcon dateImg = ImageLoader.getIcon("Date.gif");

	private JFrame owner;

	public TalnetixDateButton(JFrame owner) {
		super(dateImg);
		this.owner = owner;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		CalendarDlg dlg = new CalendarDlg(owner, getText());
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// Closing the calendar from the title bar keeps the current date.
		if (dlg.isDateSet()) {
			String date = dlg.getDate();
			// An empty date from the dialog returns the button to the icon-only, unset state.
			if (date.length() == 0) {
				setText(null);
				setIcon(dateImg);
				setValueSet(false);
			} else {
				setText(date);
				setIcon(null);
				setValueSet(true);
			}
		}
	}

	public void setDate(Date date) {
		setText(DateTimeFormatter.getPrintableDateFormat().format(date));
		setIcon(null);
		setValueSet(true);
	}

	public boolean isDateSet() {
		return isValueSet();
	}

	/**
	 * The shown date as "yyyy.MM.dd", or blank when no date is set.
	 */
	public String getAltDateString() {
		// The text can be null after the button was cleared, since setText(null) is used there.
		if (!isValueSet() || getText() == null) {
			return "";
		}
		try {
			Date date = DateTimeFormatter.getPrintableDateFormat().parse(getText());
			// The text is parsed with the printable format and written again as a four-digit year,
			// two-digit month and two-digit day joined by dots.
			return new SimpleDateFormat("yyyy.MM.dd").format(date);
		} catch (ParseException e) {
			// Text that does not parse with the printable format reads as no date.
			return "";
		}
	}
}
