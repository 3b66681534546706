/*
 * A panel that places the icon-and-heading banner from PanelFactory above the given content in a
 * BorderLayout, with 10 pixels of empty space over the banner.
 */
package com.talnetix.app.remoteui.common;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Content panel with a heading banner (icon and underlined title) above the content.
 */
public class TalnetixBannerPanel extends JPanel {

	public TalnetixBannerPanel(String iconName, String heading, JComponent content) {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		add(PanelFactory.getLabelPanel(iconName, heading), BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
	}
}
