/*
 * Shows a modal user-administration dialog: a table of user profiles with Add, Remove and
 * Properties buttons, and OK to save. Add and Properties open a ConfigUserDlg and fold its result
 * into UsersTableModel, while Remove deletes the selected row. The logged-in user's name is
 * captured once at construction; it is used to disable Remove while that row is selected and to
 * detect edits to it. Settings from the table are written to RemoteUIDB and the application
 * control only when OK is pressed, after which the caller can check isOK() and
 * isCurrentUserSettingsChanged().
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * JDialog for Users
 *
 */
public class ConfigureUsersDlg extends TalnetixDlg implements ActionListener {

    //buttons
    private JButton btnAdd;
    private JButton btnRemove;
    private JButton btnProperties;
    private JButton btnOK;
    private JButton btnCancel;

    /**
     * Set only by OK, which first stores the table's settings.
     */
    private boolean okPressed;
    /**
     * Becomes true when Properties confirms an edit to the logged-in user's row, and is never
     * reset.
     */
    private boolean currentUserSettingsChanged = false;
    private String currentUserName;

    private UsersTableModel tableModel;
    private JTable usersTable;

    private TRLanApplicationControl control;

    /**
     * The Users dialog constructor. It displays the User's administration
     * dialog.
     *
     * @param control application control whose root frame owns this dialog
     */
    public ConfigureUsersDlg(TRLanApplicationControl control) {
        super(control.getRootFrame(), true);

        this.control = control;

        // Requires a current user in the application state; the name is read once, so later
        // changes to the state do not alter it.
        currentUserName = new String(control.getState().getCurrentUser().getUserName());
        btnAdd = new JButton(Messages.getString("ConfigureUsersDlg.Add_1")); //$NON-NLS-1$
        btnRemove = new JButton(Messages.getString("ConfigureUsersDlg.Remove_2")); //$NON-NLS-1$
        btnProperties = new JButton(Messages.getString("ConfigureUsersDlg.Properties_3")); //$NON-NLS-1$
        btnOK = new JButton(Messages.getString("ConfigureUsersDlg.OK_4")); //$NON-NLS-1$
        btnCancel = new JButton(Messages.getString("ConfigureUsersDlg.Cancel_5")); //$NON-NLS-1$

        //set listeners
        btnAdd.addActionListener(this);
        btnRemove.addActionListener(this);
        btnProperties.addActionListener(this);
        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);

        JPanel pHeading = PanelFactory.getLabelPanel("users.gif", //$NON-NLS-1$
                Messages.getString("ConfigureUsersDlg.Update_Users_7"), //$NON-NLS-1$
                Messages.getString("ConfigureUsersDlg.Add,_Modify_or_Remove_Users_8")); //$NON-NLS-1$

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        buttonPanel.add(btnAdd);
        buttonPanel.add(btnRemove);
        buttonPanel.add(btnProperties);

        JPanel okButtonPanel = new JPanel();
        okButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        okButtonPanel.add(btnOK);

        JTable table2 = createTable();

        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        p.setLayout(new BorderLayout());
        p.add(pHeading, BorderLayout.NORTH);
        p.add(new JScrollPane(table2), BorderLayout.CENTER);
        p.add(buttonPanel, BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mainPanel.setLayout(new BorderLayout());

        mainPanel.add(p, BorderLayout.CENTER);
        mainPanel.add(okButtonPanel, BorderLayout.SOUTH);

        setTitle(Messages.getString("ConfigureUsersDlg.Users_9")); //$NON-NLS-1$
        getContentPane().add(mainPanel);

        setSize(400, 480);
        setResizable(false);
        setModal(true);
    }

    public boolean isOK() {
        return okPressed;
    }

    /**
     * @return Returns the currentUserSettingsChanged.
     */
    public boolean isCurrentUserSettingsChanged() {
        return currentUserSettingsChanged;
    }

    /**
     * Builds the users table and stores it and its model in fields the action methods use, then
     * returns the same JTable for the constructor to wrap in a scroll pane.
     */
    private JTable createTable() {
        JPanel p = new JPanel();

        tableModel = new UsersTableModel();

        usersTable = new JTable(tableModel);

        // With single selection, getMinSelectionIndex in the listener is the one selected row.
        usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ListSelectionModel rowSM = usersTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting())
                    return;

                ListSelectionModel lsm = (ListSelectionModel) e.getSource();

                // An empty selection leaves Remove in whatever state it had; Remove itself does
                // nothing when no row is selected.
                if (!lsm.isSelectionEmpty()) {
                    //Find out which indexes are selected.
                    int selectedRow = lsm.getMinSelectionIndex();

                    // The table has no row sorter, so the view row index is used directly as the
                    // model index.
                    UserProfile user = tableModel.getUser(selectedRow);

                    // Remove is disabled while the logged-in user's row is selected.
                    if (currentUserName.equals(user.getUserName())) {
                        btnRemove.setEnabled(false);
                    }
                    else {
                        btnRemove.setEnabled(true);
                    }
                }
            }
        });

        return usersTable;
    }

    private void actionAddUser() {
        //invoke ConfigureUserDlg for adding.
        ConfigUserDlg dlg = new ConfigUserDlg(control, null, true, true);
        // The new profile is read only after show() returns and okPressed() reports true;
        // otherwise the table stays as it was.
        dlg.show();

        if (dlg.okPressed()) {
            UserProfile profile = dlg.getUserProfile();

            // Names are compared through the table model; a duplicate shows a message and nothing
            // is added.
            if (tableModel.containsUser(profile.getUserName())) {
                JOptionPane.showMessageDialog(getOwner(),
                        Messages.getString("ConfigureUsersDlg.Sorry_this_user_already_exists_!_10")); //$NON-NLS-1$
            }
            else {
                //add user and update the table model.
                tableModel.addUser(dlg.getUserProfile());
                tableModel.fireTableDataChanged();
            }
        }
    }

    private void actionRemoveUser() {
        int selectedRow = usersTable.getSelectedRow();

        // A negative index means no row is selected, which is also the case right after the dialog
        // opens while Remove is still enabled.
        if (selectedRow >= 0) {
            tableModel.removeUser(selectedRow);
            tableModel.fireTableDataChanged();
        }
    }

    private void actionUserProperties() {
        int selectedRow = usersTable.getSelectedRow();

        if (selectedRow < 0)
            return;

        UserProfile profile = tableModel.getUser(selectedRow);

        ConfigUserDlg dlg;

        // The last constructor argument is false only when the selected profile is the only admin
        // user.
        if (tableModel.isOnlyAdminUser(profile))
            dlg = new ConfigUserDlg(control, new UserProfile(profile), false, false);
        else
            dlg = new ConfigUserDlg(control, new UserProfile(profile), false, true);

        dlg.show();

        if (dlg.okPressed()) {
            UserProfile updatedUser = dlg.getUserProfile();

            // Uses the row's name from before the edit, so the match holds even if the dialog
            // changed the name.
            if (profile.getUserName().equals(currentUserName)) {

                // The application state is updated at once, whether or not OK is pressed later.
                currentUserSettingsChanged = true;

                //change current user settings in state.
                control.getState().setCurrentUser(updatedUser);
            }

            //replace existing user with the new settings.
            tableModel.setUser(updatedUser);
            tableModel.fireTableDataChanged();
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnOK) {
            // store the new settings
            RemoteUIDB.getInstance().setUIConfigurationSettings(tableModel.getUIConfigSettings());
            // Settings built from the table are saved through RemoteUIDB and then handed to the
            // application control; additions, removals and edits reach neither until OK.
            control.setUIConfigurationSettings(tableModel.getUIConfigSettings());

            okPressed = true;
            setVisible(false);
        }
        else if (e.getSource() == btnCancel) {
            okPressed = false;
            setVisible(false);
        }
        else if (e.getSource() == btnAdd) {
            actionAddUser();
        }
        else if (e.getSource() == btnRemove) {
            actionRemoveUser();
        }
        else if (e.getSource() == btnProperties) {
            actionUserProperties();
        }
    }
}
