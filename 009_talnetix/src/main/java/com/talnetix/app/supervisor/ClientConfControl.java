/*
 * Builds a panel titled "Supervisor Client" that shows the local host's IP address in a combo box
 * next to an "IP Address" label. If the local host lookup throws, the stack trace is printed and
 * the combo box stays empty.
 */
package com.talnetix.app.supervisor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ClientConfControl extends JPanel {
	private JComboBox cmbIP = null;
	
	private JLabel lblIP = null;
	
	private static final String strSCGroup = "Supervisor Client";
	
	private static final String strIPLabel = "IP Address    ";
	
	private static final long serialVersionUID = 1L;
	
	public ClientConfControl(){
		super();

		initialize();
	}
	
	private void initialize(){
		this.cmbIP = new JComboBox();
		
		this.lblIP = new JLabel(strIPLabel);
		
		InetAddress inet = null;
		
		// The combo box border is set inside the try block, so a failed lookup also leaves that
		// border unset.
		try{
			inet = InetAddress.getLocalHost();
			cmbIP.addItem(inet.getHostAddress());
			cmbIP.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			"",
			TitledBorder.LEFT,
			TitledBorder.TOP,
			Font.getFont("Aharoni"),
			Color.blue));
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		this.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(),
                        strSCGroup,
                        TitledBorder.LEFT,
                        TitledBorder.TOP,
                        Font.getFont("Aharoni"),
                        Color.BLUE));
		
		// BorderLayout puts the label at the west edge and lets the combo box take the remaining
		// width.
		setLayout(new BorderLayout());
		
		add(BorderLayout.WEST,lblIP);
		
		add(BorderLayout.CENTER,cmbIP);
		
	}

}
