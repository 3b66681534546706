/*
 * Rebuilds its whole tree from a RecordingCriteria on each setCriteria call. The root's text is
 * replaced and the old children are dropped. The recursive getNode then builds one subtree per
 * top-level group, and reload tells listeners the structure changed. Node labels come from getText
 * through JoinableNode.toString, which JTree's default renderer displays.
 */
package com.dorlatro.client.gui;

import com.dorlatro.client.db.search.RecordingAttributeCriterion;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.db.search.RecordingCriterionGroup;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.search.Joinable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows recording criteria as a tree: the root stands for the criteria, its children are the
 * groups, and a group's children are its criteria and nested groups. Each node holds its group or
 * criterion as user object, e.g. "AND CHANNEL IS 5".
 */
public class RecordingCriteriaTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = -7426106219914919187L;

	private RecordingCriteria criteria;

	private static class JoinableNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = -2599436761386369287L;

		public JoinableNode(Joinable j) {
			super(j);
		}

		@Override
		public String toString() {
			return getText((Joinable)getUserObject());
		}
	}

	/**
	 * The text of a group or criterion, led by its conjunction. Start and end times show as date
	 * and time, durations in seconds.
	 */
	public static String getText(Joinable j) {
		// A null conjunction gives no prefix.
		String text = (j.getConjunction() == null) ? "" : j.getConjunction() + " ";
		if(j instanceof RecordingCriterionGroup) {
			// A group shows only as "( )"; its contents appear as child nodes.
			return text + "( )";
		}
		// Anything that is not a group must be a RecordingAttributeCriterion, or this cast throws.
		RecordingAttributeCriterion c = (RecordingAttributeCriterion)j;
		Object value = c.getValue();
		switch(c.getAttribute()) {
			case START_AT:
			case END_AT:
				// Start and end values are Longs of milliseconds, formatted with DisplayUtility's
				// pattern.
				value = DisplayUtility.getDisplayDateTime((Long)value);
				break;
			case DURATION:
				// Converts milliseconds to whole seconds by integer division: 90500 becomes 90.
				value = ((Long)value) / 1000;
				break;
			default:
		}
		return text + c.getAttribute() + " " + c.getComparator() + " " + value;
	}

	private DefaultMutableTreeNode getNode(Joinable j) {
		DefaultMutableTreeNode node = new JoinableNode(j);
		if(j instanceof RecordingCriterionGroup) {
			for(Joinable child : ((RecordingCriterionGroup)j).getCriterionList()) {
				// Recurses into nested groups, so the tree is as deep as the nesting.
				node.add(getNode(child));
			}
		}
		return node;
	}

	public RecordingCriteriaTreeModel(DefaultMutableTreeNode root) {
		super(root);
	}

	/**
	 * criteria must not be null, since its group list is read; it is kept for getCriteria.
	 */
	public void setCriteria(RecordingCriteria criteria) {
		this.criteria = criteria;
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getRoot();
		rootNode.removeAllChildren();
		rootNode.setUserObject(LanguageBundle.getInstance().getText(
				RecordingCriteriaUtility.isMatchAllCriteria(criteria) ? "tree.criteria.all" : "tree.criteria"));
		for(RecordingCriterionGroup rcg : criteria.getCriterionGroupList()) {
			rootNode.add(getNode(rcg));
		}
		// Fires a structure change from the root so views redraw the rebuilt tree.
		reload();
	}

	public RecordingCriteria getCriteria() {
		return criteria;
	}
}
