/*
 * Refreshes the clock labels in a BaseView header. BaseView schedules it every second. Each run
 * writes the current time as HH:mm:ss into the time label and the current date into the date
 * label.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.tech.timer.SafeTimerTask;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;

public class UpdateDateTimeTask extends SafeTimerTask {

  public static final String DATE = "dd-MMM-yyyy";
  /**
   * This is the pattern used for the time label. For example, 2:05:09 pm shows as 14:05:09.
   */
  public static final String TIME = "HH:mm:ss";

  private JLabel lblDate;
  private JLabel lblTime;
  private final BaseView view;

  public UpdateDateTimeTask(BaseView view, JLabel date, JLabel time) {
    super("UpdateDateTimeTask");
    this.view = view;
    lblDate = date;
    lblTime = time;
    setGUITask(true);
  }

  public void run() {
    try {
      Calendar calendar = Calendar.getInstance();
      Date timeNow = calendar.getTime();

      // update the time
      SimpleDateFormat sdf = new SimpleDateFormat(TIME);
      StringBuffer sb = new StringBuffer();
      sb = sdf.format(timeNow, sb, new FieldPosition(0));
      lblTime.setText((sb.toString()));

      // update the date
      sdf = new SimpleDateFormat(DATE);
      // The date text follows the format from DateTimeFormatter.getPrintableDateFormat.
      DateFormat df = DateTimeFormatter.getPrintableDateFormat();
      sb = new StringBuffer();
      sb = df.format(timeNow, sb, new FieldPosition(0));
      lblDate.setText ((sb.toString()));

      timeNow = null;
    }
    catch (Exception e) {
      // Any exception is printed and then swallowed, so it does not propagate out of run.
      e.printStackTrace();
    }
  }

}
