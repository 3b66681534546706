/*
 * Builds a maintenance menu of stacked buttons that the user moves through with the up and down
 * keys, using a TabSequence; the select key acts on whichever button has focus. The load, save and
 * erase actions first ask for confirmation in an OK/Cancel dialog. They then run the slow work in
 * a SwingWorker while an InfoDlgUser progress dialog is shown. Each worker's construct sets the
 * shared error and networkError flags and closes the progress dialog, and finished reads the flags
 * to show a failure message owned by the static instance. A SecretCodeChecker listens to the same
 * key events and, when it reports a code, opens an admin reset dialog. The Menu and Cancel keys
 * dispose both the checker and the dialog.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.SecretCodeEvent;
import com.talnetix.app.embeddedui.common.event.SecretCodeListener;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.security.SecretCode;
import com.talnetix.app.embeddedui.common.security.SecretCodeChecker;
import com.talnetix.app.embeddedui.common.util.RebuildManager;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.hardware.dsp.DSP;
import com.talnetix.os.MediaInfoProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

/**
 * This class implements the maintenance GUI item.
 */
public class SystemMaintenanceDlg extends SwDlg implements TRKeyListener, SecretCodeListener {
    //GUI Vars
    private SwButton btnSystemInformation;
    private SwButton btnRebuildDatabase;
    private SwButton btnLoadSettings;
    private SwButton btnBurnSettings;

    /**
     * Created in every case, but only placed in the pane and the tab sequence when
     * RecorderStatusMgr reports a DVD drive.
     */
    private SwButton btnEraseDVD;
    private SwButton btnCancel;

    /**
     * Registered as a second navigate listener, so it sees every key press this dialog gets; it is
     * disposed alongside the dialog.
     */
    private SecretCodeChecker codeChecker;
    private TabSequence tabSequence;
    /**
     * Replaced each time an action is confirmed; the worker's construct calls closeDlg on it when
     * the task ends.
     */
    InfoDlgUser infoDlgUser;

    /**
     * Cleared at the start of every worker's construct and set on an UpdateException; finished
     * reads it to decide whether to show a failure dialog.
     */
    boolean error;
    /**
     * Only the load path resets or sets this; it picks the network-specific failure message over
     * the generic CD one.
     */
    boolean networkError = false;

    /**
     * Constructs the SystemMaintenanceDlg class.
     */
    public SystemMaintenanceDlg(Frame owner) {

        super(owner, Messages.getTitleString("SystemMaintenanceDlg.System_Maintenance_Options_1"));

        //Create Layout manager to be used
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // BOTH fill, weightx 1 and REMAINDER width put each button on its own full-width row, with
        // 5 pixels above and below and 20 at each side.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.insets = new Insets(5, 20, 5, 20); // Space between components
        c.gridwidth = GridBagConstraints.REMAINDER;

        // setConstraints keeps its own copy, so the one constraints object can be reused for every
        // button.
        btnSystemInformation = makeButton
            (Messages.getString("SystemMaintenanceDlg.System_Information_2"), gridbag, c); //NOI18N

        btnRebuildDatabase = makeButton
            (Messages.getString("SystemMaintenanceDlg.Rebuild_Call_Database_3"), gridbag, c); //NOI18N

        btnLoadSettings = makeButton
            (Messages.getString("SystemMaintenanceDlg.Load_Settings_from_CD_1"), gridbag, c); //NOI18N

        btnBurnSettings = makeButton
            (Messages.getString("SystemMaintenanceDlg.Save_Settings_to_CD_2"), gridbag, c); //NOI18N

        btnCancel = makeButton(Messages.getString("SystemMaintenanceDlg.Cancel_4"), gridbag, c); //NOI18N

        btnEraseDVD = makeButton(Messages.getString("SystemMaintenanceDlg.EraseDVD"), gridbag, c); //NOI18N

        Container pane = getContentPane();
        pane.setLayout(gridbag);

        pane.add(btnSystemInformation);
        pane.add(btnRebuildDatabase);
        pane.add(btnLoadSettings);
        pane.add(btnBurnSettings);

        // The add order fixes the top-to-bottom order of the buttons.
        if (RecorderStatusMgr.isDvdDriveInstalled()) {
            pane.add(btnEraseDVD);
        }

        pane.add(btnCancel);

        this.addNavigateListener(this);

        //Create a secret code checker that captures the key presses!!
        codeChecker = new SecretCodeChecker();
        codeChecker.addSecretCodeListener(this);
        // The checker is fed the same TRKeyEvents as trKeyPressed, so a code typed while
        // navigating is still detected.
        this.addNavigateListener(codeChecker);


        // Mirrors the pane order, including the DVD condition, so up and down move focus in the
        // order the buttons appear.
        tabSequence = new TabSequence();
        tabSequence.add(btnSystemInformation);
        tabSequence.add(btnRebuildDatabase);
        tabSequence.add(btnLoadSettings);
        tabSequence.add(btnBurnSettings);

        if (RecorderStatusMgr.isDvdDriveInstalled()) {
            tabSequence.add(btnEraseDVD);
        }
        tabSequence.add(btnCancel);
        // Worker callbacks use this static as the owner of their error dialogs; each new dialog
        // overwrites it.
        instance = this;
    }

    public void show() {
        // Focus returns to the first button and the size is reset to 300x270 every time the dialog
        // is shown.
        tabSequence.tabToFirst();
        setSize(300, 270);
        super.show();
    }

    public void secretCodeEntered(SecretCodeEvent e) {
        String pwd = e.getCode();

        // A full reset is offered only when the code is the short or the long admin password.
        boolean allowReset = SecretCode.isShortAdminPassword(pwd) ||
            SecretCode.isLongAdminPassword(pwd);

        // Entering the short secret code turns off password reset; any other reported code leaves
        // it on.
        boolean allowResetPassword = !SecretCode.isShortSecreteCode(pwd);

        // The constructor takes a Frame owner, so the cast of getOwner holds for dialogs built
        // through it.
        AdminResetDlg dlg = new AdminResetDlg((Frame) this.getOwner(),
                                              allowReset, allowResetPassword);
        dlg.setVisible(true);
    }

    /**
     * Runs on the worker thread started for Load Settings. The steps are ordered: settings come
     * from the CD first, then the embedded DB reloads them, and the network, DSP, archiver and
     * language are updated from the DB. An UpdateException from any step skips all later steps.
     */
    final void handleLoadSettings() {
        try {
            SystemInfo.getInstance().loadSettings();
            EmbeddedDB.getInstance().loadAllSettings();
            NetworkService.getInstance().updateNetworkSettings(EmbeddedDB.
                getInstance().getNetworkSettings()); //Update network on load
            DSP.getInstance().lineConfigurationChanged();

            //If any AutoArchiver is configured and the schedule should be active today, make it so
            AutoArchiver.getInstance().rescheduleForTodayIfActive();

            //Update the language
            LanguageType lt = LanguageType.lookup(EmbeddedDB.getInstance().
                getGeneralSettings().getLanguageType());
            // The language change is fired before the labels below are reset, so Messages returns
            // text in the new language; the labels were set only once at construction.
            LanguageBundle.getInstance().fireLanguageChange(lt.toString());

            btnSystemInformation.setText(Messages.getString("SystemMaintenanceDlg.System_Information_2")); //NOI18N
            btnRebuildDatabase.setText(Messages.getString(
                "SystemMaintenanceDlg.Rebuild_Call_Database_3")); //NOI18N
            btnLoadSettings.setText(Messages.getString(
                "SystemMaintenanceDlg.Load_Settings_from_CD_1")); //NOI18N
            btnBurnSettings.setText(Messages.getString(
                "SystemMaintenanceDlg.Save_Settings_to_CD_2")); //NOI18N

            btnCancel.setText(Messages.getString("SystemMaintenanceDlg.Cancel_4")); //NOI18N

            setTitle(Messages.getTitleString(
                "SystemMaintenanceDlg.System_Maintenance_Options_1"));

        }
        catch (UpdateException e) {
            // A failure whose message contains "Network setting" is reported with the network
            // message instead of the insert-CD one.
            if (e.getMessage().indexOf("Network setting") > -1) {
                networkError = true;
            }
            error = true;
            logger.debug("Loading Settings from CD failed", e);
        }
    }

    final void handleBurnSettings() {
        try {
            //Determine whether to burn to CD or DVD
            MediaInfoProcessObject mediaInfo = SystemInfo.getInstance().
                getMediaInfo();
            // DVD burning is used only for a DVD drive holding non-CD media; for example, a DVD
            // drive with a CD inserted still takes the CD path.
            if (mediaInfo.isDvdDrive() && !mediaInfo.isCD()) {
                SystemInfo.getInstance().burnSettingsDVD();
            }
            else {
                SystemInfo.getInstance().burnSettingsCD();
            }
        }
        catch (UpdateException e) {
            error = true;
            logger.debug("Saving Settings to CD failed", e);
        }
    }

    /**
     * Select acts on the focused button, up and down move focus, and Menu closes the dialog; the
     * asterisk branch does nothing here.
     */
    public void trKeyPressed(TRKeyEvent ne) {
        if (ne.isSelectKey()) {
            if (btnSystemInformation.hasFocus()) {
                // Empty strings are passed for revision, channel count and recorder id.
                String revision = "";
                String channels = "";
                String recorderId = "";

                SystemInformationDlg dlg = new SystemInformationDlg(
                    (Frame) this.getOwner(), revision,
                    channels, recorderId);
                dlg.setVisible(true);
            }
            else if (btnRebuildDatabase.hasFocus()) {
                // The rebuild is started directly in the key handler, with no confirmation dialog
                // or worker.
                RebuildManager.getInstance((Frame) this.getOwner()).
                    rebuildManual();
            }
            else if (btnLoadSettings.hasFocus()) {
                // Created before the worker so construct has a dialog to close when loading ends.
                infoDlgUser = new InfoDlgUser(this);
                MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
                dlg.setHeading(Messages.getString(
                    "SystemMaintenanceDlg.Load_Settings_from_CD_5"));
                dlg.setMessage(Messages.getString(
                    "SystemMaintenanceDlg.Please_insert_CD_into_drive._6"));
                dlg.setVisible(true);

                // Nothing is loaded if the user picks Cancel.
                if (dlg.isOK()) {
                    SwingWorker worker = new SwingWorker(null) {
                        public Object construct() {
                            // Both flags are cleared first so a failure from an earlier run is not
                            // reported again.
                            error = false;
                            networkError = false;
                            handleLoadSettings();
                            // handleLoadSettings catches its own UpdateException, so the progress
                            // dialog is closed on success and on failure alike.
                            infoDlgUser.closeDlg();
                            return null;
                        }

                        public void finished() {
                            if (error) {
                                MessageOkDlg dlg = new MessageOkDlg(
                                    instance);
                                dlg.setHeading(Messages.getString(
                                    "SystemMaintenanceDlg.Load_Settings_Failed_!_7"));

                                // The network message replaces the generic insert-CD message; the
                                // heading stays the same.
                                if(networkError){
                                    dlg.setMessage(Messages.getString(
                                        "NetworkSettingDlg.Cannot_update_settings,__15"));
                                }else{
                                dlg.setMessage(Messages.getString(
                                    "SystemMaintenanceDlg.Please_ensure_correct_CD_is_in_the_drive_8"));
                                }
                                dlg.setVisible(true);
                            }

                        }
                    };
                    // The worker is started before guiShowDlg, and construct closes that progress
                    // dialog when the work finishes.
                    worker.start();
                    infoDlgUser.guiShowDlg(Messages.getTitleString(
                        "SystemMaintenanceDlg.Loading_Settings_from_CD..._9"),
                                           Messages.getString(
                        "SystemMaintenanceDlg.Loading_Settings_from_CD..._10"));
                }

            }
            else if (btnBurnSettings.hasFocus()) {
                infoDlgUser = new InfoDlgUser(this);
                MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
                dlg.setHeading(Messages.getString(
                    "SystemMaintenanceDlg.Save_Settings_to_CD_11"));
                dlg.setMessage(Messages.getString(
                    "SystemMaintenanceDlg.Please_insert_CD_into_drive._12"));
                dlg.setVisible(true);

                if (dlg.isOK()) {

                    SwingWorker worker = new SwingWorker(null) {
                        public Object construct() {
                            // Only error is cleared here; networkError is not used on the save
                            // path.
                            error = false;
                            // Any UpdateException is caught inside handleBurnSettings and shows up
                            // only as error being true.
                            handleBurnSettings();
                            infoDlgUser.closeDlg();
                            return null;
                        }

                        public void finished() {
                            if (error) {
                                MessageOkDlg dlg = new MessageOkDlg(
                                    instance);
                                dlg.setHeading(Messages.getTitleString(
                                    "SystemMaintenanceDlg.Saving_Settings_Failed_!_13"));
                                dlg.setMessage(Messages.getString(
                                    "SystemMaintenanceDlg.Please_ensure_blank_CD_is_in_the_drive_14"));
                                dlg.setVisible(true);
                            }

                        }
                    };
                    worker.start();
                    infoDlgUser.guiShowDlg(Messages.getTitleString(
                        "SystemMaintenanceDlg.Saving_Settings_to_CD..._15"),
                                           Messages.getString(
                        "SystemMaintenanceDlg.Saving_Settings_to_CD..._16"));
                }
            }
            else if (btnEraseDVD.hasFocus()) {
                infoDlgUser = new InfoDlgUser(this);
                MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
                dlg.setHeading(Messages.getString(
                    "SystemInformationDlg.Confirm_1"));
                dlg.setMessage(Messages.getString(
                    "SystemMaintenanceDlg.Are_you_sure_you_want_to_erase_all_calls_on_the_DVD"));
                dlg.setVisible(true);

                if (dlg.isOK()) {

                    SwingWorker worker = new SwingWorker(null) {
                        public Object construct() {
                            error = false;
                            try {
                                // Erasing is done inline, unlike load and save; a failure prints
                                // the stack trace and sets error.
                                SystemInfo.getInstance().eraseDVD();
                            }
                            catch (UpdateException e) {
                                e.printStackTrace();
                                error = true;
                            }
                            // Reached on both outcomes because the exception is caught just above.
                            infoDlgUser.closeDlg();
                            return null;
                        }

                        public void finished() {
                            if (error) {
                                MessageOkDlg dlg = new MessageOkDlg(
                                    instance);
                                dlg.setHeading(Messages.getString(
                                    "SystemMaintenanceDlg.EraseDVDFailed")); //NOI18N
                                dlg.setMessage(Messages.getString(
                                    "SystemMaintenanceDlg.Please_ensure_DVD_is_in_the_drive")); //NOI18N
                                dlg.setVisible(true);
                            }

                        }
                    };
                    worker.start();
                    infoDlgUser.guiShowDlg(Messages.getTitleString(
                        "SystemMaintenanceDlg.Erasing_DVD"), //NOI18N
                                           Messages.getString(
                        "SystemMaintenanceDlg.Erasing_DVD"));
                }
            }
            else if (btnCancel.hasFocus()) {
                // The checker is disposed together with the dialog, so the two are torn down as a
                // pair.
                codeChecker.dispose();
                this.dispose();
            }
        }
        else if (ne.isUpKey()) {
            tabSequence.tabUp();
        }
        else if (ne.isDownKey()) {
            tabSequence.tabDown();
        }
        else if (ne.isMenuKey()) {
            // The Menu key closes the dialog the same way as the Cancel button.
            codeChecker.dispose();
            this.dispose();
        }
        else if (ne.isAsteriskKey()) {
        }
    }

    /**
     * Gives every menu button a preferred size of 240x32 and attaches the shared constraints; the
     * caller adds it to the pane.
     */
    protected SwButton makeButton(String name,
                                  GridBagLayout gridbag,
                                  GridBagConstraints c) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(240, 32));
        gridbag.setConstraints(button, c);
        return button;
    }

    /**
     * Holds the most recently constructed dialog and is read from the worker finished callbacks.
     */
    static SystemMaintenanceDlg instance;

    /**
     * Log4j logger of the dialog package.
     */
    private static Logger logger = Logger.getLogger(
        "com.talnetix.app.embeddedui.common.dlg");
}
