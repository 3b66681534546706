/*
 * Provides the archiver screen as a horizontal split pane: a table of recorder connections on the
 * left, and on the right a form for one connection plus its archiver settings (archive-up-to time
 * and a recording filter). Selecting a row fetches that recorder's archiver state and loads both
 * objects into the form through showRecorder. clearForm returns the form to create mode. The
 * create, update and remove actions come from ArchiverActionFactory and are enabled or disabled to
 * match the mode. The rcInView and asInView fields hold the objects being edited.
 * getRecorderConnection and getArchiverState validate the form and write its values back into
 * those objects.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.app.framework.ContextView;
import com.dorlatro.client.archiver.ArchiverState;
import com.dorlatro.client.archiver.ArchiverStateService;
import com.dorlatro.client.context.criteria.builder.CriteriaBuilderDialog;
import com.dorlatro.client.context.daemon.DaemonActionFactory;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.DateTimeSelectorDialog;
import com.dorlatro.client.gui.DisplayUtility;
import com.dorlatro.client.gui.FormEntryValidatorUtility;
import com.dorlatro.client.gui.RecordingCriteriaTreeModel;
import com.dorlatro.client.gui.SelectAllTextFocusListener;
import com.dorlatro.client.gui.TreeUtility;
import com.dorlatro.client.gui.ValidatingTextField;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.security.PasswordUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

public class ArchiverContextView extends JSplitPane implements ContextView, ListSelectionListener {
  
  private static final long serialVersionUID = 4444783778807248113L;
  
  /**
   * Created in the constructor with this view and the application properties, and handed to both
   * action factories.
   */
  private ArchiverContextController controller;
  
  /**
   * Objects under edit; null in both means the form is in create mode. showRecorder sets them and
   * clearForm resets them.
   */
  private RecorderConnection rcInView;
  private ArchiverState asInView;
  
  private JTable tblDescriptions;
  private RecorderConnectionTableModel mdlDescriptions;
  private JButton btnRefresh;
  
  private JTextField txtDescription;
  private JTextField txtHost;
  /**
   * Read by getRecorderConnection with Long.parseLong after validateDataEntry has run
   * validateAsPort on it.
   */
  private ValidatingTextField txtBasePort;
  private JPasswordField txtPassword;
  private JLabel txtRecorderId;
  private JLabel txtRmiVersion;
  private JCheckBox cbFirewallInUse;
  
  /**
   * Read-only display of the archive-up-to time; it changes only through EditArchivedToAction or
   * showRecorder.
   */
  private JTextField txtArchivedTo;
  /**
   * Holds the filter criteria shown in treFilterCriteria; getArchiverState reads the criteria back
   * out of this model.
   */
  private RecordingCriteriaTreeModel mdlFilterCriteriaTree;
  private JTree treFilterCriteria;
  
  private JButton btnCreate;
  private JButton btnUpdate;
  private JButton btnRemove;
  private JButton btnClear;
  
  private JButton btnEditArchivedTo;
  private JButton btnEditFilterCriteria;
  
  /**
   * Button action that resets the form to create mode via clearForm.
   */
  class ClearFormAction extends AbstractAction {
    
    private static final long serialVersionUID = -4192609748770762894L;
    
    public ClearFormAction() {
      super(LanguageBundle.getInstance().getText("btn.clear"));
    }
    
    public void actionPerformed(ActionEvent e) {
      clearForm();
    }
    
  }
  
  /**
   * Button action that reloads the connection list via refreshDescriptionsTable.
   */
  class RefreshTableAction extends AbstractAction {
    
    private static final long serialVersionUID = -5511669651196205653L;
    
    public RefreshTableAction() {
      super(LanguageBundle.getInstance().getText("btn.refresh"));
    }
    
    public void actionPerformed(ActionEvent e) {
      refreshDescriptionsTable();
    }    
  }
  
  /**
   * Lets the user edit the filter in a modal criteria builder dialog, seeded with the criteria
   * currently in the tree model.
   */
  private class EditFilterCriteriaAction extends AbstractAction {
    
    private static final long serialVersionUID = -1910843714621462041L;
    
    public EditFilterCriteriaAction() {
      super("", ResourcesUtility.getEditIcon(ImageSize.X16));
    }
    
    public void actionPerformed(ActionEvent e) {
      RecordingCriteria rc = mdlFilterCriteriaTree.getCriteria();
      CriteriaBuilderDialog dlg = new CriteriaBuilderDialog((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, ArchiverContextView.this));
      dlg.setCriteraia(rc);
      dlg.setVisible(true);
      // Cancelling leaves the tree model and its criteria untouched.
      if (! dlg.isOk()) {
        return;
      }    
      rc = dlg.getCriteria();
      mdlFilterCriteriaTree.setCriteria(rc);
      // A new criteria value rebuilds the tree, so it is expanded again to show every condition.
      TreeUtility.expandAll(treFilterCriteria, true);
    }
    
  }
  
  /**
   * Lets the user pick the archive-up-to time, since txtArchivedTo itself is neither editable nor
   * focusable.
   */
  private class EditArchivedToAction extends AbstractAction {
    
    private static final long serialVersionUID = 5131954627653180615L;
    
    public EditArchivedToAction() {
      super("", ResourcesUtility.getEditIcon(ImageSize.X16));
    }
    
    public void actionPerformed(ActionEvent e) {
      // The displayed text is parsed back to a Date so the dialog opens on the time currently
      // shown.
      Date d = DisplayUtility.getDateFormDisplay(txtArchivedTo.getText());
      DateTimeSelectorDialog dlg = new DateTimeSelectorDialog((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, ArchiverContextView.this));
      dlg.setTime(d.getTime());
      dlg.setVisible(true);
      if (! dlg.isOk()) {
        return;
      }      
      // On OK the chosen millisecond time is formatted back into display form; on cancel the field
      // keeps its old text.
      txtArchivedTo.setText(DisplayUtility.getDisplayDateTime(dlg.getTime()));
    }
    
  }
  
  /**
   * Builds the archiver region: the archive time row, and below it the filter tree with its edit
   * button.
   */
  private JPanel getArchiverPanel() {
    
    JLabel lblArchivedTo = new JLabel(LanguageBundle.getInstance().getText("form.field.archived.to"));
    txtArchivedTo = new JTextField();
    txtArchivedTo.setEditable(false);
    txtArchivedTo.setFocusable(false);
    btnEditArchivedTo = new JButton(new EditArchivedToAction());
    
    JLabel lblRecordingFilter = new JLabel(LanguageBundle.getInstance().getText("form.field.filter"));
    
    // The root node starts empty and is filled by setCriteria with the match-all criteria, so a
    // fresh form shows a filter that accepts everything.
    mdlFilterCriteriaTree = new RecordingCriteriaTreeModel(new DefaultMutableTreeNode(null));
    mdlFilterCriteriaTree.setCriteria(RecordingCriteriaUtility.getMatchAllRecordingCriteria());
    DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer();
    // Clearing all three icons makes the tree show only node text.
    cellRenderer.setOpenIcon(null);
    cellRenderer.setClosedIcon(null);
    cellRenderer.setLeafIcon(null);
    treFilterCriteria = new JTree(mdlFilterCriteriaTree);
    treFilterCriteria.setCellRenderer(cellRenderer);
    treFilterCriteria.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    treFilterCriteria.setRootVisible(true);
    treFilterCriteria.setExpandsSelectedPaths(true);
    
    JScrollPane spFilterCriteria = new JScrollPane(treFilterCriteria);
    spFilterCriteria.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    spFilterCriteria.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    spFilterCriteria.setPreferredSize(new Dimension(100, 100));
    
    JPanel pnlFilterCriteria = new JPanel(new MigLayout("", "0[fill, grow 100]0", "0[fill, grow 100]0"));
    pnlFilterCriteria.add(spFilterCriteria);
    
    btnEditFilterCriteria = new JButton(new EditFilterCriteriaAction());
    
    // Three columns: right-aligned labels, a field column that takes all extra width, and a fixed
    // button column. The second row grows so the filter tree takes the remaining height.
    JPanel pnl = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100][grow 0]", "[grow 0][grow 100]"));
    pnl.setBorder(BorderFactory.createTitledBorder(LanguageBundle.getInstance().getText("form.region.archiver")));
    pnl.setPreferredSize(new Dimension(400, 300));
    pnl.add(lblArchivedTo);
    pnl.add(txtArchivedTo);
    pnl.add(btnEditArchivedTo, "wrap");
    pnl.add(lblRecordingFilter, "aligny top");
    pnl.add(pnlFilterCriteria, "growy");
    pnl.add(btnEditFilterCriteria, "aligny bottom");
    
    return pnl;    
  }
  
  /**
   * Builds the left side: the connection table in a scroll pane with a Refresh button
   * right-aligned below it.
   */
  private JPanel getLeftPanel() {
    
    mdlDescriptions = new RecorderConnectionTableModel();
    
    tblDescriptions = new JTable();
    tblDescriptions.setModel(mdlDescriptions);
    // Single selection matters because valueChanged loads only the row at the minimum selection
    // index.
    tblDescriptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblDescriptions.setRowSelectionAllowed(true);
    tblDescriptions.setColumnSelectionAllowed(false);
    tblDescriptions.setFillsViewportHeight(true);
    tblDescriptions.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // Each column gets its preferred width from the table model's own width table.
    for (int idx = 0; idx < mdlDescriptions.getColumnCount(); idx++) {
      TableColumn tc = tblDescriptions.getColumnModel().getColumn(idx);
      tc.setPreferredWidth(mdlDescriptions.getColumnWidth(idx));
    }
    
    JScrollPane spTable = new JScrollPane(tblDescriptions);
    spTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    spTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    spTable.setPreferredSize(new Dimension(160, 200));
    
    btnRefresh = new JButton(new RefreshTableAction());
    
    JPanel pnlTable = new JPanel(new MigLayout("", "[fill, grow 100]", "[fill, grow 100]"));
    pnlTable.add(spTable);
    
    JPanel pnlButtons = new JPanel(new MigLayout("", "push[]", ""));
    pnlButtons.add(btnRefresh);
    
    JPanel pnl = new JPanel(new BorderLayout());
    pnl.add(pnlTable, BorderLayout.CENTER);
    pnl.add(pnlButtons, BorderLayout.SOUTH);
    
    return pnl;
  }
  
  /**
   * Builds the right side: connection fields, a labelled separator, the connection settings, the
   * archiver panel, and the row of action buttons.
   */
  private JPanel getRightPanel() {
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
    txtBasePort = new ValidatingTextField(5, "\\d");
    txtBasePort.addFocusListener(new SelectAllTextFocusListener());
    
    JLabel lblPassword = new JLabel(LanguageBundle.getInstance().getText("form.field.password"));
    txtPassword = new JPasswordField(20);
    txtPassword.addFocusListener(new SelectAllTextFocusListener());
    
    JLabel lblFirewallInUse = new JLabel(LanguageBundle.getInstance().getText("form.field.firewall.in.use"));
    cbFirewallInUse = new JCheckBox();
    
    // Same three-column pattern as the archiver panel, so labels and fields line up in both
    // regions.
    JPanel pnlRecorderData = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100][grow 0]", ""));
    pnlRecorderData.add(lblDescription);
    pnlRecorderData.add(txtDescription, "wrap");
    pnlRecorderData.add(lblRecorderId);
    pnlRecorderData.add(txtRecorderId, "wrap");
    pnlRecorderData.add(lblRmiVersion);
    pnlRecorderData.add(txtRmiVersion, "wrap");
    
    // The region title and the separator share one spanning row (split 2) so the separator line
    // runs to the right of the title.
    pnlRecorderData.add(new JLabel(LanguageBundle.getInstance().getText("form.region.connection")), "gaptop 20, gapbottom 1, span, split 2, aligny center");
    pnlRecorderData.add(new JSeparator(), "gaptop 20, gapleft rel, growx");
    pnlRecorderData.add(lblHost);
    pnlRecorderData.add(txtHost, "wrap");
    pnlRecorderData.add(lblBasePort);
    pnlRecorderData.add(txtBasePort, "wrap");
    pnlRecorderData.add(lblPassword);
    pnlRecorderData.add(txtPassword, "wrap");
    pnlRecorderData.add(lblFirewallInUse);
    pnlRecorderData.add(cbFirewallInUse);
       
    JPanel pnlDataEntry = new JPanel(new MigLayout("", "[fill, grow 100]", "[][fill, grow 100]"));
    pnlDataEntry.add(pnlRecorderData, "wrap");
    pnlDataEntry.add(getArchiverPanel());
    
    // These actions are shared factory instances. Enabling or disabling them in clearForm and
    // showRecorder switches these buttons.
    btnCreate = new JButton(ArchiverActionFactory.getInstance().getCreateRecorderConnectionAction());
    btnUpdate = new JButton(ArchiverActionFactory.getInstance().getUpdateRecorderConnectionAction());
    btnRemove = new JButton(ArchiverActionFactory.getInstance().getRemoveRecorderConnectionAction());
    btnClear = new JButton(new ClearFormAction());
    JPanel pnlButtons = new JPanel(new MigLayout("", "push[][][][]", ""));
    pnlButtons.add(btnCreate);
    pnlButtons.add(btnUpdate);
    pnlButtons.add(btnRemove);
    pnlButtons.add(btnClear);
    
    JPanel pnl = new JPanel(new BorderLayout());
    pnl.add(pnlDataEntry, BorderLayout.CENTER);
    pnl.add(pnlButtons, BorderLayout.SOUTH);
    
    return pnl;       
  }
  
  /**
   * The right panel is built first; its action buttons rely on the controller already set in the
   * factories by the constructor.
   */
  private void initComponents() {
    this.setRightComponent(getRightPanel());
    this.setLeftComponent(getLeftPanel());
    // Gives the left table 10% of any extra width when the pane is resized.
    this.setResizeWeight(.1);
  }
  
  /**
   * Checks every form field in order and stops at the first failure, which leaves the offending
   * field as the reported one.
   */
  private void validateDataEntry() throws ValidationException {
    
    // field presence
    FormEntryValidatorUtility.validateAsNotBlank(txtDescription, "error.recorder.description.invalid");
    
    // The duplicate lookup runs only for a new entry or a changed description. An unchanged
    // description would find its own stored record and be wrongly flagged.
    if ((rcInView == null) || (rcInView.getDescription().compareTo(txtDescription.getText().trim()) != 0)) {    
      // make certain no duplicate description
      try {
        RecorderConnection rc = RecorderConnectionService.getInstance().getRecorderConnection(txtDescription.getText().trim());
        if (rc != null) {
          if (rcInView != null) {
            // throw validation exception on the current database value instead of the user-specified value
            txtDescription.setText(rcInView.getDescription());
          }
          FormEntryValidatorUtility.declareInvalid(txtDescription, "error.recorder.description.duplicate");
        }
      } catch (ServiceException e) {
        // duplicate check is skipped when the lookup fails
      }
    }
    
    // field formatting/syntax
    FormEntryValidatorUtility.validateAsHostname(txtHost, "error.recorder.host.invalid");
    if (cbFirewallInUse.isSelected()) {
      // a firewall requires a hostname rather than an IPv4 address
      if (txtHost.getText().trim().matches("(" + 
          "(" + 
              "(" + 
              "([0-1]?[0-9]?[0-9]\\.)" + 
              "|" + 
              "(2[0-4][0-9]\\.)" +
              "|" +
              "(25[0-5]\\.)" +
              "){3}" +
              ")" +
              "(" +
              "([0-1]?[0-9]?[0-9])" + 
              "|" + 
              "(2[0-4][0-9])" +
              "|" +
              "(25[0-5])" +
              ")" +
          ")")) {
        FormEntryValidatorUtility.declareInvalid(txtHost, "error.recorder.host.hostname");
      }
    }
    FormEntryValidatorUtility.validateAsPort(txtBasePort, "error.recorder.port.invalid");
    FormEntryValidatorUtility.validateAsPassword(txtPassword, "error.recorder.password.invalid");
    
    // A blank archive time is reported by moving focus to the edit button, because the time field
    // itself cannot take focus. The exception is then rethrown unchanged.
    try {
      FormEntryValidatorUtility.validateAsNotBlank(txtArchivedTo, "error.recorder.specify.time");
    } catch (ValidationException e) {
      btnEditArchivedTo.requestFocusInWindow();
      throw e;
    }
         
  }
  
  /**
   * The controller is created and given to both action factories before initComponents, because
   * building the right panel pulls actions from ArchiverActionFactory.
   */
  public ArchiverContextView(ArchiverProperties appProperties) {
    super(JSplitPane.HORIZONTAL_SPLIT);
    controller = new ArchiverContextController(this, appProperties);
    DaemonActionFactory.getInstance().setController(controller);
    ArchiverActionFactory.getInstance().setController(controller);
    rcInView = null;
    asInView = null;
    initComponents();
    
    // The listener is added after initComponents because tblDescriptions only exists once the left
    // panel has been built.
    tblDescriptions.getSelectionModel().addListSelectionListener(this);
  }
  
  @Override
  public ContextController getController() {
    return controller;
  }

  @Override
  public JComponent getView() {
    return this;
  }
  
  /**
   * Puts the cursor in the description field, the first editable field of the form.
   */
  @Override
  public void setInitialFocus() {
    txtDescription.requestFocusInWindow();
  }
  
  /**
   * Loads the selected connection and its archiver state into the form. The cast assumes the table
   * keeps its default selection model.
   */
  public void valueChanged(ListSelectionEvent event) {
    DefaultListSelectionModel selectionModel = (DefaultListSelectionModel)event.getSource();
    // clearForm clears the table selection, which fires this listener with an empty selection.
    // Returning here keeps that event from reloading anything.
    if (selectionModel.isSelectionEmpty()) {
      return;
    }
    
    // Only the final event of a mouse drag is handled, so the service is not queried for every
    // intermediate row.
    if (selectionModel.getValueIsAdjusting()) {
      return;
    }
    
    int rowIdx = selectionModel.getMinSelectionIndex();
    RecorderConnection rc = mdlDescriptions.getEntry(rowIdx);
    ArchiverState as = null;
    if (rc != null) {
      try {
        as = ArchiverStateService.getInstance().getArchiverStateForRecorder(rc.getId());
      } catch (ServiceException e) {
        // On a lookup failure, as stays null, so showRecorder below clears the form. The table is
        // emptied and the error shown later on the event thread.
        final String msg = LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs());
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            mdlDescriptions.setEntries(null);
            JOptionPane.showMessageDialog(ArchiverContextView.this, 
                                          msg,
                                          LanguageBundle.getInstance().getText("dlg.error.title"), 
                                          JOptionPane.ERROR_MESSAGE);
          }
        });
        
      }
    }
    showRecorder(rc, as);
  }
  
  /**
   * Puts the form into create mode: empties every field, resets the filter to match-all, enables
   * only Create, and forgets the objects under edit.
   */
  public void clearForm() {
    tblDescriptions.clearSelection();
    txtDescription.setText("");
    txtRecorderId.setText("");
    txtRmiVersion.setText("");
    txtHost.setText("");
    txtBasePort.setText("");
    txtPassword.setText("");
    cbFirewallInUse.setSelected(false);
    txtArchivedTo.setText("");
    mdlFilterCriteriaTree.setCriteria(RecordingCriteriaUtility.getMatchAllRecordingCriteria());
    TreeUtility.expandAll(treFilterCriteria, true);
    ArchiverActionFactory.getInstance().getCreateRecorderConnectionAction().setEnabled(true);
    ArchiverActionFactory.getInstance().getUpdateRecorderConnectionAction().setEnabled(false);
    ArchiverActionFactory.getInstance().getRemoveRecorderConnectionAction().setEnabled(false);
    rcInView = null;
    asInView = null;
    txtDescription.requestFocusInWindow();
  }
  
  /**
   * Reloads all connections into the table and tries to keep the user on the same record by
   * matching the description in the form.
   */
  public void refreshDescriptionsTable() {
    List<RecorderConnection> rcList = null;
    try {
      rcList = RecorderConnectionService.getInstance().getRecorderConnections();
    } catch (ServiceException e) {
      // On failure the form is cleared at once, while the table reset and error dialog are queued
      // to run afterwards on the event thread.
      rcList = null;
      final String msg = LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs());
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mdlDescriptions.setEntries(null);
          JOptionPane.showMessageDialog(ArchiverContextView.this, 
                                        msg,
                                        LanguageBundle.getInstance().getText("dlg.error.title"), 
                                        JOptionPane.ERROR_MESSAGE);
        }
      });
      clearForm();
      return;
    }
    
    mdlDescriptions.setEntries(rcList);
    
    // The description field, not the table selection, is the key used to find the record again,
    // because setEntries replaces the rows.
    String description = txtDescription.getText().trim();
    if ((description == null) || ("".compareTo(description) == 0)) {
      // nothing selected
      clearForm();
      return;
    }
    
    // maintain selection state across table updates
    int rowIdx = mdlDescriptions.getRowIdx(description);
    // Reselecting the row fires valueChanged, which fetches fresh data for that record. If the
    // record is gone, for example removed elsewhere, the form is cleared instead.
    if (rowIdx >= 0) {
      tblDescriptions.setRowSelectionInterval(rowIdx, rowIdx);
    } else {
      clearForm();
    }
  }
  
  /**
   * Fills the form from a connection and its archiver state and switches to update mode. A null
   * for either argument clears the form instead.
   */
  public void showRecorder(RecorderConnection rc, ArchiverState as) {
    if ((rc == null) || (as == null)) {
      clearForm();
      return;
    }
    
    // The form keeps its own objects built from the arguments, so the setters in
    // getRecorderConnection and getArchiverState act on these rather than on the passed-in
    // objects.
    rcInView = new RecorderConnection(rc);
    asInView = new ArchiverState(as);
    txtDescription.setText(rcInView.getDescription());
    txtHost.setText(rcInView.getHost());
    txtBasePort.setText(rcInView.getBasePort().toString());
    // The stored password is decrypted for display; getRecorderConnection encrypts it again on the
    // way out.
    txtPassword.setText(PasswordUtility.decrypt(rcInView.getPassword()));
    cbFirewallInUse.setSelected(rcInView.getFirewallInUse().booleanValue());
    
    txtRecorderId.setText(rcInView.getRecorderId());
    txtRmiVersion.setText(rcInView.getRmiVersion());
    txtArchivedTo.setEnabled(true);
    txtArchivedTo.setText(DisplayUtility.getDisplayDateTime(new Date(as.getArchivedTo().longValue())));
    // A null stored filter means match-all, mirroring getArchiverState, which stores null for
    // match-all. Filter text that yields no criteria also falls back to match-all.
    RecordingCriteria fc = RecordingCriteriaUtility.getMatchAllRecordingCriteria();
    if (as.getRecordingFilterCriteria() != null) {
      fc = RecordingCriteriaUtility.getRecordingCriteria(as.getRecordingFilterCriteria());
      if (fc == null) {
        fc = RecordingCriteriaUtility.getMatchAllRecordingCriteria();
      }
    }
    mdlFilterCriteriaTree.setCriteria(fc);
    treFilterCriteria.setEnabled(true);
    TreeUtility.expandAll(treFilterCriteria, true);
    // With a record loaded, only Update and Remove are offered; clearForm does the reverse.
    ArchiverActionFactory.getInstance().getCreateRecorderConnectionAction().setEnabled(false);
    ArchiverActionFactory.getInstance().getUpdateRecorderConnectionAction().setEnabled(true);
    ArchiverActionFactory.getInstance().getRemoveRecorderConnectionAction().setEnabled(true);
  }
  
  /**
   * Validates the whole form, including the archiver fields, then copies the connection fields
   * into rcInView. In create mode it first creates rcInView. The returned object is the form's own
   * rcInView, not a copy.
   */
  public RecorderConnection getRecorderConnection() throws ValidationException {
    
    validateDataEntry();
    
    if (rcInView == null) {
      rcInView = new RecorderConnection();
    }
    rcInView.setDescription(txtDescription.getText().trim());
    rcInView.setHost(txtHost.getText().trim());
    // Parsing is safe from format errors only because validateDataEntry has already passed the
    // port field.
    rcInView.setBasePort(Long.parseLong(txtBasePort.getText().trim()));
    rcInView.setPassword(PasswordUtility.encrypt(new String(txtPassword.getPassword())));
    rcInView.setFirewallInUse(new Boolean(cbFirewallInUse.isSelected()));
    return rcInView;
  }
  
  /**
   * Validates the whole form again, then writes the archive time and filter into asInView. In
   * create mode it first creates asInView. Calling both getters therefore runs the duplicate
   * lookup twice.
   */
  public ArchiverState getArchiverState() throws ValidationException {
    
    validateDataEntry();
    
    if (asInView == null) {
      asInView = new ArchiverState();
    }
    Date d = DisplayUtility.getDateFormDisplay(txtArchivedTo.getText());
    asInView.setArchivedTo(d.getTime());
    RecordingCriteria rc = mdlFilterCriteriaTree.getCriteria();
    String xml = null;
    // Match-all criteria are saved as null rather than as XML. Example: a filter left at its
    // default saves null, and showRecorder turns null back into match-all.
    if (! RecordingCriteriaUtility.isMatchAllCriteria(rc)) {
      xml = RecordingCriteriaUtility.getXml(rc);
    }
    asInView.setRecordingFilterCriteria(xml);
    
    return asInView;
  }
  
}
