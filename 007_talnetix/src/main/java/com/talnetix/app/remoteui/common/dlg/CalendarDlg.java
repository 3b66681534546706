/*
 * Modal date picker: a date string is parsed into a Calendar, a month grid of day labels is drawn
 * from it, and the chosen date is written as formatted text into the header label, which getDate
 * then returns. The header arrows step the shared calendar by a month and rebuild the grid. A
 * click on a day, Today or None stores the result, sets dateSet and hides the dialog. Callers show
 * the dialog, then read isDateSet and getDate once it returns.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.TalnetixLabel;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class CalendarDlg extends JDialog implements ActionListener {
/**
 * Weekday headings, Sunday first, which matches Calendar.DAY_OF_WEEK where Sunday is 1; updateDays
 * depends on this column order.
 */
private String days[] =
{ Messages.getString("CalendarDlg.S_1"),
  Messages.getString("CalendarDlg.M_2"),
  Messages.getString("CalendarDlg.T_3"),
  Messages.getString("CalendarDlg.W_4"),
  Messages.getString("CalendarDlg.T_5"),
  Messages.getString("CalendarDlg.F_6"),
  Messages.getString("CalendarDlg.S_7")
 };

/**
 * Calendar being browsed; the arrow buttons and updateDays move it, and a day click sets its DATE
 * before it is formatted.
 */
Calendar calendar;
/**
 * Copy of the starting date, left unchanged so the grid can mark that day in red whenever its
 * month is shown.
 */
private Calendar originalCalendar;
/**
 * Shows the formatted date and also holds the result: getDate returns this label's text, which
 * None empties.
 */
JLabel lblMonthYear;
private TalnetixButton btnForward;
private TalnetixButton btnBackward;
private TalnetixButton btnToday;
private TalnetixButton btnNone;
private JPanel pnlDays;
/**
 * Set only by closeWindow, so it stays false when the dialog is closed from the window frame.
 */
private boolean dateSet = false;

DateFormat dateFormat = DateTimeFormatter.getPrintableDateFormat();

public CalendarDlg(JFrame owner, String date) {
 super(owner, true);
 calendar = parseStringToCalendar(date);
 // Cloned before createCalendar because updateDays reads originalCalendar while the grid is built.
 originalCalendar = (Calendar) calendar.clone();
 getContentPane().add(createCalendar());
 this.setSize(180,230);
 this.setResizable(true);
 this.setTitle(Messages.getString("CalendarDlg.Calendar_9"));
}

private Calendar parseStringToCalendar(String date)
{
 // Null or empty input falls back to the current date and time.
 if (date == null || date.length() == 0) return Calendar.getInstance();

 Calendar temp = Calendar.getInstance();
 try {
	Date d = dateFormat.parse(date);
	temp.setTime(d);
 }
 catch(ParseException pe) {
	System.out.println("Invalid date string : "+date); //$NON-NLS-1$
 }
 return temp;
}

private JPanel createCalendar() {
 JPanel p = new JPanel();
 p.setLayout(new BorderLayout());
 p.add(this.createMonthYearPanel(), BorderLayout.NORTH);
 p.add(this.createDayPanel(), BorderLayout.CENTER);
 p.add(this.createButtonPanel(), BorderLayout.SOUTH);
 return p;
}

private JPanel createMonthYearPanel() {
 lblMonthYear = new JLabel("", JLabel.CENTER); //$NON-NLS-1$
 lblMonthYear.setFont(new Font("Arial", Font.BOLD, 11)); //$NON-NLS-1$
 // The label was created just above, so this call must come after it.
 this.updateMonthYear(calendar);

 btnForward = new TalnetixButton();
 btnBackward = new TalnetixButton();

 btnForward.setText(">>"); //$NON-NLS-1$
 btnBackward.setText("<<"); //$NON-NLS-1$

 btnForward.addActionListener(this);
 btnBackward.addActionListener(this);

 JPanel p = new JPanel();
 p.setLayout(new BorderLayout());
 p.add(btnBackward, BorderLayout.WEST);
 p.add(lblMonthYear);
 p.add(btnForward, BorderLayout.EAST);
 return p;
}

private JPanel createDayPanel() {
 JPanel p1 = new JPanel();
 p1.setBorder(BorderFactory.createMatteBorder(0,0,1,0, Color.black));
 p1.setLayout(new GridLayout(1,7));
 for(int i=0;i<days.length;i++)
  p1.add(getWeekDayLabel(days[i]));
 pnlDays = new JPanel();
 // Six rows of seven cells are enough for any month, with gray cells filling the gaps before and
 // after it.
 pnlDays.setLayout(new GridLayout(6,7));
 pnlDays.setBackground(Color.white);
 this.updateDays(this.calendar);

 JPanel p = new JPanel();
 Border b1 = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
 Border b2 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
 p.setBorder(BorderFactory.createCompoundBorder( b1, b2));
 p.setLayout(new BorderLayout());
 p.add(p1, BorderLayout.NORTH);
 p.add(pnlDays, BorderLayout.CENTER);
 return p;
}

public String getDate() {
  return (lblMonthYear.getText());
}

private JPanel createButtonPanel() {
 btnToday = new TalnetixButton();
 btnToday.setText(Messages.getString("CalendarDlg.Today_15")); //$NON-NLS-1$
 btnToday.addActionListener(this);

 btnNone = new TalnetixButton();
 btnNone.setText(Messages.getString("CalendarDlg.None_16")); //$NON-NLS-1$
 btnNone.addActionListener(this);

 JPanel p = new JPanel();
 p.setLayout(new GridLayout(1,2));
 p.add(btnToday);
 p.add(btnNone);
 return p;
}

private JLabel getWeekDayLabel(String day) {
 JLabel label = new JLabel(day, JLabel.CENTER);
 label.setFont(new Font("Dialog", Font.BOLD, 11)); //$NON-NLS-1$
 return(label);
}

public TalnetixLabel getDayLabel(int day, boolean currentMonth) {
 TalnetixLabel label = new TalnetixLabel();
 label.setText(String.valueOf(day));
 // Days outside the shown month are gray and get no listener, so clicking them does nothing.
 if (!currentMonth)
  label.setForeground(Color.lightGray);
 else {
	 
  label.addMouseListener(new MouseAdapter()
  {
  	public void mouseClicked(MouseEvent me) {
          // The day number is read back from the clicked label's text, so one listener body works
          // for every cell.
          String day = ((JLabel)me.getSource()).getText();
          calendar.set(Calendar.DATE, Integer.parseInt(day));

          String text = dateFormat.format(calendar.getTime());
          lblMonthYear.setText(text);
          closeWindow();
  	}
  });
 }
 return label;
}

final void closeWindow() {
 dateSet = true;
 this.setVisible(false);
}

public boolean isDateSet() {
 return dateSet;
}

private void updateMonthYear(Calendar calendar) {
 String text = dateFormat.format(calendar.getTime());
 lblMonthYear.setText(text);
}

/**
 * Rebuilds the grid for the calendar's month. DATE is set to 1, then rolled back by its weekday
 * number; roll stays inside the month, so the leading gray cells show numbers from the end of the
 * same month. Example: a 30-day month starting on Wednesday (DAY_OF_WEEK 4) rolls from 1 to 27;
 * the first cell rolls to 28, then 29 and 30, and 1 lands in the fourth, Wednesday, column. Each
 * time the date reaches 1 the in-month flag flips, on at the start of the month and off after its
 * end.
 */
private void updateDays(Calendar calendar) {
 calendar.set(Calendar.DATE, 1);
 int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

 calendar.roll(Calendar.DATE, -dayOfWeek);

 int whichDay = calendar.get(Calendar.DATE);
 // Month and year are read once; rolling DATE never changes them, so they hold for every cell.
 int whichMonth = calendar.get(Calendar.MONTH);
 int whichYear = calendar.get(Calendar.YEAR);

 int originalDay = originalCalendar.get(Calendar.DATE);
 int originalMonth = originalCalendar.get(Calendar.MONTH);
 int originalYear = originalCalendar.get(Calendar.YEAR);

 // Old labels are removed so each rebuild replaces the 42 cells instead of adding to them.
 pnlDays.removeAll();
 boolean currentMonth = false;
 for(int i=0;i<6;i++) {	 
  for(int j=0;j<7;j++) {
   calendar.roll(Calendar.DATE, +1);
   int day = calendar.get(Calendar.DATE);
   if (day == 1) {
    currentMonth=!currentMonth;
   }
   TalnetixLabel lblDay = getDayLabel(day, currentMonth);
   if (currentMonth) {
    whichDay = calendar.get(Calendar.DATE);
    if (whichDay == originalDay && whichMonth == originalMonth && whichYear == originalYear) 
		lblDay.setForeground(Color.red);
   }
   pnlDays.add(lblDay);
  }
  
 }
 pnlDays.validate();
}

public void actionPerformed(ActionEvent ae) {

 if (ae.getSource() == btnForward) {
  // Rolling MONTH wraps December to January without touching YEAR, so the year is moved by hand
  // when the month becomes 0; the backward branch does the same when it becomes 11.
  calendar.roll(Calendar.MONTH, true);
  if (calendar.get(Calendar.MONTH) == 0)
   calendar.roll(Calendar.YEAR, true);
  updateMonthYear(calendar);
  updateDays(calendar);
 }

 else if (ae.getSource() == btnBackward) {
  calendar.roll(Calendar.MONTH, false);
  if (calendar.get(Calendar.MONTH) == 11)
   calendar.roll(Calendar.YEAR, false);
  updateMonthYear(calendar);
  updateDays(calendar);
 }

 else if (ae.getSource() == btnNone) {	 
  // None leaves an empty string for getDate while still marking the date as set.
  lblMonthYear.setText(""); //$NON-NLS-1$
  closeWindow();
 }
 else if (ae.getSource() == btnToday) {
  // Today ignores the browsed month and formats the current date directly.
  Calendar now = Calendar.getInstance();
  String today = dateFormat.format(now.getTime());
  lblMonthYear.setText(today);
  closeWindow();
 }
}
}
