/*
 * Receives a rebuild's start, its progress and its end, in that order.
 */
package com.talnetix.base.pmodel;

/**
 * Follows the progress of a DBRebuilder rebuild.
 */
public interface RebuildListener {
	void rebuildStart();

	/**
	 * Called before each batch with the number of files done so far and the total.
	 */
	void nowProcessing(int count, int total);

	/**
	 * Called after rebuildComplete on completion listeners.
	 */
	void rebuildEnd();
}
