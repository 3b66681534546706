/*
 * Keeps rows in an internal list and announces each change with the matching AbstractTableModel
 * event after the list has changed, so listeners reading getRowCount see the new size. Subclasses
 * supply the columns and cell values.
 */
package com.dorlatro.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of entries, one row each. The list is never null: setting null
 * empties it.
 */
public abstract class ListBasedTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = -4380263813707938564L;

	protected List<T> entryList = new ArrayList<T>();

	/**
	 * Returns null for a row that does not exist.
	 */
	public T getEntry(int rowIdx) {
		if(rowIdx < 0 || rowIdx >= entryList.size()) {
			return null;
		}
		return entryList.get(rowIdx);
	}

	public void setEntryList(List<T> entryList) {
		// Copied, so later changes to the caller's list do not reach the table.
		this.entryList = (entryList == null) ? new ArrayList<T>() : new ArrayList<T>(entryList);
		fireTableDataChanged();
	}

	/**
	 * The live list: changes made through it are not announced to listeners.
	 */
	public List<T> getEntryList() {
		return entryList;
	}

	public void addEntry(T entry) {
		entryList.add(entry);
		fireTableRowsInserted(entryList.size() - 1, entryList.size() - 1);
	}

	public void updateEntry(int rowIdx, T entry) {
		entryList.set(rowIdx, entry);
		fireTableRowsUpdated(rowIdx, rowIdx);
	}

	public void removeEntry(int rowIdx) {
		entryList.remove(rowIdx);
		fireTableRowsDeleted(rowIdx, rowIdx);
	}

	@Override
	public int getRowCount() {
		return entryList.size();
	}
}
