/*
 * The configure tab's split pane: ConfigureTreeView in a scroll pane on the left and
 * ParameterTabView under a heading banner on the right. Both are kept in package-private fields so
 * other classes in the package reach them directly.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixBannerPanel;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.tech.util.Messages;

import javax.swing.JScrollPane;

/**
 * Top level view of the configure tab: the tree of TRs and their lines on the left, the settings
 * tabs on the right. ConfigureControl reads both fields directly.
 */
public class ConfigurePanel extends TalnetixSplitPane {

	private static final String HEADING_ICON = "configure.gif";

	ConfigureTreeView treeView;
	ParameterTabView tabPanel;

	public ConfigurePanel(TRLanApplicationControl control) {
		super(Messages.getString("ConfigurePanel.configure_description"));

		treeView = new ConfigureTreeView();
		// The parameter tabs are handed the configure control taken from the application control
		// at the moment this panel is built.
		tabPanel = new ParameterTabView(control.getConfigureControl());

		setLeftComponent(new JScrollPane(treeView));
		setRightComponent(new TalnetixBannerPanel(HEADING_ICON, Messages.getString("ConfigurePanel.configure_heading"),
				tabPanel));
		// The divider starts 180 pixels from the left edge.
		setDividerLocation(180);
	}
}
