/*
 * Builds the Help - About dialog, owned by the main frame, with the version panel from
 * PanelGenerator in the centre and a right-aligned OK button below. The constructor neither sizes
 * nor shows the dialog, so both are left to the caller.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.remoteui.common.util.PanelGenerator;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Help - About: the logo, version and copyright.
 */
public class TRLanFrame_AboutBox extends JDialog implements ActionListener {

	private JButton btnOk = new JButton(Messages.getString("TRLanFrame_AboutBox.OK"));

	public TRLanFrame_AboutBox(TRLanFrame frame) {
		super(frame, Messages.getString("TRLanFrame.About_12"));
		btnOk.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOk);
		getContentPane().add(PanelGenerator.createVersionPanel(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setResizable(false);
	}

	/**
	 * The OK button is the only source registered, so any action here closes and releases the
	 * dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
