/*
 * Lets the user edit an AutoArchiveSettings object: the disk-full reminder, automatic archiving
 * with its interval and period type, and the archive device. The constructor builds a two-column
 * GridBagLayout form and fills it from the settings. It then replays item events so the enabled
 * states match the checkboxes, and registers the controls with a TabSequence. Key events from the
 * navigation listener move focus or close the dialog. Select on OK writes the form back into the
 * same settings object and hands it to EmbeddedDB. The checkbox and text-field listeners keep
 * dependent fields enabled and refresh the next-archive label while the dialog is open.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwNumberField;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class AutomaticArchiveDlg extends SwDlg implements TRKeyListener, ItemListener, TextFieldListener {
    private SwButton btnOk;
    private SwButton btnCancel;


    private SwCheckbox chkRemainder;
    private SwCheckbox chkAutoArchive;

    private SwTextField txtRemainder;
    private SwNumberField txtArchiveInterval;
    private SwTextField txtArchiveIntervalType;
    private JLabel lblArchiveDevice;
    private SwTextField txtArchiveDevice;
    private JLabel lblNetworkShare;
    private JLabel lblNetworkShareValue;
    private JLabel lblNextArchiveDate;

    private AutoArchiveSettings settings;

    private TabSequence tabSequence;
    /**
     * Lets the synthetic chkAutoArchive event sent from the constructor skip the next-archive
     * refresh, so the stored next date shown at open is not replaced by a description of the
     * current time.
     */
    private boolean firstChkAutoArchiveChange = true;

    public AutomaticArchiveDlg(JFrame owner, AutoArchiveSettings set) {
        super(owner, Messages.getTitleString("AutomaticArchiveDlg.Archiving_Setting_1")); //$NON-NLS-1$
        setSize(380, 210);

        settings = set;
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;

        // Width 17 is used for left-column cells and REMAINDER for right-column cells, which ends
        // a row. Rows are formed in the order components are added to the content pane, not the
        // order they are built here. GridBagLayout.setConstraints stores a copy of c, so changing
        // c afterwards leaves earlier components unaffected.
        c.gridwidth = 17;
        c.insets = new Insets(5, 20, 0, 0);
        chkRemainder = new SwCheckbox(Messages.getString("AutomaticArchiveDlg.Reminder_2")); //$NON-NLS-1$
        chkRemainder.addItemListener(this);
        gridbag.setConstraints(chkRemainder, c);

        c.insets = new Insets(0, 20, 0, 0);
        chkAutoArchive = new SwCheckbox(Messages.getString("AutomaticArchiveDlg.Auto_Archive_3")); //$NON-NLS-1$
        chkAutoArchive.addItemListener(this);
        gridbag.setConstraints(chkAutoArchive, c);

        lblArchiveDevice = LabelGenerator.createJHeading(Messages.getString("AutomaticArchiveDlg.Archive_Device___4")); //$NON-NLS-1$
        gridbag.setConstraints(lblArchiveDevice, c);

        lblNetworkShare = LabelGenerator.createJHeading(Messages.getString("AutomaticArchiveDlg.Network_Share___5")); //$NON-NLS-1$
        gridbag.setConstraints(lblNetworkShare, c);

        c.gridwidth = GridBagConstraints.REMAINDER;

        c.insets = new Insets(5, 5, 0, 10);
        txtRemainder = new SwTextField(EmbedConstants.getREMAINDER_THRESHOLD());
        gridbag.setConstraints(txtRemainder, c);

        c.insets = new Insets(0, 5, 0, 10);
        // The interval number and its period type share a single right-hand cell, laid out left to
        // right with no gaps.
        SwPanel p = new SwPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));

        txtArchiveInterval = new SwNumberField(EmbedConstants.getINTERVAL(), 2);
        txtArchiveIntervalType = new SwTextField(EmbedConstants.getARCHIVE_PERIOD_TYPES());

        p.add(txtArchiveInterval);
        p.add(txtArchiveIntervalType);
        gridbag.setConstraints(p, c);

        txtArchiveDevice = new SwTextField(EmbedConstants.getARCHIVE_DEVICE_TYPES());
        // Only the device and period-type fields report changes to handleFieldChange.
        txtArchiveDevice.addTextFieldListener(this);
        txtArchiveIntervalType.addTextFieldListener(this);
        gridbag.setConstraints(txtArchiveDevice, c);

        lblNetworkShareValue = LabelGenerator.createJValue("//networkshare:2020"); //$NON-NLS-1$
        gridbag.setConstraints(lblNetworkShareValue, c);

        c.gridwidth = GridBagConstraints.REMAINDER;

        // Placeholder text, replaced below when the settings already hold a next archive date.
        lblNextArchiveDate = LabelGenerator.createJValue(Messages.getString("AutomaticArchiveDlg.(Next_archive__none_scheduled)_1")); //$NON-NLS-1$
        lblNextArchiveDate.setAlignmentY(0.5f);
        gridbag.setConstraints(lblNextArchiveDate, c);

        c.gridwidth = 17;
        c.insets = new Insets(10, 20, 5, 0);
        btnOk = this.makeButton(Messages.getString("AutomaticArchiveDlg.Ok_8"), gridbag, c); //$NON-NLS-1$
        btnOk.setOkButton(true);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(10, 10, 5, 10);
        btnCancel = this.makeButton(Messages.getString("AutomaticArchiveDlg.Cancel_9"), gridbag, c); //$NON-NLS-1$
        btnCancel.setCancelButton(true);

        // Loading the stored values happens before the synthetic events below, so the enabled
        // states are derived from the loaded checkbox states.
        chkRemainder.setSelected(settings.isEnableDiskFullReminder());
        txtRemainder.setTextByValue(settings.getDiskFullReminderPercentage());

        chkAutoArchive.setSelected(settings.isEnableAutoArchive());
        txtArchiveInterval.setIntValue(settings.getAutoArchivePeriod());
        txtArchiveIntervalType.setTextByValue(settings.getArchivePeriodType().getType());

        txtArchiveDevice.setTextByValue(settings.getArchiveDeviceType().getType());
        lblNetworkShareValue.setText(settings.getNetworkShare());


        // Synthetic events run the same enable logic a user click would. The chkAutoArchive event
        // shown to the listener first only clears firstChkAutoArchiveChange.
        itemStateChanged(new ItemEvent(chkRemainder, 0, null, 0));
        itemStateChanged(new ItemEvent(chkAutoArchive, 0, null, 0));

        // With no stored next date, the placeholder text stays.
        if (settings.getNextAutoArchive() != null)
            lblNextArchiveDate.setText(AutoArchiver.getInstance().getArchiveDateDescription(settings.getNextAutoArchive()));


        // Add order defines the grid: reminder row, auto-archive row, device row, network-share
        // row, a full-width next-archive label, then OK and Cancel.
        getContentPane().setLayout(gridbag);
        getContentPane().add(chkRemainder);
        getContentPane().add(txtRemainder);
        getContentPane().add(chkAutoArchive);
        getContentPane().add(p);
        getContentPane().add(lblArchiveDevice);
        getContentPane().add(txtArchiveDevice);
        getContentPane().add(lblNetworkShare);
        getContentPane().add(lblNetworkShareValue);
        getContentPane().add(lblNextArchiveDate);
        getContentPane().add(btnOk);
        getContentPane().add(btnCancel);

        // The sequence holds focusable inputs and buttons only, and labels are never focused. Up,
        // down and menu keys in trKeyPressed walk it in this order.
        addNavigateListener(this);
        tabSequence = new TabSequence();
        tabSequence.add(chkRemainder);
        tabSequence.add(txtRemainder);
        tabSequence.add(chkAutoArchive);
        tabSequence.add(txtArchiveInterval);
        tabSequence.add(txtArchiveIntervalType);
        tabSequence.add(txtArchiveDevice);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
    }

    /**
     * Focus is moved to the first control of the sequence before the dialog becomes visible.
     */
    public void show() {
        tabSequence.tabToFirst();
        super.show();
    }

    /**
     * Select on OK saves and closes, and select on Cancel closes without saving. Up and down step
     * through tabSequence, and the menu key jumps to the OK/Cancel buttons. Any other key is
     * ignored.
     */
    public void trKeyPressed(TRKeyEvent ne) {
        if (ne.isSelectKey() && btnOk.hasFocus()) {
            settings.setEnableDiskFullReminder(chkRemainder.isSelected());
            settings.setDiskFullReminderPercentage(txtRemainder.getActualIntValue());

            // Set new archive time if anything changes
            if (
                    (settings.isEnableAutoArchive() != chkAutoArchive.isSelected()) ||
                            (settings.getAutoArchivePeriod() != txtArchiveInterval.getIntValue()) ||
                            (settings.getArchivePeriodType().getType() != ArchivePeriodType.lookup(txtArchiveIntervalType.getText()).getType())
            ) {
                // Any of these changes restarts the schedule from today's archive date as reported
                // by AutoArchiver.
                settings.setNextAutoArchive(AutoArchiver.getInstance().getTodaysArchiveDate());

            }

            settings.setEnableAutoArchive(chkAutoArchive.isSelected());
            settings.setAutoArchivePeriod(txtArchiveInterval.getIntValue());
            settings.setArchivePeriodType(ArchivePeriodType.lookup(txtArchiveIntervalType.getText()));

            settings.setArchiveDeviceType(ArchiveDeviceType.lookup(txtArchiveDevice.getText()));
            // The edited object is the one passed to the constructor, so the caller sees the
            // changes even before the database is read again.
            EmbeddedDB.getInstance().setAutoArchiveSettings(settings);

            dispose();
        } else if (ne.isSelectKey() && btnCancel.hasFocus()) {
            this.dispose();
        } else if (ne.isUpKey()) {
            tabSequence.tabUp();
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        } else if (ne.isMenuKey()) {
            tabSequence.tabToOkCancel();
        }
    }

    /**
     * Events are told apart by source, so a synthetic event from the constructor behaves like a
     * real toggle.
     */
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource() == chkRemainder) {
            txtRemainder.setEnabled(chkRemainder.isSelected());
        }
        if (ie.getSource() == chkAutoArchive) {
            txtArchiveInterval.setEnabled(chkAutoArchive.isSelected());
            txtArchiveIntervalType.setEnabled(chkAutoArchive.isSelected());

            if (firstChkAutoArchiveChange) {
                firstChkAutoArchiveChange = false;
            } else {

                // After the first event, each toggle shows a description for the current time
                // rather than the stored next date.
                lblNextArchiveDate.setText(AutoArchiver.getInstance().getArchiveDateDescription(new Date()));
            }

        }
    }

    /**
     * A CD device greys out the network-share value, and any other device type enables it. Period
     * changes refresh the next-archive text from the current time.
     */
    public void handleFieldChange(TextFieldEvent e) {
        if (e.getSource() == txtArchiveDevice) {
            ArchiveDeviceType adt = ArchiveDeviceType.lookup(txtArchiveDevice.getText());
            if (adt.equals(ArchiveDeviceType.CD)) {
                lblNetworkShareValue.setEnabled(false);
            } else {
                lblNetworkShareValue.setEnabled(true);
            }
        }
        if (e.getSource() == txtArchiveInterval ||
                e.getSource() == txtArchiveIntervalType) {
            lblNextArchiveDate.setText(AutoArchiver.getInstance().getArchiveDateDescription(new Date()));
        }
    }

    /**
     * Buttons get a fixed 100 by 28 preferred size and a copy of the current constraints, so
     * callers set gridwidth and insets before calling.
     */
    protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c) {
        SwButton button = new SwButton(name);

        button.setPreferredSize(new Dimension(100, 28));
        gridbag.setConstraints(button, c);
        return button;
    }
}
