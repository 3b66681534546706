/*
 * Shows system information with an editable recorder ID, plus OK and Upgrade buttons. The
 * constructor lays out the info panel above the two buttons and records the recorder ID shown at
 * that moment. On OK, a changed ID is confirmed in a second dialog and, if accepted, written to
 * the general settings before this dialog is disposed. Upgrade passes control to UpgradeManager
 * and leaves this dialog open, and the menu key closes it without saving.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwSystemInfo;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.embeddedui.common.util.UpgradeManager;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

public class SystemInformationDlg extends SwDlg implements TRKeyListener {

	private static Logger logger = Logger.getLogger(SystemInformationDlg.class
			.getPackage().getName());

	private SwButton btnOk;
	private SwButton btnUpgrade;
	private SwSystemInfo info;
	private TabSequence tabSequence;
	/**
	 * The recorder ID as first shown; OK compares the field against it to detect an edit.
	 */
	private int recorderID;

	public SystemInformationDlg(Frame owner, String version, String channels,
			String recorderId) {
		super(owner, Messages.getTitleString("SystemInformationDlg.System_Information_1"));

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;

		// The info panel takes a whole row. On the next row, OK takes a 17-wide cell and Upgrade
		// takes the rest.
		c.insets = new Insets(0, 5, 0, 5);
		c.gridwidth = GridBagConstraints.REMAINDER;
		info = new SwSystemInfo(false);
		gridbag.setConstraints(info, c);

		c.gridwidth = 17;
		c.insets = new Insets(5, 30, 0, 5);
		btnOk = makeButton(Messages.getString("SystemInformationDlg.OK_2"), gridbag, c);
		btnOk.setOkButton(true);

		c.insets = new Insets(5, 20, 0, 20);
		c.gridwidth = GridBagConstraints.REMAINDER;
		btnUpgrade = makeButton(Messages.getString("SystemInformationDlg.Upgrade_3"), gridbag, c);

		Container pane = getContentPane();
		pane.setLayout(gridbag);
		pane.add(info);
		pane.add(btnOk);
		pane.add(btnUpgrade);

		addNavigateListener(this);

		// Up and down cycle among the recorder ID field, OK and Upgrade.
		tabSequence = new TabSequence();
		tabSequence.add(info.getRecorderIDField());
		tabSequence.add(btnOk);
		tabSequence.add(btnUpgrade);

		recorderID = info.getRecorderID();
	}

	public void show() {
		// Each show puts focus back on the recorder ID field and resets the size before the
		// superclass shows the dialog.
		tabSequence.tabToFirst();
		this.setSize(370, 275);
		super.show();
	}

	public void trKeyPressed(TRKeyEvent ne) {
		if (ne.isSelectKey()) {
			if (btnUpgrade.hasFocus())
				UpgradeManager.getInstance(this).upgrade();
			else if (btnOk.hasFocus()) {
				// isOK is read as soon as setVisible returns, so the confirmation must be settled
				// by then. Declining only skips the write: the dialog is disposed either way and
				// the stored ID stays as it was.
				if (recorderID != info.getRecorderID()) {
					LongMessageOKCancelDlg dlg = new LongMessageOKCancelDlg(this, Messages.getString("SystemInformationDlg.Confirm_1"));
					dlg.setHeading(Messages.getString("SystemInformationDlg.You_have_changed_the_RecorderID_2"));
					// The localized text is formatted with the new ID read from the info panel.
					dlg.setText(StringUtils.printf(Messages.getString("SystemInformationDlg.The_new_ID_will_be_%d.__n_Are_you_sure_you_want_to_do_this__3"),
							info.getRecorderID()));
					dlg.setVisible(true);

					if (dlg.isOK()) {
						GeneralSettings settings = EmbeddedDB.getInstance()
								.getGeneralSettings();
						settings.setRecorderID(info.getRecorderID());
						EmbeddedDB.getInstance().setGeneralSettings(settings);
					}
				}
				dispose();
			}
		} else if (ne.isUpKey()) {
			tabSequence.tabUp();
		} else if (ne.isDownKey()) {
			tabSequence.tabDown();
		} else if (ne.isMenuKey()) {
			this.dispose();
		}
	}

	/**
	 * Builds a button with a 100x28 preferred size. Here the buttons sit directly in the grid-bag
	 * pane, so the registered constraints do decide their cells.
	 */
	protected SwButton makeButton(String name, GridBagLayout gridbag,
			GridBagConstraints c) {
		SwButton button = new SwButton(name);
		button.setPreferredSize(new Dimension(100, 28));
		gridbag.setConstraints(button, c);
		return button;
	}
}
