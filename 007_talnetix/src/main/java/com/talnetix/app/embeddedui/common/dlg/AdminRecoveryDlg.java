/*
 * Shows a recovery-mode menu of four stacked buttons that is driven by navigation keys instead of
 * a mouse. The constructor lays the buttons out in one column and registers them, in the same
 * order, in a TabSequence. trKeyPressed then acts on whichever button has focus when the select
 * key arrives, and up and down move focus through that sequence. Choosing Administrator Access
 * asks for a password. A password that passes one of the SecretCode checks opens AdminResetDlg,
 * and which check it passes decides which options that dialog offers.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.security.SecretCode;
import com.talnetix.app.embeddedui.common.util.RebuildManager;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.embeddedui.common.util.UpgradeManager;
import com.talnetix.tech.util.Messages;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class AdminRecoveryDlg
extends SwDlg
implements TRKeyListener
{
    /**
     * These buttons are never read directly for clicks; trKeyPressed checks which one has focus to
     * decide what the select key does.
     */
    private SwButton btnUpgradeFromCD;
    private SwButton btnRebuildCallDB;
    private SwButton btnAdminAccess;
    private SwButton btnCancel;
    /**
     * The order of the add calls sets the order that up and down move through.
     */
    private TabSequence tabSequence;


    /***
     * AdminRecoveryDlg constructor.
     *
     * @param owner
     */
    public AdminRecoveryDlg(
        Frame owner)
    {
        super(owner, Messages.getTitleString("AdminRecoveryDlg.System_Recover_Mode_1")); //$NON-NLS-1$

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // These constraints are shared by every button, so each one is set up the same way.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.insets = new Insets(5,20,0,20);
        // REMAINDER ends the row after each button, so the buttons stack vertically. fill BOTH
        // with weightx 1.0 stretches each one to the dialog width, and the insets leave a 5-pixel
        // gap above and 20 pixels at each side.
        c.gridwidth = GridBagConstraints.REMAINDER;

        btnUpgradeFromCD = makeButton(Messages.getString("AdminRecoveryDlg.Upgrade_from_CD_2"), gridbag, c); //$NON-NLS-1$
        btnRebuildCallDB = makeButton(Messages.getString("AdminRecoveryDlg.Rebuild_call_database_3"), gridbag, c); //$NON-NLS-1$
        btnAdminAccess = makeButton(Messages.getString("AdminRecoveryDlg.Administrator_Access_4"), gridbag, c); //$NON-NLS-1$
        btnCancel = makeButton(Messages.getString("AdminRecoveryDlg.Cancel_5"), gridbag, c); //$NON-NLS-1$

        getContentPane().setLayout(gridbag);
        getContentPane().add(btnUpgradeFromCD);
        getContentPane().add(btnRebuildCallDB);
        getContentPane().add(btnAdminAccess);
        getContentPane().add(btnCancel);

        // Registers this dialog to receive the navigation keys handled in trKeyPressed.
        addNavigateListener(this);

        // The sequence follows the same order as the layout, so down moves visually downward.
        tabSequence = new TabSequence();
        tabSequence.add(btnUpgradeFromCD);
        tabSequence.add(btnRebuildCallDB);
        tabSequence.add(btnAdminAccess);
        tabSequence.add(btnCancel);
    }

    /* Overridden methods */

    /***
     * Called by Panel when dialog is displayed.
     */
    public void show()
    {
        // this dialog will not timeout
        SessionManager.getInstance().clearTimeout();

        // set focus to first field
        tabSequence.tabToFirst();

        // The fixed size is applied before super.show() so the dialog appears at that size.
        setSize(256,168);
        super.show();
    }


    /* Interface implementation */

    /**
     * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
     */
    public void trKeyPressed(TRKeyEvent ne)
    {
        // The select key only acts on a focused button; if none of the four has focus, nothing
        // happens.
        if (ne.isSelectKey())
        {
            if (btnUpgradeFromCD.hasFocus())
            {
                UpgradeManager.getInstance(this).upgrade();
            }
            else if (btnRebuildCallDB.hasFocus())
            {
                SessionManager.getInstance().clearTimeout();

                // getOwner() is cast to JFrame, so this path needs the dialog to have been built
                // with a JFrame owner.
                RebuildManager.getInstance((JFrame)getOwner()).rebuildManual();
            }
            else if (btnAdminAccess.hasFocus())
            {
                // prompt for password
                EnterPasswordDlg pDlg = new EnterPasswordDlg((JFrame)getOwner());
                pDlg.setVisible(true);
                // If the password dialog was not confirmed, the recovery menu stays open with no
                // further action.
                if (!pDlg.isOk())
                {
                    return;
                }

                // check for valid secrete code
                String pwd = pDlg.getPassword();
                // A password is accepted if any one of the four SecretCode checks matches; any
                // other entry gets the warning below.
                if (SecretCode.isSecreteCode(pwd)
                    || SecretCode.isLongAdminPassword(pwd)
                    || SecretCode.isShortAdminPassword(pwd)
                    || SecretCode.isShortSecreteCode(pwd))
                {
                    // For example, a short admin password gives allowReset true and
                    // allowResetPassword true. A short secret code (when it is not also an admin
                    // password) gives false and false. A plain secret code gives false and true.
                    boolean allowReset = SecretCode.isShortAdminPassword(pwd)
                    || SecretCode.isLongAdminPassword(pwd);
                    boolean allowResetPassword = !SecretCode.isShortSecreteCode(pwd);
                    // The two flags become AdminResetDlg's eraseSetting and resetPassword, which
                    // decide whether its erase, restore and reset-password buttons are created.
                    AdminResetDlg dlg = new AdminResetDlg((JFrame)getOwner(),
                        allowReset, allowResetPassword);
                    dlg.setVisible(true);
                }
                else
                {
                    MessageOkDlg warnDlg = new MessageOkDlg(this);
                    warnDlg.setHeading(Messages.getString("AdminRecoveryDlg.Incorrect_PIN_1")); //$NON-NLS-1$
                    warnDlg.setMessage(Messages.getString("AdminRecoveryDlg.You_are_not_authorized_to_access_this_function_2")); //$NON-NLS-1$
                    warnDlg.setVisible(true);
                }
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
            // The menu key closes the dialog the same way Cancel does.
            dispose();
        }
    }

    /** Logger to use */
    private static Logger logger;


    static
    {
        // The logger is created once per class, under the package name.
        logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg"); //$NON-NLS-1$
    }
}
