/*
 * Presents a list of Recording objects as a read-only Swing table whose visible columns are chosen
 * per user. setupCurrentColumns reads the current user's column-preference bits and builds two
 * parallel lookups: the header names to show and, for each visible position, the fixed column ID.
 * getValueAt uses that ID to pick which Recording field to format as text. Both constructors run
 * this setup, so a current user must exist before a model is built, and rows live in one list that
 * addAll and removeRow change in place.
 */
package com.talnetix.app.remoteui.search;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.Messages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class CallListModel extends AbstractTableModel
{
    /**
     * Fixed IDs for the possible columns. allColumnIDs and getPossibleColumnNames list them in the
     * same order, so bit i of a column enabler refers to both allColumnIDs[i] and name i.
     */
    public static final int CALL_DATE_TR = 1;
    public static final int CALL_TIME_TR = 2;
    public static final int CALL_DATE_LOCAL = 3;
    public static final int CALL_TIME_LOCAL = 4;
    public static final int LENGTH = 5;
    public static final int NUMBER = 6;
    public static final int CALL_DIRECTION = 7;
    public static final int STATUS = 8;
    public static final int CHANNEL = 9;
    public static final int NOTES = 10;
    public static final int RECORDER_ID = 11;
    private SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy");

    public static final int[] allColumnIDs = {CALL_DATE_TR, CALL_TIME_TR, CALL_DATE_LOCAL, CALL_TIME_LOCAL, LENGTH, NUMBER,
        CALL_DIRECTION, STATUS, CHANNEL, NOTES, RECORDER_ID};

    private ArrayList calls;

    private BitSet columnEnabler;
    private ArrayList currentColumnNames;

    /**
     * Returns the localised headers in the same order as allColumnIDs, as a new array on each
     * call.
     */
    public static String[] getPossibleColumnNames()
    {
        return new String[]{Messages.getString("CallListModel.Date(TR)_2"),
            Messages.getString("CallListModel.Time(TR)_3"),
            Messages.getString("CallListModel.Date(local)_4"),
            Messages.getString("CallListModel.Time(local)_5"),
            Messages.getString("CallListModel.Length_6"),
            Messages.getString("CallListModel.Number_7"),
            Messages.getString("CallListModel.Direction_8"),
            Messages.getString("CallListModel.Status_9"),
            Messages.getString("CallListModel.Channel_10"),
            Messages.getString("CallListModel.Notes_11"),
            Messages.getString("CallListModel.RecorderID"),
            };
    }

    /**
     * Maps each visible column position to its column ID. It is sized for all columns, but only
     * the first getColumnCount() entries are filled by the latest setup.
     */
    private int[] currentColumnIDs = new int[allColumnIDs.length];

    /**
     * Sets all eleven bits and then clears bits 2, 3, 4 and 10. By the index order of allColumnIDs
     * this hides local date, local time, length and recorder ID, leaving the other seven columns
     * visible.
     */
    public BitSet getDefaultEnabler()
    {
        BitSet set = new BitSet(allColumnIDs.length);

        for (int i = 0; i < 11; i++)
        {
            set.set(i, true);
        }

        set.set(2, false);
        set.set(3, false);
        set.set(4, false);
        set.set(10, false);
        return set;
    }

    public Recording getRecording(int index)
    {
        return (Recording) calls.get(index);
    }

    public void setupCurrentColumns()
    {
        String[] allColumnNames = getPossibleColumnNames();
        currentColumnNames = new ArrayList();
        columnEnabler = CurrentUser.getCurrentUser().getColumnPreferences();

        // Packs the enabled columns to the left. For example, with bits 0, 1 and 5 set, visible
        // columns 0, 1 and 2 get the IDs CALL_DATE_TR, CALL_TIME_TR and NUMBER.
        int columnID = 0;
        for (int i = 0; i < allColumnNames.length; i++)
        {
            if (columnEnabler.get(i))
            {
                currentColumnNames.add(allColumnNames[i]);
                currentColumnIDs[columnID++] = allColumnIDs[i];
            }
        }
    }

    public CallListModel()
    {
        this(new ArrayList());
        setupCurrentColumns();
    }

    /**
     * Keeps the given list itself as the row store, so removals and additions made through this
     * model change the caller's list too. A null list is replaced by an empty one.
     */
    public CallListModel(ArrayList callList)
    {
        calls = callList;
        if (calls == null)
        {
            calls = new ArrayList();
        }

        setupCurrentColumns();
    }

    public void addAll(ArrayList callList)
    {
        calls.addAll(callList);
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */

    public Class getColumnClass(int columnIndex)
    {
        // Every column reports String, which matches getValueAt formatting each cell as text.
        String str = new String();
        return str.getClass();
    }

    public int getColumnCount()
    {
        return currentColumnNames.size();
    }

    public String getColumnName(int columnIndex)
    {
        return (String) currentColumnNames.get(columnIndex);
    }

    public String[] getAllColumnNames()
    {
        return (String[]) currentColumnNames.toArray(new String[0]);
    }

    public int getRowCount()
    {
        return calls.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Recording rec = (Recording) calls.get(rowIndex);
        // map the visible column to its column id
        int columnID = currentColumnIDs[columnIndex];

        // A column ID not handled below leaves the cell null.
        String retVal = null;
        switch (columnID)
        {
            case CALL_DATE_TR :
                // The TR date and time columns come from the recording's stored start strings,
                // while the local columns format its start Date.
                Date d = DateTimeFormatter.getDate(rec.getStartDate());
                retVal = DateTimeFormatter.getPrintableDateFormat().format(d);
                break;
            case CALL_TIME_TR :
                retVal = rec.getStartTime();
                break;
            case CALL_TIME_LOCAL :
                Date date = rec.getStartDateTime();
                retVal = DateTimeFormatter.getFormattedTime(date, false);
                break;
            case CALL_DATE_LOCAL :
                date = rec.getStartDateTime();
                retVal = DateTimeFormatter.getPrintableDateFormat().format(date);
                break;
            case LENGTH :
                retVal = rec.getDisplayCallLength();
                break;
            case RECORDER_ID:
                retVal = rec.getRecorderID();
                break;

            case NUMBER :
                retVal = checkNull(rec.getPhoneNumber());
                break;
            case CALL_DIRECTION :
                retVal = rec.getDisplayCallDirection();
                break;
            case STATUS :
                retVal = rec.getStatus();
                break;
            case CHANNEL :
                // Channels are shown one-based and padded to two digits: stored channel 4 appears
                // as 05 and channel 11 as 12.
                retVal = makeString(rec.getChannelNumber() + 1);
                break;
            case NOTES :
                retVal = checkNull(rec.getNotes());
                break;
        }
        return retVal;
    }

    /**
     * Pads only one-character results with a leading zero, so 7 becomes 07 while 123 stays 123.
     */
    private String makeString(int s)
    {
        String s1 = String.valueOf(s);
        if (s1.length() == 1)
        {
            s1 = "0" + s1;
        }
        return s1;
    }

    private String checkNull(String s)
    {
        // hack to make sure no 'null' is ever set in number or note columns
        if (s == null || s.equals("null"))
        {
            return "";
        }
        return s;
    }

    /**
     * No cell is editable, so a JTable does not open an editor on any of them.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Removes the row from the list and fires a deletion event so an attached table redraws, with
     * the rows below shifted up by one.
     */
    public void removeRow(int row)
    {
        calls.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        Recording rec = (Recording) calls.get(rowIndex);
        if (columnIndex == 7)
        {
            rec.setNotes((String) aValue);
        }
    }

}
