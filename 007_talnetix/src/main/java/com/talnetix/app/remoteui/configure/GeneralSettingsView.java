/*
 * Shows a recorder's general settings in a Swing form and sends edited values back to the device.
 * setConfig loads a GeneralSettings and TRProfile into the widgets and must run before getConfig
 * or handleApply, because both read the loaded object. getConfig builds a new GeneralSettings from
 * the widgets and the password fields. handleApply checks that object, sends it over the
 * Connection and then makes it the current config. actionPerformed runs the time and password
 * dialogs, and their results only reach the device on the next apply.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.CheckablePanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.dlg.ChangePasswordDialog;
import com.talnetix.app.remoteui.common.dlg.FromToTimeDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Extends BaseView: the widgets are laid out in the inherited thePanel, and action events this
 * class does not handle are passed to BaseView.
 */
public class GeneralSettingsView extends BaseView
{
	
private JLabel lblAdminPassword;
private JLabel lblUserPassword;
private JLabel lblRecorderId;
private JLabel lblVoxTimeout;
private JLabel lblMinRecLength;
private JLabel lblMaxRecLength;

private IntegerField txtRecorderId;
/**
 * Hold the passwords as last loaded or as confirmed in a dialog; no widget shows them, and
 * getConfig copies them into the settings it builds.
 */
private String adminPassword;
private String userPassword;
private IntegerField txtVOXTimeout;
private IntegerField txtMinRecordingLength;
private IntegerField txtMaxRecordingLength;

private CheckablePanel recordingPeriodPanel;

private TalnetixButton btnStartTime;  
private TalnetixButton btnEndTime; 

private TalnetixButton btnUserPassword;
private TalnetixButton btnAdminPassword;

/**
 * The clock icon marks a time button with no time set; a set time clears the icon and shows its
 * text, so an empty text is how getConfig recognises an unset time.
 */
private ImageIcon imgClock = ImageLoader.getIcon("clock.gif");
private ImageIcon imgKey = ImageLoader.getIcon("keys.gif");
 
private TRLanApplicationControl control;

/**
 * Last loaded or applied settings; getConfig copies its next filter change date and handleApply
 * compares its admin password, so setConfig must have run first.
 */
GeneralSettings config;
TRProfile trProfile;

public GeneralSettingsView(TRLanApplicationControl control)
{
	super(control);
	this.control = control;
	
	txtRecorderId = new IntegerField(4);
	txtVOXTimeout = new IntegerField(2);
	txtMaxRecordingLength = new IntegerField(2);
	txtMinRecordingLength = new IntegerField(2);
	
	btnUserPassword = new TalnetixButton(imgKey);
	btnAdminPassword = new TalnetixButton(imgKey); 
	
	btnUserPassword.addActionListener(this);
	btnAdminPassword.addActionListener(this);

	JPanel p1 = new JPanel();
	// Seven rows by two columns, a label and its editor per row; only six rows are filled, so the
	// last row stays empty.
	p1.setLayout(new GridLayout(7, 2));
	
	lblAdminPassword = new JLabel(Messages.getString("GeneralSettingsView.Administrator_Password_3")); //$NON-NLS-1$
	p1.add(lblAdminPassword);
	p1.add(btnAdminPassword);
		
	lblUserPassword = new JLabel(Messages.getString("GeneralSettingsView.User_Password_4")); //$NON-NLS-1$
	p1.add(lblUserPassword);
	p1.add(btnUserPassword);

	lblRecorderId = new JLabel(Messages.getString("GeneralSettingsView.Recorder_Id_2")); //$NON-NLS-1$
	p1.add(lblRecorderId);
	p1.add(txtRecorderId);

	lblVoxTimeout = new JLabel(Messages.getString("GeneralSettingsView.VOX_Timeout_5")); //$NON-NLS-1$
	p1.add(lblVoxTimeout);
	p1.add(txtVOXTimeout);

	lblMinRecLength = new JLabel(Messages.getString("GeneralSettingsView.Min_Recording_Length(sec)_3")); //$NON-NLS-1$
	p1.add(lblMinRecLength);
	p1.add(txtMinRecordingLength);

	lblMaxRecLength = new JLabel(Messages.getString("GeneralSettingsView.Max_Recording_Length(min)_4")); //$NON-NLS-1$
	p1.add(lblMaxRecLength);
	p1.add(txtMaxRecordingLength);
	
	JPanel p2 = new JPanel();
	p2.setLayout(new GridLayout(2, 2));
	
	btnStartTime = new TalnetixButton(imgClock);
	btnEndTime = new TalnetixButton(imgClock);
	
	btnStartTime.addActionListener(this);
	btnEndTime.addActionListener(this);
	
	p2.add(new JLabel(Messages.getString("GeneralSettingsView.Start_Time_8"))); //$NON-NLS-1$
	p2.add(btnStartTime);
	
	p2.add(new JLabel(Messages.getString("GeneralSettingsView.End_Time_9"))); //$NON-NLS-1$
	p2.add(btnEndTime);	
	
	// The checkbox of this panel wraps the start/end time grid, and its checked state becomes the
	// useRecordingPeriod flag in getConfig.
	recordingPeriodPanel = new CheckablePanel(Messages.getString("GeneralSettingsView.Use_Recording_Period_10"), p2); //$NON-NLS-1$
	
	thePanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 60, 30));
	thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
	thePanel.add(p1);
	thePanel.add(recordingPeriodPanel);
}
 

/**
 * Toggles the labels, fields and buttons kept in fields; the two time labels inside the recording
 * period grid are not stored, so this method does not touch them directly.
 */
public void enableView(boolean enable)
{
	lblAdminPassword.setEnabled(enable);
	lblUserPassword.setEnabled(enable);
	lblRecorderId.setEnabled(enable);
	lblVoxTimeout.setEnabled(enable);
	lblMinRecLength.setEnabled(enable);
	lblMaxRecLength.setEnabled(enable);
	
	txtRecorderId.setEnabled(enable);
	txtVOXTimeout.setEnabled(enable);
	txtMinRecordingLength.setEnabled(enable);
	txtMaxRecordingLength.setEnabled(enable);
	
	recordingPeriodPanel.setEnabled(enable);
	btnStartTime.setEnabled(enable);
	btnEndTime.setEnabled(enable);
	
	btnUserPassword.setEnabled(enable);
	btnAdminPassword.setEnabled(enable);
}
	

public void setConfig(GeneralSettings aConfig, TRProfile aProfile)
{
	this.config =  aConfig;
	this.trProfile = aProfile;
	
	// Copied into fields so the password dialogs can replace them without changing the loaded
	// config until apply.
	adminPassword = config.getAdminPassword();
	userPassword = config.getPassword();
	
	txtRecorderId.setIntValue(config.getRecorderID());
	txtVOXTimeout.setIntValue(config.getVoxTimeout());
	// Stored in seconds, shown in minutes: 3600 shows as 60, and integer division drops
	// remainders, so 90 shows as 1.
	txtMaxRecordingLength.setIntValue(config.getMaxRecordingLength() / 60);
	txtMinRecordingLength.setIntValue(config.getMinRecordingLength());
	recordingPeriodPanel.check(config.isUseRecordingPeriod());
	
	// A set time shows as button text with no icon; an unset one shows the clock icon with empty
	// text, which getConfig later reads back as 0:00.
	if(config.getRecordingPeriod().isStartTimeSet())
	{
		btnStartTime.setText(config.getRecordingPeriod().getStartTime());
		btnStartTime.setIcon(null);                            
	}
	else
	{
		btnStartTime.setIcon(imgClock);
		btnStartTime.setText("");                        //$NON-NLS-1$
	}

	if(config.getRecordingPeriod().isEndTimeSet())
	{
		btnEndTime.setText(config.getRecordingPeriod().getEndTime());
		btnEndTime.setIcon(null);                          
	}
	else
	{
		btnEndTime.setIcon(imgClock);
		btnEndTime.setText("");                    //$NON-NLS-1$
	}		
	
	allowUpdate(true);
}

public GeneralSettings getConfig() 
{
	int id = txtRecorderId.getIntValue();
	int vox = txtVOXTimeout.getIntValue();
	// Minutes back to seconds, the reverse of setConfig: an entry of 5 becomes 300.
	int maxRecLength = txtMaxRecordingLength.getIntValue()*60;
	int minRecLength = txtMinRecordingLength.getIntValue();
	
	boolean useRecPeriod = recordingPeriodPanel.isChecked();
	// Set button text has the form hours:minutes, so "08:30" gives 8 and 30; an empty text splits
	// to one empty element, and the length test then stops before index 1 is read, leaving hours
	// and minutes at 0.
	String[] startTime = btnStartTime.getText().split(":"); //$NON-NLS-1$
	String[] endTime = btnEndTime.getText().split(":"); //$NON-NLS-1$
	int startHours = 0;
	int startMinutes = 0;
	int endHours = 0;
	int endMinutes = 0;
	
	if((startTime != null) && (startTime[0].length() > 0) && (startTime[1].length() > 0))
	{
		startHours = Integer.parseInt(startTime[0]);
		startMinutes = Integer.parseInt(startTime[1]);
	}
		
	if((endTime != null) && (endTime[0].length() > 0) && (endTime[0].length() > 0))
	{
		endHours = Integer.parseInt(endTime[0]);
		endMinutes = Integer.parseInt(endTime[1]);
	}
		
	// A new object is filled field by field; only the next filter change date comes from the
	// loaded config, because the form has no widget for it.
	GeneralSettings config = new GeneralSettings();
	config.setRecorderID(id);
	config.setAdminPassword(adminPassword);
	config.setPassword(userPassword);
	config.setVoxTimeout(vox);
	config.setMaxRecordingLength(maxRecLength);
	config.setMinRecordingLength(minRecLength);
	config.setUseRecordingPeriod(useRecPeriod);
	config.getRecordingPeriod().setStartHours(startHours);
	config.getRecordingPeriod().setStartMinutes(startMinutes);
	config.getRecordingPeriod().setEndHours(endHours);
	config.getRecordingPeriod().setEndMinutes(endMinutes);
	config.setNextFilterChangeDate(this.config.getNextFilterChangeDate());
	
	return config;
}

/**
 * @see com.talnetix.app.remoteui.configure.BaseView#handleApply(Connection, java.lang.String[])
 */
boolean handleApply(Connection con, String[] lineIds)
	throws TalnetixSecurityException, ConnectionException, RemoteException
{
	// Keeps the previously loaded settings, so an admin password change can still be detected
	// after config is replaced by the accepted form values.
	GeneralSettings backup = this.config;
	// The checks run on the same object that is sent, so the values that pass are exactly the
	// values applied.
	GeneralSettings config = getConfig();
	
	// At most four digits: 9999 passes and 10000 fails.
	if(config.getRecorderID() >= 10000)
	{
		JOptionPane.showMessageDialog(
			this, 
			Messages.getString("GeneralSettingsView.Recorder_ID_should_only_be_4_digits_5"),  //$NON-NLS-1$
			Messages.getString("GeneralSettingsView.Invalid_settings_6"), //$NON-NLS-1$
			JOptionPane.ERROR_MESSAGE);
		return false;
	}
	
	// Inclusive range: 2 and 15 pass, 1 and 16 fail.
	if(config.getVoxTimeout() < 2 || config.getVoxTimeout() > 15)
	{
		JOptionPane.showMessageDialog(
			this, 
			Messages.getString("GeneralSettingsView.VOX_timeout_should_be_between_2_and_15_seconds_7"),  //$NON-NLS-1$
			Messages.getString("GeneralSettingsView.Invalid_settings_8"), //$NON-NLS-1$
			JOptionPane.ERROR_MESSAGE);
		return false;
	}
	
	// 19 seconds passes and 20 fails.
	if(config.getMinRecordingLength() > 19)
	{
		JOptionPane.showMessageDialog(
			this, 
			Messages.getString("GeneralSettingsView.The_minimum_recording_length_should_be_less_than_20_seconds_9"), //$NON-NLS-1$
            Messages.getString("GeneralSettingsView.Invalid_settings_10"), //$NON-NLS-1$
			JOptionPane.ERROR_MESSAGE);
		return false;
	}
	
	// Seconds back to minutes for the check: 300 gives 5, which passes; 0 or 61 minutes fail.
	int maxRecLength = config.getMaxRecordingLength()/60;
	
	if(maxRecLength == 0 || maxRecLength > 60)
	{
		JOptionPane.showMessageDialog(
			this, 
			Messages.getString("GeneralSettingsView.Maximum_recording_length_should_be_more_than_0_and_less_than_60_minutes_11"),  //$NON-NLS-1$
            Messages.getString("GeneralSettingsView.Invalid_settings_12"), //$NON-NLS-1$
			JOptionPane.ERROR_MESSAGE);
		return false;
	}
	
	// The profile PIN (kept encrypted, as AddTRDlg stores it) is updated only after the device
	// accepted the settings. If the remote call throws, the profile keeps the old PIN.
	con.getEmbeddedSettings().setGeneralSettings(config, con.getSecurityKey());	
	// Once config is replaced, handleRestore reloads the applied values, and the next password
	// comparison starts from them.
	this.config = config;
	if(!backup.getAdminPassword().equals(config.getAdminPassword()))
		trProfile.setPin(SimpleStringEncrypter.getInstance().encrypt(config.getAdminPassword()));

	return true;
}


/**
 * @see com.talnetix.app.remoteui.configure.BaseView#handleRestore()
 */
void handleRestore()
{
	// Reloads the last loaded or applied settings into the widgets and drops unapplied edits,
	// including passwords changed in the dialogs, because setConfig resets the password fields.
	setConfig(config, this.trProfile);
}

public void actionPerformed(ActionEvent ae)
{
    // Either clock button opens one dialog that edits both times, starting from the current button
    // texts.
    if(ae.getSource() == btnStartTime || ae.getSource() == btnEndTime)
    {
        FromToTimeDlg dlg = new FromToTimeDlg(control.getRootFrame(), btnStartTime.getText(), btnEndTime.getText());
        // The dialog is placed at a fixed offset from the start button's position on screen;
        // getLocationOnScreen requires the button to be showing.
        Point p = btnStartTime.getLocationOnScreen();
        p.translate(83, -2);
        dlg.setLocation(p);
        dlg.show();
        
        // Cancel leaves both buttons as they were; OK with a null time returns that button to the
        // clock icon and empty text.
        if(dlg.okPressed())           
        {
            if(dlg.getFromTime() != null)
            {
                btnStartTime.setText(dlg.getFromTime());   
                btnStartTime.setIcon(null);                    
            }
            else
            {
                btnStartTime.setIcon(imgClock);
                btnStartTime.setText("");        //$NON-NLS-1$
            }
            
            if(dlg.getToTime() != null)
            {
                btnEndTime.setText(dlg.getToTime()); 
                btnEndTime.setIcon(null);                           
            }
            else
            {
                btnEndTime.setIcon(imgClock);
                btnEndTime.setText("");       //$NON-NLS-1$
            }
        }
    }
    else if(ae.getSource() == btnUserPassword)
    {
    	// A confirmed password only updates the field; nothing is sent until apply, and
    	// handleRestore discards it.
    	ChangePasswordDialog dlg = new ChangePasswordDialog(BaseFrame.getFrame(), false, true);
    	dlg.setVisible(true);
    	if(dlg.isConfirmed()) 
    		userPassword = dlg.getPassword();
    }
    else if(ae.getSource() == btnAdminPassword)
    {
    	ChangePasswordDialog dlg = new ChangePasswordDialog(BaseFrame.getFrame(), true, true);
    	dlg.setVisible(true);
        if(dlg.isConfirmed()) 
        	adminPassword = dlg.getPassword();
    }
    else
        super.actionPerformed(ae);
}

}
