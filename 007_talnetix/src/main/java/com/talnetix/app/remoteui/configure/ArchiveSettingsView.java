/*
 * Builds and drives the archive settings tab: a form for automatic archiving (period, period unit,
 * device, next archive date) and a disk-full reminder with a percentage threshold, each group
 * wrapped in a checkable panel. setConfig copies an AutoArchiveSettings and profile into the
 * widgets, and it must run before handleTabActive or handleRestore, which read the stored config.
 * On Apply, BaseView calls handleApply for each selected profile. handleApply fetches the device's
 * current settings over the connection, overwrites them from the form through getConfig, checks
 * the period and writes them back. Restore reloads the form from the last stored config.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.CheckablePanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.services.BusyException;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * This class handles the Archive settings tab. Purpose:
 * <ul>
 * <li>To deal with events from the GUI side</li>
 * <li>Updating the appearance of the GUI</li>
 * </ul>
 */
public class ArchiveSettingsView extends BaseView {

    private IntegerField txtArchivePeriod;

    private JTextField txtAutoShare;

    private JTextField txtNextArchiveDate;

    private JComboBox cboArchivePeriodType;

    private JComboBox cboArchiveDeviceType;

    private JComboBox cboNotificationPercentage;

    private CheckablePanel archiveCheck;

    private CheckablePanel reminderCheck;

    /**
     * Settings last loaded or applied. handleRestore and handleTabActive read from it. handleApply
     * replaces it with the object it writes back, or keeps the old one when the period check
     * fails.
     */
    private AutoArchiveSettings config;

    /**
     * Kept so that handleRestore can pass it back to setConfig.
     */
    private TRProfile trProfile;

    /**
     * Constructor for the ArchiveSettingsView.
     */
    public ArchiveSettingsView(TRLanApplicationControl control) {
        super(control);
        // Holds the archive period. handleApply rejects values above 99, so 120 is refused while
        // 99 is written.
        this.txtArchivePeriod = new IntegerField(3);
        this.txtAutoShare = new JTextField();
        this.txtNextArchiveDate = new JTextField();
        // Read-only because the next archive date is shown from the settings but never read back
        // by getConfig.
        txtNextArchiveDate.setEditable(false);
        // Items are the period type names, so setConfig selects by toString and getConfig maps the
        // chosen name back with ArchivePeriodType.lookup.
        this.cboArchivePeriodType = new JComboBox(ArchivePeriodType.getNames());
        // Only one entry, so while it is selected, getConfig's index lookup into
        // ArchiveDeviceType.types reads index 0.
        this.cboArchiveDeviceType = new JComboBox(
                new String[] { Messages.getString("ArchiveSettingsView.CD_1") }); //$NON-NLS-1$

        JPanel p1 = new JPanel();
        Border outside = BorderFactory.createEmptyBorder(5, 20, 20, 20);
        p1.setBorder(outside);
        // With eight components and five rows, GridLayout derives two columns, so each label sits
        // beside its field.
        p1.setLayout(new GridLayout(5, 1));
        p1.add(new JLabel(Messages.getString("ArchiveSettingsView.Archive_Period_1"))); //$NON-NLS-1$
        p1.add(txtArchivePeriod);
        p1.add(new JLabel(Messages.getString("ArchiveSettingsView.Archive_Period_Type_2"))); //$NON-NLS-1$
        p1.add(cboArchivePeriodType);
        p1.add(new JLabel(Messages.getString("ArchiveSettingsView.Archive_Device_Type_3"))); //$NON-NLS-1$
        p1.add(cboArchiveDeviceType);

        p1.add(new JLabel(Messages.getString("ArchiveSettingsView.Next_Archive_Date_2"))); //$NON-NLS-1$
        p1.add(this.txtNextArchiveDate);

        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(1, 2));

        p2.add(new JLabel(Messages.getString("ArchiveSettingsView.Remind_when_disk_is_full_by_%__5"))); //$NON-NLS-1$
        this.cboNotificationPercentage = new JComboBox();
        // These strings must parse as integers, since getConfig reads the choice back with
        // Integer.parseInt.
        cboNotificationPercentage.addItem("50");
        cboNotificationPercentage.addItem("75");
        cboNotificationPercentage.addItem("90");
        p2.add(cboNotificationPercentage);

        // The checked state of these panels becomes the enable flags for auto archive and the
        // disk-full reminder.
        this.archiveCheck = new CheckablePanel(Messages.getString("ArchiveSettingsView.Enable_Auto_Archive_9"), p1); //$NON-NLS-1$
        this.reminderCheck = new CheckablePanel(Messages.getString("ArchiveSettingsView.Enable_Archive_Reminder_10"), p2); //$NON-NLS-1$

        JPanel p3 = new JPanel();
        p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
        p3.add(archiveCheck);
        p3.add(new JLabel(""));
        p3.add(reminderCheck);

        thePanel.setLayout(new BorderLayout());
        thePanel.add(p3, BorderLayout.NORTH);
    }

    public void handleTabActive() {
        // Re-applies the checkbox states from config, which is null until setConfig has run.
        this.archiveCheck.check(config.isEnableAutoArchive());
        this.reminderCheck.check(config.isEnableDiskFullReminder());
    }

    /**
     * Called by BaseView.allowUpdate to switch every input on or off together with the Apply and
     * Restore buttons.
     */
    public void enableView(boolean enable) {
        txtArchivePeriod.setEnabled(enable);
        txtAutoShare.setEnabled(enable);
        txtNextArchiveDate.setEnabled(enable);
        cboArchivePeriodType.setEnabled(enable);
        cboArchiveDeviceType.setEnabled(enable);
        cboNotificationPercentage.setEnabled(enable);
        archiveCheck.setEnabled(enable);
        reminderCheck.setEnabled(enable);
    }

    public void setConfig(
            AutoArchiveSettings aConfig,
            TRProfile aProfile) {
        config = aConfig;
        trProfile = aProfile;
        txtArchivePeriod.setIntValue(config.getAutoArchivePeriod());
        cboArchivePeriodType
                .setSelectedItem(config.getArchivePeriodType().toString());
        cboArchiveDeviceType.setSelectedItem(config.getArchiveDeviceType()
                .toString());
        txtAutoShare.setText(config.getNetworkShare());
        // With no scheduled date, the field shows today's date instead.
        if (config.getNextAutoArchive() == null) {
            txtNextArchiveDate.setText(DateTimeFormatter.getPrintableDateFormat()
                    .format(new Date()));
        } else {
            txtNextArchiveDate.setText(DateTimeFormatter.getPrintableDateFormat()
                    .format(
                            config.getNextAutoArchive()));
        }

        this.reminderCheck.check(config.isEnableDiskFullReminder());
        this.archiveCheck.check(config.isEnableAutoArchive());
        // The percentage is matched as text. A value other than 50, 75 or 90 is not in this
        // non-editable list, so the previous selection stays.
        this.cboNotificationPercentage
                .setSelectedItem(String.valueOf(config
                        .getDiskFullReminderPercentage()));

        // Enables Apply, Restore and, through enableView, every input once a config is loaded.
        allowUpdate(true);
    }

    /**
     * Writes the form values into the given object and returns that same object, so the caller's
     * settings instance is changed in place.
     */
    public AutoArchiveSettings getConfig(
            AutoArchiveSettings config) {
        boolean enableAutoArchive = archiveCheck.isChecked();
        int archivePeriod = txtArchivePeriod.getIntValue();
        ArchivePeriodType period = ArchivePeriodType
                .lookup((String) cboArchivePeriodType
                        .getSelectedItem());
        // Indexes by position, so the combo's item order must match ArchiveDeviceType.types.
        ArchiveDeviceType device = ArchiveDeviceType.types[cboArchiveDeviceType
                .getSelectedIndex()];
        String networkShare = txtAutoShare.getText();
        boolean enableDiskReminder = reminderCheck.isChecked();
        int diskFullPercentage = Integer
                .parseInt((String) cboNotificationPercentage
                        .getSelectedItem());
        config.setEnableAutoArchive(enableAutoArchive);
        config.setAutoArchivePeriod(archivePeriod);
        config.setArchivePeriodType(period);
        config.setArchiveDeviceType(device);
        config.setNetworkShare(networkShare);
        config.setEnableDiskFullReminder(enableDiskReminder);
        config.setDiskFullReminderPercentage(diskFullPercentage);
        return config;
    }

    boolean handleApply(
            Connection con,
            String[] lineIds)
            throws
            TalnetixSecurityException,
            ConnectionException,
            RemoteException {

        // Remembers the previously stored config so that a rejected apply leaves it in place.
        AutoArchiveSettings backup = config;
        try {

            AutoArchiveSettings settings = con.getEmbeddedSettings()
                    .getAutoArchiveSettings(con.getSecurityKey());
            // From here config and settings are the same object, so the check below reads the
            // period just taken from the form.
            config = getConfig(settings);
            if (settings.getAutoArchivePeriod() > 99) {
                JOptionPane.showMessageDialog(this,
                        Messages.getString("ArchiveSettingsView.Auto_Archive_period_must_be_less_than_100_3"), //$NON-NLS-1$
                        Messages.getString("ArchiveSettingsView.Invalid_settings_4"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
                // keep the previous settings so that a restore shows them again
                config = backup;
                // false makes BaseView reload the form from the old config and skip the remaining
                // profiles.
                return false;
            }
            con.getEmbeddedSettings().setAutoArchiveSettings(config,
                    con.getSecurityKey());

        } catch (
                BusyException e) {
            // A busy device only shows a message, and the method still returns true, so BaseView
            // goes on to the next profile.
            JOptionPane.showMessageDialog(
                    null,
                    Messages.getString("ArchiveSettingsView.Operation_failed_because_machine_is_busy._Please_try_again_later_5"), //$NON-NLS-1$
                    Messages.getString("ArchiveSettingsView.Operation_Failed_!_6"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
        }
        return true;

    }

    void handleRestore() {
        // Refills every widget from the last stored config, discarding unsaved edits.
        setConfig(config, trProfile);
    }

}
