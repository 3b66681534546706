/*
 * Runs the configuration screen: it builds the panel, connects a tree of unit profiles and their
 * lines to the settings tab views, and loads each view from the remote unit for the selected node.
 * createConfigurePanel must run first, because it sets the view fields that every other method
 * uses. Selecting a profile node shows a progress dialog, and the connect-and-load work is put on
 * a one-shot Swing timer so the dialog is shown before the blocking calls. lastSelectedProfile and
 * lastSelectedLineID keep the current selection so that tab changes, config changes and
 * disconnects can reload it or select it again. ignoreNextSelectionEvent counts selection events
 * that this class causes by rebuilding the tree, so that valueChanged skips them.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.TalnetixTreeListener;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.event.ConfigChangeEvent;
import com.talnetix.app.remoteui.common.event.ConfigChangeListener;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ConfigureControl extends TalnetixControl
    implements TreeSelectionListener, ConfigChangeListener,
    TalnetixTreeListener {

  ConfigureTreeView treeView;
  private ConfigureTreeModel treeModel;
  private GeneralSettingsView generalView;
  private LineSettingsView lineView;
  private NetworkSettingsView networkView;
  private ArchiveSettingsView archiveView;
  private TimeDateSettingsView timeDateView;

  private ConfigurePanel configurePanel;
  /**
   * Profile whose settings the views show; null when the root node or nothing is selected, and
   * then handleTabChanged does nothing.
   */
  private TRProfile lastSelectedProfile;
  /**
   * Id of the selected line, or -1 when a profile node rather than a line node was last selected.
   */
  private int lastSelectedLineID = -1;

  /**
   * Set by makeConnectionToSelectedProfile and set to null when that fails, which makes
   * handleTreeTRSelected return without touching the views.
   */
  private Connection lastSelectedConnection;
  private ProgressDialog progressDialog;

  /**
   * A counter, not a flag: each increment makes valueChanged drop exactly one later event, so the
   * two increments in handleTreeTRSelected cover the refresh and the reselection.
   */
  private int ignoreNextSelectionEvent = 0;

  public ConfigureControl(TRLanApplicationControl control) {
    super(control);
  }

  /**
   * Wires the tree and the five settings views of a new panel to this control. The views must be
   * fetched from the tab panel before allowUpdate(false) runs at the end.
   */
  public ConfigurePanel createConfigurePanel() {
    configurePanel = new ConfigurePanel(getAppControl());
    UserProfile up = getAppControl().getState().getCurrentUser();

    treeView = configurePanel.treeView;
    // The model is built from the current user's profiles, and getModel contacts each reachable
    // unit to list its lines.
    treeModel = new ConfigureTreeModel(up);
    treeView.setModel(treeModel.getModel());

    generalView = configurePanel.tabPanel.getGeneralSettingsView();
    lineView = configurePanel.tabPanel.getLineSettingsView();
    networkView = configurePanel.tabPanel.getNetworkSettingsView();
    archiveView = configurePanel.tabPanel.getArchiveSettingsView();
    timeDateView = configurePanel.tabPanel.getTimeDateSettingsView();

    treeView.addTreeSelectionListener(this);
    treeView.addTalnetixTreeListener(this);
    // The line view is the only view registered here for config changes, so only line edits
    // rebuild the tree through configChanged.
    lineView.addConfigChangeListener(this);

    final JTabbedPane tabControl = configurePanel.tabPanel.getTab();

    tabControl.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        handleTabChanged(tabControl.getSelectedIndex());
      }
    });

    // Every view starts read-only until a profile or line selection enables it.
    allowUpdate(false);
    return configurePanel;
  }

  /**
   * Fetches the settings of the tab that was just shown from the unit again, so the tab shows what
   * the unit now holds. Tab indexes that match none of the four cases, such as the line tab, fetch
   * nothing. All three failure types go to the shared handlers with the current profile.
   */
  public void handleTabChanged(int tabIndex) {
    if (lastSelectedProfile == null)
      return;
    try {
      Connection con = ConnectionManager.getConnection(lastSelectedProfile);
      switch (tabIndex) {
      case ParameterTabView.TR_TAB_ARCHIVE: {
          System.out.println("Fetch Archive Settings");
          AutoArchiveSettings aas = con.getEmbeddedSettings().
              getAutoArchiveSettings(con.getSecurityKey());
          archiveView.setConfig(aas, lastSelectedProfile);
          break;
        }
      case ParameterTabView.TR_TAB_GENERAL: {
          System.out.println("Fetch General Settings");
          GeneralSettings gs = con.getEmbeddedSettings().getGeneralSettings(
              con.getSecurityKey());
          generalView.setConfig(gs, lastSelectedProfile);
          break;
        }
      case ParameterTabView.TR_TAB_TIMEDATE: {
          System.out.println("Fetch TimeDate Settings");
          TimeDateSettings tds = con.getEmbeddedSettings().
              getTimeDateSettings(con.getSecurityKey());
          timeDateView.setConfig(tds, lastSelectedProfile);
          break;
        }
      case ParameterTabView.TR_TAB_NETWORK: {
          System.out.println("Fetch Network Settings");
          NetworkSettings ns = con.getEmbeddedSettings().getNetworkSettings(
              con.getSecurityKey());
          networkView.setConfig(ns, lastSelectedProfile);
          break;
        }
      }
    }
    catch (ConnectionException ce) {
      handleConnectionException(ce, lastSelectedProfile, true);
    }
    catch (TalnetixSecurityException e) {
      handleException(e, lastSelectedProfile, true);
    }
    catch (RemoteException re) {
      handleRemoteException(re, lastSelectedProfile, true);
    }
  }

  /**
   * Rebuilds the whole tree after a line edit. The new model loses the selection, so the last
   * profile and line are selected again. That reselection is not counted in
   * ignoreNextSelectionEvent, so it runs through valueChanged and reloads the line view.
   */
  public void configChanged(ConfigChangeEvent e) {
    treeView.setModel(treeModel.getModel());
    if (lastSelectedProfile != null && lastSelectedLineID != -1)
      treeView.setSelection(lastSelectedProfile, lastSelectedLineID);

  }

  /**
   * The tree is rebuilt so that profiles which can no longer be reached come back inactive and
   * without line nodes.
   */
  public void notifyTreesOfConnectionFailure() {
    System.out.println("ConfigControl notified of conneciton failure");
    refreshTreeView();
    ParameterTabView tab = configurePanel.tabPanel;
    tab.disableAllTabs();
  }

  public void allowUpdate(boolean allow) {
    generalView.allowUpdate(allow);
    lineView.allowUpdate(allow);
    networkView.allowUpdate(allow);
    archiveView.allowUpdate(allow);
    timeDateView.allowUpdate(allow);
  }

  /**
   * Acts on the user object of the last selected node. A profile starts a deferred connect and
   * load, a line loads its settings straight away, and anything else, such as the root's plain
   * String, clears the saved selection and locks the views.
   */
  public void valueChanged(TreeSelectionEvent e) {
    if (ignoreNextSelectionEvent > 0) {
      // skip selection events caused by reselecting after a tree refresh
      ignoreNextSelectionEvent--;
      return;
    }
    System.out.println("Tree selection event");
    // This is null when the selection was cleared, for example after setModel replaced the tree.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeView.getLastSelectedPathComponent();
    if (node == null) {
      System.out.println("DisablingTabs as null selected node");
      configurePanel.tabPanel.disableAllTabs();
      allowUpdate(false);
      return;
    }

    ParameterTabView tab = configurePanel.tabPanel;
    Object obj = null;
    // Profile and line nodes wrap their objects in CommonTreeObject, while the root node holds a
    // plain String.
    if (node.getUserObject() instanceof CommonTreeObject) {
      obj = ( (CommonTreeObject) node.getUserObject()).getUserObject();
    }
    else {
      obj = node.getUserObject();
    }

    if (obj instanceof TRProfile) {
      lastSelectedProfile = (TRProfile) obj;
      lastSelectedLineID = -1;

      // Show the progress dialog first, then connect from a one-shot timer
      if (lastSelectedProfile.isDialup()) {
        progressDialog = new ProgressDialog(BaseFrame.getFrame(),
                                            Messages.getString(
            "ConfigureControl.Connecting_to_TR_by_dialup_7"));
      }
      else {
        progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("ConfigureControl.Connecting_to_TR_by_LAN_8"));
      }
      progressDialog.setModal(false);
      progressDialog.setVisible(true);
      // The timer task captures this local, so a newer selection that replaces progressDialog
      // cannot make this task hide the wrong dialog.
      final ProgressDialog dialog = progressDialog;

      ActionListener taskPerformer = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
          makeConnectionToSelectedProfile();
          handleTreeTRSelected();
          dialog.setVisible(false);
          // The field is cleared only if no later selection has put a new dialog there.
          if (progressDialog == dialog)
            progressDialog = null;
        }
      };
      // The timer fires once after 100 ms on the Swing event thread, so the connect and the Swing
      // updates in handleTreeTRSelected run there after the dialog has been shown.
      Timer dialTimer = new Timer(100, taskPerformer);
      dialTimer.setRepeats(false);
      dialTimer.start();
    }
    else if (obj instanceof LineSettings) {
      tab.enableLineTabs();
      // A line node's object is a LineSettings, so the profile is taken from the tree rather than
      // from obj.
      lastSelectedProfile = treeView.getSelectedTR();
      try {
        Connection con = ConnectionManager.getConnection(lastSelectedProfile);
        // A logon without administrator rights gets every tab disabled and every view locked.
        if (con.isAdministratorLogon()) {
          LineConfiguration lf = con.getEmbeddedSettings().
              getLineConfiguration(con.getSecurityKey());

          LineSettings ls = (LineSettings) obj;
          lastSelectedLineID = ls.getId();
          LineSettings[] lss = lf.getLines();
          lineView.setConfig(lss[ls.getId()], lastSelectedProfile);
        }
        else {
          tab.disableAllTabs();
          allowUpdate(false);
        }
      }
      catch (ConnectionException ce) {
        handleConnectionException(ce, lastSelectedProfile, true);
      }
      catch (RemoteException re) {
        handleRemoteException(re, lastSelectedProfile, true);
      }
      catch (TalnetixSecurityException ase) {
        handleSecurityException(ase, lastSelectedProfile, true);
      }
    }
    else {
      lastSelectedProfile = null;
      lastSelectedLineID = -1;
      tab.disableAllTabs();
      allowUpdate(false);
    }
  }

  /**
   * Stores the connection for lastSelectedProfile in lastSelectedConnection, and stores null on
   * failure so that the next step skips the load.
   */
  public void makeConnectionToSelectedProfile() {
    try {
      lastSelectedConnection = ConnectionManager.getConnection(
          lastSelectedProfile);
    }
    catch (ConnectionException fe) {
      // The dialog is hidden before the error handler runs. In the security-failure branch it
      // stays up until the timer task hides it.
      progressDialog.setVisible(false);
      lastSelectedConnection = null;
      handleConnectionException(fe, lastSelectedProfile, true);
    }
    catch (TalnetixSecurityException ase) {
      lastSelectedConnection = null;
      handleSecurityException(ase, lastSelectedProfile, true);
    }
  }

  /**
   * Call this from inside thread that runs makeConnectionToSelectedProfile(). handleTreeTRSelected manipulates SWING elements
   * directly
   */

  public void handleTreeTRSelected() {
    System.out.println("handleTreeTRSelected");
    try {

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeView.
          getLastSelectedPathComponent();
      ParameterTabView tab = configurePanel.tabPanel;

      // Null when nothing is selected. More than one path means several units are selected, which
      // is passed on to enableTRTabs.
      TreePath[] tp = treeView.getSelectionPaths();
      if (tp == null || lastSelectedConnection == null)
        return;
      boolean multipleTRSelected = tp.length > 1;
      if (!lastSelectedConnection.isAdministratorLogon()) {
        tab.disableAllTabs();
        allowUpdate(false);
      }
      else {
        tab.enableTRTabs(multipleTRSelected);
        // All four settings are fetched before any view is updated, so a RemoteException part way
        // through leaves every view as it was.
        AutoArchiveSettings aas = lastSelectedConnection.getEmbeddedSettings().
            getAutoArchiveSettings(lastSelectedConnection.getSecurityKey());
        NetworkSettings ns = lastSelectedConnection.getEmbeddedSettings().
            getNetworkSettings(lastSelectedConnection.getSecurityKey());
        GeneralSettings gs = lastSelectedConnection.getEmbeddedSettings().
            getGeneralSettings(lastSelectedConnection.getSecurityKey());
        TimeDateSettings tds = lastSelectedConnection.getEmbeddedSettings().
            getTimeDateSettings(lastSelectedConnection.getSecurityKey());
        archiveView.setConfig(aas, lastSelectedProfile);
        networkView.setConfig(ns, lastSelectedProfile);
        generalView.setConfig(gs, lastSelectedProfile);
        timeDateView.setConfig(tds, lastSelectedProfile);

        // A profile node with no children had no lines listed when the tree was built. Now that it
        // is connected, the tree is rebuilt so its line nodes appear.
        if (node.getChildCount() == 0) {
          System.out.println("Calling refresh tree view");
          // the refresh and the reselection each fire a selection event
          ignoreNextSelectionEvent++;
          ignoreNextSelectionEvent++;
          refreshTreeView();
          treeView.setSelection(lastSelectedProfile);
        }
      }
    }
    catch (RemoteException e) {
      handleRemoteException(e, lastSelectedProfile, true);
    }
    catch (TalnetixSecurityException e) {
      handleSecurityException(e, lastSelectedProfile, true);
    }
  }

  /**
   * setModel replaces the whole tree, so expansion and selection are lost and callers must select
   * the profile again themselves.
   */
  public void refreshTreeView() {
    UserProfile up = getAppControl().getState().getCurrentUser();
    treeModel.setUserProfile(up);
    treeView.setModel(treeModel.getModel());
  }

  /**
   * Locks the views and rebuilds the tree, then selects the last profile again. The one counted
   * event stops that reselection from starting a new connection.
   */
  public void handleTRDisconnect() {
    ParameterTabView tab = configurePanel.tabPanel;
    tab.disableAllTabs(); //on disconnect
    allowUpdate(false); //on disconnect
    refreshTreeView();
    ignoreNextSelectionEvent++;
    treeView.setSelection(lastSelectedProfile);
  }

  /**
   * Marks the current dialup profile inactive, together with the user's stored profile that has
   * the same ID and the stored profile of each cascaded unit reached through that dial host. The
   * dialup connection is marked dead only after that.
   */
  public void handlePreTRDisconnect() {
    TRProfile currentDialupProfile = ConnectionManager.getInstance().
        getCurrentDialupProfile();

    currentDialupProfile.setActive(false);

    TRProfile prof = CurrentUser.getCurrentUser().getTRProfileByID(
        currentDialupProfile.getProfileID());
    prof.setActive(false);

    TRProfile[] cascades = CurrentUser.getCurrentUser().
        getCascadeTRsForDialHost(currentDialupProfile.getProfileID());
    for (int i = 0; i < cascades.length; i++) {
      TRProfile cas = CurrentUser.getCurrentUser().getTRProfileByID(
          cascades[i].getProfileID());
      cas.setActive(false);
    }

    ConnectionManager.markConnectionDead(currentDialupProfile);
  }

}
