/*
 * Prompts for a password on the keypad UI. The prompt is a heading, a password field and two hint
 * labels, and the cursor is hidden when the dialog opens. A Select or Menu key hides the dialog
 * and records which key was used. Callers show the dialog, then read isOk and getPassword, and can
 * clearPassword before reusing it.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.CursorHandler;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.Messages;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Displays a dialog for the user to enter a password.
 */
public class EnterPasswordDlg extends SwDlg implements TRKeyListener {
    JPasswordField txtPassword;

    private static EnterPasswordDlg instance;

    /**
     * Meaningful only after the dialog is hidden: true only if Select closed it.
     */
    private boolean okPressed = false;

    public EnterPasswordDlg(SwDlg owner) {
        super(owner, Messages.getTitleString("EnterPasswordDlg.Enter_Password_1"));
        init();
    }

    public EnterPasswordDlg(Frame owner) {
        super(owner, Messages.getTitleString("EnterPasswordDlg.Enter_Password_1"));
        init();
    }

    private void init() {
        setSize(350, 150);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.insets = new Insets(2, 10, 2, 10);
        JLabel lblHeading = LabelGenerator
                .createJHeading(Messages.getString("EnterPasswordDlg.Please_enter_the_password_to_continue._2"));
        gridbag.setConstraints(lblHeading, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(2, 50, 2, 50);
        // The argument is a column count for width, not a length limit.
        txtPassword = new JPasswordField(4);
        gridbag.setConstraints(txtPassword, c);

        c.insets = new Insets(0, 10, 0, 10);
        c.gridwidth = GridBagConstraints.REMAINDER;
        JLabel lblSelect = LabelGenerator
                .createJHeading(Messages.getString("EnterPasswordDlg.[Select]_to_accept_password_3"));
        gridbag.setConstraints(lblSelect, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        JLabel lblMenu = LabelGenerator
                .createJHeading(Messages.getString("EnterPasswordDlg.[Menu]_to_return_to_logging_menu_4"));
        gridbag.setConstraints(lblMenu, c);

        // Add Listeners
        txtPassword.addKeyListener(this);

        getContentPane().setLayout(gridbag);
        getContentPane().add(lblHeading);
        getContentPane().add(txtPassword);
        getContentPane().add(lblSelect);
        getContentPane().add(lblMenu);
        addNavigateListener(this);
        txtPassword.requestFocus();
    }

    protected void onOpen() {
        // Hide the cursor
        CursorHandler.getInstance().hideCursor(txtPassword);
    }

    public void trKeyPressed(TRKeyEvent ne) {
        // Reset on every key, so after the dialog closes the flag reflects only the key that
        // closed it.
        okPressed = false;
        if (ne.isSelectKey()) {
            okPressed = true;
            // Hidden, not disposed, so the caller can still read the typed password from the
            // field.
            setVisible(false);

        } else if (ne.isMenuKey()) {
            setVisible(false);
        }
    }

    // Public methods
    /**
     * Returns true if the user accepted the password with [Select] rather than leaving with [Menu]
     */
    public boolean isOk() {
        return okPressed;
    }

    /**
     * Gets the entered password
     */
    public String getPassword() {
        // Copies the field's characters into a new String.
        return new String(txtPassword.getPassword());
    }

    /**
     * Clear the password field
     */
    public void clearPassword() {
        // Empties the field so a reused dialog starts blank.
        txtPassword.setText(null);
    }

}
