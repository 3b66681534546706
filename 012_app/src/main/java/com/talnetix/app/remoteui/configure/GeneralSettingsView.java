/*
 * Shows the recorder's general settings in a Swing form, lets the user edit them, and writes them
 * to the embedded card. setConfig copies a GeneralSettings object into the fields, the two
 * in-memory password strings and the time buttons. getConfig builds a new GeneralSettings from
 * those, and handleApply validates it, sends it over the Connection and only then keeps it as the
 * stored config. handleRestore re-runs setConfig with the stored config. getConfig, handleApply
 * and handleRestore all read config (handleApply also reads trProfile), so setConfig must run
 * before any of them. actionPerformed opens time-range and password dialogs whose results land in
 * the button texts and password strings that getConfig later reads.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.CheckablePanel;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.dlg.ChangePasswordDialog;
import com.talnetix.app.remoteui.common.dlg.FromToTimeDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The configuration view containing the general recorder settings.
 */
public class GeneralSettingsView extends BaseView {
	private JLabel lblAdminPassword;
	private JLabel lblUserPassword;
	private JLabel lblRecorderId;
	private JLabel lblVoxTimeout;
	private JLabel lblMinRecLength;
	private JLabel lblMaxRecLength;
	private JLabel lblMaxCallLifetime;
	private IntegerField txtRecorderId;
	/**
	 * The passwords have no visible field: setConfig loads them here, a confirmed password dialog
	 * replaces them, and getConfig copies them into the settings it returns.
	 */
	private String adminPassword;
	private String userPassword;
	private IntegerField txtVOXTimeout;
    private IntegerField txtMinRecordingLength;
    private IntegerField txtMaxRecordingLength;
    private IntegerField txtMaxCallLifetime;
    private CheckablePanel recordingPeriodPanel;
	/**
	 * The time buttons also hold the recording period: their text is an hours:minutes string that
	 * getConfig parses, or it is empty with the clock icon shown when no time is set.
	 */
	private TalnetixButton btnStartTime;
    private TalnetixButton btnEndTime;
    private TalnetixButton btnUserPassword;
    private TalnetixButton btnAdminPassword;
	private ImageIcon imgClock = ImageLoader.getIcon("clock.gif");
	private ImageIcon imgKey = ImageLoader.getIcon("keys.gif");
	private TRLanApplicationControl control;

	/**
	 * Settings last loaded by setConfig or last accepted in handleApply; they are the restore
	 * point and the source of values the form does not show, such as the next filter change date.
	 */
	GeneralSettings config;
	/**
	 * Profile whose pin handleApply updates when the admin password changes.
	 */
	TRProfile trProfile;

	public GeneralSettingsView(TRLanApplicationControl control) {
		super(control);
		this.control = control;

		txtRecorderId = new IntegerField(4);
        txtVOXTimeout = new IntegerField(2);
		txtMaxRecordingLength = new IntegerField(2);
		txtMinRecordingLength = new IntegerField(2);
		txtMaxCallLifetime = new IntegerField(2);
		btnUserPassword = new TalnetixButton(imgKey);
		btnAdminPassword = new TalnetixButton(imgKey);
		btnUserPassword.addActionListener(this);
		btnAdminPassword.addActionListener(this);

        FormPanel fieldsPanel = new FormPanel(0, 0, 20, 0);  
        fieldsPanel.setHorizontalPadding(25);      
        lblAdminPassword = new JLabel(Messages.getString("GeneralSettingsView.Administrator_Password_3"));
        lblUserPassword = new JLabel(Messages.getString("GeneralSettingsView.User_Password_4"));
        lblRecorderId = new JLabel(Messages.getString("GeneralSettingsView.Recorder_Id_2"));
        lblVoxTimeout = new JLabel(Messages.getString("GeneralSettingsView.VOX_Timeout_5"));
        lblMinRecLength = new JLabel(Messages.getString("GeneralSettingsView.Min_Recording_Length(sec)_3"));
        lblMaxRecLength = new JLabel(Messages.getString("GeneralSettingsView.Max_Recording_Length(min)_4"));
        lblMaxCallLifetime = new JLabel(Messages.getString("GeneralSettingsView.MaxCallLifetimeMonths"));
        fieldsPanel.addComponentLine(lblAdminPassword, btnAdminPassword);
        fieldsPanel.addComponentLine(lblUserPassword, btnUserPassword);
        fieldsPanel.addComponentLine(lblRecorderId, txtRecorderId);
        fieldsPanel.addComponentLine(lblVoxTimeout, txtVOXTimeout);
        fieldsPanel.addComponentLine(lblMinRecLength, txtMinRecordingLength);
        fieldsPanel.addComponentLine(lblMaxRecLength, txtMaxRecordingLength);
        fieldsPanel.addComponentLine(lblMaxCallLifetime, txtMaxCallLifetime);
        fieldsPanel.finishedAddingComponents(true);
		
		FormPanel periodPanel = new FormPanel();
        btnStartTime = new TalnetixButton(imgClock);
        btnEndTime = new TalnetixButton(imgClock);
		btnStartTime.addActionListener(this);
		btnEndTime.addActionListener(this);

		JLabel startTimeLbl = new JLabel(Messages.getString("GeneralSettingsView.Start_Time_8"));
        JLabel endTimeLbl = new JLabel(Messages.getString("GeneralSettingsView.End_Time_9"));
        

		periodPanel.addComponentLine(startTimeLbl, btnStartTime);
		periodPanel.addComponentLine(endTimeLbl, btnEndTime);
        periodPanel.finishedAddingComponents(true);
        
        // The panel's checked state becomes the useRecordingPeriod flag in getConfig.
        recordingPeriodPanel = new CheckablePanel(Messages.getString("GeneralSettingsView.Use_Recording_Period_10"), periodPanel);
		// Set the content
		thePanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 60, 30));
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
		thePanel.add(fieldsPanel);
        thePanel.add(recordingPeriodPanel);
	}
    

    @Override
    public void enableView(boolean enable) {
        // The start and end time buttons are not set here; only recordingPeriodPanel.setEnabled is
        // called for the period part.
        lblAdminPassword.setEnabled(enable);
        lblUserPassword.setEnabled(enable);
        lblRecorderId.setEnabled(enable);
        lblVoxTimeout.setEnabled(enable);
        lblMinRecLength.setEnabled(enable);
        lblMaxRecLength.setEnabled(enable);
        lblMaxCallLifetime.setEnabled(enable);
        
        txtRecorderId.setEnabled(enable);
        txtVOXTimeout.setEnabled(enable);
        txtMinRecordingLength.setEnabled(enable);
        txtMaxRecordingLength.setEnabled(enable);
        txtMaxCallLifetime.setEnabled(enable);
        
        recordingPeriodPanel.setEnabled(enable);
        btnUserPassword.setEnabled(enable);
        btnAdminPassword.setEnabled(enable);
    }	
	
	/**
	 * Enters the data into the fields.
	 */
	public void setConfig(GeneralSettings aConfig, TRProfile aProfile) {
		config = aConfig;
		trProfile = aProfile;

		// The passwords are only copied into fields here; nothing displays them.
		adminPassword = config.getAdminPassword();
		userPassword = config.getPassword();
		txtRecorderId.setIntValue(config.getRecorderID());
        txtVOXTimeout.setIntValue(config.getVoxTimeout());
        // The card stores the maximum length in seconds but the form shows whole minutes, so the
        // value is divided by 60 (integer division): 150 s shows as 2.
        txtMaxRecordingLength.setIntValue(config.getMaxRecordingLength() / 60);
        txtMinRecordingLength.setIntValue(config.getMinRecordingLength());
        txtMaxCallLifetime.setIntValue(config.getMaxCallLifetime());
		recordingPeriodPanel.check(config.isUseRecordingPeriod());
		
		// A set time is shown as button text without an icon, and an unset one as the clock icon
		// with empty text; getConfig relies on this empty text for "no time".
		if (config.getRecordingPeriod().isStartTimeSet()) {
			btnStartTime.setText(config.getRecordingPeriod().getStartTime());
			btnStartTime.setIcon(null);
		} else {
			btnStartTime.setIcon(imgClock);
			btnStartTime.setText("");
		}

		if (config.getRecordingPeriod().isEndTimeSet()) {
			btnEndTime.setText(config.getRecordingPeriod().getEndTime());
			btnEndTime.setIcon(null);
		} else {
			btnEndTime.setIcon(imgClock);
			btnEndTime.setText("");
		}

		allowUpdate(true);
	}

	/**
	 * Returns the config data as entered in the data fields.
	 */
	public GeneralSettings getConfig() {
        // Builds a fresh object from the form each time; this.config is not modified, so an
        // invalid entry rejected later leaves the stored settings untouched.
        int id = txtRecorderId.getIntValue();
        int vox = txtVOXTimeout.getIntValue();
        // Converts the minutes field back to seconds: 5 becomes 300.
        int maxRecLength = txtMaxRecordingLength.getIntValue() * 60;
        int minRecLength = txtMinRecordingLength.getIntValue();
        int maxCallLifetime = txtMaxCallLifetime.getIntValue();
		boolean useRecPeriod = recordingPeriodPanel.isChecked();

		// Splits the button text into hours and minutes, e.g. "08:30" gives {"08", "30"}.
		String[] startTime = btnStartTime.getText().split(":");
		String[] endTime = btnEndTime.getText().split(":");

		// Hours and minutes stay 0 when a button holds no time, so an unset time reaches the card
		// as 0:00.
		int startHours = 0;
		int startMinutes = 0;
		int endHours = 0;
		int endMinutes = 0;

		if (startTime != null && startTime[0].length() > 0
				&& startTime[1].length() > 0) {

			startHours = Integer.parseInt(startTime[0]);
			startMinutes = Integer.parseInt(startTime[1]);
		}

		if (endTime != null && endTime[0].length() > 0
				&& endTime[0].length() > 0) {

			endHours = Integer.parseInt(endTime[0]);
			endMinutes = Integer.parseInt(endTime[1]);
		}

		// This local shadows the config field, which is why the field is reached through
		// this.config below.
		GeneralSettings config = new GeneralSettings();

		config.setRecorderID(id);
		config.setAdminPassword(adminPassword);
		config.setPassword(userPassword);
        config.setVoxTimeout(vox);
        config.setMaxRecordingLength(maxRecLength);
        config.setMinRecordingLength(minRecLength);
        config.setMaxCallLifetime(maxCallLifetime);
		config.setUseRecordingPeriod(useRecPeriod);
		config.getRecordingPeriod().setStartHours(startHours);
		config.getRecordingPeriod().setStartMinutes(startMinutes);
		config.getRecordingPeriod().setEndHours(endHours);
		config.getRecordingPeriod().setEndMinutes(endMinutes);
        //ensure this is set
        config.setNextFilterChangeDate(this.config.getNextFilterChangeDate());
		return config;
	}

	/**
	 * Save the data displayed by this view to the embedded card.
	 */
	int handleApply(Connection con, String[] lineIds)
			throws TalnetixSecurityException, ConnectionException,
			RemoteException {

	    // The field is replaced only after the card accepted the settings. A return of 2 rejects
	    // the input without contacting the card, and 0 means the settings were sent.
	    GeneralSettings backup = config;
		// Validated against the freshly built settings, never against the stored field.
		GeneralSettings config = getConfig();
		
		// Validate....
		if (config.getRecorderID() >= 10000) {
			JOptionPane.showMessageDialog(this, Messages.getString("GeneralSettingsView.Recorder_ID_should_only_be_4_digits_5"),
					Messages.getString("GeneralSettingsView.Invalid_settings_6"), JOptionPane.ERROR_MESSAGE);
			return 2;
		}
        // The VOX timeout must lie between 2 and 15 inclusive.
        if (config.getVoxTimeout() < 2 || config.getVoxTimeout() > 15) {
            JOptionPane.showMessageDialog(this, Messages.getString("GeneralSettingsView.VOX_timeout_should_be_between_2_and_15_seconds_7"),
                    Messages.getString("GeneralSettingsView.Invalid_settings_8"), JOptionPane.ERROR_MESSAGE);
            return 2;
        }
        // Minimum lengths from 0 up to 19 are accepted and 20 is rejected.
        if(config.getMinRecordingLength() > 19){
            JOptionPane.showMessageDialog(this, Messages.getString("GeneralSettingsView.The_minimum_recording_length_should_be_less_than_20_seconds_9"),
                Messages.getString("GeneralSettingsView.Invalid_settings_10"), JOptionPane.ERROR_MESSAGE);
            return 2;
        }

        // Back to minutes for the check: 300 s gives 5; an entered 0 or anything above 60 is
        // rejected.
        int maxRecLength = config.getMaxRecordingLength() / 60;
		if (maxRecLength == 0 || maxRecLength > 60) {
			JOptionPane.showMessageDialog(this, Messages.getString("GeneralSettingsView.Maximum_recording_length_should_be_more_than_0_and_less_than_60_minutes_11"),
					Messages.getString("GeneralSettingsView.Invalid_settings_12"), JOptionPane.ERROR_MESSAGE);
			return 2;
		}
		
		// Update card
		con.getEmbeddedSettings().setGeneralSettings(config, con.getSecurityKey());
		// Compared with the admin password from before this apply, so the profile pin changes only
		// on an actual change; if the call above throws, neither the pin nor this.config is
		// touched.
		if(!backup.getAdminPassword().equals(config.getAdminPassword())){
		    trProfile.setPin(config.getAdminPassword());
		}
		this.config = config;
		return 0;
	}

	/**
	 * Discards unapplied edits, including passwords and times changed through the dialogs, by
	 * reloading the last loaded or accepted settings.
	 */
	void handleRestore() {
		// Simply reload the information as it was when we arrived at this
		// screen.
		setConfig(config, trProfile);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Both time buttons open the same dialog, seeded with both current texts, so either button
		// edits the whole period.
		if (ae.getSource() == btnStartTime || ae.getSource() == btnEndTime) {
	        FromToTimeDlg dlg = new FromToTimeDlg(control.getRootFrame(), 
					btnStartTime.getText(), btnEndTime.getText());
			dlg.setAllowToBeforeFrom(false);
			Point location = btnStartTime.getLocationOnScreen();			
			// Places the dialog 83 px right of and 2 px above the start button's screen position;
			// getLocationOnScreen needs the button to be showing.
			location.translate(83, -2);
			dlg.setLocation(location);
			dlg.show();
			// Results are read only after show returns and only if OK was pressed; Cancel leaves
			// both buttons as they were.
			if (dlg.okPressed()) {
				// A null time puts the button back into the unset state, which getConfig turns
				// into 0:00.
				if (dlg.getFromTime() != null) {
					btnStartTime.setText(dlg.getFromTime());
					btnStartTime.setIcon(null);
				} else {
					btnStartTime.setIcon(imgClock);
					btnStartTime.setText("");					
				}

				if (dlg.getToTime() != null) {
					btnEndTime.setText(dlg.getToTime());
					btnEndTime.setIcon(null);
				} else {
					btnEndTime.setIcon(imgClock);
					btnEndTime.setText("");					
				}
			}
		} else if (ae.getSource() == btnUserPassword) {
            // The user and admin dialogs differ only in the second constructor flag; the new
            // password reaches the card only through a later handleApply.
            ChangePasswordDialog dlg = new ChangePasswordDialog(BaseFrame.getFrame(), false, true);
			dlg.setVisible(true);
			if (dlg.isConfirmed()) {
				userPassword = dlg.getPassword();
			}
		} else if (ae.getSource() == btnAdminPassword) {
			ChangePasswordDialog dlg = new ChangePasswordDialog(BaseFrame.getFrame(), true, true);
			dlg.setVisible(true);
			if (dlg.isConfirmed()) {
				adminPassword = dlg.getPassword();
			}
		} else {
			// Events from other sources go to the base view's handling.
			super.actionPerformed(ae);
		}
	}
}
