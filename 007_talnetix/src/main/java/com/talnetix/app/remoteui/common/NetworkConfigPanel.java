/*
 * A Swing panel for choosing between automatic (DHCP) and manual addressing, with three IPFields
 * rows for the address, subnet mask and default gateway. Selecting or leaving the automatic radio
 * button drives the enabled state of those rows through itemStateChanged. The disablePanel flag
 * can keep the rows off. The getters and setters pass dotted strings straight to and from
 * IPFields, so its parsing rules and exceptions apply here too.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class NetworkConfigPanel extends JPanel implements ItemListener
{
	private JRadioButton rdoAuto = new JRadioButton
		(Messages.getString("NetworkConfigPanel.Obtain_an_IP_address_automatically_(use_DHCP)_1")); //$NON-NLS-1$
	private JRadioButton rdoManual = new JRadioButton
		(Messages.getString("NetworkConfigPanel.Use_the_following_IP_address_2")); //$NON-NLS-1$
	
	private boolean disablePanel;
	private JPanel ipPanel;
	private IPFields ipAddress;
	private IPFields ipSubnetMask;
	private IPFields ipDefaultGateway;
	
	public NetworkConfigPanel(boolean auto) 
	{
		// Only rdoAuto has the listener; since the two buttons share a group, choosing manual
		// deselects auto and fires the same listener with DESELECTED.
		rdoAuto.addItemListener(this);
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(2, 1));
		p1.add(rdoAuto);
		p1.add(rdoManual);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdoAuto);
		bg.add(rdoManual);
		
		ipAddress = new IPFields();
		ipSubnetMask = new IPFields();
		ipDefaultGateway = new IPFields();
		
		ipPanel = new JPanel();
		ipPanel.setLayout(new GridLayout(4, 2));
		ipPanel.add(new JLabel(Messages.getString("NetworkConfigPanel.IP_address__3"))); //$NON-NLS-1$
		ipPanel.add(ipAddress);
		ipPanel.add(new JLabel(Messages.getString("NetworkConfigPanel.Subnet_mask__4"))); //$NON-NLS-1$
		ipPanel.add(ipSubnetMask);
		ipPanel.add(new JLabel(Messages.getString("NetworkConfigPanel.Default_gateway__5"))); //$NON-NLS-1$
		ipPanel.add(ipDefaultGateway);
		ipPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
		
		setLayout(new BorderLayout());
		add(p1, BorderLayout.NORTH);
		add(ipPanel, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

		// Runs after the listener is attached, so auto=true fires SELECTED and disables the
		// address rows at once. With auto=false no button is selected, useDHCP and useManual both
		// return false, and the rows stay enabled.
		rdoAuto.setSelected(auto);
		disablePanel = false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean flag)
	{
		// Walks the labels and IPFields in the address grid; each IPFields passes the flag on to
		// its own text fields and their backgrounds.
		Component[] list = ipPanel.getComponents();
		
		for (int i=0; i < list.length; i++)
		{
			Component comp = list[i];
			comp.setEnabled(flag);
			
		}
		rdoAuto.setEnabled(false);
		rdoManual.setEnabled(false);
	}
	
	public void setDisablePanel(boolean disable)
	{
		// Only checked when auto is deselected, so true keeps the address rows disabled even after
		// manual is chosen; it does not disable rows that are already enabled.
		disablePanel = disable;
	}
	
	public void	itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setEnabled(false);
		}
		else
		{
			if (!disablePanel)
				setEnabled(true);
		}
	}
	
	public boolean useDHCP()
	{
		return rdoAuto.isSelected();
	}
	
	/**
	 * Selecting either button changes rdoAuto's state when it differs, which runs itemStateChanged
	 * and updates the address rows.
	 */
	public void setUseDHCP(boolean useDHCP)
	{
		if (useDHCP)
			rdoAuto.setSelected(true);
		else
			rdoManual.setSelected(true);
	}
	
	public boolean useManual()
	{
		return rdoManual.isSelected();
	}
	
	public String getIPAddress()
	{
		return ipAddress.getAddress();
	}

	public String getSubnetMask()
	{
		return ipSubnetMask.getAddress();
	}
	
	public String getDefaultGateway()
	{
		return ipDefaultGateway.getAddress();
	}

	/**
	 * ip must contain at least four dot-separated parts, as IPFields.setAddress requires.
	 */
	public void setIPAddress(String ip)
	{
		ipAddress.setAddress(ip);
	}
	
	public void setSubnetMask(String mask)
	{
		ipSubnetMask.setAddress(mask);
	}

	public void setDefaultGateway(String gateway)
	{
		ipDefaultGateway.setAddress(gateway);
	}
	
	/**
	 * Builds a labelled three-line summary from the current fields; any empty or non-numeric field
	 * makes getAddress throw NumberFormatException here.
	 */
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("NetworkConfigPanel.IP_Address____6")); //$NON-NLS-1$
		sb.append(ipAddress.getAddress());
		sb.append(Messages.getString("NetworkConfigPanel._nSubnet_Mask____7")); //$NON-NLS-1$
		sb.append(ipSubnetMask.getAddress());
		sb.append(Messages.getString("NetworkConfigPanel._nDefault_Gateway____8")); //$NON-NLS-1$
		sb.append(ipDefaultGateway.getAddress());
		
		return sb.toString();
	}
}
