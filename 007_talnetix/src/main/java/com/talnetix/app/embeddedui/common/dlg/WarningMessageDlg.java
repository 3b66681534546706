package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;

/**
 * A dialog to display warning message
 */
public class WarningMessageDlg extends SwDlg implements TRKeyListener {
    //GUI Vars
    private JLabel lblHeading;
    private JLabel lblMessage1;
    private JLabel lblMessage2;
    private JLabel lblMessage3;
    private SwButton btnOk;
    private SwButton btnCancel;
    private boolean focusOnNo = false;

    // Utility variables
    TabSequence tabSequence;
    boolean ok;

    /**
     * Constructs a new instance of this class
     * @param owner Frame
     */
    public WarningMessageDlg(Frame owner) {
        super(owner, Messages.getTitleString(
            "WarningMessageDlg.Warning_Message_1"));
        init();
    }

    /**
     * Constructs a new instance of this class
     * @param owner SwDlg
     */
    public WarningMessageDlg(SwDlg owner) {
        super(owner, Messages.getTitleString(
            "WarningMessageDlg.Warning_Message_1"));
        init();
    }

    /**
     * Initialize the graphics
     */
    public void init() {
        setSize(360, 220);
        //Create Layout manager to be used
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.insets = new Insets(2, 20, 0, 20); // Space between components
        lblHeading = LabelGenerator.createJHeading("");
        gridbag.setConstraints(lblHeading, c);
        // Message lines sit slightly further in than the heading and have no vertical gap, so they
        // read as one block.
        c.insets = new Insets(0, 22, 0, 22);
        c.gridwidth = GridBagConstraints.REMAINDER;
        lblMessage1 = LabelGenerator.createJValue("");
        gridbag.setConstraints(lblMessage1, c);
        lblMessage2 = LabelGenerator.createJValue("");
        gridbag.setConstraints(lblMessage2, c);
        lblMessage3 = LabelGenerator.createJValue("");
        gridbag.setConstraints(lblMessage3, c);

        // Both buttons take a fixed width of 17 cells rather than REMAINDER, so they share one
        // row. Their insets leave a 5 pixel gap between them.
        c.gridwidth = 17;
        c.insets = new Insets(20, 20, 2, 0);
        btnOk = makeButton(Messages.getString("WarningMessageDlg.Ok_7"),
                           gridbag, c); //NOI18N
        c.insets = new Insets(20, 5, 2, 20);
        c.gridwidth = 17;
        btnCancel = makeButton(Messages.getString(
            "WarningMessageDlg.Cancel_8"), gridbag, c); //NOI18N

        Container pane = getContentPane();
        pane.setLayout(gridbag);

        pane.add(lblHeading);
        pane.add(lblMessage1);
        pane.add(lblMessage2);
        pane.add(lblMessage3);

        pane.add(btnOk);
        pane.add(btnCancel);

        this.addNavigateListener(this);

        // Only the two buttons are in the tab sequence, so up and down just move between OK and
        // Cancel.
        tabSequence = new TabSequence();
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
    }

    /**
     * This function handles keyboard events
     * @param ne TRKeyEvent
     */
    public void trKeyPressed(TRKeyEvent ne) {
        if (ne.isSelectKey()) {
            // Select always hides the dialog. The answer counts as OK only when the OK button had
            // focus; any other focus counts as cancel.
            ok = btnOk.hasFocus();
            // The dialog is hidden, not disposed, so the caller can still read isOk() after
            // setVisible returns.
            this.setVisible(false);
        }
        else if (ne.isUpKey()) {
            tabSequence.tabUp();
        }
        else if (ne.isDownKey()) {
            tabSequence.tabDown();
        }
    }

    /**
     * Sets the OK button label
     * @param confirm String
     */
    public void setOkBtnLabel(String confirm) {
        btnOk.setText(confirm);
    }

    /**
     * Sets the cancel button label
     * @param cancel String
     */
    public void setCancelBtnLabel(String cancel) {
        btnCancel.setText(cancel);
    }

    /**
     * Sets the heading of the dialog
     * @param heading String
     */
    public void setHeading(String heading) {
        lblHeading.setText(heading);
    }

    /**
     * Sets the message to prompt user
     * @param message String
     */
    public void setMessage(String message) {
        // A '%' marks a line break. Only the first three parts are shown, and any more are
        // dropped: "A%B%C%D" shows A, B and C.
        StringTokenizer st = new StringTokenizer(message, "%");

        //Set the message
        if (st.hasMoreTokens()) {
            lblMessage1.setText(st.nextToken());
        }

        if (st.hasMoreTokens()) {
            lblMessage2.setText(st.nextToken());
        }

        if (st.hasMoreTokens()) {
            lblMessage3.setText(st.nextToken());
        }
    }

    /**
     * Check whether user selected the OK button
     * @return boolean
     */
    public boolean isOk() {
        return ok;
    }

    /**
     * Create button
     * @param name String
     * @param gridbag GridBagLayout
     * @param c GridBagConstraints
     * @return SwButton
     */
    protected SwButton makeButton(String name,
                                  GridBagLayout gridbag,
                                  GridBagConstraints c) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(100, 32));
        gridbag.setConstraints(button, c);
        return button;
    }

    /**
     * Set indicator to force focus on NO button
     */
    public void setFocusOnNO() {
        focusOnNo = true;
    }

    /**
     * Set default focus
     */
    protected void setDefaultFocus() {
        // Focus moves to Cancel only after setFocusOnNO(); otherwise this leaves focus unchanged.
        if (focusOnNo) {
            btnCancel.grabFocus();
        }
    }

    /**
     * Prints each '%'-separated part of a sample message on its own line, the same split
     * setMessage applies.
     */
    public static void main(String[] args) {
        String text = "WARNING:%All important calls should be backed% up before an upgrade is done.";
        StringTokenizer st = new StringTokenizer(text, "%");
        while (st.hasMoreTokens()) {
            System.out.println(st.nextToken());
        }
    }
}
