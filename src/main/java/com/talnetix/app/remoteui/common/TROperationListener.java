/*
 * Callbacks for the maintenance items of a TalnetixTree popup menu; each receives the profile of
 * the TR the menu was opened on, and the upgrade and shutdown handlers also get the tree.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.settings.TRProfile;

/**
 * Handles the maintenance items of a TalnetixTree's popup menu for the TR under the pointer.
 */
public interface TROperationListener {

	public void handleTRInfo(TRProfile profile);

	public void handleTRArchive(TRProfile profile);

	public void handleTRRebuildDB(TRProfile profile);

	public void handleTRUpgradeSw(TRProfile profile, TalnetixTree tree);

	public void handleTRLoadSettings(TRProfile profile);

	public void handleTRSaveSettings(TRProfile profile);

	public void handleTRShutdown(TRProfile profile, TalnetixTree tree);
}
