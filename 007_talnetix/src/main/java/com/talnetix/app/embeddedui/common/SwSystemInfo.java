/*
 * Shows a panel of recorder status values, each value under a heading: revision, channel
 * description, recorder ID, stored call count, disk fill percentage, next filter-change date and
 * archive device. The constructor reads most values once from RecorderStatusMgr and the general
 * settings, and the public setters let callers refresh single labels later. Only the recorder ID
 * is a number field; getRecorderID and getRecorderIDField expose it so it can be read or edited. A
 * disabled, invisible button sits below the grid until setStandalone shows and enables it.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.FilterReminder;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class SwSystemInfo extends JPanel {

    // Create text fields
    JLabel valRevision, valChannels;
    SwNumberField valRecorderId;
    JLabel valCurrentCalls, valDiskFull, valNextFilterChange, valArchiveDevice;
    SwButton dummy;

    public SwSystemInfo(boolean fullScreen) {
        // Create the main panel into which we will place our fields
        JPanel infoPanel = new JPanel();
        JPanel dummyPanel = new JPanel();
        infoPanel.setLayout(new SpringLayout());

        // Create our controls
        JLabel lblRevision = LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Revision___1")); //$NON-NLS-1$
        JLabel lblChannels = LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Channel_2")); //$NON-NLS-1$
        JLabel lblRecorderId = LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Recorder_ID___3")); //$NON-NLS-1$
        JLabel lblCurrentCalls = LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Currently_stored_calls___4")); //$NON-NLS-1$
        JLabel lblDiskFull = LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.*_Percentage_of_disk_full___5")); //$NON-NLS-1$
        JLabel lblNextFilterChange = LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.NextFilterChange")); //$NON-NLS-1$
        JLabel lblArchiveDevice = LabelGenerator.createJHeading(Messages.getString("SwSystemInfo.ArchiveDevice")); //$NON-NLS-1$
        JLabel lblDummy = new JLabel(""); //$NON-NLS-1$

        valRevision = LabelGenerator.createJValue(""); //$NON-NLS-1$
        setRevision(RecorderStatusMgr.getVersion());
        valChannels = LabelGenerator.createJValue(""); //$NON-NLS-1$
        setChannels(RecorderStatusMgr.getChannelDescription());
        // The recorder ID is a SwNumberField instead of a label so it can change. It gets its real
        // value later, from the settings, at the setRecorderId call.
        valRecorderId = new SwNumberField(EmbedConstants.getRecorderIDs(), 3);
        valCurrentCalls = LabelGenerator.createJValue("0"); //$NON-NLS-1$
        // String concatenation turns the recording count into the text that the label setter
        // expects.
        setCurrentCalls( "" + RecorderStatusMgr.getNumberOfRecordings());  //$NON-NLS-1$
        valDiskFull = LabelGenerator.createJValue("0%"); //$NON-NLS-1$
        // Pass the bare number here, because setDiskFull adds the percent sign itself.
        setDiskFull("" + RecorderStatusMgr.getAdjustedDiskPercentage()); //$NON-NLS-1$
        valNextFilterChange = LabelGenerator.createJValue("------------"); //$NON-NLS-1$
        valArchiveDevice = LabelGenerator.createJValue("-----"); //$NON-NLS-1$
        setArchiveDevice( (RecorderStatusMgr.isDvdDriveInstalled()) ? "DVD/CD" : "CD" );
        // The hidden, disabled button and the empty label make up the south panel. Only
        // setStandalone makes the button usable.
        dummy = new SwButton(""); //$NON-NLS-1$
        dummy.setEnabled(false);
        dummy.setVisible( false );


        // Add them to the panel
        infoPanel.add(lblRevision);
        infoPanel.add(valRevision);
        infoPanel.add(lblChannels);
        infoPanel.add(valChannels);
        infoPanel.add(lblRecorderId);
        infoPanel.add(valRecorderId);
        infoPanel.add(lblCurrentCalls);
        infoPanel.add(valCurrentCalls);
        infoPanel.add(lblDiskFull);
        infoPanel.add(valDiskFull);
        infoPanel.add(lblNextFilterChange);
        infoPanel.add(valNextFilterChange);
        infoPanel.add(lblArchiveDevice);
        infoPanel.add(valArchiveDevice);
        dummyPanel.add(dummy);
        dummyPanel.add(lblDummy);

        GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();

        // Fill in the values kept in the settings
        setRecorderId(settings.getRecorderID());
        DateFormat format = DateTimeFormatter.getPrintableDateFormat();
        // When no date is stored yet, a computed reminder date is written into the settings object
        // first, so the format call below never gets null.
        if (settings.getNextFilterChangeDate() == null) {
            settings.setNextFilterChangeDate(FilterReminder.getNextFilterCleanDate());
        }
        setNextFilterChange(format.format(settings.getNextFilterChangeDate()));

        // Now, lay out our panel
        if (fullScreen) {
            // The 7 by 2 grid pairs each of the seven headings with its value, in the order they
            // were added. The other numbers differ between full-screen and compact mode.
            SpringUtilities.makeCompactGrid(infoPanel, 7, 2, 150, 100, 35, 15);
        } else {
            SpringUtilities.makeCompactGrid(infoPanel, 7, 2, 30, 10, 25, 3);
        }
        setLayout(new BorderLayout());
        add(infoPanel, BorderLayout.CENTER);
        add(dummyPanel, BorderLayout.SOUTH);

    }

    private void setArchiveDevice(String d) {
        valArchiveDevice.setText(d);
    }

    public void setStandalone() {
        dummy.setEnabled(true);
        dummy.setVisible(true);
    }

    public void setNextFilterChange(String d) {
     valNextFilterChange.setText(d);
    }

    public void setRevision(String s) {
        valRevision.setText(s);
    }

    public void setChannels(String s) {
        valChannels.setText(s);
    }

    public void setRecorderId(int i) {
        valRecorderId.setIntValue(i);
    }

    public void setCurrentCalls(String s) {
        valCurrentCalls.setText(s);
    }

    /**
     * Appends the percent sign, so "42" shows as "42%".
     */
    public void setDiskFull(String s) {
        valDiskFull.setText(s + "%"); //$NON-NLS-1$
    }

    public int getRecorderID() {
        return valRecorderId.getIntValue();
    }

    public SwNumberField getRecorderIDField() {
        return valRecorderId;
    }

    /**
     * Reports the fully qualified name of the EmbedSystemInfo class.
     */
    public String getName() {
        // Loads the class by name on the first call, caches it in the static field, and returns
        // its name on every call after that.
        return embedSystemInfoClass == null ?
                (embedSystemInfoClass = class$("com.talnetix.app.embeddedui.common.EmbedSystemInfo")).getName() :
                embedSystemInfoClass.getName();
    }
    static Class embedSystemInfoClass;
    /**
     * Turns a missing class into a NoClassDefFoundError, so callers of getName need no
     * checked-exception handling.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
