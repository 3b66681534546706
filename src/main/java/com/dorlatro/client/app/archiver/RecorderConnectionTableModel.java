/*
 * Table model showing a list of RecorderConnection objects in one column, their descriptions,
 * using the list storage and row access of ListBasedTableModel.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.client.gui.ListBasedTableModel;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.i18n.LanguageBundle;

import java.util.List;

/**
 * Single-column model listing recorder connections by description.
 */
class RecorderConnectionTableModel extends ListBasedTableModel<RecorderConnection> {

	private static final long serialVersionUID = 2920406290232101556L;

	/**
	 * The three column arrays are parallel: entry i of each describes column i. getColumnCount
	 * reads the length of the names array only.
	 */
	private String[] COLUMN_NAMES = {
		LanguageBundle.getInstance().getText("tbl.col.description"),
	};

	private int[] COLUMN_WIDTHS = {
		120,
	};

	private Class<?>[] COLUMN_CLASSES = {
		String.class,
	};

	public void setEntries(List<RecorderConnection> entries) {
		setEntryList(entries);
	}

	/**
	 * The row of the first connection with this description, or -1.
	 */
	public int getRowIdx(String description) {
		for(int rowIdx = 0; rowIdx < entryList.size(); rowIdx++) {
			// description must not be null. The match is exact and case-sensitive, and a duplicate
			// description yields the lowest row.
			if(description.compareTo(entryList.get(rowIdx).getDescription()) == 0) {
				return rowIdx;
			}
		}
		return -1;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}

	public int getColumnWidth(int columnIndex) {
		return COLUMN_WIDTHS[columnIndex];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RecorderConnection rc = getEntry(rowIndex);
		// When getEntry gives no connection for the row, the cell is shown empty.
		if(rc == null) {
			return null;
		}
		switch(columnIndex) {
			case 0:
				return rc.getDescription();
			default:
				// Only column 0 exists, so this branch is reached only for an index beyond
				// getColumnCount.
				return "--";
		}
	}
}
