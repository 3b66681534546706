/*
 * Tree cell renderer that chooses icon and tool tip by the node's user object: PathObj nodes get
 * the folder icon and their text as tool tip, every other node the root icon and no tool tip.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.common.util.ImageLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the local resource tree: the root label and one folder row per local folder path.
 */
public class LocalResourceTreeRenderer extends DefaultTreeCellRenderer {

	ImageIcon imgRoot = ImageLoader.getIcon("tree.gif");
	/**
	 * The icons are loaded once per renderer instance, not once per cell.
	 */
	ImageIcon imgFolder = ImageLoader.getIcon("look.gif");

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		// The super call sets the text, colours and selection look first; the icon and tip set
		// afterwards replace its defaults.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Every node must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
		Object obj = ((DefaultMutableTreeNode) value).getUserObject();
		if (obj instanceof LocalResourceTreeView.PathObj) {
			setIcon(imgFolder);
			setToolTipText(obj.toString());
		} else {
			setIcon(imgRoot);
			setToolTipText(null);
		}
		return this;
	}
}
