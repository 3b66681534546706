/*
 * A table model that wraps another and shows its rows in sorted order through the viewToModel
 * index array, mapping the row before every cell read and write is passed to the wrapped model. It
 * listens to the wrapped model, and any change there resets the mapping to the model's own order
 * before the event is passed on. A header mouse listener, attached by setTableHeader, drives
 * sortByColumn: the first click on a column sorts ascending, a repeat click flips the order.
 */
package com.talnetix.app.remoteui.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorts the rows of a table model for display. A click on a column header sorts by that column,
 * a second click on it reverses the order. View rows map back to model rows through modelIndex.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	private TableModel model;
	/**
	 * viewToModel[i] is the model row shown at view row i; reset fixes its length to the model's
	 * row count at that time.
	 */
	private int[] viewToModel;
	/**
	 * -1 means no column is sorted, so the next click on any column starts ascending.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;
	private boolean disableClicks = false;
	private JTableHeader tableHeader;

	private MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (disableClicks) {
				return;
			}
			int column = tableHeader.columnAtPoint(e.getPoint());
			if (column < 0) {
				return;
			}
			// The user may drag header columns around, so the clicked view column is turned into
			// the model column before values are compared.
			int modelColumn = tableHeader.getTable().convertColumnIndexToModel(column);
			// Example: sorted ascending on column 2, a click on column 2 sorts it descending, and
			// a click on column 3 then sorts that ascending.
			sortByColumn(modelColumn, modelColumn == sortColumn ? !ascending : true);
		}
	};

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		reset();
	}

	public void setTableHeader(JTableHeader header) {
		// Detaching from the previous header stops an old header from still re-sorting this model.
		if (tableHeader != null) {
			tableHeader.removeMouseListener(headerListener);
		}
		tableHeader = header;
		if (tableHeader != null) {
			tableHeader.addMouseListener(headerListener);
		}
	}

	/**
	 * While clicks are disabled (during playback) the header no longer changes the order.
	 */
	public void setDisableClicks(boolean disable) {
		disableClicks = disable;
	}

	public void sortByColumn(final int column, final boolean ascending) {
		this.sortColumn = column;
		this.ascending = ascending;
		// Sorting boxed row numbers instead of the values keeps each row's identity; Arrays.sort
		// on objects is stable, so rows with equal values stay in model order.
		Integer[] rows = new Integer[model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = Integer.valueOf(i);
		}
		Arrays.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				int result = compareValues(model.getValueAt(((Integer) a).intValue(), column),
						model.getValueAt(((Integer) b).intValue(), column));
				// Negating reverses the order while equal rows still give 0, so stability holds
				// both ways.
				return ascending ? result : -result;
			}
		});
		for (int i = 0; i < rows.length; i++) {
			viewToModel[i] = rows[i].intValue();
		}
		fireTableDataChanged();
	}

	/**
	 * Empty cells sort first; values of the same comparable class compare naturally, others by
	 * their text.
	 */
	private int compareValues(Object a, Object b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		// Only values of exactly the same class compare naturally: an Integer and a Long in one
		// column fall back to text, where "10" sorts before "9".
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}

	public int modelIndex(int viewIndex) {
		return viewToModel[viewIndex];
	}

	private void reset() {
		viewToModel = new int[model.getRowCount()];
		for (int i = 0; i < viewToModel.length; i++) {
			viewToModel[i] = i;
		}
	}

	/**
	 * A change in the model drops the sort order, as rows may have come or gone.
	 */
	public void tableChanged(TableModelEvent e) {
		sortColumn = -1;
		reset();
		// HEADER_ROW marks a change of the columns themselves, so the table is told to rebuild its
		// columns, not only its rows.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, modelIndex(row), column);
	}
}
