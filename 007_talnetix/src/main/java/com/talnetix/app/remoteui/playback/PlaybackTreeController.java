/*
 * Drives two Swing trees, a date tree and a channel tree, whose models both come from one shared
 * PlaybackTreeDateModel, and turns a node selection into search criteria and playback state. A
 * selection goes through valueChanged to processTreeSelection, which fills the SearchPanel
 * criteria, sets the SearchState device and TR profile, stops playback, and may start a dialup
 * connection from a one-shot timer. Expansions and double-clicks rebuild a node either inline or
 * in a SwingWorker behind a progress dialog, then give the tree that raised the event a new
 * DefaultTreeModel over the same root. The handlers share the flags usingDateTree,
 * ignoreNextSelectionEvent, ignoreNextExpansionEvent and clearSearchResults, and setTrees must run
 * before any tree event arrives.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeListener;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchPanel;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 ** This is the controller for the PlaybackTrees.
 **
 **/

public class PlaybackTreeController
	implements TreeSelectionListener, TalnetixTreeListener {

	
//------------------------------------------------------------------
// GET INSTANCE
//------------------------------------------------------------------
/**
 * Get the singleton instance of the PlaybackTreeControl
 **/
	public static PlaybackTreeController getInstance() {
		// sInstance is created in the static initializer, so every call returns the same object,
		// but its tree and model fields stay null until setTrees is called.
		return sInstance;
	}

//==================================================================
// ACTIONS AND STATE
//==================================================================
/**
 * Return the currently active tree
 * 
 * @return	The tree (Date or Channel) that last raised an event.
 **/
	public TalnetixTree getCurrentTree() {
		// usingDateTree is rewritten by each handler from the event source, so this follows the
		// most recent event. Before any event it is false and the channel tree is returned.
		if (usingDateTree) {
			return dateTree;
		}
		else {
			return channelTree;
		}
	}
	
	
	
	/**
	 * Wires both trees to this controller and installs their initial models; the flags and the
	 * model field used by every handler are only meaningful after this call.
	 */
	public void setTrees(TalnetixTree dateTree, TalnetixTree channelTree) {
		this.dateTree = dateTree;
		this.channelTree = channelTree;

		dateTree.addTreeSelectionListener(this);
		channelTree.addTreeSelectionListener(this);
		
		dateTree.addTalnetixTreeListener(this);
		channelTree.addTalnetixTreeListener(this);

		UserProfile up = CurrentUser.getCurrentUser();
		// One model object serves both trees: getModel(true) gives the date layout and
		// getModel(false) the channel layout, and rebuildNode later takes the same boolean.
		dateTreeModel = new PlaybackTreeDateModel(up);

		// Single selection means getLastSelectedPathComponent names exactly one node, which the
		// selection and double-click handlers rely on.
		dateTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		channelTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		dateTree.setModel(dateTreeModel.getModel(true));
		channelTree.setModel(dateTreeModel.getModel(false));

		// A double-click acts on the last selected node, which the first click of the pair has
		// already selected. A popup trigger is only logged.
		dateTree.addMouseListener(new java.awt.event.MouseAdapter() {
			synchronized public void mouseClicked(MouseEvent e) {
				if (e.isPopupTrigger()) {
					System.out.println("Got popup trigger");
				}
					if (e.getClickCount() == 2) {
						handleTreeDoubleClick(e);
					}
			}
		});
		
		channelTree.addMouseListener(new java.awt.event.MouseAdapter() {
			synchronized public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					handleTreeDoubleClick(e);
				}
			}
		});
		
		// Both trees send expansions to handleTreeExpansionEvent; collapse does nothing and no
		// expansion is ever vetoed.
		dateTree.addTreeWillExpandListener(new javax.swing.event.TreeWillExpandListener() {
			public void treeWillCollapse(javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
			}
			
			public void treeWillExpand(javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
				handleTreeExpansionEvent(evt);
			}
		});
		
		channelTree.addTreeWillExpandListener(new javax.swing.event.TreeWillExpandListener() {
			public void treeWillCollapse(javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
			}
			
			public void treeWillExpand(javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
				handleTreeExpansionEvent(evt);
			}
		});		
	}

	
	
	/**
	 * Check if the specified connection requires an established Dialup
	 * connection and whether such a connection currently exists. If not
	 * then display a progress dialog telling the user that a connection
	 * is being setup and start an action that will actually do this in
	 * the background.
	 **/
	private void checkDialupEstablished() {
		// Returns early unless the device is SD_TR, a profile is set, the profile is not LAN and
		// its dialup connection is not already current.
		SearchState searchState = SearchState.getInstance();
		
		// Nothing to do for other search devices
		if (searchState.getSearchDevice() != SearchState.SD_TR) {
			return;
		}
		
		TRProfile currentTRProfile = searchState.getSearchTRProfile();
		if (currentTRProfile == null) {
			return;
		}
		// If already have connection or not required then nothing to do.
		if (currentTRProfile.isLan() || ConnectionManager.getInstance().isCurrentDialupProfile(currentTRProfile)) {
			return;
		}
		else {
			// If have Cascaded Dialup connection then this is OK
			if (currentTRProfile.isCascaded()) {
				// A cascaded profile can use its host's dialup connection, so a current connection
				// to the host is enough.
				TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(currentTRProfile.getCascadeHostID());
				if (ConnectionManager.getInstance().isCurrentDialupProfile(cascadeHost)) {
					return;
				}
			}
			// Need to make a connection
			if (currentTRProfile.isDialup()) {
				progressDialogConnecting = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("PlaybackTreeController.Connecting_to_TR_by_dialup_2")); //$NON-NLS-1$
			}
			else { // LAN profile but must make Dialup connection
				progressDialogConnecting = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("PlaybackTreeController.Connecting_LAN_TR_via_dialup_3")); //$NON-NLS-1$
			}
			// Non-modal, so setVisible returns at once and the timer below can be scheduled while
			// the dialog shows.
			progressDialogConnecting.setModal(false);
			progressDialogConnecting.setVisible(true);
			// The final local lets the callback hide the dialog it opened even if the field has
			// since been replaced.
			final ProgressDialog dialog = progressDialogConnecting;
			
			ActionListener taskPerformer = new ActionListener() {
			    public void actionPerformed(ActionEvent evt) {
					try {
						// The blocking connect runs on the event thread inside the timer callback;
						// the 100 ms delay gives the dialog a chance to paint first. The profile
						// is read again from SearchState when the timer fires.
						ConnectionManager.getConnection(SearchState.getInstance().getSearchTRProfile());
						// Set before rebuildNode so the expansion and selection events that the
						// rebuild triggers neither start another rebuild nor rerun
						// processTreeSelection, which would call this method again.
						ignoreNextExpansionEvent = true;
						ignoreNextSelectionEvent = true;
						rebuildNode((DefaultMutableTreeNode)getCurrentTree().getLastSelectedPathComponent());									
					}
					catch (ConnectionException c) {
						JOptionPane.showMessageDialog(BaseFrame.getFrame(),  
								Messages.getString("PlaybackTreeController.Cannot_Connect_to_TR_4"), //$NON-NLS-1$
								Messages.getString("PlaybackTreeController.Connection_Failed_!_5"), //$NON-NLS-1$
								JOptionPane.ERROR_MESSAGE);
					}
					catch(TalnetixSecurityException s) {
						JOptionPane.showMessageDialog(BaseFrame.getFrame(),
								Messages.getString("PlaybackTreeController.Cannot_Connect_to_TR_-_Invalid_PIN_6"), //$NON-NLS-1$
								Messages.getString("PlaybackTreeController.Connection_Failed_!_7"), //$NON-NLS-1$
								JOptionPane.ERROR_MESSAGE);
					}
					dialog.setVisible(false);
					// Clears the field only if no newer connecting dialog has replaced it.
					if (progressDialogConnecting == dialog)
						progressDialogConnecting = null;
			    }
			};
			Timer dialTimer = new Timer(100,taskPerformer);
			dialTimer.setRepeats(false);
			dialTimer.start();						
		}
	}
	
	
//------------------------------------------------------------------
//	VALUE CHANGED
//------------------------------------------------------------------
/**
* Handles the user selecting a node in either tree.
**/
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode dmtnSelectedNode;
		// Records which tree raised the event; getCurrentTree and both rebuild paths read this
		// flag later.
		usingDateTree = (e.getSource() == dateTree);
		if (usingDateTree) {
			dmtnSelectedNode = (DefaultMutableTreeNode)dateTree.getLastSelectedPathComponent();
		}
		else {
			dmtnSelectedNode = (DefaultMutableTreeNode)channelTree.getLastSelectedPathComponent();
		}
		processTreeSelection(dmtnSelectedNode);
	} 
	
	
	
	
	/**
	 * Rebuilds the double-clicked node, picking the inline or background rebuild by row type; a
	 * row of any other type is left alone. The cast assumes the last selected node exists in the
	 * tree that was clicked.
	 */
	final void handleTreeDoubleClick(MouseEvent e) {
		DefaultMutableTreeNode dmtnNodeBeingDoubleClicked;
		usingDateTree = (e.getSource() == dateTree);
		if (usingDateTree) {
			dmtnNodeBeingDoubleClicked = (DefaultMutableTreeNode)dateTree.getLastSelectedPathComponent();
		}
		else {
			dmtnNodeBeingDoubleClicked = (DefaultMutableTreeNode)channelTree.getLastSelectedPathComponent();
		}
		if (dmtnNodeBeingDoubleClicked != null) {
			TalnetixTreeObject nodeObject;
			nodeObject = (TalnetixTreeObject)dmtnNodeBeingDoubleClicked.getUserObject();
			// Every node's user object must be an TalnetixTreeObject. Rows of types 4 and 7 are
			// rebuilt synchronously, and type 5 in the background with the selection restored
			// afterwards.
			switch (nodeObject.getTreeRowType()) {
				case TalnetixTreeObject.TR :
					dateTreeModel.rebuildNode(dmtnNodeBeingDoubleClicked, usingDateTree);
					break;
				case TalnetixTreeObject.CD :
					backgroundRebuildNode(dmtnNodeBeingDoubleClicked, true);
					break;
				case TalnetixTreeObject.FOLDER :
					dateTreeModel.rebuildNode(dmtnNodeBeingDoubleClicked, usingDateTree);
					break;
				default:
					break;
			}				
		}
		
	}
	
	private void handleTreeExpansionEvent(javax.swing.event.TreeExpansionEvent evt) {
		// One-shot: consumes exactly one expansion event after a connection-triggered rebuild,
		// then resets.
		if (ignoreNextExpansionEvent) {
			ignoreNextExpansionEvent = false;
			System.out.println("Ignoring Expansion Event");
			return;
		}
		System.out.println("Expansion Event");
		DefaultMutableTreeNode dmtnNodeToBeExpanded;
		usingDateTree = (evt.getSource() == dateTree);
		if (usingDateTree) {
			dmtnNodeToBeExpanded = (DefaultMutableTreeNode)evt.getPath().getLastPathComponent();
		} else {
			dmtnNodeToBeExpanded = (DefaultMutableTreeNode)evt.getPath().getLastPathComponent();
		}
		if (dmtnNodeToBeExpanded != null) {
			TalnetixTreeObject atoNodeBeingExpanded = (TalnetixTreeObject)dmtnNodeToBeExpanded.getUserObject();
			switch (atoNodeBeingExpanded.getTreeRowType()) {
				case TalnetixTreeObject.TR :
				{
					TRProfile nodeTR = (TRProfile)atoNodeBeingExpanded.getTreeRowValue();
					// A dialup TR that is not currently connected loses its children, so it
					// expands empty until selecting it has made a connection.
					if (nodeTR.isDialup() && !ConnectionManager.getInstance().isCurrentDialupProfile(nodeTR)) {
						dmtnNodeToBeExpanded.removeAllChildren();
					} else {
						// The selection moves to the root before the rebuild, and false tells the
						// worker not to restore it afterwards.
						getCurrentTree().setSelectionToRootNode();
						backgroundRebuildNode(dmtnNodeToBeExpanded, false);
					}
					break;
				}
				case TalnetixTreeObject.CD :
				{
					getCurrentTree().setSelectionToRootNode();
					backgroundRebuildNode(dmtnNodeToBeExpanded, false);
					break;
				}
				default:
					break;
			}
		}
	}
	
	/**
	 * Takes the text before the first "(", or the whole text, parses it as a short and subtracts
	 * one. For example "3(Lobby)" gives "3", then 2, returned as "2".
	 */
	private String getChannelFromDescription(String description) {
		String channelStr = description;
		int bracketIndex = channelStr.indexOf("(");
		if (bracketIndex >= 0) {
			channelStr = channelStr.substring(0 , bracketIndex);
		}
		// A prefix that is not a plain number makes Short.parseShort throw NumberFormatException,
		// which propagates to the selection handler.
		return Short.toString((short)(Short.parseShort(channelStr)-1));
	}
	
	
	private void processTreeSelection(DefaultMutableTreeNode dmtnSelectedNode) {
		// One-shot: a programmatic selection made after a rebuild is swallowed, so it neither
		// changes criteria nor stops playback.
		if (ignoreNextSelectionEvent) {
				ignoreNextSelectionEvent = false;
				return;
		}
		if (dmtnSelectedNode == null) {
			return;
		}
		if(dmtnSelectedNode.getUserObject() == null) {
			return;
		}
			
		TalnetixTreeObject atoSelected = (TalnetixTreeObject)dmtnSelectedNode.getUserObject();
		// A new criteria object is built for each selection, so filters from the previous node
		// never carry over.
		SearchCriteria scCrieriaForCurrentNode = new SearchCriteria(1000);
		switch (atoSelected.getTreeRowType()) {
			case TalnetixTreeObject.DATE :
			{
				scCrieriaForCurrentNode.setDateRange(atoSelected.toString());
				if (usingDateTree) {
				}
				else {
					// In the channel tree a date node sits under a channel node, so the channel
					// comes from the parent's text.
					DefaultMutableTreeNode channelNode =(DefaultMutableTreeNode) dmtnSelectedNode.getParent();
					scCrieriaForCurrentNode.setChannel(true, getChannelFromDescription(channelNode.getUserObject().toString()));					
				}
				switch (atoSelected.getParentSection()) {
					case TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS :
						// Under local folders the row info acts as a file-name filter; when it is
						// null the filter is turned off.
						if (atoSelected.getTreeRowInfo() != null) {
							scCrieriaForCurrentNode.setFileName(true, atoSelected.getTreeRowInfo());
						} else {
							scCrieriaForCurrentNode.setFileName(false,"");
						}
						break;
					default:
						break;
				}
				break;
			}
			case TalnetixTreeObject.CHANNEL :
			{
				
				scCrieriaForCurrentNode.setChannel(true, getChannelFromDescription(atoSelected.toString()));
				if (usingDateTree) {
					// In the date tree a channel node sits under a date node, whose text gives the
					// date range; a missing parent leaves the range unset.
					DefaultMutableTreeNode dateNode =(DefaultMutableTreeNode) dmtnSelectedNode.getParent();
					if (dateNode != null) {
						scCrieriaForCurrentNode.setDateRange(((TalnetixTreeObject)dateNode.getUserObject()).toString());
					}
				}				
				switch (atoSelected.getParentSection()) {
					case TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS :
						if (atoSelected.getTreeRowInfo() != null) {
							scCrieriaForCurrentNode.setFileName(true, atoSelected.getTreeRowInfo());
						} else {
							scCrieriaForCurrentNode.setFileName(false,"");
						}
						break;
					default:
						break;
				}
				break;
			}
			// Root, TR, CD, section and placeholder rows add no filters, so the panel gets
			// criteria that are empty apart from the constructor argument.
			case TalnetixTreeObject.ROOT :
				switch (atoSelected.getParentSection()) {
					default:
						break;
				}
				break;
			case TalnetixTreeObject.TR :
					switch (atoSelected.getParentSection()) {
						default:
							break;
					}
				break;	
			case TalnetixTreeObject.CD :
				switch (atoSelected.getParentSection()) {
					default:
						break;
				}
				break;
			case TalnetixTreeObject.SECTION :
				switch (atoSelected.getParentSection()) {
					default:
						break;
				}
				break;
			case TalnetixTreeObject.FOLDER :
				switch (atoSelected.getParentSection()) {
					case TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS :
						if (atoSelected.getTreeRowInfo() != null) {
							scCrieriaForCurrentNode.setFileName(true, atoSelected.getTreeRowInfo());
						} else {
							scCrieriaForCurrentNode.setFileName(false,"");
						}
						break;
					default:
						break;
				}
				break;
			case TalnetixTreeObject.FAKE_CHILD :
				switch (atoSelected.getParentSection()) {
					default:
						break;
				}
				break;
			default:
				break;
		} // End Switch
	  SearchPanel.getInstance().setCriteria(scCrieriaForCurrentNode);
	  // The row's parent section doubles as the search device that checkDialupEstablished later
	  // compares with SD_TR.
	  SearchState.getInstance().setSearchDevice(atoSelected.getParentSection());
	  
	  // clearSearchResults is one-shot: after doNotClearSearchResults, the next selection keeps
	  // the table and restores the default.
	  if (clearSearchResults) {
		  SearchController.getInstance().clearTable();
	  } else {
		  clearSearchResults = true;
	  }

	System.out.println("Calling doStop from process tree selection");
	PlaybackControl.getInstance().doStop();
	
	if (usingDateTree) {
		// Stored before checkDialupEstablished, which reads this profile and the device set above.
		SearchState.getInstance().setSearchTRProfile(dateTree.getSelectedTR());
	}
	else {
		SearchState.getInstance().setSearchTRProfile(channelTree.getSelectedTR());
	}

	checkDialupEstablished();
	
	}

	/**
	 * Synchronous rebuild used after a dialup connect. The tree gets a new DefaultTreeModel over
	 * the same root so it redraws, and the flag is set before reselecting so that selection is
	 * ignored.
	 */
	private void rebuildNode(DefaultMutableTreeNode node) {
		dateTreeModel.rebuildNode(node,usingDateTree);
		if (usingDateTree) {
			dateTree.setModel(new DefaultTreeModel(node.getRoot()));
			ignoreNextSelectionEvent = true;
			dateTree.setSelectionToNode(node);
		} else {
			channelTree.setModel(new DefaultTreeModel(node.getRoot()));
			ignoreNextSelectionEvent = true;
			channelTree.setSelectionToNode(node);
		}
	}
	
	
	private void backgroundRebuildNode(DefaultMutableTreeNode node, boolean doUpdateSelection) {
		// Kept in a field rather than passed to the worker, because finished reads it when the
		// rebuild completes.
		updateSelection = doUpdateSelection;
		
		SwingWorker worker = new SwingWorker(node) {
			public Object construct() {
				// construct rebuilds the node in the worker, and finished then installs the model
				// and restores the selection if requested.
				dateTreeModel.rebuildNode((DefaultMutableTreeNode)getArgument(),usingDateTree);
				return null;
			}
				
			public void finished() {
				//rebuild the display tree
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)getArgument();
				if (usingDateTree) {
					dateTree.setModel(new DefaultTreeModel(aNode.getRoot()));
					if (updateSelection) {
						ignoreNextSelectionEvent = true;
						dateTree.setSelectionToNode(aNode);
					}
				}
				else {
					channelTree.setModel(new DefaultTreeModel(aNode.getRoot()));
					if (updateSelection) {
						ignoreNextSelectionEvent = true;
						channelTree.setSelectionToNode(aNode);
					}
				}
				// finished hides whichever dialog the progressDialog field holds, which is the one
				// created just after worker.start.
				progressDialog.setVisible(false);
				progressDialog = null;
			}
		};
		worker.start();
		progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("PlaybackTreeController.Loading..._2")); //$NON-NLS-1$
		progressDialog.setVisible(true);
	}
//==================================================================
// HANDLE LOCAL RESOURCES UPDATED
//==================================================================
/**
 * The local resources where updated by the user so we must rebuild
 * the resources section on the trees.
 **/
	public void localResourcesUpdated() {
		// Both trees get fresh models from the shared model. The search results are cleared unless
		// doNotClearSearchResults was called, and the default is restored either way.
		dateTree.setModel(dateTreeModel.getModel(true));
		channelTree.setModel(dateTreeModel.getModel(false));		
		if (clearSearchResults) {
			SearchController.getInstance().clearSearchResults();
			SearchController.getInstance().clearTable();
		}
		clearSearchResults = true;
	}
	
//==================================================================
// USER PREFS CHANGED
//==================================================================
/**
 * This method is called whenever the user preferences are changed
 **/
	public void userPrefsChanged() {
		// The model takes the current user's profile and reloads its remote resources before both
		// trees are given new models.
		dateTreeModel.setUserProfile(CurrentUser.getCurrentUser());
		dateTreeModel.refreshRemoteResources();
		dateTree.setModel(dateTreeModel.getModel(true));		
		channelTree.setModel(dateTreeModel.getModel(false));
		if (clearSearchResults) {
			SearchController.getInstance().clearSearchResults();
			SearchController.getInstance().clearTable();
		}
		clearSearchResults = true;
	}		
	
	/**
	 * Skips clearing only once: the next selection, local-resource update or preference change
	 * resets the flag to true.
	 */
	public void doNotClearSearchResults() {
		clearSearchResults = false;
	}


	/**
	 * Rebuilds both trees from the current user's profile, like userPrefsChanged, but leaves the
	 * search results in place.
	 */
	public void notifyTreesOfConnectionFailure() {
		System.out.println("PlaybackTreeControl notified of conneciton failure");

		dateTreeModel.setUserProfile(CurrentUser.getCurrentUser());
		dateTreeModel.refreshRemoteResources();
		dateTree.setModel(dateTreeModel.getModel(true));		
		channelTree.setModel(dateTreeModel.getModel(false));
	}

	public void handlePreTRDisconnect() {
		System.out.println("PreTRDisconnect");
		// Stops playback through the dialup-disconnect variant before the TR connection goes away.
		PlaybackControl.getInstance().doStopDisconnectDialup();
	}


	public void handleTRDisconnect() {
	}

	
	/**
	 * Set by backgroundRebuildNode and read by its worker's finished method to decide whether to
	 * restore the selection.
	 */
	boolean updateSelection = false;
	/**
	 * One-shot guard read and reset by processTreeSelection; it is set just before each selection
	 * change made in code.
	 */
	boolean ignoreNextSelectionEvent = false;
	private boolean ignoreNextExpansionEvent = false;
	private boolean clearSearchResults = true;
	/**
	 * True when the most recent selection, double-click or expansion came from the date tree.
	 */
	boolean usingDateTree;
	ProgressDialog progressDialog;
	private ProgressDialog progressDialogConnecting;
	
	PlaybackTreeDateModel dateTreeModel;
	TalnetixTree dateTree;
	TalnetixTree channelTree;
	
//
// SINGLETON
	private static PlaybackTreeController sInstance = new PlaybackTreeController();
}
