/*
 * Edits the settings of one or more recorder lines in a form with a monitoring checkbox, trigger
 * and beep choosers and a description field. setConfig fills the widgets from one LineSettings,
 * and getConfig reads them back into a new object that keeps the loaded id. handleApply copies the
 * form values onto each selected line of the connection's current line list, then writes the whole
 * line configuration back. Registered ConfigChangeListeners are notified after that write.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.event.ConfigChangeEvent;
import com.talnetix.app.remoteui.common.event.ConfigChangeListener;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class LineSettingsView extends BaseView
{
	private JLabel lblEnableMonitoring;
	private JLabel lblTriggerType;
	private JLabel lblBeepTone;
	private JLabel lblLineDescription;
    
	private JCheckBox chkEnableMonitoring;
	private JComboBox cboTriggerType;
	private JComboBox cboBeepType;
	private JTextField txtDescription;

	/**
	 * Registered ConfigChangeListener objects, called in the order they were added; adding one
	 * twice makes it called twice.
	 */
	Vector listeners = new Vector();
	LineSettings config;
	TRProfile trProfile;
	
	TreePath[] treePath;
	
public LineSettingsView(TRLanApplicationControl control)
{ 
	super(control);
		
	chkEnableMonitoring = new JCheckBox();
	// The combos list the names from TriggerType and BeepType; setConfig selects by toString and
	// getConfig maps back with lookup, so those names and strings must match.
	cboTriggerType = new JComboBox(TriggerType.getNames());
	cboBeepType = new JComboBox(BeepType.getNames());
	txtDescription = new JTextField();
	
	JPanel p1 = new JPanel();
	p1.setLayout(new GridLayout(4, 2));
	
	lblEnableMonitoring = new JLabel(Messages.getString("LineSettingsView.Enable_Monitoring_1")); //$NON-NLS-1$
	p1.add(lblEnableMonitoring);
	p1.add(chkEnableMonitoring);
		
	lblTriggerType = new JLabel(Messages.getString("LineSettingsView.Trigger_Type_2")); //$NON-NLS-1$
	p1.add(lblTriggerType);
	p1.add(cboTriggerType);

	lblBeepTone = new JLabel(Messages.getString("LineSettingsView.Beep_Tone_3")); //$NON-NLS-1$
	p1.add(lblBeepTone);
	p1.add(cboBeepType);
	
	lblLineDescription = new JLabel(Messages.getString("LineSettingsView.Line_Description_4")); //$NON-NLS-1$
	p1.add(lblLineDescription);
	p1.add(txtDescription);
	
	thePanel.setBorder(BorderFactory.createEmptyBorder(30, 60, 0, 60));
	thePanel.setLayout(new BorderLayout());
	thePanel.add(p1, BorderLayout.NORTH);
}
	
public void enableView(boolean enable)
{
	lblEnableMonitoring.setEnabled(enable);
	lblTriggerType.setEnabled(enable);
	lblBeepTone.setEnabled(enable);
	lblLineDescription.setEnabled(enable);
	
	chkEnableMonitoring.setEnabled(enable);
	cboTriggerType.setEnabled(enable);
	cboBeepType.setEnabled(enable);
	txtDescription.setEnabled(enable);
}

public void addConfigChangeListener(ConfigChangeListener ccl)
{
	listeners.add(ccl);
}

/**
 * Each listener gets its own ConfigChangeEvent carrying the current profile.
 */
public void notifyConfigChangeListeners()
{
	for(int i=0; i<listeners.size(); i++)
	{
		((ConfigChangeListener)listeners.get(i)).configChanged(new ConfigChangeEvent(this.trProfile));
	}
}

/**
 * Stores only the selection; the settings array is ignored and no widget changes.
 */
public void setConfig(LineSettings[] aConfig, TreePath[] selection)
{
	this.treePath = selection;
}


/**
 * Must run before getConfig or handleApply, which take the line id from config.
 */
public void setConfig(LineSettings aConfig, TRProfile aProfile)
{
	this.config = aConfig;
	this.trProfile = aProfile;

	chkEnableMonitoring.setSelected(config.isMonitoringEnabled());
	txtDescription.setText(config.getDescription());

	cboTriggerType.setSelectedItem(config.getTrigger().toString());
	cboBeepType.setSelectedItem(config.getBeepLevel().toString());
	
	allowUpdate(true);
}

public LineSettings getConfig() 
{
	boolean enableMonitor = chkEnableMonitoring.isSelected();
	String description = txtDescription.getText();
	String triggerType = (String)cboTriggerType.getSelectedItem();
	String beepType = (String)cboBeepType.getSelectedItem();
	
	LineSettings config = new LineSettings();
	// Only the id comes from the loaded settings; every other value comes from the widgets.
	config.setId(this.config.getId());
	config.setMonitoringEnabled(enableMonitor);
	config.setDescription(description);
	config.setTrigger(TriggerType.lookup(triggerType));
	config.setBeepLevel(BeepType.lookup(beepType));

	return config;
}

/**
 * @see com.talnetix.app.remoteui.configure.BaseView#handleApply(Connection, java.lang.String[])
 */
boolean handleApply(Connection con, String[] lineIds)
	throws TalnetixSecurityException, RemoteException, ConnectionException
{
	LineSettings backup = this.config;
	// The full line list comes from the connection, not from the form, so fields the form does not
	// edit keep the device's values.
	LineSettings[] lines = con.getLineSettings();
	LineSettings newSetting = getConfig();
	
	for(int i=0; i<lineIds.length; i++)
	{
		// Blank entries are skipped; the others must be numeric indexes into lines, so "2" edits
		// lines[2], and a non-numeric id throws NumberFormatException before anything is written.
		if(lineIds[i].trim().length() == 0) continue;
		 
		int lineId = Integer.parseInt(lineIds[i]);

		LineSettings prevSetting = lines[lineId];
	
		prevSetting.setBeepLevel(newSetting.getBeepLevel());
		prevSetting.setMonitoringEnabled(newSetting.isMonitoringEnabled());
		prevSetting.setTrigger(newSetting.getTrigger());

		// The description is copied only when exactly one id was given, so an apply to several
		// lines keeps each line's own text.
		if(lineIds.length == 1)
			prevSetting.setDescription(newSetting.getDescription());
				
		lines[lineId] = prevSetting;
		logger.debug("Save settings on line "+lineId); //$NON-NLS-1$
	}

	// Reads the current line configuration, swaps in the edited lines and writes it back;
	// listeners are notified only after both remote calls return.
	LineConfiguration lc = con.getEmbeddedSettings().getLineConfiguration(con.getSecurityKey());
	lc.setLines(lines);
	con.getEmbeddedSettings().setLineConfiguration(lc, con.getSecurityKey());
	notifyConfigChangeListeners();

	return true;
}

/**
 * @see com.talnetix.app.remoteui.configure.BaseView#handleRestore()
 */
void handleRestore()
{
	// handleApply does not replace config, so this restores the values from the last setConfig
	// call.
	setConfig(this.config, this.trProfile);
}

/**
 * Logger named after the package; handleApply logs each saved line at debug level.
 */
private static Logger logger =
	 Logger.getLogger("com.talnetix.app.remoteui.configure"); //$NON-NLS-1$
	 
}
