package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the TR profiles.
 */
class TRProfileTableModel extends AbstractTableModel {

    /**
     * Order must match the indexes in getValueAt: 0 address, 1 PIN, 2 description.
     */
    final String[] columnNames = {
            Messages.getString("ConfigUserDlg.Address_21"), //$NON-NLS-1$
            Messages.getString("ConfigUserDlg.PIN_22"), //$NON-NLS-1$
            Messages.getString("ConfigUserDlg.Description_23") }; //$NON-NLS-1$

    private Vector trProfiles;

    /** Constructor */
    public TRProfileTableModel(Vector trProfiles) {
        // The Vector is kept as passed, not copied, so addTR, removeTR and setTR also change the
        // caller's list.
        this.trProfiles = trProfiles;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return trProfiles.size();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {

        TRProfile profile = (TRProfile) trProfiles.get(row);
        if (col == 0) {
            return profile.getAddress();
        } else if (col == 1) {
            // The PIN itself is never shown; every row gets the same mask whatever its length.
            return "****"; //$NON-NLS-1$
        } else if (col == 2) {
            return profile.getDescription();
        } else {
            return ""; //$NON-NLS-1$
        }
    }

    @Override
    public Class getColumnClass(int c) {
        // Every column is reported as String; the Class is looked up once, then cached.
        return stringClass == null ? (stringClass = classForName("java.lang.String"))
                : stringClass;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /** Add a TR; a cascaded TR is placed right after its host. */
    public void addTR(TRProfile tr) {

        // A cascaded TR goes right after its host, ahead of TRs already cascaded on it: [A, B(A)]
        // plus C(A) gives [A, C, B]. With no matching host, hostIndex stays 0 and the TR lands at
        // index 1. On an empty list, insertElementAt(tr, 1) throws ArrayIndexOutOfBoundsException.
        if (tr.isCascaded()) {
            int hostIndex = 0;
            for (int i = 0; i < trProfiles.size(); i++) {
                if (tr.getCascadeHostID() == ((TRProfile) trProfiles.get(i))
                        .getProfileID()) {
                    // There is no break, so if several profiles share the ID the last one wins.
                    hostIndex = i;
                }
            }
            trProfiles.insertElementAt(tr, hostIndex + 1);
        } else {
            trProfiles.add(tr);
        }
    }

    /** Remove a TR. */
    public boolean removeTR(int i) {

        //
        // Need to check removal of dialups that have hosted TRs.
        //        
        TRProfile profileToRemove = this.getTR(i);
        // Only dialups are checked for hosted TRs; a refusal returns false and leaves the list
        // unchanged.
        if (profileToRemove.isDialup()) {
            for (int j = 0; j < trProfiles.size(); j++) {
                TRProfile profile = (TRProfile) trProfiles.get(j);

                if (profile.isCascaded()) {
                    if (profile.getCascadeHostID() == profileToRemove
                            .getProfileID()) {
                        return false; // not allowed !!
                    }
                }
            }
        }

        trProfiles.remove(i);
        return true;
    }

    /** Set a TR profile. */
    public void setTR(TRProfile tr, int i) {
        // Replaces in place, without redoing the cascade placement done by addTR.
        trProfiles.setElementAt(tr, i);
    }

    /** Get the TR profile at the index. */
    public TRProfile getTR(int i) {
        return (TRProfile) trProfiles.get(i);
    }

    /** Get all the TR profiles that are in the model. */
    public TRProfile[] getAllTRs() {
        // A new array, so changing it leaves the model alone; the profiles themselves are shared.
        TRProfile[] array = new TRProfile[trProfiles.size()];
        for (int i = 0; i < trProfiles.size(); i++) {
            array[i] = (TRProfile) trProfiles.get(i);
        }
        return array;
    }

    /**
     * Class.forName() that turns a missing class into a NoClassDefFoundError.
     * 
     * @param className
     *            the name of the class to look for
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // cached String class for getColumnClass()
    static Class stringClass;

} // of class
