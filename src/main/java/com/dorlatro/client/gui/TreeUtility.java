/*
 * Bulk expand or collapse for a JTree.
 */
package com.dorlatro.client.gui;

import javax.swing.JTree;

public class TreeUtility {

	/**
	 * Expands (or collapses) every row of the tree, rows opened on the way included.
	 */
	public static void expandAll(JTree tree, boolean expand) {
		if(expand) {
			// getRowCount is read again on each pass, so children revealed by an expansion are
			// reached too.
			for(int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
		}
		else {
			// Walks backward, so collapsing a row only removes rows below it that were already
			// handled.
			for(int row = tree.getRowCount() - 1; row >= 0; row--) {
				tree.collapseRow(row);
			}
		}
	}
}
