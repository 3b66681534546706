/*
 * Edits a device's network settings in a Swing form and sends them over a remote connection.
 * setConfig fills the form from a NetworkSettings, and getConfig builds a new NetworkSettings from
 * the form. handleApply takes the form values, asks the user to confirm any host name or IP
 * change, and sends the settings. It then hands off to a background worker, which points the
 * connection's profile at the new address and port and logs on again. handleApply keeps a copy of
 * the replaced settings in oldConfig for handleRestore, and leaves the connection in
 * currentConnection for the worker; handleAdvanced separately reads the device's settings, edits
 * them in HeartBeatDlg and writes them back.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.NetworkConfigPanel;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.HeartBeatDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;

public class NetworkSettingsView extends BaseView {
	
	/**
	 * Choices "0" to "49" for the maximum session count. setConfig selects by string, so a device
	 * value outside this range leaves the previous selection, because an uneditable JComboBox
	 * ignores items that are not in its list.
	 */
	private static final String[] sessionNumber = new String[50];
	private static final String[] sessionDuration = new String[5];
	static {
		// init the max session numbers
		for (int i = 0; i < sessionNumber.length; i++) {
			sessionNumber[i] = String.valueOf(i);
		}
		// Index i stands for (i + 1) * 1800 seconds, so "0.5" is 1800 and "2.5" is 9000. setConfig
		// and getConfig both depend on this mapping, so the order of the entries must stay as it
		// is.
		sessionDuration[0] = "0.5";
		sessionDuration[1] = "1";
		sessionDuration[2] = "1.5";
		sessionDuration[3] = "2";
		sessionDuration[4] = "2.5";
	}
	

    private NetworkConfigPanel panel;
    JComboBox cboMaxSession;
    JComboBox cboSessionDuration;
    IntegerField txtRMIPort;
    IntegerField ifldPortBase;
    JTextField txtHostName;
    /**
     * Copy of the settings that were loaded before the last handleApply; it stays null until apply
     * runs, and until then handleRestore does nothing.
     */
    NetworkSettings oldConfig;
    /**
     * Settings last loaded by setConfig. handleApply replaces them with the form values before it
     * shows its confirm prompts.
     */
    NetworkSettings config;
    TRProfile trProfile;
    TRLanApplicationControl control;
    ProgressMonitor progressMonitor;
    /**
     * Connection passed to the last handleApply, read later by doUpdateNetworkSettings when the
     * worker runs.
     */
    private Connection currentConnection;

    public NetworkSettingsView(TRLanApplicationControl control) {
    	super(control);
        // default to auto ip
        this.control=control;
    	// The address panel starts in automatic mode; setConfig later sets the real DHCP flag from
    	// the device.
    	boolean autoIP = true;
        panel = new NetworkConfigPanel(autoIP);
        cboMaxSession = new JComboBox(sessionNumber);
        cboSessionDuration = new JComboBox(sessionDuration);
        txtRMIPort = new IntegerField(5);
        ifldPortBase = new IntegerField(6);
        txtHostName = new JTextField();

        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(0, 30, 50, 20));
        // Four label/field rows: host name, max sessions, session duration and port base.
        p.setLayout(new GridLayout(4, 2));
        p.add(new JLabel(Messages.getString("NetworkSettingsView.HostName")));
        p.add(txtHostName);
        p.add(new JLabel(Messages.getString("NetworkSettingsView.Max_Session___6")));
        p.add(cboMaxSession);
        p.add(new JLabel(Messages.getString("NetworkSettingsView.Session_Duration___7")));
        p.add(cboSessionDuration);
        p.add(new JLabel(Messages.getString("NetworkSettingsView.PortBase")));
        p.add(ifldPortBase);

        thePanel.setLayout(new BorderLayout());
        thePanel.add(panel, BorderLayout.NORTH);
        thePanel.add(p, BorderLayout.CENTER);
    }

    public void setConfig(NetworkSettings aConfig,TRProfile aProfile) {
    	config = aConfig;
    	trProfile = aProfile;
        panel.setUseDHCP(config.isUseDHCP());
        panel.setIPAddress(config.getIpAddress());
        panel.setSubnetMask(config.getNetmask());
        panel.setDefaultGateway(config.getGateway());

        cboMaxSession.setSelectedItem(String.valueOf(config.getMaxRemoteSessions()));
        // The duration index below is seconds / 1800 - 1 using integer division: 3600 gives 1
        // ("1"), and 2700 also gives 0 ("0.5"). Any value under 1800 gives -1, which clears the
        // selection.
        config.getMaxSessionDuration();
        // set the index for the drop down list
        cboSessionDuration.setSelectedIndex( config.getMaxSessionDuration()/1800 -1);

        txtRMIPort.setText(String.valueOf(config.getRmiRegistryPort()));
        txtHostName.setText(config.getHostName());
        ifldPortBase.setIntValue(config.getPortBase());
        
        allowUpdate(true);
    }
    
    
    public void enableView(boolean enable) {
        cboMaxSession.setEnabled(enable);
        cboSessionDuration.setEnabled(enable);
        txtRMIPort.setEnabled(enable);
        txtHostName.setEnabled(enable);
        ifldPortBase.setEnabled(enable);

        // With DHCP on, the address panel stays disabled whatever enable says; only a static setup
        // lets it follow enable.
        if (panel.useDHCP()) {
            panel.setDisablePanel(true);
            panel.setEnabled(false);
        }
        else {
            panel.setDisablePanel(!enable);
            panel.setEnabled(enable);
        }
    }

    public NetworkSettings getConfig() {
        boolean useDHCP = panel.useDHCP();
        String ip = panel.getIPAddress();
        String submask = panel.getSubnetMask();
        String gateway = panel.getDefaultGateway();
        // The list is never empty and is only selected by valid strings, so an item is always
        // selected and parses as an integer.
        int maxSession = Integer.parseInt((String) cboMaxSession.getSelectedItem());
        // Reverses setConfig's mapping: index 1 gives 2 * 1800 = 3600 seconds, and no selection
        // (-1) gives 0.
        int sessionDuration = (cboSessionDuration.getSelectedIndex() + 1) * 1800;
        Integer.parseInt(txtRMIPort.getText());

        NetworkSettings config = new NetworkSettings();
        config.setUseDHCP(useDHCP);
        config.setIpAddress(ip);
        config.setNetmask(submask);
        config.setGateway(gateway);
        config.setHostName(txtHostName.getText());
        config.setMaxRemoteSessions(maxSession);
        config.setMaxSessionDuration(sessionDuration);
        config.setRmiRegistryPort(ifldPortBase.getIntValue());
        config.setPortBase(ifldPortBase.getIntValue());

        return config;
    }
    
    public void handleAdvanced() {
    	Connection con;
    	try {
			// Works on the connection for the stored profile, not on the form. It writes back only
			// when the dialog reports OK. Connection, security and remote failures are printed and
			// nothing is written.
			con = ConnectionManager.getConnection(trProfile);
			NetworkSettings ns = con.getEmbeddedSettings().getNetworkSettings(con.getSecurityKey());
			HeartBeatDlg dlg = new HeartBeatDlg(control.getRootFrame(),ns);
			dlg.setVisible(true);
			if( dlg.isOk()) {
				ns = dlg.getSetting();
				con.getEmbeddedSettings().setNetworkSettings(ns,con.getSecurityKey());
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (TalnetixSecurityException aes) {
			aes.printStackTrace();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
    	
    }

	boolean handleApply(Connection con, String[] lineIds)  throws  TalnetixSecurityException,
    ConnectionException,RemoteException {
		currentConnection = con;
		TRProfile profile = con.getProfile();
		// Cascaded or dial-up profiles are refused with an information message, and nothing is
		// sent.
		if( profile.isCascaded() || profile.isDialup() ) {
			JOptionPane.showMessageDialog(control.getConfigureControl().getRootFrame(), Messages.getString("NetworkSettingsView.NotSupported"),Messages.getString("NetworkSettingsView.NotSupported2"), JOptionPane.INFORMATION_MESSAGE);
		
			return false;
		}
	// The copy is taken before config is overwritten with the form values. A No answer below
	// therefore still leaves config changed, and oldConfig is the way back through handleRestore.
	oldConfig = new NetworkSettings(config);
	String oldIPAddress = config.getIpAddress();
	String oldHostName = config.getHostName();
	config = getConfig();

	// check hostname first, if it is changed
	if (config.getHostName() != null && config.getHostName().length() > 0 && !config.getHostName().equals(oldHostName)) {
		// Reached only when the new host name is non-empty and differs, e.g. "dev1" to "dev2".
		// Only an explicit No aborts, and it does so before anything is sent.
		int option = JOptionPane.showConfirmDialog(control.getConfigureControl().getRootFrame(),
				Messages.getString("NetworkSettingsView.ChangeHostContactAdministrator"),Messages.getTitleString("NetworkSettingsView.ConfirmChangeHostName"),JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.NO_OPTION) {
            return false;
        }
	}
	// Same rule for the IP address; an empty new address never prompts.
	if (config.getIpAddress() != null && config.getIpAddress().length() > 0
					&& !config.getIpAddress().equals(oldIPAddress)) {
		int option = JOptionPane.showConfirmDialog(control.getConfigureControl().getRootFrame(),
							Messages.getString("NetworkSettingsView.ChangeIPDangerous"),Messages.getTitleString("NetworkSettingsView.ConfirmChangeIPAddress"), JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.NO_OPTION) {
			return false;
		}
	}
	// show progressmonitor to block apply activities
	progressMonitor = new ProgressMonitor(control.getConfigureControl().getRootFrame(), Messages.getString("NetworkSettingsView.UpdatingNetworkSettings"), "", 0, 2);
	progressMonitor.setMillisToPopup(0);
	progressMonitor.setMillisToDecideToPopup(0);
	progressMonitor.setProgress(1);
	// The settings are sent on the calling thread before the worker starts; a failure here
	// propagates as one of the declared exceptions.
	con.getEmbeddedSettings().setNetworkSettings(config,con.getSecurityKey());
	// The worker runs doUpdateNetworkSettings, and finished closes the monitor once that returns.
	// handleApply returns true without waiting.
	SwingWorker worker = new SwingWorker(null) {
						public Object construct() {
							doUpdateNetworkSettings();
							return null;
						}

						public void finished() {
						     progressMonitor.close();
				}
		};
	worker.start();
	return true;
	}
	 
	void doUpdateNetworkSettings() {
		// the server may have gone down. 
		// retrieve rmi port again
		Connection con = currentConnection;
		// Updates both the stored profile and the live connection, so the logon below uses the new
		// registry port.
		con.getProfile().setRmiPort( config.getRmiRegistryPort() );
		con.setRegistryPort(config.getRmiRegistryPort());
		// A non-empty host name is used unless the profile connects by IP address; with no host
		// name the new IP is used. Example: host "dev2" with IP mode off gives "dev2".
		if ( config.getHostName() != null && config.getHostName().length() > 0) {
			if( con.getProfile().isConnectUsingIPAddress() ) {
				con.getProfile().setAddress(config.getIpAddress());
			} else {
			  con.getProfile().setAddress( config.getHostName() );
			}
		} else {
			con.getProfile().setAddress(config.getIpAddress());
		}
		
		try 	{
			// Fixed five-second pause before logging on again; an interrupt only cuts it short.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
		// Logs on with the profile's user and initializes. The status check below only prints, so
		// the caller never learns whether reconnecting worked.
		con.logon( con.getProfile().getUser());
		con.init();
		
		if( con.getConnectionStatus() == Connection.INITIALIZED ) {
			// well succeeded
			System.out.println("INITIALIZED" );
			
		}
	}

	void handleRestore()
	{
		// Reloads the pre-apply copy into the form, keeping the current profile.
		if( oldConfig!= null ) {
			setConfig(oldConfig,trProfile);
		}
	}

 
}
