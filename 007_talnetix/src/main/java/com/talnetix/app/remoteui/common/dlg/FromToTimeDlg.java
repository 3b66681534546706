/*
 * Lets the user pick a daily time range on two sliders whose positions map to half-hour steps from
 * 00:00:00 to 23:30:00, plus one last position meaning the bound does not apply. A static table
 * turns a slider position into the time text shown. Every slider move runs stateChanged, which
 * refreshes the matching time label and recomputes the duration label and bar, wrapping past
 * midnight when the from position is after the to position. The caller shows the modal dialog,
 * then reads okPressed and the chosen times; a bound set to not apply comes back as null.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//
// Puropose of this dialog is to pick please range represented by from
// time and to time.
//
public class FromToTimeDlg extends TalnetixDlg implements ActionListener
                                                       ,ChangeListener
{
  private JSlider sldFrom;
  private JSlider sldTo;
  private JProgressBar barDuration;
  private JLabel lblFrom;
  private JLabel lblTo;
  private JLabel lblDuration;
  private JLabel lblMessage;
  private JButton btnOk;
  private JButton btnCancel;
  private JButton btnReset;
  
  /**
   * Text of the last table entry; getFromTime and getToTime compare label text against it to
   * return null. It is declared before the static block because static initializers run in textual
   * order, so it already holds its value when the block copies it into the table.
   */
  public static final String NOT_APPLY = Messages.getString("FromToTimeDlg.not_apply_1"); //$NON-NLS-1$
  
  /**
   * Number of slider positions: 48 half-hour steps of one day (0 to 47) plus position 48 for not
   * apply. The static table must be changed to match if this changes.
   */
  private static final int MAX_TIME_INTERVAL = 49;
  /**
   * Maps a slider position to its display text; position i is i times 30 minutes, e.g. 17 is
   * 08:30:00. It is shared by all instances and filled once by the static block at the end of the
   * class.
   */
  private static String[] displayTime = new String[MAX_TIME_INTERVAL];
  
  /**
   * Set true only by the OK button; Cancel and Reset set it back to false.
   */
  private boolean ok;
  
  public FromToTimeDlg(JFrame root, String from, String to)
  {
    super(root, true);

    setTitle(Messages.getString("FromToTimeDlg.Set_from_and_to_time_50")); //$NON-NLS-1$
    btnOk = new JButton(Messages.getString("FromToTimeDlg.Ok_51")); //$NON-NLS-1$
    btnCancel = new JButton(Messages.getString("FromToTimeDlg.Cancel_52")); //$NON-NLS-1$
    btnReset = new JButton(Messages.getString("FromToTimeDlg.Reset_53")); //$NON-NLS-1$
    // The dialog listens to all three buttons, and actionPerformed tells them apart by event
    // source.
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    btnReset.addActionListener(this);

    // Set duration
    lblDuration = new JLabel(Messages.getString("FromToTimeDlg.Interval____54")); //$NON-NLS-1$
    sldFrom = createTimeSlider();
    sldTo = createTimeSlider();
    // New sliders start at the JSlider middle value, (0 + 48) / 2 = 24, so both labels first read
    // 12:00:00 until setDefault moves the sliders below.
    lblFrom = new JLabel(displayTime[sldFrom.getValue()]);
    lblTo = new JLabel(displayTime[sldTo.getValue()]);

    //
    // The message if from to time is not applicable.
    //
    lblMessage = new JLabel();
    lblMessage.setForeground(Color.red);
    
    // Display duration
    barDuration = new JProgressBar();
    barDuration.setMaximum(MAX_TIME_INTERVAL);
    
    
    // Slider panel
    JPanel slidersPanel = new JPanel();
    slidersPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    // Two rows, one per slider, lining up with the From and To captions and the value labels in
    // the side panels, which use the same 2x1 grid.
    slidersPanel.setLayout(new GridLayout(2, 1));
    slidersPanel.add(sldFrom);
    slidersPanel.add(sldTo);

    // Labels panel, From: To:
    JPanel labelsPanel = new JPanel();
    labelsPanel.setLayout(new GridLayout(2, 1));
    labelsPanel.add(new JLabel(Messages.getString("FromToTimeDlg.From___55"))); //$NON-NLS-1$
    labelsPanel.add(new JLabel(Messages.getString("FromToTimeDlg.To___56"))); //$NON-NLS-1$

    // displays hours 
    JPanel valuesPanel = new JPanel();
    valuesPanel.setLayout(new GridLayout(2, 1));
    valuesPanel.add(lblFrom);
    valuesPanel.add(lblTo);

    // Center panel
    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new BorderLayout());
    centerPanel.add(slidersPanel, BorderLayout.CENTER);
    centerPanel.add(labelsPanel, BorderLayout.WEST);
    centerPanel.add(valuesPanel, BorderLayout.EAST);
    Border etchedBorder = BorderFactory.createEtchedBorder();
    Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    centerPanel.setBorder(BorderFactory.createCompoundBorder(etchedBorder,
                                                             emptyBorder));

    // Display duration panel
    JPanel pnlDuration = new JPanel();
    pnlDuration.setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));
    pnlDuration.setLayout(new GridLayout(2,2));
    pnlDuration.add(lblDuration);
    pnlDuration.add(barDuration);
    pnlDuration.add(lblMessage);
    
    // All content panel except buttons panel
    JPanel pnlAll = new JPanel();
    pnlAll.setLayout(new BorderLayout());
    pnlAll.add(centerPanel, BorderLayout.CENTER);
    pnlAll.add(pnlDuration, BorderLayout.SOUTH);

    // Buttons panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(btnReset);
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    
    // Content panel
    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(pnlAll, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    
    // Now add it all to main panel
    setSize(290, 220);
    setResizable(true);
    setContentPane(contentPanel);
    setModal(true);
    
    // display default
    setDefault(sldFrom, from);
    setDefault(sldTo, to);
  }

  //
  // Create a time slider
  //
  private JSlider createTimeSlider()
  {
    // Range 0 to 48 inclusive, one position per table entry; the dialog itself is the change
    // listener for both sliders.
    JSlider slider = new JSlider(0,
                                 MAX_TIME_INTERVAL - 1);
    slider.addChangeListener(this);
    return slider;
  }

  //
  // Purpose of this method is to select particulat time, if initial time is specified.
  //
  private void setDefault(JSlider slider, String initialTime) {
    // Looks up the given text in the table and moves the slider to its index, e.g. "08:00:00"
    // selects 16. Null, strings of three characters or fewer, and text not in the table leave the
    // slider on the not apply position 48. Text equal to NOT_APPLY also matches, at index 48.
    if ((initialTime != null) && (initialTime.length() > 3)) {
      for(int i=0; i < displayTime.length; i++) {
        if (displayTime[i].equals(initialTime)) {
          slider.setValue(i);
          return;
        }
      }
    }
    
    // No initial value.
    slider.setValue(MAX_TIME_INTERVAL - 1);
  }
  
  //
  // Display time when user changes slider position.
  //
  public void stateChanged(ChangeEvent e) {
    // Runs for each value change of either slider, including setValue calls from setDefault and
    // Reset.
    JSlider source = (JSlider)e.getSource();
    int position = source.getValue();

    // Only the label of the slider that moved is refreshed; the duration below is recomputed from
    // both sliders.
    if (source == sldFrom) {
      lblFrom.setText(displayTime[position]);
    }
    else if (source == sldTo) {
      lblTo.setText(displayTime[position]);
    } 

    int from = sldFrom.getValue();
    int to = sldTo.getValue();

    lblMessage.setText(""); //$NON-NLS-1$

    int hrs = 0;
    int min = 0;
    // Position 48 on both sliders means there is no range: the duration shows a not apply message
    // and the bar is emptied.
    if (from == (MAX_TIME_INTERVAL - 1)) {
      if (to == (MAX_TIME_INTERVAL - 1)) {
        lblDuration.setText(Messages.getString("FromToTimeDlg.Interval___not_apply_58")); //$NON-NLS-1$
        barDuration.setValue(0);
        return;
      }
      else {
        if (to < (MAX_TIME_INTERVAL - 1)) {
          // When From does not apply but To is set, the range is measured from midnight, e.g. to =
          // 10 (05:00:00) gives hrs 5.
          from = 0;
        }
      }
    }
    
    // When To does not apply it is treated as midnight, e.g. from = 10 gives 49 - 1 - 10 + 0 = 38
    // half hours in the wrap branch, so hrs 19.
    if (to == (MAX_TIME_INTERVAL - 1)) {
      to = 0;
    }
 
    // The range wraps past midnight: 48 - from + to half hours, e.g. from 44 (22:00:00) and to 4
    // (02:00:00) give 8 half hours, so hrs 4 and min 0.
    if (from > to) {
      // range wraps past midnight
      int intervals = MAX_TIME_INTERVAL - 1 - from + to;
      // 1 because last value corresponds to NOT_APPLY
      hrs = intervals / 2;
      min = intervals % 2;
    }
    else if (from == to) {
      lblDuration.setText(Messages.getString("FromToTimeDlg._59")); //$NON-NLS-1$
    }
    else {
      // Each position is half an hour, so the difference splits into whole hours and a leftover
      // half hour: from 16 (08:00:00) to 35 (17:30:00) gives 19, so hrs 9 and min 1.
      hrs = (to - from) / 2;
      min = (to - from) % 2;
    }

    // Fills a message pattern with two %s slots: the hours with their suffix when hrs is not zero,
    // and the half-hour text when min is 1. A part that is zero becomes an empty string.
    lblDuration.setText(StringUtils.printf(Messages.getString("FromToTimeDlg.Interval___%s%s_60"), //$NON-NLS-1$
                                           hrs == 0 ? "" : hrs + Messages.getString("FromToTimeDlg._hrs__62"), //$NON-NLS-1$ //$NON-NLS-2$
                                           min == 0 ? "" : Messages.getString("FromToTimeDlg.30_mins_64"))); //$NON-NLS-1$ //$NON-NLS-2$

    // Bar value from hrs and min, e.g. hrs 9 and min 1 give 20; the largest case, hrs 23 and min
    // 1, gives 48, within the bar maximum.
    barDuration.setValue((hrs + min) * 2);
  }
  
  //
  // Process button actions
  //
  public void actionPerformed(ActionEvent e) {
    // OK and Cancel hide the modal dialog, which lets the caller's blocked setVisible(true)
    // return.
    if (e.getSource() == btnOk) {
      ok = true;
      setVisible(false);
    }
    else if (e.getSource() == btnCancel) {
      ok = false;
      setVisible(false);
    }
    else if (e.getSource() == btnReset) {
      // Reset leaves the dialog open and moves both sliders to not apply, which fires stateChanged
      // and so updates the labels, the duration and the bar.
      ok = false;
      sldFrom.setValue(MAX_TIME_INTERVAL - 1);
      sldTo.setValue(MAX_TIME_INTERVAL - 1);
    }
  }
  
  //
  // Return from time
  //
  public String getFromTime() {
    // Reads the label rather than the slider; the label holds the table text for the slider's last
    // position, and NOT_APPLY is turned into null.
    String time = lblFrom.getText();
    if (time.equals(NOT_APPLY)) {
      return null;
    }
    return time;
  }

  //
  // Return to time
  //
  public String getToTime() {
    String time = lblTo.getText();
    if (time.equals(NOT_APPLY)) {
      return null;
    }
    return time;
  }

  //
  // Specify whether or not use selected OK button
  //
  public boolean okPressed() {
    return ok;
  }

  static {
    // Index i holds i times 30 minutes as hh:mm:ss; setDefault matches caller strings against
    // these exact texts.
    displayTime[0] = "00:00:00"; //$NON-NLS-1$
    displayTime[1] = "00:30:00"; //$NON-NLS-1$
    displayTime[2] = "01:00:00"; //$NON-NLS-1$
    displayTime[3] = "01:30:00"; //$NON-NLS-1$
    displayTime[4] = "02:00:00"; //$NON-NLS-1$
    displayTime[5] = "02:30:00"; //$NON-NLS-1$
    displayTime[6] = "03:00:00"; //$NON-NLS-1$
    displayTime[7] = "03:30:00"; //$NON-NLS-1$
    displayTime[8] = "04:00:00"; //$NON-NLS-1$
    displayTime[9] = "04:30:00"; //$NON-NLS-1$
    displayTime[10] = "05:00:00"; //$NON-NLS-1$
    displayTime[11] = "05:30:00"; //$NON-NLS-1$
    displayTime[12] = "06:00:00"; //$NON-NLS-1$
    displayTime[13] = "06:30:00"; //$NON-NLS-1$
    displayTime[14] = "07:00:00"; //$NON-NLS-1$
    displayTime[15] = "07:30:00"; //$NON-NLS-1$
    displayTime[16] = "08:00:00"; //$NON-NLS-1$
    displayTime[17] = "08:30:00"; //$NON-NLS-1$
    displayTime[18] = "09:00:00"; //$NON-NLS-1$
    displayTime[19] = "09:30:00"; //$NON-NLS-1$
    displayTime[20] = "10:00:00"; //$NON-NLS-1$
    displayTime[21] = "10:30:00"; //$NON-NLS-1$
    displayTime[22] = "11:00:00"; //$NON-NLS-1$
    displayTime[23] = "11:30:00"; //$NON-NLS-1$
    displayTime[24] = "12:00:00"; //$NON-NLS-1$
    displayTime[25] = "12:30:00"; //$NON-NLS-1$
    displayTime[26] = "13:00:00"; //$NON-NLS-1$
    displayTime[27] = "13:30:00"; //$NON-NLS-1$
    displayTime[28] = "14:00:00"; //$NON-NLS-1$
    displayTime[29] = "14:30:00"; //$NON-NLS-1$
    displayTime[30] = "15:00:00"; //$NON-NLS-1$
    displayTime[31] = "15:30:00"; //$NON-NLS-1$
    displayTime[32] = "16:00:00"; //$NON-NLS-1$
    displayTime[33] = "16:30:00"; //$NON-NLS-1$
    displayTime[34] = "17:00:00"; //$NON-NLS-1$
    displayTime[35] = "17:30:00"; //$NON-NLS-1$
    displayTime[36] = "18:00:00"; //$NON-NLS-1$
    displayTime[37] = "18:30:00"; //$NON-NLS-1$
    displayTime[38] = "19:00:00"; //$NON-NLS-1$
    displayTime[39] = "19:30:00"; //$NON-NLS-1$
    displayTime[40] = "20:00:00"; //$NON-NLS-1$
    displayTime[41] = "20:30:00"; //$NON-NLS-1$
    displayTime[42] = "21:00:00"; //$NON-NLS-1$
    displayTime[43] = "21:30:00"; //$NON-NLS-1$
    displayTime[44] = "22:00:00"; //$NON-NLS-1$
    displayTime[45] = "22:30:00"; //$NON-NLS-1$
    displayTime[46] = "23:00:00"; //$NON-NLS-1$
    displayTime[47] = "23:30:00"; //$NON-NLS-1$
    // Last slider position, which both getters turn into null.
    displayTime[48] = NOT_APPLY;
  }
}
