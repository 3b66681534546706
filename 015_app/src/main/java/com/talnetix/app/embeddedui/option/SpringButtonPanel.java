/*
 * Builds the main options menu as a Swing panel: a grid of icon buttons, one per settings area,
 * above a shared help text area. Each button comes from makeButton, whose focusGained override
 * writes that button's help string into txtHelp, so moving focus across the grid changes the text
 * below it. The constructor reads the model type from the embedded database's general settings and
 * picks one of two fixed 4 x 3 layouts, filling gaps in the first with blank buttons from
 * makeEmptyButton. Right-to-left languages flip the panel, the grid and the named buttons.
 */
package com.talnetix.app.embeddedui.option;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwTextArea;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SpringButtonPanel extends JPanel {

	/**
	 * One button per settings area; all twelve are created in the constructor, but only those
	 * added to the grid for the current model type are shown.
	 */
	SwButton btnGeneral;
	SwButton btnNetwork;
	SwButton btnRemote;
	SwButton btnLicense;
	SwButton btnExtension;
	SwButton btnAnalogue;
	SwButton btnIsdn;
	SwButton btnVoip;
	SwButton btnCall;
	SwButton btnArchive;
	SwButton btnMaintenance;
	SwButton btnShutDown;
	/**
	 * Shared help area below the grid; each button made by makeButton writes into it when its
	 * focusGained runs, so it holds the help of the last button that gained focus.
	 */
	SwTextArea txtHelp;

	// special help text for each button
	String helpGeneral = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_change_the_date_&_time,_modify_passwords,_and_change_the_language_settings_1"); //$NON-NLS-1$
	String helpNetwork = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_modify_network_configuration_information_such_as_IPAddress,_Netmask_etc_13"); //$NON-NLS-1$
	String helpRemote = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_remote_manager_settings"); //$NON-NLS-1$
	String helpLicense = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_license_settings"); //$NON-NLS-1$
	String helpExtension = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_extension_settings"); //$NON-NLS-1$
	String helpAnalogue = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_ANALOGUE_settings"); //$NON-NLS-1$
	String helpIsdn = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_ISDN_settings"); //$NON-NLS-1$
	String helpVoip = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_VoIP_settings"); //$NON-NLS-1$
	String helpCall = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_call_settings_such_as_the_minimum_and_maximum_length_of_call,_and_time_ranges_when_the_recorder_should_be_active_10"); //$NON-NLS-1$
	String helpArchive = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_automatic_archiving_settings_etc_7"); //$NON-NLS-1$
	String helpMaintenance = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_view_system_information_and_perform_maintenance_operations_such_as_rebuilding_the_database_etc_16"); //$NON-NLS-1$
	String helpShutDown = Messages
			.getString("SpringButtonPanel.This_option_allows_the_user_to_shutdown_the_recorder_19"); //$NON-NLS-1$

	public SpringButtonPanel() {

		// The help fields above are instance initializers and run before this constructor body, so
		// they already hold their translated strings when passed to makeButton here.
		btnGeneral = makeButton(
				Messages
						.getString("SpringButtonPanel.General_Settings_2"), "timedate.gif", helpGeneral); //$NON-NLS-1$ //$NON-NLS-2$
		btnNetwork = makeButton(
				Messages.getString("SpringButtonPanel.Network_14"), "network.gif", helpNetwork); //$NON-NLS-1$ //$NON-NLS-2$
		btnRemote = makeButton(
				Messages
						.getString("SpringButtonPanel.Remote_Manager_Settings"), "remote.gif", helpRemote); //$NON-NLS-1$ //$NON-NLS-2$
		btnLicense = makeButton(
				Messages.getString("SpringButtonPanel.License_Settings"), "keys.gif", helpLicense); //$NON-NLS-1$ //$NON-NLS-2$

		btnExtension = makeButton(
				Messages
						.getString("SpringButtonPanel.Extension_Settings"), "extension.gif", helpExtension); //$NON-NLS-1$ //$NON-NLS-2$
		btnAnalogue = makeButton(
				Messages
						.getString("SpringButtonPanel.Analogue_Settings"), "analogue.gif", helpAnalogue); //$NON-NLS-1$ //$NON-NLS-2$
		btnIsdn = makeButton(
				Messages.getString("SpringButtonPanel.ISDN_Settings"), "isdn.gif", helpIsdn); //$NON-NLS-1$ //$NON-NLS-2$
		btnVoip = makeButton(
				Messages.getString("SpringButtonPanel.VoIP_Settings"), "voip.gif", helpVoip); //$NON-NLS-1$ //$NON-NLS-2$
		btnCall = makeButton(
				Messages.getString("SpringButtonPanel.Call_Settings_11"), "phone.gif", helpCall); //$NON-NLS-1$ //$NON-NLS-2$
		btnArchive = makeButton(
				Messages.getString("SpringButtonPanel.Archive_8"), "cddrive2.gif", helpArchive); //$NON-NLS-1$ //$NON-NLS-2$
		btnMaintenance = makeButton(
				Messages
						.getString("SpringButtonPanel.Maintenance_17"), "maintenance.gif", helpMaintenance); //$NON-NLS-1$ //$NON-NLS-2$

		btnShutDown = makeButton(
				Messages
						.getString("SpringButtonPanel.System_Shutdown__20"), "shutdown3.gif", helpShutDown); //$NON-NLS-1$ //$NON-NLS-2$

		// Starts empty with the panel's background colour; it only gets text once a button gains
		// focus.
		txtHelp = LabelGenerator.createJTextArea("", getBackground()); //$NON-NLS-1$
		// In the SOUTH slot BorderLayout gives the area its preferred height, which these four
		// rows set, and stretches it to the full width.
		txtHelp.setRows(4);
		txtHelp.setBorder(BorderFactory.createLoweredBevelBorder());
		txtHelp.setFont(txtHelp.getFont().deriveFont(Font.BOLD));

		// setComponentOrientation applies only to the component it is called on, not to its
		// children, so each button and the help area is flipped one by one; placeholders from
		// makeEmptyButton keep the default orientation.
		if (LanguageBundle.getInstance().isRightToLeft()) {
			this.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnGeneral.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnNetwork.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnRemote.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnLicense.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

			btnExtension.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnAnalogue.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnIsdn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnVoip.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnCall.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnArchive.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnMaintenance.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

			btnShutDown.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

			txtHelp.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		}
		// A 30-pixel margin on every side, and 10-pixel gaps between the grid in CENTER and the
		// help area in SOUTH.
		this.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		this.setLayout(new BorderLayout(10, 10));

		// Read once here, so the layout reflects the model type at the time the panel is built.
		GeneralSettings generalSettings = EmbeddedDB.getInstance().getGeneralSettings();
		int modelType = generalSettings.getModelType();

		JPanel buttonPannel = new JPanel();
		// The 60-pixel bottom border adds space between the grid and the help area on top of the
		// 10-pixel BorderLayout gap.
		buttonPannel.setBorder(BorderFactory.createEmptyBorder(0, 0, 60, 0));
		// GridLayout fills three cells per row in add order, mirrored under right-to-left, and
		// each branch below adds twelve components to fill the 4 x 3 grid; for example, the first
		// row for model 0 is General, Analogue, Shutdown.
		buttonPannel.setLayout(new GridLayout(4, 3, 10, 10));

		// The grid panel is created after the orientation block above, so it has to be flipped
		// here on its own.
		if (LanguageBundle.getInstance().isRightToLeft()) {
			buttonPannel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		// Model type 0 shows nine options and three blank placeholders, leaving out License, ISDN
		// and VoIP; any other value shows all twelve options in a different order.
		if (modelType == 0) {
			buttonPannel.add(btnGeneral);

			buttonPannel.add(btnAnalogue);
			buttonPannel.add(btnShutDown);

			buttonPannel.add(btnCall);
			buttonPannel.add(btnArchive);
			buttonPannel.add(makeEmptyButton());

			buttonPannel.add(btnNetwork);
			buttonPannel.add(btnMaintenance);

			buttonPannel.add(makeEmptyButton());
			buttonPannel.add(btnExtension);
			buttonPannel.add(btnRemote);
			buttonPannel.add(makeEmptyButton());
		} else {
			buttonPannel.add(btnGeneral);
			buttonPannel.add(btnLicense);

			buttonPannel.add(btnArchive);
			buttonPannel.add(btnCall);

			buttonPannel.add(btnAnalogue);
			buttonPannel.add(btnMaintenance);

			buttonPannel.add(btnNetwork);
			buttonPannel.add(btnIsdn);

			buttonPannel.add(btnRemote);
			buttonPannel.add(btnExtension);

			buttonPannel.add(btnVoip);
			buttonPannel.add(btnShutDown);
		}

		this.add(buttonPannel, BorderLayout.CENTER);
		this.add(txtHelp, BorderLayout.SOUTH);

	}

	/**
	 * this method will pad the names of the options, create the buttons and
	 * their help text, and load their icons.
	 * 
	 * 
	 */
	protected SwButton makeButton(String name, String iconFileName,
			String helpText) {

		// Copied to a final local so the anonymous SwButton subclass below can capture it.
		final String finalHelpText = helpText;
		// Every label is padded to a width of 18, the same width makeEmptyButton uses for its
		// blank label.
		name = StringUtils.pad(name, 18); // padding

		SwButton button = new SwButton(name) {

			// Overrides SwButton's focusGained: when it runs, this button gets a raised bevel
			// border and the shared txtHelp shows its help. txtHelp is read at that moment, not
			// when the button is made, which is why the constructor can build the buttons before
			// txtHelp.
			public void focusGained(FocusEvent e) {
				this.setBorder(BorderFactory.createRaisedBevelBorder());
				txtHelp.setText(finalHelpText);
			}

		};

		// The icon path is relative to the process working directory, built with the platform file
		// separator.
		button.setIcon(new ImageIcon("images" + File.separator + iconFileName));
		// Puts the icon and label at the left of the button rather than the default centre.
		button.setHorizontalAlignment(SwingConstants.LEFT);

		return button;
	}

	/**
	 * for places that need no option: a borderless placeholder button with
	 * blank text and an empty icon.
	 *  
	 */
	protected SwButton makeEmptyButton() {

		final String finalHelpText = "";
		// A blank label of sixteen spaces, padded to the same width of 18 that makeButton uses.
		String name = "                ";
		name = StringUtils.pad(name, 18); // padding

		// Unlike the buttons from makeButton, this one has no focusGained override, so focusing it
		// leaves txtHelp as it was.
		SwButton button = new SwButton(name);

		// An empty border hides the button outline, so the cell reads as blank space in the grid.
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setIcon(new ImageIcon("images" + File.separator + "empty.gif"));
		button.setHorizontalAlignment(SwingConstants.LEFT);

		return button;
	}
}
