/*
 * Table model with one description column over the recorder connections held in entryList by
 * ListBasedTableModel. Column names, widths and classes are parallel arrays indexed by column, and
 * getColumnCount reads the names array, so all three must keep the same length.
 */
package com.dorlatro.client.context.recorder.connection;

import com.dorlatro.client.gui.ListBasedTableModel;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.i18n.LanguageBundle;

public class RecorderConnectionDescriptionTableModel
	extends ListBasedTableModel<RecorderConnection>
{
	private static final long serialVersionUID = -6726581223407317059L;
	
	//////////////
	// Constants
	
	private String[] COLUMN_NAMES = {
		LanguageBundle.getInstance().getText("tbl.col.description"),
	};
	
	private int[] COLUMN_WIDTHS = {
		120,
	};
	
	private Class<?>[] COLUMN_CLASSES = {
		String.class,
	};
	
	////////////////////////
	// Public Model Methods
	
	public int getRowIdx(String description)
	{
		// Returns the index of the first entry whose description matches the argument exactly.
		// Returns -1 for a null or empty list or when nothing matches.
		if (entryList == null || entryList.isEmpty()) {
			return -1;
		}
		int rowIdx = 0;
		boolean found = false;
		for (RecorderConnection te : entryList) {
			if (description.compareTo(te.getDescription()) == 0) {
				found = true;
				break;
			}
			++rowIdx;
		}
		if (!found) {
			return -1;
		}
		return rowIdx;
	}
	
	/////////////////////////////////
	// AbstractTableModel Overrides
	
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}
	
	public String getColumnName(int columnIndex)
	{
		return COLUMN_NAMES[columnIndex];
	}

	public Class<?> getColumnClass(int columnIndex)
	{
		return COLUMN_CLASSES[columnIndex];
	}
	
	/**
	 * The view reads this to set each column's preferred width.
	 */
	public int getColumnWidth(int columnIndex)
	{
		return COLUMN_WIDTHS[columnIndex];
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		RecorderConnection te = getEntry(rowIndex);
		// A row with no entry shows null, and any column past the description column shows "--".
		if (te == null) {
			return null;
		}
		switch (columnIndex) {
			case 0 :
				return te.getDescription();
			default :
				return "--";
		}
	}
	
}
