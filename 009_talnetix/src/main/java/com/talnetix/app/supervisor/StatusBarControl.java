/*
 * Shows the primary and secondary recorder connection states as two coloured labels, separated by
 * a bar, on the west side of a border layout; the east panel stays empty. Both start as
 * disconnected, and each setter changes only one label's text and colour: red for disconnected,
 * green for connected.
 */
package com.talnetix.app.supervisor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBarControl extends JPanel {

	private JLabel[] lblStatus = null;

	/**
	 * <code>serialVersionUID</code> - Constant
	 */
	private static final long serialVersionUID = 4l;

	private void initialize() {
		lblStatus = new JLabel[2];

		lblStatus[0] = new JLabel();
		lblStatus[1] = new JLabel();

		JPanel wpanel = new JPanel();
		JPanel epanel = new JPanel();

		this.setLayout(new BorderLayout());
		// These calls dereference lblStatus, so they must follow the filling of the array above.
		this.setPrimaryDisconncected();
		this.setSecondaryDisconnected();
		wpanel.add(lblStatus[0]);
		wpanel.add(new JLabel(" | "));
		wpanel.add(lblStatus[1]);

		this.add("West", wpanel);
		this.add("East", epanel);
	}

	/**
	 * updateUI only reapplies the current look and feel to this panel; the setters already change
	 * the label text.
	 */
	public void updateStatus() {
		updateUI();
	}

	public StatusBarControl() {
		initialize();
	}

	public void setPrimaryDisconncected() {
		lblStatus[0].setText("Primary TRM  Disconnected ");
		lblStatus[0].setBackground(Color.white);
		lblStatus[0].setForeground(Color.RED);
	}

	public void setSecondaryDisconnected() {
		lblStatus[1].setText("Secondary TRM  Disconnected ");
		lblStatus[1].setBackground(Color.white);
		lblStatus[1].setForeground(Color.RED);
	}

	public void setPrimaryConncected() {
		lblStatus[0].setText("Primary TRM  Connected ");
		lblStatus[0].setBackground(Color.white);
		lblStatus[0].setForeground(Color.GREEN);
	}

	public void setSecondaryConnected() {
		lblStatus[1].setText("Secondary TRM  Connected ");
		lblStatus[1].setBackground(Color.white);
		lblStatus[1].setForeground(Color.GREEN);
	}
}
