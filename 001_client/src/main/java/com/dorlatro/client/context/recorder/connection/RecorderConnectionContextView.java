/*
 * Swing split pane that lists stored recorder connections in a table on the left and edits one of
 * them in a form on the right. Selecting a row loads that connection into the form through
 * valueChanged and setRecorderConnection. getRecorderConnection validates the form and writes it
 * back into recordInView for the controller. The create, update and remove buttons take their
 * actions from the shared RecorderConnectionActionFactory; clearForm enables create and disables
 * the other two, and setRecorderConnection does the reverse. refreshDescriptionsTable reloads the
 * list from RecorderConnectionService and reselects the entry whose description is in the form.
 */
package com.dorlatro.client.context.recorder.connection;

import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.app.framework.ContextView;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.FormEntryValidatorUtility;
import com.dorlatro.client.gui.SelectAllTextFocusListener;
import com.dorlatro.client.gui.ValidatingTextField;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.security.PasswordUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class RecorderConnectionContextView extends JSplitPane
	implements ContextView, ListSelectionListener
{
	private static final long serialVersionUID = -5608542942891174332L;
	
	///////////////
	// Controller
	
	private RecorderConnectionContextController controller;
	
	//////////
	// Model
	
	private RecorderConnection recordInView;
	
	//////
	// GUI
	
	private JTable tblDescriptions;
	/**
	 * Backs tblDescriptions. valueChanged looks rows up here by index, and
	 * refreshDescriptionsTable looks them up by description.
	 */
	private RecorderConnectionDescriptionTableModel mdlDescriptions;
	private JTextField txtDescription;
	private JTextField txtHost;
	private ValidatingTextField txtBasePort;
	private JPasswordField txtPassword;
	private JCheckBox cbFirewallInUse;
	/**
	 * Recorder id and RMI version are read-only labels. They are filled from a loaded entry, but
	 * getRecorderConnection never writes them back.
	 */
	private JLabel txtRecorderId;
	private JLabel txtRmiVersion;
	private JButton btnCreate;
	private JButton btnUpdate;
	private JButton btnRemove;
	private JButton btnClear;
	private JButton btnRefresh;
	
	/**
	 * Resets both the form and the table selection, which returns the view to the blank state
	 * where only create is enabled.
	 */
	class ClearFormAction extends AbstractAction {
		private static final long serialVersionUID = -4192609748770762894L;
		
		public ClearFormAction() {
			super(LanguageBundle.getInstance().getText("btn.clear"));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			clearAll();
		}
	}
	
	/**
	 * Reloads the list from the service and keeps the current entry selected if it still exists.
	 */
	class RefreshTableAction extends AbstractAction {
		private static final long serialVersionUID = -5511669651196205653L;
		
		public RefreshTableAction() {
			super(LanguageBundle.getInstance().getText("btn.refresh"));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			refreshDescriptionsTable();
		}
	}
	
	/**
	 * Creates the model and table fields, so it must run before anything touches tblDescriptions
	 * or mdlDescriptions. Single-row selection means valueChanged only ever handles one index.
	 */
	private JPanel getLeftPanel()
	{
		mdlDescriptions = new RecorderConnectionDescriptionTableModel();
		tblDescriptions = new JTable();
		tblDescriptions.setModel(mdlDescriptions);
		tblDescriptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblDescriptions.setRowSelectionAllowed(true);
		tblDescriptions.setColumnSelectionAllowed(false);
		tblDescriptions.setFillsViewportHeight(true);
		tblDescriptions.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		// Each preferred width comes from the model's own width table, one per column.
		for (int idx = 0; idx < mdlDescriptions.getColumnCount(); ++idx) {
			TableColumn tc = tblDescriptions.getColumnModel().getColumn(idx);
			tc.setPreferredWidth(mdlDescriptions.getColumnWidth(idx));
		}
		
		JScrollPane spTable = new JScrollPane(tblDescriptions);
		spTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		spTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spTable.setPreferredSize(new Dimension(200, 100));
		
		btnRefresh = new JButton(new RefreshTableAction());
		
		JPanel pnlTable = new JPanel();
		// The table cell grows in both directions so the scroll pane fills the left side. The
		// refresh button is pushed to the right below it.
		pnlTable.setLayout(new MigLayout("", "[fill, grow 100]", "[fill, grow 100]"));
		pnlTable.add(spTable);
		
		JPanel pnlButtons = new JPanel();
		pnlButtons.setLayout(new MigLayout("", "push[]", ""));
		pnlButtons.add(btnRefresh);
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(pnlTable, BorderLayout.CENTER);
		pnl.add(pnlButtons, BorderLayout.SOUTH);
		
		return pnl;
	}
	
	private JPanel getRightPanel()
	{
		JLabel lblDescription = new JLabel(LanguageBundle.getInstance().getText("form.field.description"));
		txtDescription = new JTextField(20);
		txtDescription.addFocusListener(new SelectAllTextFocusListener());
		
		JLabel lblRecorderId = new JLabel(LanguageBundle.getInstance().getText("form.field.recorder.id"));
		txtRecorderId = new JLabel("");
		txtRecorderId.setFocusable(false);
		
		JLabel lblRmiVersion = new JLabel(LanguageBundle.getInstance().getText("form.field.rmi.version"));
		txtRmiVersion = new JLabel("");
		txtRmiVersion.setFocusable(false);
		
		JLabel lblHost = new JLabel(LanguageBundle.getInstance().getText("form.field.host"));
		txtHost = new JTextField(20);
		txtHost.addFocusListener(new SelectAllTextFocusListener());
		
		JLabel lblBasePort = new JLabel(LanguageBundle.getInstance().getText("form.field.port.base"));
		// The base port field is built with the single-digit pattern \d and a size of 5, alongside
		// the validateAsPort check in validateDataEntry.
		txtBasePort = new ValidatingTextField(5, "\\d");
		txtBasePort.addFocusListener(new SelectAllTextFocusListener());
		
		JLabel lblPassword = new JLabel(LanguageBundle.getInstance().getText("form.field.password"));
		txtPassword = new JPasswordField(20);
		txtPassword.addFocusListener(new SelectAllTextFocusListener());
		
		JLabel lblFirewallInUse = new JLabel(LanguageBundle.getInstance().getText("form.field.firewall.in.use"));
		cbFirewallInUse = new JCheckBox();
		
		JPanel pnlDataEntry = new JPanel();
		// Two columns: right-aligned labels that do not grow, and fields that take all extra
		// width. Each field ends its row with wrap.
		pnlDataEntry.setLayout(new MigLayout("", "[right, grow 0][fill, grow 100]", ""));
		pnlDataEntry.add(lblDescription);
		pnlDataEntry.add(txtDescription, "wrap");
		
		pnlDataEntry.add(lblRecorderId);
		pnlDataEntry.add(txtRecorderId, "wrap");
		
		pnlDataEntry.add(lblRmiVersion);
		pnlDataEntry.add(txtRmiVersion, "wrap");
		
		// Section header: the label and a separator share one row that spans both columns, and the
		// separator stretches to the right edge.
		pnlDataEntry.add(new JLabel(LanguageBundle.getInstance().getText("form.region.connection")), "gaptop 20, gapbottom 1, span, split 2, aligny center");
		pnlDataEntry.add(new JSeparator(), "gaptop 20, gapleft rel, growx");
		
		pnlDataEntry.add(lblHost);
		pnlDataEntry.add(txtHost, "wrap");
		
		pnlDataEntry.add(lblBasePort);
		pnlDataEntry.add(txtBasePort, "wrap");
		
		pnlDataEntry.add(lblPassword);
		pnlDataEntry.add(txtPassword, "wrap");
		
		pnlDataEntry.add(new JLabel(LanguageBundle.getInstance().getText("form.region.firewall")), "gaptop 20, gapbottom 1, span, split 2, aligny center");
		pnlDataEntry.add(new JSeparator(), "gaptop 20, gapleft rel, growx");
		
		pnlDataEntry.add(lblFirewallInUse);
		pnlDataEntry.add(cbFirewallInUse, "wrap");
		
		// clearForm and setRecorderConnection switch these buttons by setting the enabled flag on
		// actions obtained from this same factory.
		btnCreate = new JButton(RecorderConnectionActionFactory.getInstance().getCreateAction());
		btnUpdate = new JButton(RecorderConnectionActionFactory.getInstance().getUpdateAction());
		btnRemove = new JButton(RecorderConnectionActionFactory.getInstance().getRemoveAction());
		btnClear = new JButton(new ClearFormAction());
		JPanel pnlButtons = new JPanel();
		pnlButtons.setLayout(new MigLayout("", "push[][][][]", ""));
		pnlButtons.add(btnCreate);
		pnlButtons.add(btnUpdate);
		pnlButtons.add(btnRemove);
		pnlButtons.add(btnClear);
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(pnlDataEntry, BorderLayout.CENTER);
		pnl.add(pnlButtons, BorderLayout.SOUTH);
		return pnl;
	}
	
	/**
	 * Both panels are built here. A resize weight of 0.1 gives the left table 10% of any extra
	 * width when the split pane grows and the form the other 90%.
	 */
	private void initComponents()
	{
		setRightComponent(getRightPanel());
		setLeftComponent(getLeftPanel());
		setResizeWeight(0.1D);
	}
	
	/**
	 * Checks the form field by field before getRecorderConnection copies any values. Problems
	 * reach the caller as ValidationException.
	 */
	private void validateDataEntry()
		throws ValidationException
	{
		FormEntryValidatorUtility.validateAsNotBlank(txtDescription, "error.recorder.description.invalid");
		
		// The duplicate lookup runs only for a new entry or a changed description. Editing "Studio
		// A" and leaving "Studio A " trims to the same text, compares as 0 and skips the service
		// call; renaming it to "Studio B" queries the service.
		if (recordInView == null || recordInView.getDescription().compareTo(txtDescription.getText().trim()) != 0) {
			try {
				RecorderConnection rc = RecorderConnectionService.getInstance().getRecorderConnection(txtDescription.getText().trim());
				if (rc != null) {
					// When an existing entry is being edited, the field is put back to its stored
					// description so the form matches recordInView again.
					if (recordInView != null) {
						txtDescription.setText(recordInView.getDescription());
					}
					FormEntryValidatorUtility.declareInvalid(txtDescription, "error.recorder.description.duplicate");
				}
			} catch (ServiceException e) {
				// If the lookup fails, uniqueness cannot be checked. The error is shown, the
				// description is restored and focused, and validation is aborted.
				JOptionPane.showMessageDialog(this, LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), LanguageBundle.getInstance().getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
				if (recordInView != null) {
					txtDescription.setText(recordInView.getDescription());
				}
				txtDescription.requestFocusInWindow();
				txtDescription.selectAll();
				throw new ValidationException("error.recorder.description.duplicate", e);
			}
		}
		FormEntryValidatorUtility.validateAsHostname(txtHost, "error.recorder.host.invalid");
		// With the firewall option on, a host written as a dotted-quad IPv4 address is rejected,
		// so a hostname is required.
		if (cbFirewallInUse.isSelected() && txtHost.getText().trim().matches("(([0-1]?[0-9]{1,2}\\.)|(2[0-4][0-9]\\.)|(25[0-5]\\.)){3}(([0-1]?[0-9]{1,2})|(2[0-4][0-9])|(25[0-5]))")) {
			FormEntryValidatorUtility.declareInvalid(txtHost, "error.recorder.host.hostname");
		}
		FormEntryValidatorUtility.validateAsPort(txtBasePort, "error.recorder.port.invalid"); 
		FormEntryValidatorUtility.validateAsPassword(txtPassword, "error.recorder.password.invalid");
	}
	
	public RecorderConnectionContextView()
	{
		this(new RecorderConnectionCallableFactory());
	}
	
	public RecorderConnectionContextView(RecorderConnectionCallableFactory callableFactory)
	{
		// The controller is created first and handed to the shared action factory before
		// initComponents asks that factory for its actions.
		super(JSplitPane.HORIZONTAL_SPLIT);
		controller = new RecorderConnectionContextController(this, callableFactory);
		recordInView = null;
		RecorderConnectionActionFactory.getInstance().setController(controller);
		initComponents();
		// The listener can only be added after initComponents has created tblDescriptions.
		tblDescriptions.getSelectionModel().addListSelectionListener(this);
		// Nothing is loaded at start, so update and remove begin disabled.
		RecorderConnectionActionFactory.getInstance().getRemoveAction().setEnabled(false);
		RecorderConnectionActionFactory.getInstance().getUpdateAction().setEnabled(false);
	}
	
	public ContextController getController()
	{
		return controller;
	}
	
	public JComponent getView()
	{
		return this;
	}

	@Override
	public void setInitialFocus()
	{
		txtDescription.requestFocusInWindow();
	}

	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// Empty selections, such as the one clearAll causes, are ignored, so clearing the table
		// does not blank the form again. While a selection is still adjusting, the event is
		// skipped until the final one arrives.
		DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) event.getSource();
		
		if (selectionModel.isSelectionEmpty()) {
			return;
		}
		
		if (selectionModel.getValueIsAdjusting()) {
			return;
		}
		
		// With single selection, the minimum index is the selected row.
		int rowIdx = selectionModel.getMinSelectionIndex();
		RecorderConnection rc = mdlDescriptions.getEntry(rowIdx);
		
		setRecorderConnection(rc);
	}
	
	public void clearAll()
	{
		clearForm();
		tblDescriptions.clearSelection();
	}
	
	/**
	 * Blanks every field, including the read-only labels, and sets recordInView to null. A later
	 * getRecorderConnection therefore builds a new record, which is why create is enabled here and
	 * update and remove are disabled.
	 */
	public void clearForm()
	{
		txtDescription.setText("");
		txtHost.setText("");
		txtBasePort.setText("");
		txtPassword.setText("");
		cbFirewallInUse.setSelected(false);
		txtRecorderId.setText("");
		txtRmiVersion.setText("");

		RecorderConnectionActionFactory.getInstance().getCreateAction().setEnabled(true);
		RecorderConnectionActionFactory.getInstance().getRemoveAction().setEnabled(false);
		RecorderConnectionActionFactory.getInstance().getUpdateAction().setEnabled(false);
		recordInView = null;
		
		txtDescription.requestFocusInWindow();
	}
	
	public void refreshDescriptionsTable()
	{
		List<RecorderConnection> rcList = null;
		
		try {
			rcList = RecorderConnectionService.getInstance().getRecorderConnections();
		} catch (ServiceException e) {
			final String msg = LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs());
			// On failure, emptying the table and showing the error are queued on the event thread,
			// while the form is cleared at once.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mdlDescriptions.setEntryList(null);
					JOptionPane.showMessageDialog(RecorderConnectionContextView.this, msg, LanguageBundle.getInstance().getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
				}
			});
			clearAll();
			return;
		}
		
		mdlDescriptions.setEntryList(rcList);
		
		// A description already in the form is used to reselect its row after the reload.
		// Selecting the row fires valueChanged, which loads the reloaded entry into the form.
		String description = txtDescription.getText().trim();
		
		if (description == null || "".compareTo(description) == 0) {
			clearAll();
			return;
		}
		
		// If no row matches, for example after a remove, the form and the selection are cleared.
		int rowIdx = mdlDescriptions.getRowIdx(description);
		if (rowIdx >= 0) {
			tblDescriptions.setRowSelectionInterval(rowIdx, rowIdx);
		} else {
			clearAll();
		}
	}
	
	public void setRecorderConnection(RecorderConnection rc)
	{
		// clearForm runs first, so a null argument leaves a blank form with create enabled. For a
		// non-null entry the form is filled and the button states are flipped.
		clearForm();
		
		if (rc == null) {
			tblDescriptions.clearSelection();
			return;
		}
		
		// The view keeps a new instance constructed from rc rather than rc itself.
		recordInView = new RecorderConnection(rc);

		txtDescription.setText(recordInView.getDescription());
		txtHost.setText(recordInView.getHost());
		txtBasePort.setText(recordInView.getBasePort().toString());
		// The stored password is encrypted. The field shows it decrypted, and
		// getRecorderConnection encrypts it again.
		txtPassword.setText(PasswordUtility.decrypt(recordInView.getPassword()));
		cbFirewallInUse.setSelected(recordInView.getFirewallInUse().booleanValue());
		txtRecorderId.setText(recordInView.getRecorderId());
		txtRmiVersion.setText(recordInView.getRmiVersion());
		
		RecorderConnectionActionFactory.getInstance().getCreateAction().setEnabled(false);
		RecorderConnectionActionFactory.getInstance().getRemoveAction().setEnabled(true);
		RecorderConnectionActionFactory.getInstance().getUpdateAction().setEnabled(true);
	}
	
	public RecorderConnection getRecorderConnection()
		throws ValidationException
	{
		// Validation runs before anything is written, so a ValidationException leaves recordInView
		// unchanged. With no loaded entry, a new record is created and kept in recordInView, so
		// the same object is returned until clearForm resets it.
		validateDataEntry();
		if (recordInView == null) {
			recordInView = new RecorderConnection();
		}
		recordInView.setDescription(txtDescription.getText().trim());
		recordInView.setHost(txtHost.getText().trim());
		// The base port has already passed validateAsPort, so it is parsed directly. Recorder id
		// and RMI version stay as they were loaded.
		recordInView.setBasePort(Long.parseLong(txtBasePort.getText().trim()));
		recordInView.setPassword(PasswordUtility.encrypt(new String(txtPassword.getPassword())));
		recordInView.setFirewallInUse(new Boolean(cbFirewallInUse.isSelected()));
		return recordInView;
	}
	
}
