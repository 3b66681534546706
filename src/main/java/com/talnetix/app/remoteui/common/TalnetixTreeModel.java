/*
 * Base for tree builders that hold a user profile; subclasses read the protected field in
 * getModel, so after setUserProfile the next getModel builds from the new profile.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.settings.UserProfile;

import javax.swing.tree.DefaultTreeModel;

/**
 * Base of the tree models of the tabs: each builds its tree from the TRs of a user profile.
 */
public abstract class TalnetixTreeModel {

	protected UserProfile userProfile;

	public TalnetixTreeModel(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * Builds a new tree from the current user profile.
	 */
	public abstract DefaultTreeModel getModel();
}
