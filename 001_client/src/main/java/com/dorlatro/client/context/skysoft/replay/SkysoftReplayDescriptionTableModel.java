/*
 * Table model behind the replay description list, showing one description column. Its parallel
 * name, width and class arrays are indexed by column number. getRowIdx lets the view find a
 * record's row again by description after a refresh.
 */
package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.client.gui.ListBasedTableModel;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.i18n.LanguageBundle;

public class SkysoftReplayDescriptionTableModel extends ListBasedTableModel<SkysoftReplay> {

	private static final long serialVersionUID = -8940055218047118325L;

	private String[]	COLUMN_NAMES =
														{
															LanguageBundle.getInstance().getText("tbl.col.description") //$NON-NLS-1$
														};

	private int[]		COLUMN_WIDTHS =
															{
																120
															};

	private Class<?>[]COLUMN_CLASSES =
														{
															String.class
														};

	/**
	 * Linear search returning the first row whose description equals the argument exactly
	 * (case-sensitive), or -1 if there is none or the list is null or empty. For example, "Beta"
	 * in [Alpha, Beta] gives 1.
	 */
	public int getRowIdx(String description) {
		if (entryList == null || entryList.isEmpty()) {
			return -1;
		}

		int rowIdx = 0;
		boolean found = false;
		for (SkysoftReplay te : entryList) {
			if (description.compareTo(te.getDescription()) == 0) {
				found = true;
				break;
			}
			rowIdx++;
		}
		return found ? rowIdx : -1;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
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

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows without an entry show as empty, and any column past the description shows "--".
		SkysoftReplay te = getEntry(rowIndex);
		if (te == null) {
			return null;
		}

		switch (columnIndex) {
			case 0:	// Description
				return te.getDescription();
			default:
				return "--"; //$NON-NLS-1$
		}
	}
}
