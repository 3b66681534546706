/*
 * Swing split pane for maintaining replay records: the left side lists record descriptions and the
 * right side is a form for the selected record's IP address, share credentials and channel-id
 * transforms. Selecting a description row loads that record into the form through
 * setSkysoftReplay, and getSkysoftReplay validates the form and writes it back into the same
 * record object. The create, update and remove buttons use actions from the shared
 * SkysoftReplayActionFactory, which receives this view's controller. The view enables or disables
 * those actions as the form switches between a new entry and a loaded one. Transform rows are
 * edited in a dialog and held in their own table model until getSkysoftReplay collects them.
 */
package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.app.framework.ContextView;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.FormEntryValidatorUtility;
import com.dorlatro.client.gui.SelectAllTextFocusListener;
import com.dorlatro.client.gui.ValidatingTextField;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransform;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.client.skysoft.SkysoftReplayService;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.security.PasswordUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class SkysoftReplayContextView extends JSplitPane implements ContextView, ListSelectionListener {

	private static final long serialVersionUID = 2697905815136441755L;

	private SkysoftReplayContextController controller;

	/**
	 * Null while the form holds a new, unsaved entry; otherwise the record loaded by
	 * setSkysoftReplay, which getSkysoftReplay fills in and returns. Its description decides
	 * whether validateDataEntry runs the duplicate-description lookup.
	 */
	private SkysoftReplay recordInView;

	private JTable tblDescriptions;
	private SkysoftReplayDescriptionTableModel mdlDescriptions;

	private JTextField txtDescription;
	private ValidatingTextField txtIpAddress;
	private JTextField txtSharePath;

	private JTextField txtShareUserName;
	private JPasswordField txtSharePassword;

	private JTable tblTransforms;
	private SkysoftChannelIdTransformTableModel mdlTransforms;

	private AddTransformAction addTransformAction;
	private UpdateTransformAction updateTransformAction;
	private RemoveTransformAction removeTransformAction;

	private JButton btnCreate;
	private JButton btnUpdate;
	private JButton btnRemove;
	private JButton btnClear;
	private JButton btnRefresh;

	/**
	 * Opens the transform dialog on a freshly constructed transform, so the user starts from an
	 * empty entry.
	 */
	private class AddTransformAction extends AbstractAction {

		private static final long serialVersionUID = 5269958373422201108L;

		public AddTransformAction() {
			super(null, ResourcesUtility.getAddIcon(ImageSize.X16));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SkysoftChannelIdTransform st = new SkysoftChannelIdTransform();
			UpdateChannelIdTransformDialog dlg = new UpdateChannelIdTransformDialog((JFrame)SwingUtilities.getWindowAncestor(SkysoftReplayContextView.this), st);
			dlg.setVisible(true);
			// Only a confirmed dialog adds a row; cancelling drops the new transform and leaves
			// the table unchanged.
			if (dlg.isOk()) {
				st = dlg.getDto();
				mdlTransforms.addEntry(st);
			}
		}
	}

	private class UpdateTransformAction extends AbstractAction {

		private static final long serialVersionUID = 5269958373422201108L;

		public UpdateTransformAction() {
			super(null, ResourcesUtility.getEditIcon(ImageSize.X16));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			int[] selectedRows = tblTransforms.getSelectedRows();
			if (selectedRows == null || selectedRows.length <= 0) {
				return;
			}
			// The transforms table allows a single selection, so only the first selected index
			// matters, and the dialog's result replaces the entry at that same row.
			SkysoftChannelIdTransform st = mdlTransforms.getEntry(selectedRows[0]);
			UpdateChannelIdTransformDialog dlg = new UpdateChannelIdTransformDialog((JFrame)SwingUtilities.getWindowAncestor(SkysoftReplayContextView.this), st);
			dlg.setVisible(true);
			if (dlg.isOk()) {
				st = dlg.getDto();
				mdlTransforms.updateEntry(selectedRows[0], st);
			}
		}
	}

	private class RemoveTransformAction extends AbstractAction {

		private static final long serialVersionUID = 5269958373422201108L;

		public RemoveTransformAction() {
			super(null, ResourcesUtility.getRemoveIcon(ImageSize.X16));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			int[] selectedRows = tblTransforms.getSelectedRows();
			if (selectedRows == null || selectedRows.length <= 0) {
				return;
			}
			// Under single selection this loop removes at most one row.
			for (int idx = 0; idx < selectedRows.length; idx++) {
				mdlTransforms.removeEntry(selectedRows[idx]);
			}
		}
	}

	class ClearFormAction extends AbstractAction {

		private static final long serialVersionUID = 2055649873645275131L;

		public ClearFormAction() {
			super(LanguageBundle.getInstance().getText("btn.clear")); //$NON-NLS-1$
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			clearForm();
		}
	}

	class RefreshTableAction extends AbstractAction {

		private static final long serialVersionUID = 127272883092553175L;

		public RefreshTableAction() {
			super(LanguageBundle.getInstance().getText("btn.refresh")); //$NON-NLS-1$
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			refreshDescriptionsTable();
		}
	}

	/**
	 * Re-evaluates the transform buttons from the table's state: with no rows only Add is enabled,
	 * and otherwise Edit and Remove follow whether a row is selected. It reads the actions created
	 * in getRightPanel, so it must not run before that method has finished.
	 */
	private void updateEnabling() {
		int recordCnt = mdlTransforms.getRowCount();
		if (recordCnt <= 0) {
			addTransformAction.setEnabled(true);
			updateTransformAction.setEnabled(false);
			removeTransformAction.setEnabled(false);
		} else {
			int[] selectedRows = tblTransforms.getSelectedRows();
			boolean enableAction = selectedRows != null && selectedRows.length > 0;
			updateTransformAction.setEnabled(enableAction);
			removeTransformAction.setEnabled(enableAction);
		}
	}

	/**
	 * Builds the description list with a Refresh button underneath; the table takes one selection
	 * at a time so that each selection maps to exactly one record for the form.
	 */
	private JPanel getLeftPanel() {
		mdlDescriptions = new SkysoftReplayDescriptionTableModel();

		tblDescriptions = new JTable();
		tblDescriptions.setModel(mdlDescriptions);
		tblDescriptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblDescriptions.setRowSelectionAllowed(true);
		tblDescriptions.setColumnSelectionAllowed(false);
		tblDescriptions.setFillsViewportHeight(true);
		tblDescriptions.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		// Applies each column's preferred width from the model's width table, indexed by column
		// number.
		for (int idx = 0; idx < mdlDescriptions.getColumnCount(); idx++) {
			TableColumn tc = tblDescriptions.getColumnModel().getColumn(idx);
			tc.setPreferredWidth(mdlDescriptions.getColumnWidth(idx));
		}

		JScrollPane spTable = new JScrollPane(tblDescriptions);
		spTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		spTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spTable.setPreferredSize(new Dimension(200,100));

		btnRefresh = new JButton(new RefreshTableAction());

		// Single-cell layout whose column and row both fill and grow, so the scroll pane takes all
		// the space the panel gets.
		JPanel pnlTable = new JPanel(new MigLayout("","[fill, grow 100]","[fill, grow 100]")); //$NON-NLS-1$ //$NON-NLS-2$
		pnlTable.add(spTable);

		JPanel pnlButtons = new JPanel(new MigLayout("","push[]","")); //$NON-NLS-1$ //$NON-NLS-2$
		pnlButtons.add(btnRefresh);

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(pnlTable,BorderLayout.CENTER);
		pnl.add(pnlButtons,BorderLayout.SOUTH);
		return pnl;
	}

	/**
	 * Builds the data-entry form, the transforms table with its Add, Edit and Remove buttons, and
	 * the record buttons at the bottom. It also creates the transform model and actions that
	 * updateEnabling depends on.
	 */
	private JPanel getRightPanel() {
		JLabel lblDescription = new JLabel(LanguageBundle.getInstance().getText("form.field.description")); //$NON-NLS-1$
		txtDescription = new JTextField(20);
		txtDescription.addFocusListener(new SelectAllTextFocusListener());

		JLabel lblIpAddress = new JLabel(LanguageBundle.getInstance().getText("form.field.ip")); //$NON-NLS-1$
		// The pattern matches one digit or one dot, which ValidatingTextField uses to decide which
		// input is accepted; the full address is checked later by validateAsIpAddress.
		txtIpAddress = new ValidatingTextField(15, "\\d|\\."); //$NON-NLS-1$
		txtIpAddress.setColumns(20);
		txtIpAddress.addFocusListener(new SelectAllTextFocusListener());

		JLabel lblSharePath = new JLabel(LanguageBundle.getInstance().getText("form.field.path")); //$NON-NLS-1$
		txtSharePath = new JTextField(20);
		txtSharePath.addFocusListener(new SelectAllTextFocusListener());

		JLabel lblShareUserName = new JLabel(LanguageBundle.getInstance().getText("form.field.user.name")); //$NON-NLS-1$
		txtShareUserName = new JTextField(20);
		txtShareUserName.addFocusListener(new SelectAllTextFocusListener());

		JLabel lblSharePassword = new JLabel(LanguageBundle.getInstance().getText("form.field.password")); //$NON-NLS-1$
		txtSharePassword = new JPasswordField(20);
		txtSharePassword.addFocusListener(new SelectAllTextFocusListener());

		mdlTransforms = new SkysoftChannelIdTransformTableModel();
		// Any change to the transform list, whether added, edited, removed or replaced wholesale,
		// refreshes the button states, so an emptied table disables Edit and Remove.
		mdlTransforms.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				updateEnabling();
			}
		});

		tblTransforms = new JTable();
		tblTransforms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblTransforms.setRowSelectionAllowed(true);
		tblTransforms.setColumnSelectionAllowed(false);
		tblTransforms.setFillsViewportHeight(true);
		tblTransforms.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tblTransforms.setModel(mdlTransforms);
		tblTransforms.setFocusable(false);

		// Sums the model's column widths to size the scroll pane. For example, columns of 100 and
		// 150 would give a preferred width of 250.
		int totalWidth = 0;
		for (int idx = 0; idx < mdlTransforms.getColumnCount(); idx++) {
			TableColumn tc = tblTransforms.getColumnModel().getColumn(idx);
			tc.setPreferredWidth(mdlTransforms.getColumnWidth(idx));
			totalWidth += mdlTransforms.getColumnWidth(idx);
		}

		tblTransforms.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Skips intermediate events while a selection is still being dragged and acts only
				// on the final one.
				if (event.getValueIsAdjusting()) {
					return;
				}
				updateEnabling();
			}
		});

		JScrollPane spTransformsTable = new JScrollPane(tblTransforms);
		spTransformsTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		spTransformsTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spTransformsTable.setPreferredSize(new Dimension(totalWidth,200));

		addTransformAction = new AddTransformAction();
		updateTransformAction = new UpdateTransformAction();
		removeTransformAction = new RemoveTransformAction();

		JButton btnAddTransform = new JButton(addTransformAction);
		JButton btnEditTransform = new JButton(updateTransformAction);
		JButton btnRemoveTransform = new JButton(removeTransformAction);

		// Pushes the transform buttons to the right edge with no outer vertical gap, so they sit
		// directly under the table.
		JPanel pnlTransfromButtons = new JPanel(new MigLayout("","push[][][][][]0","0[]0")); //$NON-NLS-1$ //$NON-NLS-2$
		pnlTransfromButtons.add(btnAddTransform);
		pnlTransfromButtons.add(btnEditTransform);
		pnlTransfromButtons.add(btnRemoveTransform);

		// The nine row constraints match the rows added below: description, IP, share header,
		// path, user, password, transforms header, table, and buttons. Only the eighth row, the
		// transforms table, grows vertically.
		JPanel pnlDataEntry =
				new JPanel(
							new MigLayout("","[right, grow 0][fill, grow 100]","[][][][][][][][fill, grow 100][]")); //$NON-NLS-1$ //$NON-NLS-2$
		pnlDataEntry.add(lblDescription);
		pnlDataEntry.add(txtDescription,"wrap"); //$NON-NLS-1$
		pnlDataEntry.add(lblIpAddress);
		pnlDataEntry.add(txtIpAddress,"wrap"); //$NON-NLS-1$

		// The section title spans the row and splits it in two, so the separator added next fills
		// the rest of that line.
		pnlDataEntry.add(new JLabel(LanguageBundle.getInstance().getText("form.region.share")),
							"gaptop 20, gapbottom 1, span, split 2, aligny center"); //$NON-NLS-1$
		pnlDataEntry.add(new JSeparator(),"gaptop 20, gapleft rel, growx"); //$NON-NLS-1$

		pnlDataEntry.add(lblSharePath);
		pnlDataEntry.add(txtSharePath,"wrap"); //$NON-NLS-1$

		pnlDataEntry.add(lblShareUserName);
		pnlDataEntry.add(txtShareUserName,"wrap"); //$NON-NLS-1$

		pnlDataEntry.add(lblSharePassword);
		pnlDataEntry.add(txtSharePassword,"wrap"); //$NON-NLS-1$

		pnlDataEntry.add(new JLabel(LanguageBundle.getInstance().getText("form.region.transforms")),
							"gaptop 20, gapbottom 1, span, split 2, aligny center"); //$NON-NLS-1$
		pnlDataEntry.add(new JSeparator(),"gaptop 20, gapleft rel, growx"); //$NON-NLS-1$

		pnlDataEntry.add(spTransformsTable,"span 2, growx, wrap"); //$NON-NLS-1$
		pnlDataEntry.add(pnlTransfromButtons,"span 2, growx, wrap"); //$NON-NLS-1$

		// These buttons share the factory's singleton actions, so enabling or disabling an action
		// elsewhere also changes these buttons.
		btnCreate = new JButton(SkysoftReplayActionFactory.getInstance().getCreateAction());
		btnUpdate = new JButton(SkysoftReplayActionFactory.getInstance().getUpdateAction());
		btnRemove = new JButton(SkysoftReplayActionFactory.getInstance().getRemoveAction());
		btnClear = new JButton(new ClearFormAction());

		JPanel pnlButtons = new JPanel(new MigLayout("","push[][][][]","")); //$NON-NLS-1$ //$NON-NLS-2$
		pnlButtons.add(btnCreate);
		pnlButtons.add(btnUpdate);
		pnlButtons.add(btnRemove);
		pnlButtons.add(btnClear);

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(pnlDataEntry,BorderLayout.CENTER);
		pnl.add(pnlButtons,BorderLayout.SOUTH);
		return pnl;
	}

	private void initComponents() {
		// The right panel is built first because it creates the transform model and actions that
		// updateEnabling reads at the end of this method.
		setRightComponent(getRightPanel());
		setLeftComponent(getLeftPanel());
		setResizeWeight(0.1);

		updateEnabling();
	}

	/**
	 * Checks each field in turn and stops at the first failure. The description must be non-blank
	 * and unique among stored replays, the IP must be valid, and the share path, user name and
	 * password must be non-blank.
	 */
	private void validateDataEntry() throws ValidationException {
		FormEntryValidatorUtility.validateAsNotBlank(txtDescription, "error.skysoft.description.invalid"); //$NON-NLS-1$
		// The lookup runs only for a new entry or a changed description. For example, editing
		// "Alpha" and saving it unchanged as "Alpha" skips the lookup, while renaming it to "Beta"
		// checks whether "Beta" already exists.
		if (recordInView == null ||
			recordInView.getDescription().compareTo(txtDescription.getText().trim()) != 0) {
			try {
				SkysoftReplay sr =
						SkysoftReplayService.getInstance().getReplayByDescription(txtDescription.getText().trim());
				if (sr != null) {
					if (recordInView != null) {
						// When an existing record is being edited, its original description is put
						// back before the field is marked invalid.
						txtDescription.setText(recordInView.getDescription());
					}
					FormEntryValidatorUtility.declareInvalid(txtDescription, "error.skysoft.description.duplicate"); //$NON-NLS-1$
				}
			} catch (ServiceException e) {
				JOptionPane.showMessageDialog(this,
						LanguageBundle.getInstance().getText(e.getMessageKey(),e.getMessageArgs()),
						LanguageBundle.getInstance().getText("dlg.error.title"), //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
				if (recordInView != null) {
					txtDescription.setText(recordInView.getDescription());
				}
				txtDescription.requestFocusInWindow();
				txtDescription.selectAll();
				throw new ValidationException("error.skysoft.description.duplicate",e); //$NON-NLS-1$
			}
		}

		FormEntryValidatorUtility.validateAsIpAddress(txtIpAddress, "error.skysoft.ip.invalid"); //$NON-NLS-1$

		FormEntryValidatorUtility.validateAsNotBlank(txtSharePath, "error.skysoft.share.path.invalid"); //$NON-NLS-1$

		FormEntryValidatorUtility.validateAsNotBlank(txtShareUserName, "error.skysoft.share.user.invalid"); //$NON-NLS-1$

		FormEntryValidatorUtility.validateAsNotBlank(txtSharePassword, "error.skysoft.share.passowrd.invalid"); //$NON-NLS-1$
	}

	public SkysoftReplayContextView() {
		this(new SkysoftReplayCallableFactory());
	}

	/**
	 * Wires the controller to this view and to the shared action factory, then builds the
	 * components. The view listens to the description table only after the table exists, and
	 * Update and Remove start disabled because no record is loaded.
	 */
	public SkysoftReplayContextView(SkysoftReplayCallableFactory callableFactory) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		controller = new SkysoftReplayContextController(this, callableFactory);
		recordInView = null;
		// The factory gets this controller before initComponents creates the buttons that take the
		// factory's actions.
		SkysoftReplayActionFactory.getInstance().setController(controller);
		initComponents();
		tblDescriptions.getSelectionModel().addListSelectionListener(this);
		SkysoftReplayActionFactory.getInstance().getRemoveAction().setEnabled(false);
		SkysoftReplayActionFactory.getInstance().getUpdateAction().setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextView#getController()
	 */
	@Override
	public ContextController getController() {
		return controller;
	}

	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextView#getView()
	 */
	@Override
	public JComponent getView() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextView#setInitialFocus()
	 */
	@Override
	public void setInitialFocus() {
		txtDescription.requestFocusInWindow();
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Casts the event source to the default selection model that JTable installs, to read its
		// selection state.
		DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) event.getSource();
		// An empty selection is ignored, so clearForm's clearSelection does not trigger a reload
		// of the form.
		if (selectionModel.isSelectionEmpty()) {
			return;
		}

		// Wait for the final, non-adjusting event.
		if (selectionModel.getValueIsAdjusting()) {
			return;
		}

		// The table uses single selection, so the minimum index is the selected row; for example,
		// selecting row 2 loads entry 2 from the description model.
		int rowIdx = selectionModel.getMinSelectionIndex();

		SkysoftReplay sr = mdlDescriptions.getEntry(rowIdx);

		setSkysoftReplay(sr);
	}

	/**
	 * Resets every field and the transform list and returns the form to new-entry mode: Create is
	 * enabled, Update and Remove are disabled, and recordInView is null.
	 */
	public void clearForm() {
		txtDescription.setText(""); //$NON-NLS-1$
		txtIpAddress.setText(""); //$NON-NLS-1$
		txtSharePath.setText(""); //$NON-NLS-1$
		txtShareUserName.setText(""); //$NON-NLS-1$
		txtSharePassword.setText(""); //$NON-NLS-1$
		mdlTransforms.setEntryList(null);
		SkysoftReplayActionFactory.getInstance().getCreateAction().setEnabled(true);
		SkysoftReplayActionFactory.getInstance().getRemoveAction().setEnabled(false);
		SkysoftReplayActionFactory.getInstance().getUpdateAction().setEnabled(false);
		recordInView = null;
		tblDescriptions.clearSelection();
		txtDescription.requestFocusInWindow();
	}

	/**
	 * Reloads all replays from the service, then tries to keep the record shown in the form
	 * selected by matching its trimmed description.
	 */
	public void refreshDescriptionsTable() {
		List<SkysoftReplay> srList = null;
		try {
			srList = SkysoftReplayService.getInstance().getSkysoftReplays();
		} catch (ServiceException e) {
			srList = null;
			final String msg = LanguageBundle.getInstance().getText(e.getMessageKey(),e.getMessageArgs());
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					mdlDescriptions.setEntryList(null);
				JOptionPane.showMessageDialog(SkysoftReplayContextView.this,
						msg, LanguageBundle.getInstance().getText("dlg.error.title"), //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
				}
			});
			clearForm();
			return;
		}
		// Replacing the list happens before the lookup, so the row index found below refers to the
		// fresh data.
		mdlDescriptions.setEntryList(srList);

		String description = txtDescription.getText().trim();
		if (description == null || "".compareTo(description) == 0) { //$NON-NLS-1$
			clearForm();
			return;
		}

		// Example: if the form shows "Alpha" and the new list is [Beta, Alpha], rowIdx is 1.
		// Selecting row 1 fires valueChanged, which reloads the form from the refreshed record.
		int rowIdx = mdlDescriptions.getRowIdx(description);

		if (rowIdx >= 0) {
			tblDescriptions.setRowSelectionInterval(rowIdx, rowIdx);
		} else {
			clearForm();
		}
	}

	/**
	 * Loads a record into the form and switches the buttons to edit mode. A null record clears the
	 * form instead.
	 */
	public void setSkysoftReplay(SkysoftReplay sr) {
		if (sr == null) {
			clearForm();
			return;
		}

		// The form works on a new SkysoftReplay built from sr, not on sr itself, so
		// getSkysoftReplay writes into that object rather than into the caller's instance.
		recordInView = new SkysoftReplay(sr);
		txtDescription.setText(recordInView.getDescription());
		txtIpAddress.setText(recordInView.getIpAddress());
		txtSharePath.setText(recordInView.getSharePath());
		txtShareUserName.setText(recordInView.getShareUserName());
		// The stored password is encrypted and is decrypted only for display; a null or empty
		// value shows as a blank field.
		String password = recordInView.getSharePassword();
		if (password == null || "".compareTo(password) == 0) { //$NON-NLS-1$
			txtSharePassword.setText(""); //$NON-NLS-1$
		} else {
			txtSharePassword.setText(PasswordUtility.decrypt(password));
		}

		mdlTransforms.setEntryList(recordInView.getChannelIdTransforms());

		SkysoftReplayActionFactory.getInstance().getCreateAction().setEnabled(false);
		SkysoftReplayActionFactory.getInstance().getRemoveAction().setEnabled(true);
		SkysoftReplayActionFactory.getInstance().getUpdateAction().setEnabled(true);
	}

	/**
	 * Validates first, so a ValidationException leaves recordInView unchanged. It then writes the
	 * trimmed form values into the loaded record, or into a new one when none is loaded, so fields
	 * the form does not show keep their values.
	 */
	public SkysoftReplay getSkysoftReplay() throws ValidationException {
		validateDataEntry();

		if (recordInView == null) {
			recordInView = new SkysoftReplay();
		}
		recordInView.setDescription(txtDescription.getText().trim());
		recordInView.setIpAddress(txtIpAddress.getText().trim());
		recordInView.setSharePath(txtSharePath.getText().trim());
		recordInView.setShareUserName(txtShareUserName.getText().trim());
		// The password is encrypted before it is stored, the reverse of the decryption done in
		// setSkysoftReplay.
		recordInView.setSharePassword(PasswordUtility.encrypt(new String(txtSharePassword.getPassword())));

		recordInView.setChannelIdTransforms(mdlTransforms.getEntryList());

		// Returns the view's own record object, so later changes by the caller also change what
		// this view holds as recordInView.
		return recordInView;
	}
}
