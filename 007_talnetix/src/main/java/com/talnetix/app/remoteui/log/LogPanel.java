/*
 * Split pane with the profile tree on the left and, on the right, the event view under a banner
 * with icon and heading. The panel builds its own tree model from the application state's user.
 * LogControl.createLogPanel then replaces that model and reads treeView and eventView through the
 * package-visible fields.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixBannerPanel;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import javax.swing.JPanel;

public class LogPanel extends TalnetixSplitPane {
    private static final String HEADING_ICON = "eventLog.gif";

    TRLanApplicationControl control;
    TalnetixTree treeView;
    LogEventView eventView;

    public LogPanel(TRLanApplicationControl control) {
        super(Messages.getString("LogPanel.Event_Log_1"));
        this.control = control;

        UserProfile up = control.getState().getCurrentUser();

        treeView = new TalnetixTree();
        treeView.setModel(new LogTreeModel(up).getModel());

        this.setLeftComponent(treeView);
        this.setRightComponent(createRightPanel());
    }

    private JPanel createRightPanel() {
        String heading = Messages.getString("LogPanel.Event_Log_2");
        // The event view's buttons report to whatever control.getLogControl() returns.
        eventView = new LogEventView(control.getLogControl());

        TalnetixBannerPanel contentPanel = new TalnetixBannerPanel(HEADING_ICON,
                heading, eventView);

        return contentPanel;
    }
}
