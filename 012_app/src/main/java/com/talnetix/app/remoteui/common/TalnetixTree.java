package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.playback.TalnetixTreeObject;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Displays the recorders in a tree of windows, lines and channels.  This is a shared
 * visual component.
 * 
 */
public class TalnetixTree extends JTree
{
    ProgressDialog progressDialogDisonnecting;
    
    TalnetixTreeListener talnetixTreeListener;
    TROperationListener trOpListener;

    public TalnetixTree()
    {
        // JTree shows no cell tool tips unless it is registered with the shared ToolTipManager, so
        // the tips from the renderer depend on this call.
        ToolTipManager.sharedInstance().registerComponent(this);
        setCellRenderer(new CommonTreeRenderer());
        enablePopupMenu();
    }

    /**
     * This adds a listener to handle notification when recorders are disconnected.
     * 
     * @param talnetixTreeListener
     */
    public void addTalnetixTreeListener(TalnetixTreeListener talnetixTreeListener)
    {
        this.talnetixTreeListener = talnetixTreeListener;
    }

    /**
     * This adds a listener to handle notification when users request info or services
     * from a recorder.
     * 
     * @param l
     */
    public void addTROperationListener(TROperationListener l)
    {
        this.trOpListener = l;
    }

    /**
     * This method assigns a popup menu to the this tree.  This context sensitive 
     * menu presents the user with a list of options for the recorder under the pointer.
     */
    private void enablePopupMenu()
    {
        // Create the listener on the tree that will show the popups when
        // appropriate
        addMouseListener(new MouseAdapter()
        {
            public synchronized void mousePressed(MouseEvent e)
            {
                // Platforms differ on whether the popup trigger arrives on press or on release, so
                // both handlers check it.
                if (e.isPopupTrigger())
                {
                    handlePopup(e, e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.isPopupTrigger())
                {
                    handlePopup(e, e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * This handles disconnecting the current dialup TR profile.
     * 
     */
    private void handleDisconnectTR()
    {
        progressDialogDisonnecting = new ProgressDialog(BaseFrame.getFrame(), Messages.getString(
                "TalnetixTree.Disconnecting_dialup_TR_1"));
        progressDialogDisonnecting.setModal(false);
        progressDialogDisonnecting.setVisible(true);

        // The disconnect runs as a one-shot Swing timer task on the event thread. The 100 ms delay
        // lets the non-modal progress dialog paint before the disconnect call holds that thread.
        ActionListener taskPerformer = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The listener hears of the disconnect both before and after it, in that order.
                // Either listener call may be skipped when no listener is set.
                if (talnetixTreeListener != null)
                {
                    talnetixTreeListener.handlePreTRDisconnect();
                }
                
                ConnectionManager.getInstance().disconnectDialup();

                if (talnetixTreeListener != null)
                {
                    talnetixTreeListener.handleTRDisconnect();
                }
                
                // The field refers to a dialog only while a disconnect is pending.
                progressDialogDisonnecting.setVisible(false);
                progressDialogDisonnecting = null;
            }
        };

        Timer dialTimer = new Timer(100, taskPerformer);
        dialTimer.setRepeats(false);
        dialTimer.start();

    }

    /**
     * Puts up a popup menu based on the mouse pointer location.  It will set the
     * selection based on the row the pointer is in at the time of the popup.
     * 
     * @param e
     * @param x
     * @param y
     */
    private void handlePopup(MouseEvent e, int x, int y)
    {
        final TalnetixTree tree = this;
        TreePath clickedElement = getPathForLocation(x, y);

        if (clickedElement == null)
        {
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) clickedElement.getLastPathComponent();
        // The row under the pointer is selected before the menu is built, so getSelectedTR agrees
        // with the profile the menu acts on.
        setSelectionToNode(node);

        // Only rows that resolve to a recorder profile get a menu. Other rows are still selected
        // but show nothing.
        final TRProfile profile = getProfileFromNode(node);

        if (profile != null)
        {
            JPopupMenu contextMenu = new JPopupMenu();

            JMenuItem infoItem = new JMenuItem(Messages.getString("TalnetixTree.Info"));
            JMenuItem archiveItem = new JMenuItem(Messages.getString("TalnetixTree.Archive"));
            JMenuItem disconnectItem = new JMenuItem(Messages.getString("TalnetixTree.Disconnect_TR_3"));
            JMenuItem rebuildItem = new JMenuItem(Messages.getString("TalnetixTree.RebuildDB"));
            JMenuItem upgradeItem = new JMenuItem(Messages.getString("TalnetixTree.UpgradeSW"));
            JMenuItem loadSettingsItem = new JMenuItem(Messages.getString("TalnetixTree.LoadSettings"));
            JMenuItem saveSettingsItem = new JMenuItem(Messages.getString("TalnetixTree.SaveSettings"));
            JMenuItem shutdownItem = new JMenuItem(Messages.getString("TalnetixTree.Shutdown"));

            // Every item acts on the profile captured when the menu opened, not on whatever is
            // selected when the item is clicked.
            disconnectItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    handleDisconnectTR();
                }
            });
            
            infoItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (trOpListener != null)
                    {
                        trOpListener.handleTRInfo(profile);
                    }
                }
            });

            rebuildItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (trOpListener != null)
                    {
                        trOpListener.handleTRRebuildDB(profile);
                    }
                }
            });

            upgradeItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (trOpListener != null)
                    {
                        trOpListener.handleTRUpgradeSw(profile, tree);
                    }
                }
            });

            loadSettingsItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (trOpListener != null)
                    {
                        trOpListener.handleTRLoadSettings(profile);
                    }
                }
            });

            saveSettingsItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (trOpListener != null)
                    {
                        trOpListener.handleTRSaveSettings(profile);
                    }
                }
            });

            shutdownItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (trOpListener != null)
                    {
                        trOpListener.handleTRShutdown(profile, tree);
                    }
                }
            });
            
            archiveItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (trOpListener != null)
                    {
                        trOpListener.handleTRArchive(profile);
                    }
                }
            });

            // handleDisconnectTR disconnects the current dialup connection without looking at the
            // profile. This guard keeps the item usable only when the clicked recorder is that
            // connection.
            disconnectItem.setEnabled(profile.isDialup() && ConnectionManager.getInstance().isCurrentDialupProfile(profile));
    
            contextMenu.add(disconnectItem);
            contextMenu.add(infoItem);
            contextMenu.add(archiveItem);
			
			// Maintenance options are only offered to admin users
			if(profile.isAdminUser()){
	            contextMenu.add(rebuildItem);
	            contextMenu.add(upgradeItem);
	            contextMenu.add(loadSettingsItem);
	            contextMenu.add(saveSettingsItem);
	            contextMenu.add(shutdownItem);
			}

            contextMenu.show(this, x, y);
        }
    }

    /**
     * This handles both recorder profiles and playback objects that represent recorders.
     * 
     * @param node
     * @return
     */
    public TRProfile getProfileFromNode(DefaultMutableTreeNode node)
    {
        // There are three user-object forms for a recorder: a bare TRProfile, an TalnetixTreeObject
        // of row type 4, or a CommonTreeObject of type 2. Every other node yields null. The node
        // must not be null.
        Object obj = node.getUserObject();

        TRProfile profile = null;

        if (obj instanceof TRProfile)
        {
            profile = (TRProfile) obj;
        }
        else if (obj instanceof TalnetixTreeObject)
        {
            TalnetixTreeObject userObj = (TalnetixTreeObject) obj;

            // Recorder row
            if (userObj.getTreeRowType() == TalnetixTreeObject.TR)
            {
                profile = (TRProfile) userObj.getTreeRowValue();
            }
        }
        else if (obj instanceof CommonTreeObject)
        {
            CommonTreeObject userObj = (CommonTreeObject) obj;

            // Recorder
            if (userObj.getType() == CommonTreeObject.TR_PROFILE)
            {
                profile = (TRProfile) userObj.getUserObject();
            }
        }

        return profile;

    }

    /**
     * This will set the selection to the root node.
     *
     */
    public void setSelectionToRootNode()
    {
        TreeModel model = getModel();
        // The model root must be a DefaultMutableTreeNode, as in every selection method here.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        setSelectionPath(new TreePath(root.getPath()));
    }
    
    /**
     * This will set the selection to the specified node.
     *
     * @param node
     */
    public void setSelectionToNode(DefaultMutableTreeNode node)
    {
        setSelectionPath(new TreePath(node.getPath()));
    }

    /**
     * Set the selection in this tree using the TalnetixTreeObject as a guide.  Falls back
     * to the root node when no match is found.
     * 
     * @param previousSelection
     * @return boolean
     */
    public boolean setPlaybackSelection(TalnetixTreeObject previousSelection)
    {
        // Only the first two levels below the root are searched, and the first match wins. Every
        // user object at those levels must be an TalnetixTreeObject. A node matches when row type
        // and row info compare equal with == and the row values have equal toString text. The
        // values on both sides must be non-null.
        boolean matchFound = false;
        TreeModel model = getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

        for (int childNumber = 0; childNumber < root.getChildCount(); childNumber++)
        {
            DefaultMutableTreeNode sectionNode = (DefaultMutableTreeNode) root.getChildAt(childNumber);
            TalnetixTreeObject sectionObject = (TalnetixTreeObject) sectionNode.getUserObject();
            
            if ((sectionObject.getTreeRowType() == previousSelection.getTreeRowType()) && (sectionObject.getTreeRowInfo() == previousSelection.getTreeRowInfo()) && (sectionObject.getTreeRowValue().toString().equals(previousSelection
                    .getTreeRowValue().toString())))
            {
                setSelectionPath(new TreePath(sectionNode.getPath()));
                matchFound = true;
                break;
            }
            else
            {
                for (int secondaryNodeNumber = 0; secondaryNodeNumber < sectionNode.getChildCount(); secondaryNodeNumber++)
                {
                    DefaultMutableTreeNode secondaryNode = (DefaultMutableTreeNode) sectionNode.getChildAt(secondaryNodeNumber);
                    TalnetixTreeObject secondaryTreeObject = (TalnetixTreeObject) secondaryNode.getUserObject();
                    
                    if ((secondaryTreeObject.getTreeRowType() == previousSelection.getTreeRowType()) && (secondaryTreeObject.getTreeRowInfo() == previousSelection.getTreeRowInfo()) && (secondaryTreeObject.getTreeRowValue().toString()
                            .equals(previousSelection.getTreeRowValue().toString())))
                    {
                        setSelectionPath(new TreePath(secondaryNode.getPath()));
                        matchFound = true;
                        break;
                    }
                }
            }
            
            // This flag carries the inner loop's break out to the outer loop.
            if (matchFound)
            {
                break;
            }
        }

        // When nothing matches, the selection falls back to the root and false is returned.
        if (!matchFound)
        {
            setSelectionPath(new TreePath(root.getPath()));
        }

        return matchFound;
    }
    
    /**
     * Sets the selection in this tree to the node of the given recorder profile.
     * Falls back to the root node when no match is found.
     * 
     * @param profile
     * @return boolean
     */
    public boolean setSelection(TRProfile profile)
    {
        // Profiles are compared by identity, not equals(). Only direct children of the root are
        // searched.
        boolean matchFound = false;
        TreeModel model = getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

        for (int childNumber = 0; childNumber < root.getChildCount(); childNumber++)
        {
            DefaultMutableTreeNode profileNode = (DefaultMutableTreeNode) root.getChildAt(childNumber);
            Object userObj = profileNode.getUserObject();

            // Profile stored directly in the node
            if (userObj == profile)
            {
                matchFound = true;
                setSelectionPath(new TreePath(profileNode.getPath()));
                break;
            }

            // Profile wrapped in a CommonTreeObject
            if (userObj instanceof CommonTreeObject)
            {
                if (((CommonTreeObject) userObj).getUserObject() == profile)
                {
                    matchFound = true;
                    setSelectionPath(new TreePath(profileNode.getPath()));
                    break;
                }
            }
        }

        if (!matchFound)
        {
            setSelectionPath(new TreePath(root.getPath()));
        }

        return matchFound;
    }
    
    /**
     * Sets the selection in this tree to the given channel of the given recorder profile.
     * Falls back to the root node when no match is found.
     * 
     * @param profile
     * @param channel
     * @return boolean
     */
    public boolean setSelection(TRProfile profile, int channel)
    {
        boolean matchFound = false;
        TreeModel model = getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

        for (int childNumber = 0; childNumber < root.getChildCount(); childNumber++)
        {
            DefaultMutableTreeNode profileNode = (DefaultMutableTreeNode) root.getChildAt(childNumber);
            Object userObj = profileNode.getUserObject();

            // Profile stored directly in the node
            if (userObj == profile)
            {
                DefaultMutableTreeNode matchingNode = getMatchingChildNode(profileNode, channel);
                if (matchingNode != null)
                {
                    matchFound = true;
                    setSelectionPath(new TreePath(matchingNode.getPath()));
                    break;
                }
            }

            // Profile wrapped in a CommonTreeObject
            if (userObj instanceof CommonTreeObject)
            {
                if (((CommonTreeObject) userObj).getUserObject() == profile)
                {
                    DefaultMutableTreeNode matchingNode = getMatchingChildNode(profileNode, channel);
                    if (matchingNode != null)
                    {
                        matchFound = true;
                        setSelectionPath(new TreePath(matchingNode.getPath()));
                        break;
                    }
                }
            }
        }

        if (!matchFound)
        {
            setSelectionPath(new TreePath(root.getPath()));
        }

        return matchFound;
    }

    /**
     * Search node chain for matching child.
     * 
     * @param parent
     * @param channel
     * @return DefaultMutableTreeNode
     */
    private DefaultMutableTreeNode getMatchingChildNode(DefaultMutableTreeNode parent, int channel)
    {
        for (int lineNumber = 0; lineNumber < parent.getChildCount(); lineNumber++)
        {
            DefaultMutableTreeNode lineNode = (DefaultMutableTreeNode) parent.getChildAt(lineNumber);
            Object uObj = lineNode.getUserObject();

            if (uObj instanceof CommonTreeObject)
            {
                CommonTreeObject cto = (CommonTreeObject) uObj;

                // Window
                if (cto.getType() == 3)
                {
                    // Each window node is searched in turn. A match inside it is returned,
                    // otherwise the search goes on with its later siblings.
                    DefaultMutableTreeNode windowMatch = getMatchingChildNode(lineNode, channel);
                    if (windowMatch != null)
                    {
                        return windowMatch;
                    }
                }

                // Line
                if (cto.getType() == CommonTreeObject.LINE_SETTING)
                {
                    LineSettings cs = (LineSettings)cto.getUserObject();
                    if (channel == cs.getId())
                    {
                        return lineNode;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Get TR profile with matching recorder ID string.
     * 
     * @param recIDStr
     * @return TRProfile
     */
    public TRProfile getTRProfile(String recIDStr)
    {
        TRProfile profile = null;

        // A recorder ID that is not a number, such as "abc", gives null. An ID like "12" is parsed
        // to 12 and returns the first profile with recorder ID 12.
        try
        {
            UserProfile userProfile = CurrentUser.getCurrentUser();

            int recID = Integer.parseInt(recIDStr);

            TRProfile[] trProfiles = userProfile.getTRProfiles();

            for (int i = 0; i < trProfiles.length; i++)
            {
                if (recID == trProfiles[i].getRecorderID())
                {
                    profile = trProfiles[i];
                    break;
                }
            }
        }
        catch (NumberFormatException e)
        {
            // Not a numeric recorder ID, no profile matches
        }

        return profile;
    }

    /**
     * Return the currently selected TR profile.
     * 
     * @return TRProfile
     */
    public TRProfile getSelectedTR()
    {
        TRProfile profile = null;

        TreePath path = getSelectionPath();

        if (path == null)
        {
            return null;
        }

        Object[] objects = path.getPath();

        // The path is walked from the root downward, so the recorder node nearest the root wins.
        for (int i = 0; i < objects.length; i++)
        {
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode) objects[i];
            Object obj = tn.getUserObject();

            // TR profile
            if (obj instanceof TRProfile)
            {
                profile = (TRProfile) obj;
                break;
            }

            if (obj instanceof TalnetixTreeObject)
            {
                TalnetixTreeObject userObj = (TalnetixTreeObject) obj;

                // Recorder row
                if (userObj.getTreeRowType() == TalnetixTreeObject.TR)
                {
                    profile = (TRProfile) userObj.getTreeRowValue();
                    break;
                }

                // Row holding a recorder ID string
                if (userObj.getTreeRowType() == 14)
                {
                    profile = getTRProfile((String) userObj.getTreeRowValue());
                    break;
                }
            }
            
            if (obj instanceof CommonTreeObject)
            {
                CommonTreeObject userObj = (CommonTreeObject) obj;

                // Recorder
                if (userObj.getType() == CommonTreeObject.TR_PROFILE)
                {
                    profile = (TRProfile) userObj.getUserObject();
                    break;
                }

            }
        }

        return profile;
    }

    /**
     * This function extracts the search device from the currently selected TreeNode.
     * 
     * @return int
     */
    public int getSearchDevice()
    {
        // This needs a current selection whose user object is an TalnetixTreeObject. With no
        // selection, node is null and the call throws.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        return ((TalnetixTreeObject) node.getUserObject()).getParentSection();
    }

    /**
     * Expand the passed node
     * 
     * @param node
     */
    public void expandNode(DefaultMutableTreeNode node)
    {
        TreePath tp = new TreePath(node.getPath());
        expandPath(tp);
    }

    /**
     * Collapse the passed node
     * 
     * @param node
     */
    public void collapseNode(DefaultMutableTreeNode node)
    {
        TreePath tp = new TreePath(node.getPath());
        collapsePath(tp);
    }

    /**
     * Get the currently selected line from the tree.  Returns null if there is no
     * selection or no LineSettings node on the selected path.
     * 
     * @return LineSettings
     */
    public LineSettings getSelectedLine()
    {
        LineSettings cs = null;
        
        TreePath path = getSelectionPath();
        
        if (path == null)
        {
            return null;
        }
        
        Object[] objects = path.getPath();

        // Only nodes whose user object is itself a LineSettings count. The first one from the
        // root downward is returned.
        for (int i = 0; i < objects.length; i++)
        {
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode) objects[i];
            Object obj = tn.getUserObject();
            
            if (obj instanceof LineSettings)
            {
                cs = (LineSettings) obj;
                break;
            }
        }
        
        return cs;
    }
}
