/*
 * A menu dialog with five stacked buttons: language, time and date, user password, administrator
 * password and return. Keys from the navigation listener drive it. Up and down move focus through
 * the tab sequence, select opens a sub-dialog for the focused button, and the menu key closes the
 * dialog. A password change is written into the caller's settings object, which is then stored
 * through EmbeddedDB and confirmed in a message dialog. The dialog registers for language changes
 * when built and unregisters on the first notice.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.common.property.LanguageChangeListener;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

public class GeneralSettingDlg extends SwDlg implements TRKeyListener, LanguageChangeListener {
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

	private SwButton btnLanguage;
	private SwButton btnTimeDate;
	private SwButton btnPassword;
	private SwButton btnAdminPassword;
	private SwButton btnReturn;

	/**
	 * Passed in by the caller, not copied. A password change alters it, and then the whole object
	 * is stored, so its other fields are written back unchanged.
	 */
	private GeneralSettings settings;

	/**
	 * Up and down keys follow this order, which is set by the order of the add calls in the
	 * constructor.
	 */
	private TabSequence tabSequence;

	public GeneralSettingDlg(Frame owner, GeneralSettings set) {
		super(owner, Messages.getTitleString("GeneralSettingDlg.General_Settings_1"));
		settings = set;

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// With REMAINDER, each button ends its own row, so the buttons stack vertically. BOTH with
		// weightx 1.0 stretches each one across the width, inside 22-pixel side margins.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.insets = new Insets(2, 22, 2, 22);

		String lang = LanguageBundle.getInstance().getText("language");
		// One constraints object is reused for every button, because GridBagLayout keeps its own
		// copy when setConstraints is called.
		btnLanguage = makeButton(lang, gridbag, c);
		String timeDate = LanguageBundle.getInstance().getText("time_date");
		btnTimeDate = makeButton(timeDate, gridbag, c);
		String pwd = LanguageBundle.getInstance().getText("password");
		btnPassword = makeButton(pwd, gridbag, c);
		String adPwd = LanguageBundle.getInstance().getText("admin_password");
		btnAdminPassword = makeButton(adPwd, gridbag, c);
		String ret = LanguageBundle.getInstance().getText("return");
		btnReturn = makeButton(ret, gridbag, c);

		// The layout is set before the adds, so the constraints registered by makeButton apply.
		// The add order gives the top-to-bottom order.
		getContentPane().setLayout(gridbag);
		getContentPane().add(btnLanguage);
		getContentPane().add(btnTimeDate);
		getContentPane().add(btnPassword);
		getContentPane().add(btnAdminPassword);
		getContentPane().add(btnReturn);

		// Routes the dialog's key events to trKeyPressed.
		addNavigateListener(this);

		tabSequence = new TabSequence();
		tabSequence.add(btnLanguage);
		tabSequence.add(btnTimeDate);
		tabSequence.add(btnPassword);
		tabSequence.add(btnAdminPassword);
		tabSequence.add(btnReturn);
		btnLanguage.requestFocus();

		LanguageBundle.getInstance().addLanguageChangeListener(this);
	}

	public void show() {
		// Focus returns to the language button each time the dialog is shown, not only on first
		// build.
		tabSequence.tabToFirst();
		setSize(256, 210);
		super.show();
	}

	/**
	 * @see com.talnetix.app.common.property.LanguageChangeListener#actionLanguageChanged()
	 */
	public void actionLanguageChanged() {
		// The only action taken is to stop listening after the first language change.
		LanguageBundle.getInstance().removeLanguageChangeListener(this);
	}

	/**
	 * Process specific events.
	 * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
	 */
	public void trKeyPressed(TRKeyEvent ne) {
		if (ne.isSelectKey()) {
			if (btnLanguage.hasFocus()) {
				// launch the dialog
				LanguageSettingDlg dlg = new LanguageSettingDlg((Frame) this.getOwner());
				dlg.setVisible(true);
				// If the language dialog did not end with escape, this dialog closes too; on
				// escape it stays open.
				if (!dlg.escape) {
					dispose();
				}
			} else if (btnTimeDate.hasFocus()) {
				// Time and date settings are read fresh from EmbeddedDB, not from the settings
				// field.
				TimeDateSettings set = EmbeddedDB.getInstance().getTimeDateSettings();
				DateTimeSettingDlg dlg = new DateTimeSettingDlg(this, set);
				dlg.setVisible(true);
			} else if (btnPassword.hasFocus() || btnAdminPassword.hasFocus()) {
				// Both password buttons share one dialog. Which one was pressed is read here,
				// before the child dialog takes focus.
				boolean setAdmin = btnAdminPassword.hasFocus();

				ChangePasswordDlg dlg = new ChangePasswordDlg(this);
				if (setAdmin)
					dlg.setMessage(Messages.getString("GeneralSettingDlg.Please_enter_the_new_administrator_password._1"));
				else
					dlg.setMessage(Messages.getString("GeneralSettingDlg.Please_enter_the_new_user_password._2"));

				dlg.setVisible(true);

				// On cancel, nothing is saved and no confirmation appears.
				if (!dlg.isOK())
					return;

				MessageOkDlg msgDlg = new MessageOkDlg((Frame) this.getOwner());
				if (!setAdmin) {
					msgDlg.setHeading(Messages.getString("GeneralSettingDlg.New_user_password_accepted_2"));
					settings.setPassword(dlg.getPassword());
					logger.info(Messages.getString("GeneralSettingDlg.User_password_changed_3"));
				} else {
					msgDlg.setHeading(Messages.getString("GeneralSettingDlg.New_administrator_password_accepted_4"));
					settings.setAdminPassword(dlg.getPassword());
					logger.info(Messages.getString("GeneralSettingDlg.Admin_password_changed_5"));
				}
				// Saved only after the user or admin password has been set on the object.
				EmbeddedDB.getInstance().setGeneralSettings(settings);
				msgDlg.setVisible(true);

			} else if (btnReturn.hasFocus()) {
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

	/**
	 * Add button to screen.
	 */
	protected SwButton makeButton(
		String name,
		GridBagLayout gridbag,
		GridBagConstraints c) {
		SwButton button = new SwButton(name);
		// Every button gets a fixed 190 by 28 preferred size. Its constraints are registered here,
		// but the caller adds it to the content pane.
		button.setPreferredSize(new Dimension(190, 28));
		gridbag.setConstraints(button, c);
		return button;
	}

}
