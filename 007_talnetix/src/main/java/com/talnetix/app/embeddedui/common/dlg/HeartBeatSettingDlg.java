/*
 * A dialog for heartbeat options. A checkbox enables or disables an IP address entry and an
 * interval field, and OK and Cancel buttons close it. Keys from the navigation listener move focus
 * through a tab sequence that visits each of the four IP parts separately. Select on OK calls
 * saveSettings and then disposes, while Cancel and the menu key only dispose. The checkbox's item
 * listener, itemStateChanged, keeps the labels and fields enabled only while the box is checked.
 * initSettings and saveSettings go to EmbeddedDB for the network settings.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.tech.util.Messages;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class HeartBeatSettingDlg extends SwDlg implements TRKeyListener, ItemListener {

	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

	private SwButton btnOk;
	private SwButton btnCancel;
	private JLabel lblDuration;
	private JLabel lblIP;
	
	private SwCheckbox chkHeartBeat;
	private SwIPAddress txtIP;
	private SwTextField txtDuration;

	private TabSequence tabSequence;

	/**
	 * Constructor for HeartBeatSettingDlg.
	 * @param owner
	 */
	public HeartBeatSettingDlg(Frame owner) {
		super(owner, Messages.getTitleString("HeartBeatSettingDlg.Heart_beat_settings_1"));

		this.setSize(290, 190);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
 		// Labels get a 20-pixel left margin and values a 20-pixel right margin, so each pair sits
 		// inside the dialog edges.
 		Insets labelInsets = new Insets(1, 20, 1, 0);
		Insets valueInsets = new Insets(1, 6, 1, 20);
		Insets buttonInsets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;

		// Add heart beat fields
		lblIP = LabelGenerator.createJHeading(Messages.getString("HeartBeatSettingDlg.IP_Address___2"));
		// The label takes a span of 17 columns, and the value's REMAINDER closes the row. Each
		// label and value pair therefore forms one row.
		c.gridwidth = 17;
		c.insets = labelInsets;
		gridbag.setConstraints(lblIP, c);		
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = valueInsets;
		txtIP = new SwIPAddress();
		gridbag.setConstraints(txtIP, c);

		lblDuration = LabelGenerator.createJHeading(Messages.getString("HeartBeatSettingDlg.Interval___3"));
		c.gridwidth = 17;
		c.insets = labelInsets;
		gridbag.setConstraints(lblDuration, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = valueInsets;
		txtDuration = new SwTextField(EmbedConstants.getHEARTBEAT_INTERVAL());
		gridbag.setConstraints(txtDuration, c);
				
 		// The checkbox gets a row of its own. Its listener makes every toggle call
 		// itemStateChanged.
 		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = labelInsets;
		chkHeartBeat = new SwCheckbox(Messages.getString("HeartBeatSettingDlg.Heart_Beat____4"));
		chkHeartBeat.addItemListener(this);
		gridbag.setConstraints(chkHeartBeat, c);
		
 
		c.gridwidth = 17;
		// OK (span 17) and Cancel (REMAINDER) share the last row. The 10-pixel top inset separates
		// them from the fields.
		c.insets = new Insets(10, 20, 5, 10);
		btnOk = this.makeButton(Messages.getString("HeartBeatSettingDlg.Ok_5"), gridbag, c); 
		btnOk.setOkButton(true);

		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(10, 10, 5, 10);
		btnCancel = this.makeButton(Messages.getString("HeartBeatSettingDlg.Cancel_6"), gridbag, c);  
		btnCancel.setCancelButton(true);

		// Rows follow the add order, not the order the constraints were set in. The checkbox is
		// added first, so it appears above the IP row.
		getContentPane().setLayout(gridbag);
        getContentPane().add(chkHeartBeat);
		getContentPane().add(lblIP);
		getContentPane().add(txtIP);
		getContentPane().add(lblDuration);
		getContentPane().add(txtDuration);
		getContentPane().add(btnOk);
		getContentPane().add(btnCancel);

		this.addNavigateListener(this);
		// Focus steps through the checkbox, each IP part, the interval field, OK and Cancel, in
		// that order.
		tabSequence = new TabSequence();
		tabSequence.add(chkHeartBeat);
		tabSequence.add(txtIP.getIP1());
		tabSequence.add(txtIP.getIP2());
		tabSequence.add(txtIP.getIP3());
		tabSequence.add(txtIP.getIP4());
		tabSequence.add(txtDuration);
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);

		// Load values first, then sync the enabled state to the checkbox. Passing null works
		// because itemStateChanged never reads its event.
		initSettings();
		itemStateChanged(null);
		// Cancel starts with focus, so an immediate select closes the dialog without saving.
		btnCancel.requestFocusInWindow();
	}

	/**
	 * Initialize values from settings.
	 */
	private void initSettings() {
		NetworkSettings set = EmbeddedDB.getInstance().getNetworkSettings();
		System.out.println("** TODO ** Need to add methods to NetworkSettings and modify HeartBeatSettingDlg.initSettings");
	}

	/**
	 * Save values to settings.
	 */
	private void saveSettings() {
		NetworkSettings set = EmbeddedDB.getInstance().getNetworkSettings();
		EmbeddedDB.getInstance().setNetworkSettings(set);
		System.out.println("** TODO **  Need to add methods to NetworkSettings and modify HeartBeatSettingDlg.saveSettings");

	}

	/**
		 * Process specific events.
		 * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
		 */
		public void trKeyPressed(TRKeyEvent ne) {
			// Select acts only when OK or Cancel has focus; on the checkbox or the fields this
			// handler does nothing.
			if (ne.isSelectKey()) {
				if (btnOk.hasFocus()) {
					// OK saves before disposing. Cancel and the menu key dispose without saving.
					saveSettings();
					dispose();
				} else if (btnCancel.hasFocus()) {
					dispose();
				}
			} else if (ne.isUpKey()) {
				tabSequence.tabUp();
			} else if (ne.isDownKey()) {
				tabSequence.tabDown();
			} else if (ne.isMenuKey()) {
				dispose();
			}
		}
		
		public void itemStateChanged(ItemEvent e) {
			// Only the labels and fields change state; the checkbox stays enabled so it can be
			// switched back on.
			boolean state = chkHeartBeat.isSelected();
			lblIP.setEnabled(state);
			txtIP.setEnabled(state);
			lblDuration.setEnabled(state);
			txtDuration.setEnabled(state);
		}


}
