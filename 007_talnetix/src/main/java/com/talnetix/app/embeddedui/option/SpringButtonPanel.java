/*
 * Builds the options menu panel as seven rows, each pairing a padded button that has an icon with
 * a text area describing it. makeButton creates every button and ties its description to it. The
 * constructor then adds the pairs and arranges them into a compact grid under SpringLayout. The
 * buttons are package-visible fields so that OptionView can hand them to OptionControl.
 */
package com.talnetix.app.embeddedui.option;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.SwTextArea;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.SpringLayout;

public class SpringButtonPanel extends SwPanel
{
    public SpringButtonPanel()
    {
        // Each description area is created before its button, because makeButton needs the area in
        // order to attach it.
        SwTextArea txtGeneral = LabelGenerator.createJTextArea(
            Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_change_the_date_&_time,_modify_passwords,_and_change_the_language_settings_1"),
            getBackground());
        btnGeneral = makeButton(Messages.getString("SpringButtonPanel.General_Settings_2"),
            "timedate.gif", txtGeneral);	//$NON-NLS-1$

        SwTextArea txtLine = LabelGenerator.createJTextArea(
            Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_settings_for_each_line_including_tiggering,_monitoring_permissions,_and_whether_recording_beeps_should_be_generated_4"),
            getBackground());
        btnLine = makeButton(Messages.getString("SpringButtonPanel.Line_Settings_5"),
            "phone2.gif", txtLine);

        SwTextArea txtArchive = LabelGenerator.createJTextArea(
            Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_automatic_archiving_settings_etc_7"),
            getBackground());
        btnArchive = makeButton(Messages.getString("SpringButtonPanel.Archive_8"),
            "cddrive2.gif", txtArchive);

        SwTextArea txtCall = LabelGenerator.createJTextArea(
            Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_call_settings_such_as_the_minimum_and_maximum_length_of_call,_and_time_ranges_when_the_recorder_should_be_active_10"),
            getBackground());
        btnCall = makeButton(Messages.getString("SpringButtonPanel.Call_Settings_11"),
            "phone.gif", txtCall);


        SwTextArea txtNetwork = LabelGenerator.createJTextArea(
                Messages.getString("SpringButtonPanel.This_option_allows_the_user_modify_network_configuration_information_such_as_IPAddress,_Netmask_etc_13"),
                getBackground());            
        btnNetwork = makeButton(Messages.getString("SpringButtonPanel.Network_14"),
            "network.gif", txtNetwork);

        SwTextArea txtMaintenance = LabelGenerator.createJTextArea(
            Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_view_system_information_and_perform_maintenance_operations_such_as_rebuilding_the_database_etc_16"),
            getBackground());
        btnSystemMaintenance = makeButton(Messages.getString("SpringButtonPanel.Maintenance_17"),
            "maintenance.gif", txtMaintenance);

        SwTextArea txtShutdown = LabelGenerator.createJTextArea(
            Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_shutdown_the_recorder_19"),
            getBackground());
        btnShutDown = makeButton(Messages.getString("SpringButtonPanel.System_Shutdown__20"),
            "shutdown3.gif", txtShutdown);

        setLayout(new SpringLayout());

        // The pairs are added row by row, button then description, to fill the grid that follows.
        // The rows and columns passed to makeCompactGrid must match the component count, here 7 ×
        // 2 = 14. One missing or extra component shifts every later cell into the wrong column.
        add(btnGeneral);
        add(txtGeneral);

        add(btnLine);
        add(txtLine);

        add(btnArchive);
        add(txtArchive);

        add(btnCall);
        add(txtCall);

        add(btnNetwork);
        add(txtNetwork);

        add(btnSystemMaintenance);
        add(txtMaintenance);

        add(btnShutDown);
        add(txtShutdown);

        //Lay out the panel.
        SpringUtilities.makeCompactGrid(this,
                                        7, 2, //rows, cols
                                        30, 10,        //initX, initY
                                        50, 10);       //xPad, YPad

        // General receives the first focus request, matching OptionView.setDefaultFocus.
        btnGeneral.requestFocus();
    }

    /**
     * Returns a new button on each call. The description area is attached to the button but not
     * added to the panel, so the caller must add it itself.
     */
    protected SwButton makeButton(String name, String iconFileName,
            									SwTextArea description)
    {
    	// Every label goes through StringUtils.pad with the same width of 18 for all seven
    	// buttons.
    	name = StringUtils.pad(name, 18);
    	SwButton button = new SwButton(name);
        // The icon path is relative: "images", then the platform separator, then the file name. It
        // therefore resolves against the process working directory. An ImageIcon built from a
        // missing file does not throw, and the button simply shows no picture.
        button.setIcon(new ImageIcon("images" + File.separator + iconFileName)); //$NON-NLS-1$
        button.setTextDescription(description);
		button.setHorizontalAlignment(SwButton.LEFT);

        return button;
    }


	/**
	 * Package-private so that OptionView in the same package can return them directly; the
	 * constructor assigns all seven.
	 */
	SwButton btnGeneral, btnLine, btnArchive, btnCall,
			 btnNetwork, btnSystemMaintenance, btnShutDown;
}
