/*
 * A BorderLayout panel filled by a single JTabbedPane. The control adds split panes as tabs and
 * listens to the tabbed pane through getTabs.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.remoteui.common.TalnetixSplitPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The frame's content: one tab per part of the application (monitor, playback, configure, event
 * log), each showing its split pane.
 */
public class TRLanApplicationPanel extends JPanel {

	private JTabbedPane tabs = new JTabbedPane();

	public TRLanApplicationPanel() {
		setLayout(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * The split pane's description is the tab's tool tip.
	 */
	void addTab(String title, TalnetixSplitPane pane) {
		// Added with no icon. Tab order is the order of the addTab calls, which the control's tab
		// index constants rely on.
		tabs.addTab(title, null, pane, pane.getDescription());
	}

	public JTabbedPane getTabs() {
		return tabs;
	}
}
