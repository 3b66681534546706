/*
 * Swing dialog for building recording criteria. The tree model holds a RecordingCriteria, which is
 * a list of groups, each group a list of conditions. Each edit changes that object in place, and
 * showCriteria then tidies it and sets it on the model again. Each condition's value is parsed
 * from the text field according to its attribute, with getValue, before it is added. The tree uses
 * single selection, and that selection decides which group an added condition goes into and what
 * gets removed.
 */
package com.dorlatro.client.context.criteria.builder;

import com.dorlatro.client.db.search.RecordingAttribute;
import com.dorlatro.client.db.search.RecordingAttributeCriterion;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.db.search.RecordingCriterionGroup;
import com.dorlatro.client.gui.DisplayUtility;
import com.dorlatro.client.gui.RecordingCriteriaTreeModel;
import com.dorlatro.client.gui.TreeUtility;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;
import com.dorlatro.search.Joinable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog that builds recording criteria as a tree of groups and conditions. A condition
 * (join, attribute, comparison, value) is added to the selected group, or in a new group; the
 * selected group or condition can be removed. The dialog works on a copy of the criteria it is
 * given; getCriteria() returns the result once isOk().
 */
public class CriteriaBuilderDialog extends JDialog {

	private static final long serialVersionUID = 2181245407226916383L;

	/**
	 * Holds the criteria being edited; getCriteria reads the result straight from this model.
	 */
	private RecordingCriteriaTreeModel mdlCriteria;
	private JTree treCriteria;

	private JComboBox<ConjunctionType> cbConjunction;
	private JComboBox<RecordingAttribute> cbAttribute;
	private JComboBox<ComparatorType> cbComparator;
	private JTextField txtValue;

	/**
	 * Stays false unless OK is pressed; closing the window or pressing Cancel leaves it false.
	 */
	private boolean ok = false;

	/**
	 * The comparisons the recorder databases support for the attribute.
	 */
	private static ComparatorType[] getComparators(RecordingAttribute attribute) {
		// The comparator list is rebuilt whenever the attribute changes. Numeric attributes get
		// LESS/MORE, time attributes get BEFORE/AFTER, FLAGS and LOCKED only IS/IS_NOT, and every
		// other attribute gets PATTERN.
		switch(attribute) {
			case DIRECTION:
			case CHANNEL:
			case DURATION:
				return new ComparatorType[] { ComparatorType.IS, ComparatorType.IS_NOT, ComparatorType.LESS, ComparatorType.MORE };
			case START_AT:
			case END_AT:
				return new ComparatorType[] { ComparatorType.IS, ComparatorType.IS_NOT, ComparatorType.BEFORE, ComparatorType.AFTER };
			case FLAGS:
			case LOCKED:
				return new ComparatorType[] { ComparatorType.IS, ComparatorType.IS_NOT };
			default:
				return new ComparatorType[] { ComparatorType.IS, ComparatorType.IS_NOT, ComparatorType.PATTERN };
		}
	}

	/**
	 * The value the text gives for the attribute: a number for DIRECTION and CHANNEL, seconds for
	 * DURATION (kept in milliseconds), a date and time for START_AT and END_AT, bit numbers
	 * (e.g. "0,5") for FLAGS, true or false for LOCKED, other text for the rest. Throws when the
	 * text does not fit.
	 */
	private static Object getValue(RecordingAttribute attribute, String text) throws Exception {
		switch(attribute) {
			case DIRECTION:
			case CHANNEL:
				return Integer.valueOf(text);
			case DURATION:
				// Seconds are stored as milliseconds: the text "90" gives 90000L, and non-numeric
				// text throws NumberFormatException.
				return Long.valueOf(text) * 1000;
			case START_AT:
			case END_AT:
				SimpleDateFormat sdf = new SimpleDateFormat(DisplayUtility.DATE_TIME_PATTERN);
				// With non-lenient parsing, out-of-range fields such as month 13 are rejected
				// instead of rolled over into the next unit.
				sdf.setLenient(false);
				return sdf.parse(text).getTime();
			case FLAGS:
				BitSet bs = new BitSet();
				// The text "{0, 5}" loses its braces and splits on commas and spaces into "0" and
				// "5", which sets bits 0 and 5. Empty text splits to one empty string, so parseInt
				// throws and the text is rejected.
				for(String bit : text.replaceAll("[{}]", "").split("[,\\s]+")) {
					bs.set(Integer.parseInt(bit));
				}
				return bs;
			case LOCKED:
				// Only the exact lowercase words are accepted; Boolean.valueOf alone would turn
				// "yes" into false.
				if(!text.matches("true|false")) {
					throw new IllegalArgumentException(text);
				}
				return Boolean.valueOf(text);
			default:
				// Empty text is rejected for text attributes, because the caller has already
				// trimmed it.
				if(text.isEmpty()) {
					throw new IllegalArgumentException(text);
				}
				return text;
		}
	}

	/**
	 * The same group or criterion joining nothing before it.
	 */
	private static Joinable withoutConjunction(Joinable j) {
		if(j instanceof RecordingCriterionGroup) {
			// The new group has no conjunction but keeps the same member objects, so nested
			// members are shared with the old group, not copied.
			RecordingCriterionGroup rcg = new RecordingCriterionGroup();
			rcg.getCriterionList().addAll(((RecordingCriterionGroup)j).getCriterionList());
			return rcg;
		}
		RecordingAttributeCriterion c = (RecordingAttributeCriterion)j;
		// Rebuilt through the factory without a conjunction, so the original criterion object is
		// left unchanged.
		return RecordingCriteriaUtility.getAttributeCriterion(c.getAttribute(), c.getComparator(), c.getValue());
	}

	/**
	 * Drops the groups left empty, and takes the conjunction off the first term of each list, as
	 * nothing comes before it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Joinable> void tidy(List<T> list) {
		// Walks backwards, so removing an entry does not shift the indexes still to be visited.
		for(int idx = list.size() - 1; idx >= 0; idx--) {
			if(list.get(idx) instanceof RecordingCriterionGroup) {
				List<Joinable> members = ((RecordingCriterionGroup)list.get(idx)).getCriterionList();
				// Tidies the members first, so a group that held only empty groups is itself empty
				// by the time it is checked.
				tidy(members);
				if(members.isEmpty()) {
					list.remove(idx);
				}
			}
		}
		if(!list.isEmpty() && list.get(0).getConjunction() != null) {
			// The first entry is swapped for a copy without a conjunction; it is not edited in
			// place.
			list.set(0, (T)withoutConjunction(list.get(0)));
		}
	}

	private DefaultMutableTreeNode getSelectedNode() {
		if(treCriteria.getSelectionPath() == null) {
			return null;
		}
		return (DefaultMutableTreeNode)treCriteria.getSelectionPath().getLastPathComponent();
	}

	/**
	 * The selected group, or the group of the selected condition; null for the root or none.
	 */
	private RecordingCriterionGroup getSelectedGroup() {
		DefaultMutableTreeNode node = getSelectedNode();
		// The root holds no group, so selecting it counts the same as selecting nothing.
		if(node == null || node.isRoot()) {
			return null;
		}
		if(!(node.getUserObject() instanceof RecordingCriterionGroup)) {
			// A selected condition resolves to the group of its parent node.
			node = (DefaultMutableTreeNode)node.getParent();
		}
		return (RecordingCriterionGroup)node.getUserObject();
	}

	private void showCriteria(RecordingCriteria criteria) {
		// Tidying after every edit keeps two rules: no empty groups, and no conjunction on the
		// first term of a list.
		tidy(criteria.getCriterionGroupList());
		mdlCriteria.setCriteria(criteria);
		TreeUtility.expandAll(treCriteria, true);
	}

	/**
	 * Adds the form's condition to the selected group (the last group when none is selected), or
	 * in a new group at the end.
	 */
	private void addCriterion(boolean inNewGroup) {
		RecordingAttribute attribute = (RecordingAttribute)cbAttribute.getSelectedItem();
		ConjunctionType conjunction = (ConjunctionType)cbConjunction.getSelectedItem();
		Object value;
		try {
			value = getValue(attribute, txtValue.getText().trim());
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(this,
					LanguageBundle.getInstance().getText("error.criteria.value.invalid"),
					LanguageBundle.getInstance().getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
			txtValue.requestFocusInWindow();
			return;
		}

		RecordingCriteria criteria = mdlCriteria.getCriteria();
		List<RecordingCriterionGroup> groups = criteria.getCriterionGroupList();
		RecordingCriterionGroup group = getSelectedGroup();
		// The first group added to empty criteria gets a null conjunction; any later group takes
		// the selected one.
		if(inNewGroup || groups.isEmpty()) {
			group = new RecordingCriterionGroup(groups.isEmpty() ? null : conjunction);
			groups.add(group);
		}
		else if(group == null) {
			// With nothing selected, the condition goes into the last group, so repeated Add
			// clicks keep extending it.
			group = groups.get(groups.size() - 1);
		}
		group.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(
				group.getCriterionList().isEmpty() ? null : conjunction,
				attribute, (ComparatorType)cbComparator.getSelectedItem(), value));
		showCriteria(criteria);
	}

	private void removeSelected() {
		DefaultMutableTreeNode node = getSelectedNode();
		if(node == null || node.isRoot()) {
			return;
		}
		RecordingCriteria criteria = mdlCriteria.getCriteria();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		// A child of the root is a whole group and is taken out of the top list. Any deeper node
		// is removed from its parent group, and if that group is left empty, tidy drops it.
		if(parent.isRoot()) {
			criteria.getCriterionGroupList().remove(node.getUserObject());
		}
		else {
			((RecordingCriterionGroup)parent.getUserObject()).getCriterionList().remove(node.getUserObject());
		}
		showCriteria(criteria);
	}

	private JButton getButton(String key, ActionListener listener) {
		JButton btn = new JButton(LanguageBundle.getInstance().getText(key));
		btn.addActionListener(listener);
		return btn;
	}

	/**
	 * Closes the dialog; ok tells whether the criteria are taken.
	 */
	private void close(boolean ok) {
		this.ok = ok;
		dispose();
	}

	private void initComponents() {
		// The root carries a null user object, which is why getSelectedGroup and removeSelected
		// treat the root as holding no group.
		mdlCriteria = new RecordingCriteriaTreeModel(new DefaultMutableTreeNode(null));
		treCriteria = new JTree(mdlCriteria);
		treCriteria.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane spCriteria = new JScrollPane(treCriteria);
		spCriteria.setPreferredSize(new Dimension(400, 200));

		cbConjunction = new JComboBox<ConjunctionType>(ConjunctionType.values());
		cbAttribute = new JComboBox<RecordingAttribute>(RecordingAttribute.values());
		// Starts with the comparators for whichever attribute the combo box selects first.
		cbComparator = new JComboBox<ComparatorType>(getComparators((RecordingAttribute)cbAttribute.getSelectedItem()));
		cbAttribute.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Replacing the model resets the comparator to the first one allowed for the new
				// attribute.
				cbComparator.setModel(new DefaultComboBoxModel<ComparatorType>(
						getComparators((RecordingAttribute)cbAttribute.getSelectedItem())));
			}
		});
		txtValue = new JTextField(20);

		LanguageBundle lb = LanguageBundle.getInstance();
		// Labels go in a right-aligned column and fields in a growing column; only the first row,
		// the tree, grows vertically.
		JPanel pnlDataEntry = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100]", "[fill, grow 100][][][][][]"));
		pnlDataEntry.add(spCriteria, "span 2, wrap");
		pnlDataEntry.add(new JLabel(lb.getText("form.field.conjunction")));
		pnlDataEntry.add(cbConjunction, "wrap");
		pnlDataEntry.add(new JLabel(lb.getText("form.field.attribute")));
		pnlDataEntry.add(cbAttribute, "wrap");
		pnlDataEntry.add(new JLabel(lb.getText("form.field.comparator")));
		pnlDataEntry.add(cbComparator, "wrap");
		pnlDataEntry.add(new JLabel(lb.getText("form.field.value")));
		pnlDataEntry.add(txtValue, "wrap");
		pnlDataEntry.add(getButton("btn.add.condition", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addCriterion(false);
			}
		}), "span 2, split 3, align right");
		pnlDataEntry.add(getButton("btn.add.group", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addCriterion(true);
			}
		}));
		pnlDataEntry.add(getButton("btn.remove", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeSelected();
			}
		}), "wrap");

		JPanel pnlButtons = new JPanel(new MigLayout("", "push[][]", ""));
		pnlButtons.add(getButton("btn.ok", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		}), "tag ok");
		pnlButtons.add(getButton("btn.cancel", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		}), "tag cancel");

		setLayout(new BorderLayout());
		add(pnlDataEntry, BorderLayout.CENTER);
		add(pnlButtons, BorderLayout.SOUTH);

		// Closing the window disposes it without calling close, so ok keeps its false value.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
	}

	public CriteriaBuilderDialog(JFrame owner) {
		// The dialog is modal, so setVisible(true) blocks the caller until close disposes the
		// dialog.
		super(owner, LanguageBundle.getInstance().getText("dlg.criteria.builder.title"), true);
		initComponents();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows a copy of the criteria (match all when null), so that Cancel leaves them as they were.
	 */
	public void setCriteraia(RecordingCriteria criteria) {
		// Writing the criteria to XML and parsing it back yields a separate copy; edits, even
		// cancelled ones, never touch the caller's object.
		RecordingCriteria copy = (criteria == null) ? null
				: RecordingCriteriaUtility.getRecordingCriteria(RecordingCriteriaUtility.getXml(criteria));
		showCriteria(copy == null ? RecordingCriteriaUtility.getMatchAllRecordingCriteria() : copy);
	}

	public RecordingCriteria getCriteria() {
		return mdlCriteria.getCriteria();
	}

	public boolean isOk() {
		return ok;
	}
}
