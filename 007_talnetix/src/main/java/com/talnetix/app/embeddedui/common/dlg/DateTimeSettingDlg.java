/*
 * Shows and applies the device's clock settings: either NTP sync with two server addresses, or a
 * manual date, time and time-zone area/city. The constructor builds a GridBag layout and fills the
 * fields from the TimeDateSettings, the system time zone and the current clock. It also links the
 * area field to the city list. Keypad events arrive at trKeyPressed: up/down move through the
 * TabSequence, Menu closes, and Select acts on whichever button has focus. Select on OK runs
 * checkTimeZoneChange and then handleDateTimeChange, which does the update on a SwingWorker while
 * a progress dialog is shown. initialTimeZone is shared between initializeTimeZone and
 * checkTimeZoneChange.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDateField;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.SwTimeField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.recorder.RecentCallsList;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeTimerMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class DateTimeSettingDlg extends SwDlg implements TRKeyListener, ItemListener {
    /**
     * Its selected state decides which group of fields itemStateChanged enables: NTP addresses
     * when set, manual date/time/zone when clear.
     */
    SwCheckbox chkSync;
    private JLabel lblNTP1, lblNTP2;
    SwIPAddress txtNTP1, txtNTP2;
    private JLabel lblTZArea, lblTZCity;
    SwTextField txtTZArea, txtTZCity;
    private JLabel lblDate, lblTime;
    SwDateField txtDate;
    SwTimeField txtTime;
    private SwButton btnOk, btnCancel;

    /**
     * The system zone string read by initializeTimeZone, such as "Europe/London".
     * checkTimeZoneChange compares the user's choice against it.
     */
    private String initialTimeZone;
    /**
     * Settings object that seeds the NTP fields and receives the new values inside the worker.
     */
    TimeDateSettings setting;
    /**
     * Focus order used by the up/down keys. Each IP octet, each date part and each time part is
     * its own stop.
     */
    private TabSequence tabSequence;
    /**
     * Progress dialog created once per apply. The worker closes it, or turns it into a warning on
     * failure.
     */
    InfoDlgUser infoDlgUser;

    public DateTimeSettingDlg(SwDlg owner, TimeDateSettings set) {
        super(owner, Messages.getTitleString("DateTimeSettingDlg.Set_Date_and_Time_1"));
        setting = set;

        // Set up Layout
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        Insets leftInset = new Insets(2, 20, 2, 5);
        Insets rightInset = new Insets(2, 5, 2, 20);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.insets = leftInset;
        // Width 17 stays in force for every label and for the OK button; later components use
        // REMAINDER to end their row.
        c.gridwidth = 17;
        c.insets = new Insets(0, 25, 0, 0);
        lblNTP1 = LabelGenerator.createJHeading(Messages.getString("DateTimeSettingDlg.NTP_Address_1___2"));
        gridbag.setConstraints(lblNTP1, c);
        lblNTP2 = LabelGenerator.createJHeading(Messages.getString("DateTimeSettingDlg.NTP_Address_2___3"));
        gridbag.setConstraints(lblNTP2, c);
        lblTZArea = LabelGenerator.createJHeading(Messages.getString("DateTimeSettingDlg.TimeZoneArea___4"));
        gridbag.setConstraints(lblTZArea, c);
        lblTZCity = LabelGenerator.createJHeading(Messages.getString("DateTimeSettingDlg.TimeZoneCity___5"));
        gridbag.setConstraints(lblTZCity, c);
        lblDate = LabelGenerator.createJHeading(Messages.getString("DateTimeSettingDlg.Date___6"));
        gridbag.setConstraints(lblDate, c);
        lblTime = LabelGenerator.createJHeading(Messages.getString("DateTimeSettingDlg.Time___7"));
        gridbag.setConstraints(lblTime, c);

        // Add Buttons
        c.insets = new Insets(4, 20, 0, 0);
        btnOk = makeButton(Messages.getString("DateTimeSettingDlg.OK_8"), gridbag, c);
        btnOk.setOkButton(true);
        // From here each component ends its grid row. Because components are added in
        // label-then-field order, each label shares a row with its field, chkSync sits alone and
        // OK and Cancel share the last row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(2, 20, 0, 85);
        chkSync = new SwCheckbox(Messages.getString("DateTimeSettingDlg.Synchronise_with_NTP_9"));
        gridbag.setConstraints(chkSync, c);
        chkSync.addItemListener(this);
        // The checkbox starts disabled, but its stored value still decides which fields
        // itemStateChanged enables.
        chkSync.setEnabled(false);
        c.insets = new Insets(0, 5, 0, 18);
        txtNTP1 = new SwIPAddress();
        gridbag.setConstraints(txtNTP1, c);
        txtNTP2 = new SwIPAddress();
        gridbag.setConstraints(txtNTP2, c);
        // Both fields start from the same zone list. The city field's values are replaced by
        // updateTimeZoneCities whenever the area changes.
        txtTZArea = new SwTextField(EmbedConstants.getTIME_ZONES());
        gridbag.setConstraints(txtTZArea, c);
        txtTZCity = new SwTextField(EmbedConstants.getTIME_ZONES());
        gridbag.setConstraints(txtTZCity, c);
        txtDate = new SwDateField();
        gridbag.setConstraints(txtDate, c);
        txtTime = new SwTimeField();
        gridbag.setConstraints(txtTime, c);
        c.insets = new Insets(4, 5, 0, 20);
        btnCancel = makeButton(Messages.getString("DateTimeSettingDlg.Cancel_10"), gridbag, c);
        btnCancel.setCancelButton(true);

        // ---- Initialise Data -----
        chkSync.setSelected(setting.isUseNTP());
        txtNTP1.setIP(setting.getNtpServerAddress());
        txtNTP2.setIP(setting.getNtpServer2Address());

        // Add a listener for the first combo box so that when new value chosen update the data
        // in the city box
        txtTZArea.addTextFieldListener(new TextFieldListener() {
            public void handleFieldChange(TextFieldEvent tfe) {
                updateTimeZoneCities();
            }
        });
        // Must run after both zone fields exist, because it sets the area, loads its cities and
        // then selects the city.
        initializeTimeZone();
        Calendar cal = Calendar.getInstance();
        txtDate.setYear(cal.get(Calendar.YEAR));
        // The zero-based Calendar.MONTH value is passed as is. handleDateTimeChange writes
        // getMonth() straight back into Calendar.MONTH, so both ends use the same numbering.
        txtDate.setMonth(cal.get(Calendar.MONTH));
        txtDate.setDay(cal.get(Calendar.DAY_OF_MONTH));
        txtTime.setHour(cal.get(Calendar.HOUR_OF_DAY));
        txtTime.setMinute(cal.get(Calendar.MINUTE));
        // itemStateChanged will set whether the manual settings are enabled
        itemStateChanged(null);

        // Grid placement follows this add order rather than the order the constraints were set, so
        // Date and Time appear above the zone fields.
        getContentPane().setLayout(gridbag);
        getContentPane().add(chkSync);
        getContentPane().add(lblNTP1);
        getContentPane().add(txtNTP1);
        getContentPane().add(lblNTP2);
        getContentPane().add(txtNTP2);
        getContentPane().add(lblDate);
        getContentPane().add(txtDate);
        getContentPane().add(lblTime);
        getContentPane().add(txtTime);
        getContentPane().add(lblTZArea);
        getContentPane().add(txtTZArea);
        getContentPane().add(lblTZCity);
        getContentPane().add(txtTZCity);
        getContentPane().add(btnOk);
        getContentPane().add(btnCancel);
        // Routes navigation keys to trKeyPressed.
        addNavigateListener(this);

        tabSequence = new TabSequence();
        tabSequence.add(chkSync);
        tabSequence.add(txtNTP1.getIP1());
        tabSequence.add(txtNTP1.getIP2());
        tabSequence.add(txtNTP1.getIP3());
        tabSequence.add(txtNTP1.getIP4());
        tabSequence.add(txtNTP2.getIP1());
        tabSequence.add(txtNTP2.getIP2());
        tabSequence.add(txtNTP2.getIP3());
        tabSequence.add(txtNTP2.getIP4());
        tabSequence.add(txtDate.getDayField());
        tabSequence.add(txtDate.getMonthField());
        tabSequence.add(txtDate.getYearField());
        tabSequence.add(txtTime.getHourField());
        tabSequence.add(txtTime.getMinuteField());
        tabSequence.add(txtTime.getSecondField());
        tabSequence.add(txtTZArea);
        tabSequence.add(txtTZCity);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
    }

    /**
     * Splits the system zone on "/". "Europe/London" gives area Europe and city London.
     * "America/Argentina/Buenos_Aires" gives area America and city "Argentina/Buenos_Aires". A
     * zone without "/" leaves both fields untouched but is still stored in initialTimeZone. Four
     * or more parts select an empty city.
     */
    private void initializeTimeZone() {
        String tz = SystemInfo.getInstance().getTimeZone();
        initialTimeZone = tz;
        System.out.println("Timezone = " + tz);
        String[] tzParts = tz.split("/");
        if (tzParts.length > 1) {
            txtTZArea.setTextByValue(tzParts[0]);
            // The city list must be loaded for the new area before the city value can be selected
            // from it.
            updateTimeZoneCities();
            String city = "";
            if (tzParts.length == 2) {
                city = tzParts[1];
            }
            if (tzParts.length == 3) {
                city = tzParts[1] + "/" + tzParts[2];
            }
            System.out.println("Setting city to " + city);
            txtTZCity.setTextByValue(city);
        }
    }

    /**
     * Builds value/label pairs for the city field from the trimmed area value. Each zone id
     * doubles as the message key for its displayed label.
     */
    public void updateTimeZoneCities() {
        String[] values = EmbedConstants.getTimeZoneList(txtTZArea.getActualValue().trim());
        String[][] list = new String[values.length][2];
        for (int i = 0; i < values.length; i++) {
            list[i][0] = values[i];
            list[i][1] = Messages.getString(values[i]);
        }
        txtTZCity.setValues(list);
    }

    @Override
    public void show() {
        // Focus returns to the checkbox on every opening, before the fixed size is applied.
        tabSequence.tabToFirst();
        setSize(350, 240);
        super.show();
    }

    public void trKeyPressed(TRKeyEvent ne) {
        // Select does nothing unless one of the two buttons has focus.
        if (ne.isSelectKey()) {
            if (btnOk.hasFocus()) {
                // Check if changing time zone and there are any active recordings
                if (checkTimeZoneChange()) {
                    handleDateTimeChange();
                    // Closes once handleDateTimeChange returns; the worker it started keeps
                    // running.
                    dispose();
                }

            } else if (btnCancel.hasFocus()) {
                dispose();
            }

        } else if (ne.isUpKey())
            tabSequence.tabUp();
        else if (ne.isDownKey())
            tabSequence.tabDown();
        else if (ne.isMenuKey())
            dispose();
    }

    /**
     * Enable disable the manual set boxes if NTP is selected.
     */
    public void itemStateChanged(ItemEvent e) {
        boolean state = chkSync.isSelected();
        lblNTP1.setEnabled(state);
        txtNTP1.setEnabled(state);
        lblNTP2.setEnabled(state);
        txtNTP2.setEnabled(state);
        lblTime.setEnabled(!state);
        txtTime.setEnabled(!state);
        lblDate.setEnabled(!state);
        txtDate.setEnabled(!state);
        lblTZArea.setEnabled(!state);
        lblTZCity.setEnabled(!state);
        txtTZArea.setEnabled(!state);
        txtTZCity.setEnabled(!state);
    }

    /**
     * Checks if a change of timezone is being made and if so checks whether there are any active recordings
     * 
     * @return true if no reason to cancel changing the time zone
     */
    private boolean checkTimeZoneChange() {
        // Get the time zone in the same format as returned by the system
        String updatedTimeZone = txtTZArea.getText() + "/" + txtTZCity.getText();

        // If different from initial value, check active recordings and warn if there are any
        if (!initialTimeZone.equalsIgnoreCase(updatedTimeZone)) {
            System.out.println("Changing timezone from " + initialTimeZone + " to " + updatedTimeZone);
            // Any active recording blocks a zone change. A date or time change with the same zone
            // is never blocked here.
            if (RecorderStatusMgr.getNumberOfRecordings() != 0) {
                MessageOkDlg dlg = new MessageOkDlg(this);
                dlg.setHeading(Messages.getString("DateTimeSettingDlg.Cannot_Change_Time_Zone_8"));
                dlg.setMessage(Messages
                        .getString("DateTimeSettingDlg.Please_archive_and_delete_all_calls_before_changing_timezone_9"));
                dlg.setVisible(true);
                // Re-initialise timezone name from system
                initializeTimeZone();
                return false;
            }
        }
        return true;
    }

    private void handleDateTimeChange() {
        // Created before the worker starts so the worker can close or complete it.
        infoDlgUser = new InfoDlgUser(this);

        // The work runs off the event thread so the progress dialog can be shown meanwhile. All
        // completion is reported through infoDlgUser, which is why finished() is empty.
        SwingWorker worker = new SwingWorker(null) {
            public Object construct() {
                setting.setUseNTP(chkSync.isSelected());
                setting.setNtpServerAddress(txtNTP1.getIP());
                setting.setNtpServer2Address(txtNTP2.getIP());
                setting.setTimeZone(txtTZArea.getText());

                // Start time for the elapsed figure given to SafeTimerMgr on both the success and
                // failure paths.
                long oldTime = 0;
                try {
                    // Uses the fields' underlying values, for example "Europe" + "/" + "London".
                    String tz = txtTZArea.getActualValue() + "/" + txtTZCity.getActualValue();

                    // Cancel any AutoArchive timers
                    AutoArchiver.getInstance().cancelTimers();

                    // Set the timezone in SystemInfo and the JVM

                    oldTime = System.currentTimeMillis();
                    // notify that time is about to change
                    SafeTimerMgr.getInstance().timeAboutToChange();

                    SystemInfo.getInstance().setTimeZone(tz);
                    // The JVM default must change before Calendar.getInstance below, so the
                    // entered date and time are read in the new zone.
                    TimeZone.setDefault(TimeZone.getTimeZone(tz));

                    // Set the date & time on the system
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, txtDate.getYear());
                    c.set(Calendar.MONTH, txtDate.getMonth());
                    c.set(Calendar.DAY_OF_MONTH, txtDate.getDay());
                    c.set(Calendar.HOUR_OF_DAY, txtTime.getHour());
                    c.set(Calendar.MINUTE, txtTime.getMinute());
                    // Seconds are forced to zero; the seconds field is never read.
                    c.set(Calendar.SECOND, 0);
                    SystemInfo.getInstance().setDate(c.getTime());
                    // Inform various items that timezone (& so date format) has changed
                    DateTimeFormatter.timeZoneChanged();
                    RecentCallsList.getInstance().reloadList();
                    LanguageBundle.getInstance().updateDateFormat();

                    logger.info("Embedded User setting date to " + c.getTime());
                    // And how it is actually working
                    DateFormat df = DateTimeFormatter.getPrintableDateFormat();
                    StringBuffer sb = new StringBuffer();
                    // Formats the live clock with the refreshed format to log what the system now
                    // reports.
                    sb = df.format(java.util.Calendar.getInstance().getTime(), sb, new FieldPosition(0));
                    logger.info("Date actually is " + sb.toString());

                    logger.info(Messages.getString("DateTimeSettingDlg.Embedded_User_setting_timzone_to__15") + tz);
                    setting.setDate(DateTimeFormatter.getFormattedDateTime(c.getTime(), false));

                    // notify that time has changed (passes the elapsed ms to
                    // indicate extent of change)
                    long newTime = System.currentTimeMillis();
                    // The elapsed time includes the clock jump. Moving the clock forward one hour
                    // during 2 s of work gives about 3,602,000 ms.
                    SafeTimerMgr.getInstance().timeFinishedChanging(newTime - oldTime);

                    // Schedule any auto archive operations
                    System.out.println("Update AutoArchive Settings");
                    AutoArchiver.getInstance().rescheduleForTodayIfActive();
                    System.out.println("closing infDlgUser dlg");

                    infoDlgUser.closeDlg();

                } catch (UpdateException ue) {
                    // On failure the timer and archive bookkeeping still runs. The progress dialog
                    // then becomes a warning showing the exception message instead of closing.
                    SafeTimerMgr.getInstance().timeFinishedChanging(System.currentTimeMillis() - oldTime);
                    AutoArchiver.getInstance().rescheduleForTodayIfActive();

                    infoDlgUser.completeDlg(Messages.getString("DateTimeSettingDlg.Warning_16"),
                            StringUtils.printf(
                                    Messages.getString("DateTimeSettingDlg.Time_&_Date_Update_Failed_!_%s_17"),
                                    ue.getMessage()));
                    logger.error(Messages
                            .getString("DateTimeSettingDlg.Embedded_User_setting_timezone/datetime_failed__18"), ue);

                }
                return null;
            }

            public void finished() {
            }
        };

        // The worker starts before the progress dialog is shown; the worker's closeDlg or
        // completeDlg call ends that dialog.
        worker.start();
        infoDlgUser.guiShowDlg(Messages.getTitleString("DateTimeSettingDlg.Updating_Date_&_Time_Settings_19"),
                Messages.getString("DateTimeSettingDlg.Updating_Date_&_Time_Settings..._20"));
    }

    /**
     * Gives every button a fixed 100x28 preferred size and registers it with the current
     * constraints; the caller still adds it to the pane.
     */
    protected SwButton makeButton(String name,
            GridBagLayout gridbag, GridBagConstraints c) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(100, 28));
        gridbag.setConstraints(button, c);
        return button;
    }

    /**
     * Package-named logger used by the worker for the applied date, the resulting clock and
     * failures.
     */
    static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

}
