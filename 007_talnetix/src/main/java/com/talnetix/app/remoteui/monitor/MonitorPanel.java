/*
 * Builds the monitoring tab as a split pane: a recorder tree on the left and, under a banner on
 * the right, the call info view, a stop button and, unless disabled, a scrollable live panel.
 * MonitorControl.createMonitorPanel reads the package-private fields directly to attach its
 * listeners, and the note methods pass through to the call info view.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixBannerPanel;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*
 * This is the top level view for monitoring.
 */

public class MonitorPanel extends TalnetixSplitPane  
{
  /**
   * Icon name handed to the banner panel together with the localized heading.
   */
  private static final String HEADING_ICON = "monitor.gif";
  private ImageIcon imgStopMonitor = ImageLoader.getIcon("stopMonitor.gif");
  TalnetixTree treeView;
  InteractiveMonitor interactiveMonitor;
  CallInfoView callInfo;
  JButton stopMonitoringButton;
  
    public MonitorPanel(TRLanApplicationControl control)
    {
    	super(Messages.getString("monitor_description"));
        control.getMonitorControl();
        UserProfile up = control.getState().getCurrentUser();
    
        // The live panel is built from the user's profiles once, at construction; MonitorControl
        // refreshes it later.
        interactiveMonitor = new InteractiveMonitor(up.getTRProfiles());
        callInfo = new CallInfoView();
        stopMonitoringButton = new JButton(Messages.getString("MonitorPanel.Stop_Monitoring_1"));
        stopMonitoringButton.setPreferredSize(new Dimension(130, 25));
        stopMonitoringButton.setIcon(imgStopMonitor);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        buttonPanel.add(stopMonitoringButton);

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(callInfo);
        p.add(buttonPanel);
        // A disabled live panel is still created and kept in the field, only left out of the
        // layout.
        if (!interactiveMonitor.isDisabled())
           p.add(new JScrollPane(interactiveMonitor));

        // The tree starts without a model; MonitorControl sets one from MonitorTreeModel.
        treeView = new TalnetixTree();

        setLeftComponent(new JScrollPane(treeView));
        String heading = Messages.getString("monitor_heading");
        TalnetixBannerPanel contentPanel = new TalnetixBannerPanel(HEADING_ICON,
                                                             heading,
                                                             p);
        contentPanel.setMinimumSize(new Dimension(100,100));
        setRightComponent(contentPanel);
        // Gives the tree pane an initial width of 180 pixels.
        setDividerLocation(180);
   }

    /**
     * The note button lives in the call info view; exposing it lets MonitorControl register for
     * its clicks.
     */
    public JButton getBtnAddNotes()
    {
    	return callInfo.getBtnAddNotes();
    }
    public void setNoteText(String text)
    {
    	callInfo.setNotes(text);
    }
    
    public String getNoteText()
    {
    	return callInfo.getNotes();
    }
    
    /**
     * Enables or disables note editing in the call info view; MonitorControl enables it only while
     * a line with a current call is monitored.
     */
    public void enableNotes(boolean enable)
    {
    	callInfo.enableNotes(enable);
    }
    
}
