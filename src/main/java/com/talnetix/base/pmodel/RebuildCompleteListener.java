/*
 * Lets a component act once a rebuild has ended.
 */
package com.talnetix.base.pmodel;

/**
 * Told when a DBRebuilder rebuild has finished, successfully or not, before rebuildEnd.
 */
public interface RebuildCompleteListener {
	void rebuildComplete();
}
