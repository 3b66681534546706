/*
 * Holds a list of Recording objects as the rows of a six-column table and turns each into display
 * text. setNewData replaces the whole list and fires a full data change. The two refresh methods
 * instead fire an update for a single column over every row, so a view can redraw lengths or
 * statuses without a full data change.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.Messages;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The calls of the log and search views, one Recording a row: date, time, length, channel, number
 * and status (tagged, archived, current, damaged, monitored).
 */
public class SwTableModel extends AbstractTableModel {
    public static final int DATE = 0;
    public static final int TIME = 1;
    public static final int LENGTH = 2;
    public static final int CHANNEL = 3;
    public static final int NUMBER = 4;
    public static final int STATUS = 5;

    private static final String[] COLUMN_KEYS = {
        "SwTableModel.Date", "SwTableModel.Time", "SwTableModel.Length",
        "SwTableModel.Channel", "SwTableModel.Number", "SwTableModel.Status"};

    private ArrayList calls = new ArrayList();

    public SwTableModel() {
    }

    /**
     * Shows the given calls; the list is used as it is, not copied.
     */
    public void setNewData(ArrayList recordings) {
        // A null list becomes an empty one, so getRowCount never sees null.
        calls = (recordings == null) ? new ArrayList() : recordings;
        fireTableDataChanged();
    }

    public Recording getRecording(int row) {
        return (Recording) calls.get(row);
    }

    /**
     * Redraws the lengths, which grow while a call is recorded.
     */
    public void refreshLengthColumn() {
        refreshColumn(LENGTH);
    }

    /**
     * Redraws the status, e.g. after a call was tagged or monitored.
     */
    public void refreshStatusColumn() {
        refreshColumn(STATUS);
    }

    private void refreshColumn(int column) {
        // With no rows the range would be 0 to -1, so nothing is fired.
        if (getRowCount() > 0) {
            // Covers every row for one column: 5 calls give rows 0 to 4.
            fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, column));
        }
    }

    public int getRowCount() {
        return calls.size();
    }

    public int getColumnCount() {
        return COLUMN_KEYS.length;
    }

    public String getColumnName(int column) {
        return Messages.getString(COLUMN_KEYS[column]);
    }

    public Object getValueAt(int row, int column) {
        Recording rec = getRecording(row);
        switch (column) {
            case DATE:
                return rec.getDisplayStartDate();
            case TIME:
                return rec.getStartTime();
            case LENGTH:
                return rec.getDisplayCallLength();
            case CHANNEL:
                // Channels count from zero, so channel 0 is shown as 1.
                return String.valueOf(rec.getChannelNumber() + 1);
            case NUMBER:
                // as the remote UI's call list shows it: a missing number is stored as "null"
                String number = rec.getPhoneNumber();
                // Both null and the text "null" show as an empty cell.
                return (number == null || number.equals("null")) ? "" : number;
            // Any column past NUMBER gives the status.
            default:
                return rec.getStatus();
        }
    }
}
