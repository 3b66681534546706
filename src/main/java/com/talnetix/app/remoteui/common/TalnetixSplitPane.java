/*
 * A horizontal split pane with one-touch expand arrows that also carries a description string;
 * setDescription replaces it after construction, and this class never displays it itself.
 */
package com.talnetix.app.remoteui.common;

import javax.swing.JSplitPane;

/**
 * Top level view of a tab: a tree on the left and its content on the right. The description is
 * the tab's tool tip.
 */
public class TalnetixSplitPane extends JSplitPane {

	private String description;

	public TalnetixSplitPane(String description) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		this.description = description;
		setOneTouchExpandable(true);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
