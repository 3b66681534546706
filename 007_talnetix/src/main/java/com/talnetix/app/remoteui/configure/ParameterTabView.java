/*
 * Holds the five settings views in a tabbed pane and controls which tabs can be used. The
 * constructor builds each view against the application control and adds the tabs in the order that
 * the TR_TAB_ indices assume; all tabs start disabled. enableLineTabs and enableTRTabs switch
 * between editing a line and editing devices, and the getters hand the views to callers.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ParameterTabView extends JPanel  {

    // contain the tab panes:
    private LineSettingsView lineSettingsView;
    private ArchiveSettingsView archiveSettingsView;
    private NetworkSettingsView networkSettingsView;
    private GeneralSettingsView generalSettingsView;
    private TimeDateSettingsView timeDateSettingsView;
    private JTabbedPane configTab;
    private JButton btnApply, btnRestore;

    static final byte TR_TAB_CHANNEL = 0;

    static final byte TR_TAB_ARCHIVE = 1;

    static final byte TR_TAB_GENERAL = 2;

    static final byte TR_TAB_TIMEDATE = 3;

    static final byte TR_TAB_NETWORK = 4;

    /**
     * Constructor.
     * Initializes the tabs :
     *	+ 	lineSettingsView
     * +	archiveSettingsView
     * +	networkSettingsView
     * +	generalSettingsView
     * +	timeDateSettingsView
     */
    public ParameterTabView(ConfigureControl control) {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        lineSettingsView = new LineSettingsView(control.getAppControl());
        archiveSettingsView = new ArchiveSettingsView(control.getAppControl());
        networkSettingsView = new NetworkSettingsView(control.getAppControl());
        generalSettingsView = new GeneralSettingsView(control.getAppControl());
        timeDateSettingsView = new TimeDateSettingsView(control.getAppControl());
        configTab = new JTabbedPane();

        // The order of these calls defines the indices that the TR_TAB_ constants refer to.
        configTab.addTab(Messages.getString("ParameterTabView.Line_1"), lineSettingsView);
        configTab.addTab(Messages.getString("ParameterTabView.Archive_2"), archiveSettingsView);
        configTab.addTab(Messages.getString("ParameterTabView.General_4"), generalSettingsView);
        configTab.addTab(Messages.getString("ParameterTabView.Time_Date_5"), timeDateSettingsView);
        configTab.addTab(Messages.getString("ParameterTabView.Network_3"), networkSettingsView);
        
        add(configTab, BorderLayout.NORTH);
        // Nothing can be edited until enableLineTabs or enableTRTabs is called.
        disableAllTabs();

    }

    
    private void applySettings()
    {
    	saveLineConfiguration();
    	saveArchiveSettings();
    	saveNetworkSettings();
    	saveGeneralSettings();
    	saveTimeDateSettings();
    }
    
    private void saveLineConfiguration()
    {
    	
    }
    
    private void saveArchiveSettings()
    {
    	
    }
    
    private void saveNetworkSettings()
    {
    	
    }
    
    private void saveGeneralSettings()
    {
    	
    }

    private void saveTimeDateSettings()
    {
    	
    }
    
    
    
    private void restoreSettings()
    {
    	
    }
    
    /**
     * @return Returns the archiveSettingsView.
     */
    public ArchiveSettingsView getArchiveSettingsView()
    {
        return archiveSettingsView;
    }

    
    public GeneralSettingsView getGeneralSettingsView()
    {
    	return generalSettingsView;
    }
    /**
     * @return Returns the lineSettingsView.
     */
    public LineSettingsView getLineSettingsView()
    {
        return lineSettingsView;
    }

    /**
     * @return Returns the networkSettingsView.
     */
    public NetworkSettingsView getNetworkSettingsView()
    {
        return networkSettingsView;
    }

    /**
     * Loops up to getTabCount, so it covers every tab in the pane.
     */
    public void disableAllTabs() {
        for (int i = 0; i < configTab.getTabCount(); i++) {
            configTab.setEnabledAt(i, false);
        }
    }

    public void enableLineTabs() {
        // Selects Line before disabling the others, so the selected tab is never one of the
        // disabled ones.
        configTab.setSelectedIndex(TR_TAB_CHANNEL);
        configTab.setEnabledAt(TR_TAB_CHANNEL, true);
        configTab.setEnabledAt(TR_TAB_ARCHIVE, false);
        configTab.setEnabledAt(TR_TAB_NETWORK, false);
        configTab.setEnabledAt(TR_TAB_GENERAL, false);
        configTab.setEnabledAt(TR_TAB_TIMEDATE, false);
    }

    public void enableTRTabs(boolean multipleTRSelected) {
        // Moves the selection to Archive if Line or Network is showing, since Line is disabled
        // next and Network may be. Example: with Network selected and multipleTRSelected true, the
        // view lands on Archive.
        if (configTab.getSelectedIndex() == TR_TAB_CHANNEL || configTab.getSelectedIndex() == TR_TAB_NETWORK) {
            configTab.setSelectedIndex(TR_TAB_ARCHIVE);
        }
        configTab.setEnabledAt(TR_TAB_CHANNEL, false);
        configTab.setEnabledAt(TR_TAB_ARCHIVE, true);
        // The Network tab is usable only when multipleTRSelected is false.
        configTab.setEnabledAt(TR_TAB_NETWORK, !multipleTRSelected);
        configTab.setEnabledAt(TR_TAB_GENERAL, true);
        configTab.setEnabledAt(TR_TAB_TIMEDATE, true);
    }

    public TimeDateSettingsView getTimeDateSettingsView()
    {
        return timeDateSettingsView;
    }

    public JTabbedPane getTab()
    {
        return configTab;
    }

    /**
     * Returns true if Line tab is selected.
     */
    public boolean isLineSelected()
    {
    	// Index 0 is the Line tab, given the constructor's tab order.
    	return (configTab.getSelectedIndex() == TR_TAB_CHANNEL);
    }

}
