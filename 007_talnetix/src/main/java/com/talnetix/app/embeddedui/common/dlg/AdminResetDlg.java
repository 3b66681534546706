/*
 * Shows the administrator options menu: view the log, reset passwords, erase all calls, restore
 * factory defaults, set the model, or cancel. The constructor flags decide whether the
 * reset-password, erase and restore buttons exist. trKeyPressed acts on whichever button has
 * focus. The two destructive actions first ask for confirmation, then run their handler through a
 * SwingWorker while an InfoDlgUser progress dialog is shown. The worker's finished() closes that
 * dialog and calls the matching completion method, which reports success or failure from the
 * shared errorMsg. Each handler stops the session from timing out, and its completion method
 * allows timeouts again.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.FilterReminder;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.embeddedui.search.SearchControl;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.recorder.RecentCallsList;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AdminResetDlg
extends SwDlg
implements TRKeyListener
{
     /***
     * AdminResetDlg constructor.
     *
     * @param owner
     */
    public AdminResetDlg(Frame owner)
    {
        // With no flags given, every optional button is shown.
        this(owner, true, true);
    }

    /**
     * eraseSetting controls both Erase All Calls and Restore factory defaults, and resetPassword
     * controls Reset Passwords. View Log, Set Model and Cancel are always created.
     */
    public AdminResetDlg(Frame owner, boolean eraseSetting, boolean resetPassword)
    {
        super(owner, Messages.getTitleString("AdminResetDlg.Administrator_Options_1")); //$NON-NLS-1$
        JPanel buttonPanel = new JPanel();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.insets = new Insets(5,20,0,20);
        c.gridwidth = GridBagConstraints.REMAINDER;

        btnViewLog = makeButton(Messages.getString("AdminResetDlg.View_Log_2"), gridbag, c); //$NON-NLS-1$
        // When a flag is false, the matching field stays null; the null checks in trKeyPressed
        // rely on this.
        if (resetPassword)
        {
            btnResetPassword = makeButton(Messages.getString("AdminResetDlg.Reset_Passwords_3"), gridbag, c); //$NON-NLS-1$
        }
        if (eraseSetting)
        {
            btnEraseCalls = makeButton(Messages.getString("AdminResetDlg.Erase_All_Calls"), gridbag, c); //$NON-NLS-1$
            btnResetDefaults = makeButton(Messages.getString("AdminResetDlg.Restore_factory_defaults_13"), gridbag, c); //$NON-NLS-1$
        }
        btnCancel = makeButton(Messages.getString("AdminResetDlg.Cancel_5"), gridbag, c); //$NON-NLS-1$
        btnCancel.setCancelButton(true);

        buttonPanel.setLayout(gridbag);
        buttonPanel.add(btnViewLog);
        if (resetPassword)
        {
            buttonPanel.add(btnResetPassword);
        }
        // btnEraseCalls is non-null exactly when eraseSetting was true.
        if (btnEraseCalls != null)
        {
            buttonPanel.add(btnEraseCalls);
        }
        if (btnResetDefaults != null)
        {
            buttonPanel.add(btnResetDefaults);
        }
        // Set Model is created after the optional buttons, so with REMAINDER constraints it sits
        // below them and above Cancel, which is added last.
        btnSetModel = makeButton(Messages.getString("AdminResetDlg.0"), gridbag, c); //$NON-NLS-1$
        buttonPanel.add(btnSetModel);
        
        buttonPanel.add(btnCancel);

        addNavigateListener(this);

        // Tab order mirrors the order of the panel, so up and down move through the buttons as
        // they appear.
        tabSequence = new TabSequence();
        tabSequence.add(btnViewLog);
        tabSequence.add(btnResetPassword);
        if (btnEraseCalls != null)
        {
            tabSequence.add(btnEraseCalls);
        }
        if (btnResetDefaults != null)
        {
            tabSequence.add(btnResetDefaults);
        }
        tabSequence.add(btnSetModel);
        tabSequence.add(btnCancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonPanel,BorderLayout.CENTER);
    }

    public void show()
    {
        // set focus to first field
        tabSequence.tabToFirst();

        setSize(330,203);
        super.show();
    }

    /**
     * Called from the worker's construct(). It stops the recorder, resets the database to factory
     * defaults, puts back the model type and a new filter date, re-initialises the LAN interface,
     * and then restarts the recorder.
     */
    final void handleRestoreDefaultSettings()
    {
        // The timeout stays off until restoreDefaultSettingsComplete switches it back on.
        SessionManager.getInstance().setPreventTimeout(true);
        errorMsg = null;

        // stop recorder
        RecorderStartMgr.getInstance().stopRecorder();

        // save model type
        GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
        // The model type is read before the reset so the factory reset does not change it.
        int modelType = settings.getModelType();

        // restore default settings
        EmbeddedDB.getInstance().resetToFactoryDefault();

        // finish restoring
        settings = EmbeddedDB.getInstance().getGeneralSettings();
        settings.setModelType(modelType);

        // A fresh filter-cleaning date from FilterReminder replaces the factory value.
        settings.setNextFilterChangeDate(FilterReminder.getNextFilterCleanDate());
        EmbeddedDB.getInstance().setGeneralSettings(settings);

        NetworkService.getInstance().initLANInterface();

        // restart recorder
        RecorderStartMgr.getInstance().startRecorder();
    }

    /**
     * Called from the worker's finished() after the progress dialog closes. A null errorMsg means
     * success. The success dialog is owned by the owner frame, while the failure dialog is owned
     * by this dialog.
     */
    final void restoreDefaultSettingsComplete()
    {
        if (errorMsg == null)
        {
            MessageOkDlg dlg1 = new MessageOkDlg((Frame)getOwner());
            dlg1.setHeading(Messages.getString("AdminResetDlg.Restore_factory_defaults_13")); //$NON-NLS-1$
            dlg1.setMessage(Messages.getString("AdminResetDlg.Complete__!_14")); //$NON-NLS-1$
            dlg1.setVisible(true);
        }
        else
        {
            MessageOkDlg dlg1 = new MessageOkDlg(this);
            dlg1.setHeading(Messages.getString("AdminResetDlg.Restore_factory_defaults_Failed!")); //$NON-NLS-1$
            dlg1.setMessage(errorMsg);
            dlg1.setVisible(true);
        }
        SessionManager.getInstance().setPreventTimeout(false);
    }

    /**
     * The order of steps is: stop the recorder, clear search results, remove the stored calls,
     * then reset the database. A database failure is caught and saved in errorMsg, so the refresh,
     * reload and recorder restart below still run.
     */
    public void handleEraseCalls()
    {
        SessionManager.getInstance().setPreventTimeout(true);
        errorMsg = null;

        // stop recorder
        RecorderStartMgr.getInstance().stopRecorder();

        // clear all search results
        SearchControl.getInstance().clearAllResults();

        // remove all stored calls
        SystemInfo.getInstance().removeAllCalls();

        // clear db
        try
        {
            DBManager.getMainDB().resetDB("LOCAL USER");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The message is the localized failure text, a space, and the exception's message, for
            // example "<failure text> <exception message>".
            errorMsg = Messages.getString("AdminResetDlg.Failed_to_clear_database_!_12")
                + " " + e.getMessage(); //$NON-NLS-1$
        }

        // refresh recorder status
        RecorderStatusMgr.refreshNumberOfCalls();
        RecorderStatusMgr.refreshDiskSpace();

        // reload recentcallslist
        RecentCallsList.getInstance().reloadList();

        // restart recorder
        RecorderStartMgr.getInstance().startRecorder();
    }

    public void handleEraseCallsComplete()
    {
        if (errorMsg == null)
        {
            MessageOkDlg dlg1 = new MessageOkDlg((Frame)getOwner());
            dlg1.setHeading(Messages.getString("AdminResetDlg.Erase_All_Calls")); //$NON-NLS-1$
            dlg1.setMessage(Messages.getString("AdminResetDlg.Complete__!_14")); //$NON-NLS-1$
            dlg1.setVisible(true);
        }
        else
        {
            MessageOkDlg dlg1 = new MessageOkDlg(this);
            dlg1.setHeading(Messages.getString("AdminResetDlg.Erase_Calls_Failed_!_11")); //$NON-NLS-1$
            dlg1.setMessage(errorMsg);
            dlg1.setVisible(true);
        }
        // Allows timeouts again; this was switched off in handleEraseCalls.
        SessionManager.getInstance().setPreventTimeout(false);
    }

 
    /* Interface implementation */

    /**
     * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
     */
    public void trKeyPressed(TRKeyEvent ne)
    {
        if (ne.isSelectKey())
        {
            if (btnViewLog.hasFocus())
            {
                // A one-element array lets the catch block put the error text into log[0]; a
                // successful read replaces the array.
                String[] log = new String[1];
                try
                {
                    log = FileMgr.readTextFile(FileMgr.getFullTempPath("systemLog"),100); //$NON-NLS-1$
                }
                catch (IOException e)
                {
                    log[0] = Messages.getString("AdminResetDlg.error_loading_system_log._7"); //$NON-NLS-1$
                }

                LogDisplayDlg dlg = new LogDisplayDlg(
                    (Frame)getOwner(), log);
                dlg.setVisible(true);
            }
            else if (btnResetPassword != null && btnResetPassword.hasFocus())
            {
                // reset passwords
                GeneralSettings gs =
                    EmbeddedDB.getInstance().getGeneralSettings();
                gs.resetPasswords();
                // The reset only takes effect once the modified settings are written back.
                EmbeddedDB.getInstance().setGeneralSettings(gs);

                // completed
                MessageOkDlg dlg = new MessageOkDlg(this);
                dlg.setHeading(Messages.getString("AdminResetDlg.Reset_admin_and_user_passwords_8")); //$NON-NLS-1$
                dlg.setMessage(Messages.getString("AdminResetDlg.Done__!_9")); //$NON-NLS-1$
                dlg.setVisible(true);
            }
            else if (btnResetDefaults != null && btnResetDefaults.hasFocus())
            {
                // prompt for confirmation
                MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
                dlg.setHeading(Messages.getString("AdminResetDlg.Warning_1")); //$NON-NLS-1$
                dlg.setMessage(Messages.getString("AdminResetDlg.Are_you_sure_you_want_to_restore_default_settings")); //$NON-NLS-1$
                // Focus starts on Cancel, so pressing select straight away does not confirm the
                // restore.
                dlg.setFocusOnCancel();
                dlg.setVisible(true);
                if (!dlg.isOK())
                {
                    return;
                }

                // A new InfoDlgUser is made for each run and kept in a field so the worker's
                // finished() can close it.
                infoDlgUser = new InfoDlgUser(this);

                errorMsg = null;

                // construct() does the restore, and finished() then closes the progress dialog and
                // reports the result.
                SwingWorker worker = new SwingWorker(null)
                {
                    public Object construct()
                    {
                        AdminResetDlg.this.handleRestoreDefaultSettings();
                        return null;
                    }

                    public void finished()
                    {
                        AdminResetDlg.this.infoDlgUser.closeDlg();
                        AdminResetDlg.this.restoreDefaultSettingsComplete();
                    }
                };
                // The worker is started before guiShowDlg, so the job runs while the progress
                // dialog is shown.
                worker.start();

                infoDlgUser.guiShowDlg(Messages.getTitleString("AdminResetDlg.Restoring_default_setttings"), //$NON-NLS-1$
                    Messages.getString("AdminResetDlg.Restoring_default_setttings")); //$NON-NLS-1$
            }
            else if (btnEraseCalls != null && btnEraseCalls.hasFocus())
            {
                // prompt for confirmation
                MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
                dlg.setHeading(Messages.getString("AdminResetDlg.Warning_1")); //$NON-NLS-1$
                dlg.setMessage(Messages.getString("AdminResetDlg.Are_you_sure_you_want_to_erase_all_calls__2")); //$NON-NLS-1$
                dlg.setFocusOnCancel();
                dlg.setVisible(true);
                if (!dlg.isOK())
                {
                    return;
                }

                // This follows the same confirm, worker and progress-dialog pattern as the restore
                // branch above.
                infoDlgUser = new InfoDlgUser(this);

                errorMsg = null;

                SwingWorker worker = new SwingWorker(null)
                {
                    public Object construct()
                    {
                        AdminResetDlg.this.handleEraseCalls();
                        return null;
                    }

                    public void finished()
                    {
                        AdminResetDlg.this.infoDlgUser.closeDlg();
                        AdminResetDlg.this.handleEraseCallsComplete();
                    }
                };
                worker.start();

                infoDlgUser.guiShowDlg(Messages.getTitleString("AdminResetDlg.Erasing_all_calls"), //$NON-NLS-1$
                    Messages.getString("AdminResetDlg.Erasing_all_calls")); //$NON-NLS-1$
            }
            else if (btnSetModel.hasFocus())
            {
                // Set Model is always present, so it needs no null check.
                SetModelDlg dlg = new SetModelDlg(this);
                dlg.setVisible(true);
            }
            else if (btnCancel.hasFocus())
            {
                dispose();
            }
        }
        else if (ne.isUpKey())
        {
            tabSequence.tabUp();
        }
        else if (ne.isDownKey())
        {
            tabSequence.tabDown();
        }
        else if (ne.isMenuKey())
        {
            dispose();
        }
    }

    /** Logger to use */
    private static Logger logger;

    // private member variables
    private SwButton btnViewLog;
    private SwButton btnResetPassword;
    private SwButton btnResetDefaults;
    private SwButton btnEraseCalls;
    private SwButton btnCancel;
    private SwButton btnSetModel;
    private TabSequence tabSequence;

    /**
     * Shared between the handler run by a worker and its completion method; null means the last
     * job succeeded.
     */
    private String errorMsg;

    /**
     * Package-private so the anonymous SwingWorker subclasses can reach it through
     * AdminResetDlg.this.
     */
    InfoDlgUser infoDlgUser;

    static
    {
        // The logger is created once per class, under the package name.
        logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg"); //$NON-NLS-1$
    }
}
