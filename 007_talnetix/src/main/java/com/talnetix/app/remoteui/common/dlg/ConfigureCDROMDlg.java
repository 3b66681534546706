/*
 * Shows a modal, fixed-size dialog in which the user picks a CD drive letter from D: to Z: and
 * confirms with OK or Cancel. The caller builds it with the current letter, shows it, and once it
 * hides reads okPressed() and getDriveLetter().
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigureCDROMDlg extends TalnetixDlg implements ActionListener {
	private JButton btnOk;
	private JButton btnCancel;

	private boolean okPressed = false;
	private JComboBox cboDrives;

	private String drives[] = { "D:", "E:", "F:", "G:", "H:", "I:", "J:",
			"K:", "L:", "M:", "N:", "O:", "P:", "Q:", "R:", "S:", "T:", "U:",
			"V:", "W:", "X:", "Y:", "Z:" };

	public ConfigureCDROMDlg(JFrame parent, String driveLetter) {
		super(parent, true);

		btnOk = new JButton(Messages.getString("ConfigureCDROMDlg.OK_24")); //$NON-NLS-1$
		btnCancel = new JButton(Messages.getString("ConfigureCDROMDlg.Cancel_25")); //$NON-NLS-1$
		cboDrives = new JComboBox(drives);

		// A letter that is not among the listed items leaves D:, the first item, selected, because
		// the combo box is not editable.
		if (driveLetter != null) {
			cboDrives.setSelectedItem(driveLetter);
		}

		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		JPanel pTitle = PanelFactory.getLabelPanel("cddrv.gif", //$NON-NLS-1$
				Messages.getString("ConfigureCDROMDlg.Configure_CD_ROM_27"), //$NON-NLS-1$
				Messages.getString("ConfigureCDROMDlg.Select_CD_Drive_and_hit_OK._28")); //$NON-NLS-1$

		JPanel p1 = new JPanel();
		p1.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 30));
		p1.setLayout(new GridLayout(1, 2, 30, 0));
		p1.add(new JLabel(Messages.getString("ConfigureCDROMDlg.CD_Driver_Letter__29"))); //$NON-NLS-1$
		p1.add(cboDrives);

		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p2.add(btnOk);
		p2.add(btnCancel);

		JPanel p3 = new JPanel();
		p3.add(p1);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(pTitle, BorderLayout.NORTH);
		p.add(p3, BorderLayout.CENTER);
		p.add(p2, BorderLayout.SOUTH);

		setSize(400, 280);
		setResizable(false);
		setContentPane(p);
		setModal(true);

		// Pressing Enter in the dialog triggers OK through the root pane's default button.
		btnOk.setDefaultCapable(true);
		getRootPane().setDefaultButton(btnOk);
	}

	public void actionPerformed(ActionEvent e) {
		// Every button press starts from false, so only OK leaves it true; closing the window
		// without a button skips this method and keeps the earlier value.
		okPressed = false;

		if (e.getSource() == btnOk) {
			okPressed = true;
		}

		// Hiding the modal dialog hands control back to whoever showed it.
		setVisible(false);
	}

	public boolean okPressed() {
		return okPressed;
	}

	/**
	 * Reflects the combo box selection no matter which button closed the dialog.
	 */
	public String getDriveLetter() {
		return (String) cboDrives.getSelectedItem();
	}

}
