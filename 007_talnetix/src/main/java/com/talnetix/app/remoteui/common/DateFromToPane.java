/*
 * A Swing panel that collects a date range and a time range, with a time-reference choice shown
 * above them. Dates are seeded through setDefaultDates. Both time buttons are filled by one shared
 * dialog opened from actionPerformed. Callers read the values back through the getters, which turn
 * blank values into null. Each button keeps a value-set flag next to its text, and isDateSet and
 * isTimeSet report whether either end of a range is filled.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.remoteui.common.dlg.FromToTimeDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DateFromToPane extends JPanel implements ActionListener 
{
	private JRadioButton rdoLocalTime;
	private JRadioButton rdoTRTime;
	private TalnetixDateButton btnDateFrom;
	private TalnetixDateButton btnDateTo;
	private TalnetixButton btnTimeFrom;
	private TalnetixButton btnTimeTo;

	/**
	 * Loaded once when the class initializes and shared by every instance; the same icons go back
	 * on a button whenever its value is cleared.
	 */
	private static ImageIcon dateImg = ImageLoader.getIcon("Date.gif");
	private static ImageIcon clockImg = ImageLoader.getIcon("clock.gif");

	private JFrame parent;
	
	public  DateFromToPane(JFrame parent)
	{
		this.parent = parent;
		
		rdoLocalTime = new JRadioButton(Messages.getString("DateFromToPane.Mgr_time_3")); //$NON-NLS-1$
		rdoTRTime = new JRadioButton(Messages.getString("DateFromToPane.TR_time_4")); //$NON-NLS-1$
		// TR time starts selected and local time is disabled, so the user cannot switch to local
		// time from this panel.
		rdoTRTime.setSelected(true);
		rdoLocalTime.setEnabled(false); 
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdoLocalTime);
		bg.add(rdoTRTime);
		
		btnDateFrom = new TalnetixDateButton(parent);
		btnDateTo = new TalnetixDateButton(parent);
		
		btnTimeFrom = new TalnetixButton(clockImg);
		btnTimeTo = new TalnetixButton(clockImg);
		
		btnTimeFrom.addActionListener(this);
		btnTimeTo.addActionListener(this);
		
		setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		// Five rows of label/control pairs; the first row must still hold two components in remote
		// replay mode so the date and time rows keep their grid positions, which is why blank
		// labels are added there.
		setLayout(new GridLayout(5, 2));
		
		if (Environment.isRemoteReplay())
		{
			add(new JLabel("")); //$NON-NLS-1$
			add (new JLabel("")); //$NON-NLS-1$
		}
		else
		{
			add(rdoTRTime);
			add(rdoLocalTime);
		}
		add (new JLabel(Messages.getString("DateFromToPane.Date_from___5"))); //$NON-NLS-1$
		add (btnDateFrom);
		add (new JLabel(Messages.getString("DateFromToPane.Date_to___6"))); //$NON-NLS-1$
		add (btnDateTo);
		add (new JLabel(Messages.getString("DateFromToPane.Time_from___7"))); //$NON-NLS-1$
		add (btnTimeFrom);
		add (new JLabel(Messages.getString("DateFromToPane.Time_to___8"))); //$NON-NLS-1$
		add (btnTimeTo);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		if (ae.getSource() == btnTimeFrom || ae.getSource() == btnTimeTo)
		{
			// Both time buttons open the same dialog, seeded with the current text of both ends,
			// so one click edits the whole time range.
			FromToTimeDlg dlg = new FromToTimeDlg(parent, btnTimeFrom.getText(), btnTimeTo.getText());
			Point p = btnTimeFrom.getLocationOnScreen();
			// The dialog is placed relative to btnTimeFrom even when btnTimeTo was clicked: 83
			// pixels right of and 2 pixels above its top-left corner on screen.
			p.translate(83, -2);
			dlg.setLocation(p);
			dlg.show();
			
			// On cancel nothing changes. On OK each end is set on its own, and a null end clears
			// that button back to the clock icon with no text and valueSet false.
			if (dlg.okPressed())
			{
				if (dlg.getFromTime() != null)
				{
					btnTimeFrom.setText(dlg.getFromTime());
					btnTimeFrom.setIcon(null);
					btnTimeFrom.setValueSet(true);
				}
				else
				{
					btnTimeFrom.setIcon(clockImg);
					btnTimeFrom.setText(null);
					btnTimeFrom.setValueSet(false);
				}
				
				if (dlg.getToTime() != null)
				{
					btnTimeTo.setText(dlg.getToTime());
					btnTimeTo.setIcon(null);
					btnTimeTo.setValueSet(true);
				}
				else
				{
					btnTimeTo.setIcon(clockImg);
					btnTimeTo.setText(null);
					btnTimeTo.setValueSet(false);
				}
			}
		}
	}
	
	/**
	 * Uses the same show-text-or-icon rule as the time buttons: a non-null string is displayed and
	 * marks the button set, while null restores the date icon and clears the flag.
	 */
	public void setDefaultDates(String from, String to)
	{
		// set default dates
		if (from != null)
		{
			btnDateFrom.setText(from);
			btnDateFrom.setIcon(null);
			btnDateFrom.setValueSet(true);
		}
		else
		{
			btnDateFrom.setIcon(dateImg);
			btnDateFrom.setText(null);
			btnDateFrom.setValueSet(false);
		}
		
		// set default dates
		if (to != null)
		{
			btnDateTo.setText(to);
			btnDateTo.setIcon(null);
			btnDateTo.setValueSet(true);
		}
		else
		{
			btnDateTo.setIcon(dateImg);
			btnDateTo.setText(null);
			btnDateTo.setValueSet(false);
		}
	}
	
	/**
	 * Returns the date button's alternate date string rather than its label; null and
	 * whitespace-only results both come back as null, so callers only need to test for null.
	 */
	public String getDateFrom() 
	{
		String time = btnDateFrom.getAltDateString();
		if (time != null && time.trim().length() > 0)
			return time;

		return null;
	}
	
	public String getDateTo() 
	{
		String time = btnDateTo.getAltDateString();
		if (time != null && time.trim().length() > 0)
			return time;
		
		return null;
	}

	/**
	 * Reads the displayed text written by actionPerformed; a cleared button holds null text, which
	 * maps to null here, and so does text made only of spaces.
	 */
	public String getTimeFrom() 
	{
		String time = btnTimeFrom.getText();
		if (time != null && time.trim().length() > 0)
			return time;
		
		return null;
	}
	
	public String getTimeTo() 
	{
		String time = btnTimeTo.getText();
		if (time != null && time.trim().length() > 0)
			return time;
		
		return null;
	}
	public boolean isLocalTime() 
	{
		return rdoLocalTime.isSelected();
	}
	
	public boolean isDateSet()
	{
		if (btnDateFrom.isDateSet() || btnDateTo.isDateSet())
			return true;
		else
			return false;
	}
	
	/**
	 * True when either end has a value, so a range with only a start or only an end still counts
	 * as set.
	 */
	public boolean isTimeSet()
	{
		if (btnTimeFrom.isValueSet() || btnTimeTo.isValueSet())
			return true;
		else
			return false;
	}
}
