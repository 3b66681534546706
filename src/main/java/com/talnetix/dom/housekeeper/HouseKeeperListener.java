/*
 * One callback without arguments; it does not say which calls were removed.
 */
package com.talnetix.dom.housekeeper;

/**
 * Told when the HouseKeeper has deleted old calls to free disk space.
 */
public interface HouseKeeperListener {
	void housekeeperRemovedCalls();
}
