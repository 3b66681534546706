/*
 * Presents the user profiles of a UI configuration as a read-only Swing table with two columns,
 * user name and security level. The constructor wraps the configuration from RemoteUIDB in a new
 * UIConfigurationSettings. Every table query and every add, remove, get and set helper works on
 * that one settings object, which getUIConfigSettings returns. None of the mutators fires a table
 * change event, so callers must refresh any view themselves.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for TR users.
 */
public class UsersTableModel extends AbstractTableModel {

    UIConfigurationSettings settings;

    final String[] columnNames = { Messages
            .getString("UsersTableModel.UsersTableModel.User_1_1"), //$NON-NLS-1$
            Messages
                    .getString("UsersTableModel.UsersTableModel.SecurityLevel_2_2") }; //$NON-NLS-1$

    /**
     * Column indexes used by getValueAt; they follow the order of columnNames.
     */
    static final int USER_FIELD = 0;
    static final int SECURITY_LEVEL_FIELD = 1;

    /** Constructor. */
    public UsersTableModel() {
        settings = new UIConfigurationSettings(RemoteUIDB.getInstance()
                .getUIConfigurationSettings());
    }

    public UIConfigurationSettings getUIConfigSettings() {
        return settings;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    public void addUser(UserProfile profile) {
        settings.addUserProfile(profile);
    }

    public void removeUser(int userIndex) {
        settings.removeUserProfile(userIndex);
    }

    public UserProfile getUser(int userIndex) {
        return settings.getUserProfile(userIndex);
    }

    public void setUser(UserProfile profile) {
        settings.setUserProfile(profile);
    }

    public boolean containsUser(String userName) {
        return (settings.getUserProfile(userName) != null);
    }

    //
    // Check if this is the only admin user.
    //---------------------------------------------------------------
    public boolean isOnlyAdminUser(UserProfile profile) {
        if (profile == null || !profile.isAdminUser()) {
            return false;
        } else {
            // The settings object supplies the admin count. With two admins, 2 is greater than 1
            // and the result is false. With one admin it is true.
            if (settings.getNumberAdminUsers() > 1) {
                return false;
            } else {
                return true;
            }
        }
    }

    //
    // METHODS OVERRIDDEN IN AbstractTableModel
    //-------------------------------------------------
    @Override
    public int getColumnCount() {
        // This fixed 2 must match both the length of columnNames and the two field constants.
        return 2;
    }

    /**
     * Return String.class for all columns.
     */
    @Override
    public Class getColumnClass(int c) {
        // The first call looks up String by name and caches it in the static field. Every column
        // reports String.
        return stringClass == null ? (stringClass = classForName("java.lang.String"))
                : stringClass;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public int getRowCount() {
        return settings.getNumberOfUsers();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal = null;

        // rowIndex goes straight to the settings lookup, so row order is whatever order the
        // settings object keeps.
        UserProfile profile = settings.getUserProfile(rowIndex);
        switch (columnIndex) {
        case USER_FIELD:
            retVal = profile.getUserName();
            break;
        case SECURITY_LEVEL_FIELD:
            if (profile.isAdminUser()) {
                retVal = Messages.getString("UsersTableModel.Admin_3"); //$NON-NLS-1$
            } else {
                retVal = Messages.getString("UsersTableModel.User_4"); //$NON-NLS-1$
            }
            break;
        }
        // A column index other than 0 or 1 matches no case and returns null.
        return retVal;

    }

    /**
     * Class.forName() that turns a missing class into a NoClassDefFoundError.
     * 
     * @param className
     *            the name of the class to look for
     */
    static Class classForName(String className) {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            // The checked exception becomes an Error, so callers such as getColumnClass need no
            // try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // cached String class for getColumnClass()
    static Class stringClass;

}
