/*
 * Drives the event-log screen: a tree of the user's TR profiles on one side and a filtered list of
 * that TR's log lines on the other. createLogPanel must run first, because it sets treeView,
 * eventView and treeModel, which every other method uses. Selecting a profile leaf shows a
 * non-modal progress dialog. A one-shot Swing timer then fetches the log into eventList, and
 * refreshEventView passes it through three toggle filters into the view. Button clicks from the
 * event view come back through actionPerformed, and the disconnect hooks mark profiles inactive
 * and rebuild the tree.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeListener;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class LogControl extends TalnetixControl
    implements TreeSelectionListener, ActionListener, TalnetixTreeListener {
    private TalnetixTree treeView;
    private LogEventView eventView;
    private LogTreeModel treeModel;
    /**
     * Log lines from the last fetch, as Strings. It is null until a fetch returns, and it is
     * emptied after a handled failure so the view shows no lines from an earlier profile.
     */
    private Vector eventList;
    private TRProfile selectedTRProfile;
    /**
     * Each of the three flags is set from its toggle button in actionPerformed. When a flag is
     * true, refreshEventView drops lines carrying that level tag.
     */
    private boolean filterOutOkOnes;
    private boolean filterOutWarnings;
    private boolean filterOutFailures;
    /**
     * The dialog for the fetch now pending. The timer callback clears this field only if no newer
     * selection has replaced the dialog, and retrieveLog hides it before any error handler runs.
     */
    private ProgressDialog progressDialog;

    public LogControl(TRLanApplicationControl control) {
        super(control);
    }

    /**
     * Takes the tree and event view from the new panel and then installs a tree model built from
     * the application state's current user. Listener callbacks rely on these fields, so they must
     * not fire before this has run.
     */
    public LogPanel createLogPanel() {
        LogPanel logPanel = new LogPanel(getAppControl());
        treeView = logPanel.treeView;
        eventView = logPanel.eventView;

        treeView.addTreeSelectionListener(this);
        treeView.addTalnetixTreeListener(this);

        // Kept in a field so refreshTreeView can later give it a new user profile and rebuild from
        // it.
        treeModel = new LogTreeModel(getAppControl().getState().getCurrentUser());
        treeView.setModel(treeModel.getModel());

        return logPanel;
    }

    /**
     * Only leaves below the root carry a TRProfile as user object, so any other selection is
     * ignored.
     */
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();

        //
        // nothing is selected or the root node is selected.
        //
        if ((node == null) || (node.isLeaf() == false) || (node.isRoot())) {
            return;
        }

        TRProfile trProfile = (TRProfile)node.getUserObject();
        // Dialup and LAN profiles get different progress messages but follow the same fetch path.
        if (trProfile.isDialup()) {
            progressDialog = new ProgressDialog(BaseFrame.getFrame(),
                Messages.getString("LogControl.Connecting_to_TR_by_dialup_1"));
        } else {
            progressDialog = new ProgressDialog(BaseFrame.getFrame(),
                Messages.getString("LogControl.Connecting_to_TR_by_LAN_2"));
        }

        // The dialog must be non-modal, because a modal setVisible(true) would block here until
        // the dialog closed, and the timer below would not start until then.
        progressDialog.setModal(false);
        progressDialog.setVisible(true);

        //
        // create the timer action that retrieves the log once the dialog is shown
        //
        final ProgressDialog shownDialog = progressDialog;
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                retrieveLog();
                shownDialog.setVisible(false);
                if (progressDialog == shownDialog) {
                    progressDialog = null;
                }
            }
        };

        // The 100 ms one-shot delay lets the event thread paint the dialog first, because
        // retrieveLog runs its remote call on that same thread and blocks painting until it
        // returns.
        Timer dialTimer = new Timer(100, taskPerformer);
        dialTimer.setRepeats(false);

        dialTimer.start();
    }

    /**
     * Re-reads the current tree selection instead of taking a profile. This lets both the timer
     * and the refresh button fetch for whatever leaf is selected when they run.
     */
    private void retrieveLog() {
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();

        //
        // nothing is selected or the root node is selected.
        //
        if ((node == null) || (node.isLeaf() == false) || (node.isRoot())) {
            return;
        }

        TRProfile trProfile = (TRProfile)node.getUserObject();

        try {
            // Gets the profile's connection from ConnectionManager and asks its remote interface
            // for the log lines. On success, the returned Vector replaces eventList.
            Connection con = ConnectionManager.getConnection(trProfile);
            TRLanRI lanRI = con.getTRLanRI();

            eventList = lanRI.getLogEntries();
        } catch (ConnectionException e) {
            // Each handled failure hides the progress dialog and passes the error to its handler
            // with the profile. It then empties any earlier list, so the refresh below clears the
            // view.
            if (progressDialog != null) {
                progressDialog.setVisible(false);
            }
            handleConnectionException(e, trProfile, true);

            if (eventList != null) {
                eventList.clear();
            }
        } catch (TalnetixSecurityException ase) {
            if (progressDialog != null) {
                progressDialog.setVisible(false);
            }
            handleSecurityException(ase, trProfile, true);

            if (eventList != null) {
                eventList.clear();
            }
        } catch (RemoteException e) {
            if (progressDialog != null) {
                progressDialog.setVisible(false);
            }
            handleRemoteException(e, trProfile, true);

            if (eventList != null) {
                eventList.clear();
            }
        } catch (IOException e) {
        }

        // This runs after a success and after the three handled failures, so a failed fetch leaves
        // an empty view rather than the old lines.
        if (eventList != null) {
            refreshEventView();
        }
    }

    /**
     * Rebuilds the shown list from eventList without fetching again, so toggling a filter takes
     * effect at once. eventList itself is left unchanged.
     */
    private void refreshEventView() {
        // nothing has been retrieved yet
        if (eventList == null) {
            return;
        }

        // depending on the state of the filters, we may need to modify the
        // list to display
        Vector v = new Vector();

        Enumeration e = eventList.elements();

        while (e.hasMoreElements()) {
            String eventStr = (String)e.nextElement();

            // A line is dropped when any enabled filter's tag occurs after its first character.
            // For example, with only the OK filter on, "12:00 INFO start" has INFO at index 6 and
            // is dropped, while a WARN line is kept.
            if ((filterOutOkOnes && (eventStr.indexOf("INFO") > 0)) ||
                (filterOutWarnings && (eventStr.indexOf("WARN") > 0)) ||
                (filterOutFailures && (eventStr.indexOf("ERROR") > 0))) {
                // do nothing, these match the filters
            } else {
                v.add(eventStr);
            }
        }

        // now insert the events into the list
        eventView.setData(v);
    }

    /**
     * One listener serves all four event-view buttons. Each toggle copies its selected state into
     * its filter flag, and refresh fetches the log again.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == eventView.btnRefresh) {
            retrieveLog();
        } else if (e.getSource() == eventView.btnOk) {
            if (eventView.btnOk.isSelected()) {
                filterOutOkOnes = true;
            } else {
                filterOutOkOnes = false;
            }
        } else if (e.getSource() == eventView.btnWarn) {
            if (eventView.btnWarn.isSelected()) {
                filterOutWarnings = true;
            } else {
                filterOutWarnings = false;
            }
        } else if (e.getSource() == eventView.btnFail) {
            if (eventView.btnFail.isSelected()) {
                filterOutFailures = true;
            } else {
                filterOutFailures = false;
            }
        }

        // since one of the listeners was called, it means that
        // either the selection of the buttons or the log data
        // changed, so refresh the view.
        this.refreshEventView();
    }

    /**
     * Gives the model the profile held by CurrentUser and installs a freshly built tree model, so
     * the tree lists profiles as they stand now.
     */
    public void refreshTreeView() {
        UserProfile up = CurrentUser.getCurrentUser();
        System.out.println(CurrentUser.getCurrentUser());
        treeModel.setUserProfile(up);
        treeView.setModel(treeModel.getModel());
    }

    public void handleTRDisconnect() {
        refreshTreeView();
    }

    /**
     * Before a dialup disconnect, marks the current dialup profile inactive and its connection
     * dead. It then marks inactive CurrentUser's profile with the same ID and every cascade TR
     * that dials through that host.
     */
    public void handlePreTRDisconnect() {
        TRProfile currentDialupProfile = ConnectionManager.getInstance()
            .getCurrentDialupProfile();
        currentDialupProfile.setActive(false);
        ConnectionManager.markConnectionDead(currentDialupProfile);

        // CurrentUser's profile is looked up by ID and set inactive too, because refreshTreeView
        // builds the tree from CurrentUser's profiles.
        TRProfile prof = CurrentUser.getCurrentUser()
            .getTRProfileByID(currentDialupProfile.getProfileID());
        prof.setActive(false);

        TRProfile[] cascades = CurrentUser.getCurrentUser()
            .getCascadeTRsForDialHost(currentDialupProfile.getProfileID());

        // Each cascade entry is looked up again by ID in CurrentUser before being set inactive.
        for (int i = 0; i < cascades.length; i++) {
            TRProfile cas = CurrentUser.getCurrentUser()
                .getTRProfileByID(cascades[i].getProfileID());
            cas.setActive(false);
        }
    }
}
