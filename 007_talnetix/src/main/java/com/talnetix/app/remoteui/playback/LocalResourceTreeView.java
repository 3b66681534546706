/*
 * Shows the current user's configured local resource folders as a draggable tree and lets the user
 * edit that folder list or rebuild the folder database. The constructor reads the CD drive and the
 * folder paths from the user's profile. The tree model is always rebuilt whole from the
 * directoryList array by getModel. Editing the folders or refreshing them runs the database work
 * on a SwingWorker while a progress dialog is shown, and the worker's finished callback hides the
 * dialog. After the CD or folder edits, the playback controllers are told that local resources
 * changed. A folder-node selection arriving at valueChanged puts that folder's path into the
 * search state.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.ConfigureCDROMDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigureExternalFileDlg;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

public class LocalResourceTreeView extends JPanel implements ActionListener,
    TreeSelectionListener {
  private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.playback");

  private TalnetixButton btnCD;
  private TalnetixButton btnExternalFile;
  private TalnetixButton btnRefreshFolders;
  private TalnetixTree tree;
  /**
   * Stays null until the constructor loads it from the profile; getModel treats null as an empty
   * list.
   */
  private String[] directoryList = null;
  private String driveLetter = null;
  private JToolBar toolBar;
  /**
   * Package-visible. actionPerformed creates it right after starting a worker, and that worker's
   * finished callback hides it and sets it back to null.
   */
  ProgressDialog progressDialog;
  private TRLanApplicationControl control;
  /**
   * Copied from the folder dialog. When true, doUpdateLocalFolders adds no folders one by one and
   * does a single full database rebuild instead.
   */
  private boolean foldersRemoved;
  
  private ImageIcon imgCD = ImageLoader.getIcon("cd.gif");
  private ImageIcon imgFolder = ImageLoader.getIcon("look.gif");
  private ImageIcon imgNav = ImageLoader.getIcon("tree.gif");
  private ImageIcon imgRefresh = ImageLoader.getIcon("refreshFolder.gif");

  /**
   * LocalResourceTreeView constructor
   * @param control The application control
   */
  public LocalResourceTreeView(TRLanApplicationControl control) {
    this.control = control;

    btnCD = new TalnetixButton(imgCD, Messages.getString("LocalResourceTreeView.Configure_CD_Drive_4"));  //$NON-NLS-1$
    btnExternalFile = new TalnetixButton(imgFolder, Messages.getString("LocalResourceTreeView.Configure_External_File_location_5"));  //$NON-NLS-1$

    btnCD.addActionListener(this);
    btnExternalFile.addActionListener(this);

    btnRefreshFolders = new TalnetixButton(imgRefresh, Messages.getString("LocalResourceTreeView.Refresh_Folders_1"));
    btnRefreshFolders.addActionListener(this);
    
    toolBar = new JToolBar();
    toolBar.setAlignmentX(0.0f);

    toolBar.add(new JLabel(Messages.getString("LocalResourceTreeView.Modify_Local_resources_6")));  //$NON-NLS-1$
    toolBar.add(btnExternalFile);
    toolBar.add(btnRefreshFolders);
    
    tree = new TalnetixTree();
    tree.setCellRenderer(new LocalResourceTreeRenderer());
    tree.setTransferHandler(new TableTreeTransferHandler());

    setLayout(new BorderLayout());
    add(toolBar, BorderLayout.NORTH);
    add(new JScrollPane(tree), BorderLayout.CENTER);

    // The profile is keyed by the logged-in user's name, so each user has their own CD drive and
    // folder list.
    String userName = control.getState().getCurrentUser().getUserName();
    UserProfile up = control.getUIConfigurationSettings().getUserProfile(userName);
    driveLetter = up.findCDDrive();
    directoryList = up.getResourcePathsList();
    tree.setModel(getModel());
    tree.setDragEnabled(true);
  }

  /**
   * Event handler
   */
  public void actionPerformed(ActionEvent e) {
    // The profile is looked up again on every action, so the CD branch writes the drive letter to
    // the current user's profile.
    String userName = control.getState().getCurrentUser().getUserName();

    UserProfile up = control.getUIConfigurationSettings().getUserProfile(userName);

    if (e.getSource() == btnCD) {
      ConfigureCDROMDlg dlg = new ConfigureCDROMDlg(control.getRootFrame(), driveLetter);

      dlg.show();

      if (dlg.okPressed()) {
        driveLetter = dlg.getDriveLetter();
        up.setResourceCD(driveLetter);
        tree.setModel(getModel());
      }

      // Runs whether or not OK was pressed.
      PlaybackTreeController.getInstance().localResourcesUpdated();
    }
    else if (e.getSource() == btnExternalFile) {
      ConfigureExternalFileDlg dlg = new ConfigureExternalFileDlg(control.getRootFrame(), directoryList);

      dlg.show();

      if (dlg.okPressed()) {
        logger.debug("Update local folders"); //$NON-NLS-1$

        // Must be set before the worker starts, because doUpdateLocalFolders reads directoryList
        // and foldersRemoved on the worker thread.
        directoryList = dlg.getDirectories();
        foldersRemoved = dlg.isRemovedSomePaths();
        
        SwingWorker worker = new SwingWorker(null) {
          public Object construct() {
           
            doUpdateLocalFolders();
            return null;
          }
          public void finished() {
            updateLocalFoldersComplete();
          }
        };
          worker.start();
          
          progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalResourceTreeView.Updating_Local_Folder_DB..._7")); //$NON-NLS
          progressDialog.setVisible(true);
        
      }
    }    else if (e.getSource() == btnRefreshFolders) {
      SwingWorker worker = new SwingWorker(null) {
        public Object construct() {
         
          // Only the database is rebuilt; the folder list is unchanged, so the tree model is not
          // replaced here.
          LocalFolderDatabase.getInstance().rebuild();
          return null;
        }
        public void finished() {
          progressDialog.setVisible(false);
          progressDialog = null;
        }
      };
        worker.start();
        progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalResourceTreeView.Refreshing_Local_Folders_2")); //$NON-NLS
        progressDialog.setVisible(true);
      
    }

  }
  
  /**
   * Runs on the worker thread. It compares the dialog's list with the paths saved for the user.
   * For example, with saved [A, B], new [A, B, C] and no removals, only C is added to the
   * database, and A, B and C are all saved.
   */
  final void doUpdateLocalFolders()
  {
    List currrentPaths = Arrays.asList(CurrentUser.getCurrentUser().getResourcePathsList());
    
    Vector temp = new Vector();
    for (int i = 0; i < directoryList.length; i++) {
        
        
        // Paths already saved are skipped, since the database is taken to hold them already.
        if (!foldersRemoved && !currrentPaths.contains(directoryList[i])) {
          boolean dirOK = true;
          File dir = new File(directoryList[i]);

          // If the folder cannot be created, it is not added to the database, but it is still kept
          // in the saved list below.
          if (!dir.exists()) {
            // create the requested folder so that we don't lose it
            dirOK = FileMgr.makeDirs(directoryList[i]);
          }

          if (dirOK) {
            LocalFolderDatabase.getInstance().addFolder(directoryList[i]);
          }
        }

        temp.add(directoryList[i]);
      } //next directory

      CurrentUser.getCurrentUser().setResourcePathsList(temp);

      // When paths were removed, a full rebuild replaces the per-folder adds that were skipped
      // above.
      if (foldersRemoved) {
        // rebuild local database
        LocalFolderDatabase.getInstance().rebuild();
      }

  }

  /**
   * Called by the worker's finished callback after doUpdateLocalFolders. Playback is stopped
   * before the listeners are notified, because the set of folders it may be using has changed.
   */
  final void updateLocalFoldersComplete()
  {
    progressDialog.setVisible(false);
    progressDialog = null;

    tree.setModel(getModel());
    PlaybackControl.getInstance().doStop();
    PlaybackTreeController.getInstance().localResourcesUpdated();

  }
 
  
  /**
   * Get the Local Resource model
   */
  private DefaultTreeModel getModel() {
    // The root holds a plain String, so valueChanged can tell it apart from folder nodes.
    DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode(Messages.getString("LocalResourceTreeView.Local_folder/s_8")); //$NON-NLS-1$

    if (directoryList != null) {
      for (int i = 0; i < directoryList.length; i++) {
        // Each path is wrapped in a PathObj so that folder nodes can be recognised by type; the
        // tree shows the path text through toString.
        DefaultMutableTreeNode dirNode = new DefaultMutableTreeNode(new PathObj(directoryList[i]));
        fileNode.add(dirNode);
      }
    }

    return new DefaultTreeModel(fileNode);
  }

  /**
   * Get the resource tree
   */
  public JTree getResourceTree() {
    return tree;
  }

  /**
   * Refresh the tree view.
   */
  public void refreshView() {
    tree.setModel(getModel());
  }

  /**
   * Path object to hold the folder paths to be displayed in the tree.
   */
  public class PathObj {
    String path;

    /**
     * Constructor
     */
    public PathObj(String path) {
      this.path = path;
    }

    /**
     * Override toString() to return the path string
     */
    public String toString() {
      return path;
    }
  }

  /**
   * Event handler that sets the search state's local resource path from the
   * selected folder node, or clears it for any other selection.
   */
  public void valueChanged(TreeSelectionEvent e) {
    // Ignores selection events from any other tree that shares this listener.
    if (e.getSource() != tree) {
      return;
    }

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

    // A null node means nothing is selected. That case, like a root selection, clears the search
    // path.
    if (node != null && node.getUserObject() instanceof PathObj) {
      SearchState.getInstance().setLocalResourcePath( ((PathObj) node.getUserObject()).toString());
    } else {
      SearchState.getInstance().setLocalResourcePath(null);
    }
  }
}
