/*
 * Edits the general recording settings: the minimum and maximum call length, the VOX timeout, and
 * an optional daily recording period. The constructor lays out the fields in a GridBagLayout panel
 * with the OK/Cancel buttons in a separate panel below, builds the TabSequence and loads current
 * values with setData. Navigation keys arrive in trKeyPressed. On OK it checks the recording
 * period when that period is enabled, then saves through getData into EmbeddedDB and notifies DSP.
 * The checkbox listener keeps the time fields enabled only while the period is selected.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.SwTimeField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TimePeriod;
import com.talnetix.hardware.dsp.DSP;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CallSettingDlg extends SwDlg implements TRKeyListener, ItemListener {
    private SwButton btnOk;
    private SwButton btnCancel;

    private SwTextField txtMinCallLength;
    private SwTextField txtMaxCallLength;
    private SwTextField txtVOXTimeout;
    private SwCheckbox chkRecordingPeriod;
    private SwTimeField txtFromTime;
    private SwTimeField txtToTime;
    private TabSequence tabSequence;

    public CallSettingDlg(Frame owner) {
        super(owner, Messages.getTitleString("CallSettingDlg.Call_settings_1")); //$NON-NLS-1$
        setSize(400, 220);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // Labels get a wide left inset and values a right inset. The time fields use zero insets
        // so the from, dash and to cells sit tight together.
        Insets labelInsets = new Insets(1, 20, 1, 0);
        Insets valueInsets = new Insets(1, 6, 1, 20);
        Insets zeroInsets = new Insets(0, 0, 0, 0);

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;

        JLabel lblMinCallLength = LabelGenerator.createJHeading(Messages.getString("CallSettingDlg.Min_call_length_2")); //$NON-NLS-1$
        JLabel lblMaxCallLength = LabelGenerator.createJHeading(Messages.getString("CallSettingDlg.Max_call_length_3")); //$NON-NLS-1$
        // Width 17 places a label in the left column, and REMAINDER then closes the row with its
        // value field. GridBagLayout keeps a copy of c, so later changes do not alter earlier
        // components.
        c.gridwidth = 17;
        c.insets = labelInsets;
        gridbag.setConstraints(lblMinCallLength, c);
        gridbag.setConstraints(lblMaxCallLength, c);

        c.gridwidth = GridBagConstraints.REMAINDER;

        c.insets = valueInsets;
        txtMinCallLength = new SwTextField(EmbedConstants.getMIN_CALL_LENGTH());
        txtMinCallLength.setNumberKeySize(2);
        gridbag.setConstraints(txtMinCallLength, c);
        txtMaxCallLength = new SwTextField(EmbedConstants.getMAX_CALL_LENGTH());
        txtMaxCallLength.setNumberKeySize(2);
        gridbag.setConstraints(txtMaxCallLength, c);

        JLabel lblVOXTimeout = LabelGenerator.createJHeading(Messages.getString("CallSettingDlg.VOX_timeout_4")); //$NON-NLS-1$
        c.gridwidth = 17;
        c.insets = labelInsets;
        gridbag.setConstraints(lblVOXTimeout, c);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = valueInsets;
        txtVOXTimeout = new SwTextField(EmbedConstants.getVOX_TIMEOUT());
        txtVOXTimeout.setNumberKeySize(2);
        gridbag.setConstraints(txtVOXTimeout, c);

        c.gridwidth = 17;
        c.insets = labelInsets;
        chkRecordingPeriod = new SwCheckbox(Messages.getString("CallSettingDlg.Recording_Period____5")); //$NON-NLS-1$
        chkRecordingPeriod.addItemListener(this);
        gridbag.setConstraints(chkRecordingPeriod, c);

        // The period row holds the checkbox, start time, a dash and end time, and only the end
        // time ends the row.
        txtFromTime = new SwTimeField(SwTimeField.NINE_AM);
        c.insets = zeroInsets;
        gridbag.setConstraints(txtFromTime, c);
        JLabel lblTo = new JLabel("-"); //$NON-NLS-1$
        gridbag.setConstraints(lblTo, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        txtToTime = new SwTimeField(SwTimeField.FIVE_PM);
        gridbag.setConstraints(txtToTime, c);

        // Constraints set on the buttons go to gridbag, but the buttons are added to buttonPanel,
        // which lays them out with its own default layout.
        c.gridwidth = 17;
        c.insets = new Insets(10, 20, 5, 10);
        btnOk = makeButton(Messages.getString("CallSettingDlg.Ok_7"), gridbag, c); //$NON-NLS-1$
        btnOk.setOkButton(true);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(10, 10, 5, 10);
        btnCancel = makeButton(Messages.getString("CallSettingDlg.Cancel_8"), gridbag, c); //$NON-NLS-1$
        btnCancel.setCancelButton(true);

        // Initial enabled state, set before setData loads the stored checkbox value.
        txtFromTime.setEnabled(chkRecordingPeriod.isSelected());
        txtToTime.setEnabled(chkRecordingPeriod.isSelected());

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(gridbag);
        mainPanel.add(lblMinCallLength);
        mainPanel.add(txtMinCallLength);
        mainPanel.add(lblMaxCallLength);
        mainPanel.add(txtMaxCallLength);
        mainPanel.add(lblVOXTimeout);
        mainPanel.add(txtVOXTimeout);
        mainPanel.add(chkRecordingPeriod);
        mainPanel.add(txtFromTime);
        mainPanel.add(lblTo);
        mainPanel.add(txtToTime);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        addNavigateListener(this);
        // Hour and minute of each time field are separate stops, so up and down move between them
        // one at a time.
        tabSequence = new TabSequence();
        tabSequence.add(txtMinCallLength);
        tabSequence.add(txtMaxCallLength);
        tabSequence.add(txtVOXTimeout);
        tabSequence.add(chkRecordingPeriod);
        tabSequence.add(txtFromTime.getHourField());
        tabSequence.add(txtFromTime.getMinuteField());
        tabSequence.add(txtToTime.getHourField());
        tabSequence.add(txtToTime.getMinuteField());
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);

        // setData runs only after all fields exist, since it writes into each of them.
        setData();

        btnCancel.requestFocusInWindow();
    }

    /**
     * Copies the stored GeneralSettings into the form, splitting the recording period into the
     * hour and minute of each time field.
     */
    private void setData() {
        GeneralSettings set = EmbeddedDB.getInstance().getGeneralSettings();

        txtMinCallLength.setTextByValue(set.getMinRecordingLength());
        txtMaxCallLength.setTextByValue(set.getMaxRecordingLength());

        txtVOXTimeout.setTextByValue(set.getVoxTimeout());

        chkRecordingPeriod.setSelected(set.isUseRecordingPeriod());

        TimePeriod tp = set.getRecordingPeriod();
        txtFromTime.setHour(tp.getStartHours());
        txtFromTime.setMinute(tp.getStartMinutes());
        txtToTime.setHour(tp.getEndHours());
        txtToTime.setMinute(tp.getEndMinutes());
    }

    /**
     * Writes the form into the settings object EmbeddedDB returns and reuses its existing
     * TimePeriod, so fields not edited here keep their stored values. The result is returned
     * rather than saved, and the caller stores it.
     */
    public GeneralSettings getData() {
        GeneralSettings set = EmbeddedDB.getInstance().getGeneralSettings();

        set.setMinRecordingLength(txtMinCallLength.getActualIntValue());
        set.setMaxRecordingLength(txtMaxCallLength.getActualIntValue());

        set.setVoxTimeout(txtVOXTimeout.getActualIntValue());

        set.setUseRecordingPeriod(chkRecordingPeriod.isSelected());

        TimePeriod tp = set.getRecordingPeriod();
        tp.setStartHours(txtFromTime.getHour());
        tp.setStartMinutes(txtFromTime.getMinute());

        tp.setEndHours(txtToTime.getHour());
        tp.setEndMinutes(txtToTime.getMinute());
        set.setRecordingPeriod(tp);
        return set;
    }

    /**
     * Builds a new TimePeriod so validation reads only the on-screen times and leaves the stored
     * settings untouched.
     */
    public boolean isTimePeriodValid() {
        TimePeriod tp = new TimePeriod();
        tp.setStartHours(txtFromTime.getHour());
        tp.setStartMinutes(txtFromTime.getMinute());
        tp.setEndHours(txtToTime.getHour());
        tp.setEndMinutes(txtToTime.getMinute());
        return tp.isValidRecordingPeriod();
    }

    public void show() {
        tabSequence.tabToFirst();
        super.show();
    }

    /**
     * Select on OK validates and saves, and select on Cancel closes without saving. Up and down
     * move through tabSequence, and the menu key goes to the buttons.
     */
    public void trKeyPressed(TRKeyEvent ne) {
        if (ne.isSelectKey() && btnOk.hasFocus()) {
            // The period is validated only while recording period is checked. An invalid period
            // shows a message and leaves this dialog open with nothing saved.
            if (chkRecordingPeriod.isSelected() && !isTimePeriodValid()) {
                MessageOkDlg dlg = new MessageOkDlg(this);
                dlg.setHeading(Messages.getString("CallSettingDlg.Invalid_Recording_Period_1")); //$NON-NLS-1$
                dlg.setMessage(Messages.getString("CallSettingDlg.Please_enter_a_valid_recording_period._2")); //$NON-NLS-1$
                dlg.setVisible(true);
            } else {
                // DSP is notified only after the new settings have been stored.
                EmbeddedDB.getInstance().setGeneralSettings(getData());
                DSP.getInstance().lineConfigurationChanged();
                dispose();
            }

        } else if (ne.isSelectKey() && btnCancel.hasFocus()) {
            dispose();
        } else if (ne.isUpKey()) {
            tabSequence.tabUp();
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        } else if (ne.isMenuKey()) {
            tabSequence.tabToOkCancel();
        }
    }

    /**
     * The source is not checked because chkRecordingPeriod is the only component this listener is
     * added to here.
     */
    public void itemStateChanged(ItemEvent ie) {
        txtFromTime.setEnabled(chkRecordingPeriod.isSelected());
        txtToTime.setEnabled(chkRecordingPeriod.isSelected());
    }

    protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c) {
        SwButton button = new SwButton(name);

        button.setPreferredSize(new Dimension(100, 28));
        gridbag.setConstraints(button, c);
        return button;
    }
}
