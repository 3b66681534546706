/*
 * Shows a Swing dialog for editing the device's network settings and applying them through
 * NetworkService. The constructor fills the address fields from the live interface and gateway,
 * and fills the session, port and host values from the passed NetworkSettings. It then lays out a
 * two-column grid above a row of buttons. Remote-key events move focus along a TabSequence or act
 * on the focused button. Pressing OK copies the fields into the shared settings object on a
 * SwingWorker, restores a snapshot of the stored settings if applying fails, and then either
 * closes the dialog or reports the error.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.SwNumberField;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.security.HardwareAddressEncoder;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.os.NetworkInfo;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * Network setting dialog.
 * 
 */
public class NetworkSettingDlg extends SwDlg implements TRKeyListener, ItemListener
{

	/**
	 * Status icons are loaded once per class from paths relative to the working directory; the
	 * status label starts with the red one.
	 */
	static ImageIcon redGlobe = new ImageIcon("images/red-ball.gif");
	static ImageIcon greenGlobe = new ImageIcon("images/green-ball.gif");

	private HardwareAddressEncoder encoder = new HardwareAddressEncoder();
	/**
	 * Its listener is this dialog's itemStateChanged, which enables the static address fields only
	 * while DHCP is off.
	 */
	SwCheckbox chkUseDHCP;
	/**
	 * When selected, it forces fixed addresses and locks the DHCP and address fields (see
	 * updateFieldsForDialupAndDHCP).
	 */
	SwCheckbox chkUseDialup;

	/**
	 * The blank labels fill the right-hand cell beside each checkbox so the panel stays a strict
	 * two-column grid.
	 */
	private JLabel lblIP, lblDummy1, lblDummy2, lblDummy3, lblDummy4, lblDummy5, lblDummy6;
	
	SwIPAddress txtIP;
	private JLabel lblNetmask;
	private JLabel lblHardwareAddress;
	private JLabel lblHWAddr;
	SwIPAddress txtNetmask;
	private JLabel lblGateway;
	SwIPAddress txtGateway;
	private JLabel lblNetworkActive;
	private JLabel lblNetworkStatus;
	private JLabel lblPortBase;
	private JLabel lblHostName;
	private SwButton btnEnterKey;
	SwNumberField txtMaxSession;
	SwTextField txtSessionDuration;
	private SwAnyNumberField txtRMIPort;
	SwAnyNumberField txtPortBase;
	JLabel lblHostNameData;
	private SwButton btnAdvanced;
	private SwButton btnOk;
	private SwButton btnCancel;
	/**
	 * The object passed to the constructor; OK overwrites its fields in place and hands it to
	 * NetworkService.
	 */
	NetworkSettings setting;
	
	/**
	 * Holds the focus order that the up and down keys walk through.
	 */
	private TabSequence tabSequence;
	/**
	 * Stays null on success; the worker sets it on failure, and handleSettingsChangeComplete reads
	 * it to choose between closing and showing an error.
	 */
	String errorMsg;
    /**
     * Status window shown while the worker applies settings; the worker's finished step closes it.
     */
    InfoDlgUser infoDlgUser;

    /**
     * Constructor
     * 
     * @param owner Frame owning this dialog
     * @param set Existing network settings
     */
	public NetworkSettingDlg(Frame owner, NetworkSettings set)
	{
		super(owner, Messages.getTitleString("NetworkSettingDlg.Network_Setting_1"));
		this.setting = set;
		this.setSize(420, 365);
		chkUseDialup = new SwCheckbox(Messages.getString("NetworkSettingDlg.Use_Dialup_1"));
		// Dialup gets its own listener because the dialog's itemStateChanged serves only the DHCP
		// checkbox.
		chkUseDialup.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				updateFieldsForDialupAndDHCP(chkUseDialup.isSelected());
			}
		});
		// Either lookup may return null; the blocks below then leave the fields blank and the
		// hardware label as " - ".
		InetInterface eth0 = SystemInfo.getInstance().getInetInterface();
		NetworkInfo netInfo = SystemInfo.getInstance().getNetworkInfo();
		lblNetworkActive = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Network_3"));
		lblNetworkStatus = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Inactive_4"));
		lblNetworkStatus.setIcon(redGlobe);
		lblIP = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.IP_Address___2"));
		lblDummy1 = LabelGenerator.createJHeading("  ");
		lblDummy2 = LabelGenerator.createJHeading("  ");
		lblDummy3 = LabelGenerator.createJHeading("  ");
		lblDummy4 = LabelGenerator.createJHeading("  ");
		lblDummy5 = LabelGenerator.createJHeading("  ");
		lblDummy6 = LabelGenerator.createJHeading("  ");
		
		lblNetmask = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Netmask___3"));
		lblGateway = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Gateway___4"));
		JLabel lblMaxSession = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Max_Session___5"));
		JLabel lblSessionDuration = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Session_Duration___6"));
		JLabel lblRMIPort = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.RMI_Port___7"));
		lblHardwareAddress = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.LAN_ID__5"));
		
		btnAdvanced = new SwButton(Messages.getString("NetworkSettingDlg.Advanced_8"));
		btnEnterKey = new SwButton(Messages.getString("NetworkSettingDlg.Enter_Key_6"));
		btnOk = new SwButton(Messages.getString("NetworkSettingDlg.OK_9"));
    btnOk.setOkButton(true);
    btnOk.setPreferredSize(new Dimension(90, 25));
    btnAdvanced.setPreferredSize(new Dimension(90, 25));
		
		chkUseDHCP = new SwCheckbox(Messages.getString("NetworkSettingDlg.Use_DHCP_10"));
		chkUseDHCP.addItemListener(this);
		txtIP = new SwIPAddress();
		txtNetmask = new SwIPAddress();
		txtGateway = new SwIPAddress();
		txtMaxSession = new SwNumberField(EmbedConstants.getMAX_SESSION(), 2);
		txtSessionDuration = new SwTextField(EmbedConstants.getSESSION_DURATION());
		txtRMIPort = new SwAnyNumberField(4);
		lblHostName = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.HostName"));
		lblPortBase = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.PortBase"));
		txtPortBase = new SwAnyNumberField(6);
		// Uses setting directly, so the constructor requires a non-null NetworkSettings.
		txtPortBase.setText(Integer.toString(setting.getPortBase()));
		lblHostNameData = LabelGenerator.createJValue(setting.getHostName());
		btnCancel = new SwButton(Messages.getString("NetworkSettingDlg.Cancel_11"));
    btnCancel.setCancelButton(true);
    btnCancel.setPreferredSize(new Dimension(90, 25));
		lblHWAddr = new JLabel(" - ");
		if (eth0 != null)
		{
			lblHWAddr = LabelGenerator.createJValue(SimpleHexAddressEncrypter.getInstance().encrypt(eth0.getHardwareAddress()));
			// The DHCP state comes from the live interface, not from the saved setting.
			chkUseDHCP.setSelected(eth0.getDhcp());
			if (eth0.getIpAddress() != null)
				txtIP.setIP(eth0.getIpAddress());
			if (eth0.getNetmask() != null)
				txtNetmask.setIP(eth0.getNetmask());
		}
		if (netInfo != null)
		{
			if (netInfo.getGateway() !=null)
				txtGateway.setIP(netInfo.getGateway());
		}
		txtMaxSession.setText(String.valueOf(setting.getMaxRemoteSessions()));
		txtSessionDuration.setTextByValue(String.valueOf(setting.getMaxSessionDuration()));
		txtRMIPort.setText(String.valueOf(setting.getRmiRegistryPort()));
		// setSelected fires the dialup listener only when the state actually changes, so the
		// explicit call that follows also applies the field rules when dialup stays unselected.
		// With dialup on, the addresses just loaded are replaced by fixed values.
		chkUseDialup.setSelected(setting.isDialupEnabled());
    updateFieldsForDialupAndDHCP(setting.isDialupEnabled());
    
		JPanel panel = new JPanel();

		SpringLayout layout = new SpringLayout();

		// add  to panel
		panel.setLayout(layout);
		panel.add(chkUseDialup);
		panel.add(lblDummy1);
		panel.add(chkUseDHCP);
		panel.add(lblDummy2);
		panel.add(lblIP);
		panel.add(txtIP);
		panel.add(lblNetmask);
		panel.add(txtNetmask);
		panel.add(lblGateway);
		panel.add(txtGateway);
		panel.add(lblHostName);
		panel.add(lblHostNameData);
		panel.add(lblMaxSession);
		panel.add(txtMaxSession);
		panel.add(lblSessionDuration);
		panel.add(txtSessionDuration);		
		panel.add(lblPortBase);
		panel.add(txtPortBase);
		panel.add(lblHardwareAddress);
		panel.add(lblHWAddr);
		
		// Twenty components were added above, filling 10 rows × 2 columns, so adding or removing a
		// row means changing the row count. The grid must be built after all the adds.
		SpringUtilities.makeCompactGrid(panel, 10, 2, //rows, columns
				30, 10, 		        // initX, initY
				25, 3);                //xPad, yPad

		this.getContentPane().add(panel, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		btnPanel.add(btnAdvanced);
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);
		this.getContentPane().add(btnPanel, BorderLayout.SOUTH);
		
		// Registers for the remote-key events handled in trKeyPressed.
		this.addNavigateListener(this);
		
		// The up and down keys visit components in this order, stepping through each IP octet
		// field separately.
		tabSequence = new TabSequence();
		tabSequence.add(chkUseDialup);
		tabSequence.add(chkUseDHCP);
		tabSequence.add(txtIP.getIP1());
		tabSequence.add(txtIP.getIP2());
		tabSequence.add(txtIP.getIP3());
		tabSequence.add(txtIP.getIP4());
		tabSequence.add(txtNetmask.getIP1());
		tabSequence.add(txtNetmask.getIP2());
		tabSequence.add(txtNetmask.getIP3());
		tabSequence.add(txtNetmask.getIP4());
		tabSequence.add(txtGateway.getIP1());
		tabSequence.add(txtGateway.getIP2());
		tabSequence.add(txtGateway.getIP3());
		tabSequence.add(txtGateway.getIP4());
		tabSequence.add(txtMaxSession);
		tabSequence.add(txtSessionDuration);
		tabSequence.add(txtPortBase);
		tabSequence.add(btnAdvanced);
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
	}

  /**
   * Dialup mode clears DHCP, writes fixed addresses and disables the DHCP box and address fields.
   * Without dialup, the DHCP box is re-enabled and the address fields follow its state.
   */
  private void updateFieldsForDialupAndDHCP(boolean dialupEnabled)
	{
		System.out.println("updateFieldsForDialup " + dialupEnabled);
  	if (dialupEnabled)
  	{
  	 	if (chkUseDialup.isSelected() != true)
    		chkUseDialup.setSelected(true);
  	  // Clearing DHCP fires itemStateChanged, which re-enables the address fields; the disabling
  	  // steps below must come after it or the fields would stay editable.
  	  chkUseDHCP.setSelected(false);
  	  // These values stay in the fields, so OK saves them into the settings.
  	  txtIP.setIP("10.0.1.205");
  	  txtNetmask.setIP("255.255.255.0");
  	  txtGateway.setIP("0.0.0.0");
  	  chkUseDHCP.setEnabled(false);
      txtIP.setEnabled(false);
      txtNetmask.setEnabled(false);
      txtGateway.setEnabled(false);
      lblIP.setEnabled(false);
      lblNetmask.setEnabled(false);
      lblGateway.setEnabled(false);
  	}
  	else
  	{
	 		if (chkUseDialup.isSelected() != false)
	  		chkUseDialup.setSelected(false);
  		// re-enable the dhcp box
  		chkUseDHCP.setEnabled(true);
      // For example, with DHCP selected, state is true and all six address components are
      // disabled; with it cleared, they become editable.
      boolean state = chkUseDHCP.isSelected();
      lblIP.setEnabled(!state);
      txtIP.setEnabled(!state);
      lblNetmask.setEnabled(!state);
      txtNetmask.setEnabled(!state);
      lblGateway.setEnabled(!state);
      txtGateway.setEnabled(!state);
  	}
		
	}

	/**
	 * The select key acts only on whichever of the three buttons holds focus; with focus elsewhere
	 * it does nothing.
	 */
	public void trKeyPressed(TRKeyEvent ne)
	{
		if (ne.isSelectKey())
		{
			if (btnOk.hasFocus())
			{
			  System.out.println("OK Pressed");
			  handleNetworkSettingsChange();  // pop up status window
			}
			else if (btnCancel.hasFocus())
				this.dispose();
			else if (btnAdvanced.hasFocus())
			{
				// The cast requires the owner to be a JFrame, otherwise this throws
				// ClassCastException.
				HeartBeatSettingDlg dlg = new HeartBeatSettingDlg((JFrame)this.getOwner());
				dlg.setVisible(true);
			}
		}
		else if (ne.isUpKey())
		{
			tabSequence.tabUp();
		}
		else if (ne.isDownKey())
		{
			tabSequence.tabDown();
		}
		else if (ne.isMenuKey())
		{
			this.dispose();
		}
	}
	
	/**
	 * Runs after the worker finishes. On failure the dialog stays open behind the message so the
	 * user can edit and retry.
	 */
	public void handleSettingsChangeComplete()
	{
		if (errorMsg == null)
		{
  		this.setVisible(false);
  		this.dispose();			
		}
		else
		{
	    MessageOkDlg dlg = new MessageOkDlg(this);
	    dlg.setHeading(Messages.getString("NetworkSettingDlg.Update_Network_Settings_Failed_14"));
	    dlg.setMessage(Messages.getString("NetworkSettingDlg.Cannot_update_settings,__15"));
	    dlg.setVisible(true);
		}
	}

  /**
	 * Applies the entered network settings in a background thread
	 * while a status window is shown.
	 */
	public void handleNetworkSettingsChange()
	{
		// A copy of the stored settings is taken before anything changes and serves as the
		// rollback target if applying fails.
		final NetworkSettings oldSettings = new NetworkSettings(EmbeddedDB.getInstance().getNetworkSettings());
		System.out.println("handleNetworkSettingsChange");
		infoDlgUser = new InfoDlgUser(this);
		// Cleared so that an error from an earlier attempt does not block closing after a later
		// success.
		errorMsg = null;

		SwingWorker worker = new SwingWorker(null)
		{
			public Object construct()
			{
				try
				{
					System.out.println("handleNetworkSettingsChange swingworker thread");
					// Each field is copied onto the shared setting object before the whole object
					// is applied in one call.
					setting.setUseDHCP(chkUseDHCP.isSelected());
					setting.setDialupEnabled(chkUseDialup.isSelected());
					System.out.println("Setting ip=" + txtIP.getIP());
					setting.setIpAddress(txtIP.getIP());
					System.out.println("Setting ip=" + setting.getIpAddress());
					setting.setNetmask(txtNetmask.getIP());
					setting.setGateway(txtGateway.getIP());
					setting.setRmiRegistryPort(txtPortBase.getNumber());
					setting.setMaxRemoteSessions(txtMaxSession.getNumber());
					// Duration is taken as the field's actual int value rather than its displayed
					// text.
					setting.setMaxSessionDuration(txtSessionDuration.getActualIntValue());
					setting.setHostName(lblHostNameData.getText());
					setting.setPortBase(txtPortBase.getNumber());
					NetworkService.getInstance().updateNetworkSettings(setting);
				}
				catch (Exception e)
				{
					// The first failure's message is kept; a failure during rollback below is only
					// printed and does not replace it.
					errorMsg = e.getMessage();
					logger.error("Failed to update network settings", e);
					// attempt to put the old settings back
					try
					{
						System.out.println("Attempt to put old settings back");
						// Reapplies the snapshot so the device returns to its stored
						// configuration.
						NetworkService.getInstance().updateNetworkSettings(oldSettings);
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}
				return null;
			}

			// Closes the status window first, then either closes this dialog or shows the error.
			public void finished()
			{
				infoDlgUser.closeDlg();
				handleSettingsChangeComplete();
			}	
    };
		// The worker starts before the status window is shown.
		worker.start();
		infoDlgUser.guiShowDlg(Messages.getTitleString("NetworkSettingDlg.Updating_Network_Settings_17"), Messages.getString("NetworkSettingDlg.Updating_Network_Settings_17"));
	}

	static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

	/**
	 * Handles the DHCP checkbox only. In dialup mode the checkbox is disabled, and
	 * updateFieldsForDialupAndDHCP disables the fields again after this handler runs.
	 */
	public void itemStateChanged(ItemEvent e)
	{
    boolean state = chkUseDHCP.isSelected();
    lblIP.setEnabled(!state);
    txtIP.setEnabled(!state);
    lblNetmask.setEnabled(!state);
    txtNetmask.setEnabled(!state);
    lblGateway.setEnabled(!state);
    txtGateway.setEnabled(!state);
	}
}
