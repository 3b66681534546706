/*
 * Common base for the configuration tabs. It lays out a content panel above a right-aligned row of
 * Advanced, Restore and Apply buttons and routes their clicks. Subclasses fill thePanel and
 * implement handleApply and handleRestore. On Apply it walks the profiles selected in the
 * configuration tree, opens a connection to each and calls handleApply with that profile's zone
 * list. It stops at the first rejection or exception. Connection and remote failures are handed to
 * the configure control together with the profile being processed.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class BaseView extends JPanel implements ActionListener {

	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.configure");

	// Instance of the main application class
	TRLanApplicationControl control;
	/**
	 * Content area that subclasses fill with their own widgets.
	 */
	JPanel thePanel;
	JButton btnAdvanced;
	JButton btnApply;
	JButton btnRestore;

	public BaseView(TRLanApplicationControl control) {
		this.control = control;
		this.thePanel = new JPanel();
		this.thePanel.setBorder(
			BorderFactory.createEmptyBorder(
				10,
				10,
				0,
				10));
		this.btnAdvanced = new JButton(Messages.getString("BaseView.Advanced_1")); //$NON-NLS-1$
		this.btnRestore =
			new JButton(Messages.getString("BaseView.Restore_Previous_1")); //$NON-NLS-1$
		this.btnApply = new JButton(Messages.getString("BaseView.Apply_3")); //$NON-NLS-1$

		this.btnAdvanced.addActionListener(this);
		this.btnApply.addActionListener(this);
		this.btnRestore.addActionListener(this);

		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p.add(btnAdvanced);
		p.add(btnRestore);
		p.add(btnApply);

		this.setLayout(new BorderLayout());
		this.add(this.thePanel, BorderLayout.CENTER);
		this.add(p, BorderLayout.SOUTH);
		// Stays hidden until a subclass calls enabledAdvancedButton.
		this.btnAdvanced.setVisible(false);
	}

	protected void enabledAdvancedButton() {
		this.btnAdvanced.setVisible(true);
	}

	/**
	 * Turns Apply and Restore on or off together with the subclass inputs through enableView.
	 */
	protected void allowUpdate(boolean flag) {
		this.btnApply.setEnabled(flag);
		this.btnRestore.setEnabled(flag);

		this.enableView(flag);
	}

	//	Handle the events from the gui

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.btnApply) {
			HashMap map;
			// Keys are TRProfile objects, and each value is that profile's selected zones as one
			// comma-separated string.
			map = control.getConfigureControl().treeView.getTRSelectionModel();
			// Holds the profile being processed so that the exception handlers can report which
			// one failed.
			TRProfile key = null;

			try {

				for (Iterator it = map.keySet().iterator(); it.hasNext();) {
					key = (TRProfile) it.next();
					logger.debug("Update TR settings " + key.getAddress() + " ... ");

					Connection con = ConnectionManager.getConnection(key);

					String str = (String) map.get(key);
					// For example, "1,4" gives {"1", "4"}, which is passed to handleApply.
					String[] zones = str.split(",");

					// A rejected apply restores the form and stops the loop over the
					// remaining profiles.
					if (handleApply(con, zones) == false) {
						this.handleRestore();
						break;
					}
				}

			} catch (ConnectionException ce) {
				// Any exception ends the loop, so profiles after the failing one are not updated.
				handleConnectionException(ce, key);
			} catch (TalnetixSecurityException ase) {
				JOptionPane.showMessageDialog(null, ase.getMessage(), "User not authorized for this function", JOptionPane.ERROR_MESSAGE);
			} catch (RemoteException re) {
				handleRemoteException(re, key);
			}
		} else if (e.getSource() == this.btnRestore) {
			this.handleRestore();
		} else if (e.getSource() == this.btnAdvanced) {
			this.handleAdvanced();
		}
	}

	abstract boolean handleApply(Connection con, String[] zones) throws TalnetixSecurityException, RemoteException, ConnectionException;

	abstract void handleRestore();

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	void handleAdvanced() {
	}

	/**
	 * Subclasses override this to enable or disable their own inputs when allowUpdate runs.
	 */
	public void enableView(boolean enable) {
	}

	/**
	 * Passes the failure and the profile it occurred on to the configure control.
	 */
	void handleConnectionException(ConnectionException connectionException, TRProfile profile) {
		this.control.getConfigureControl().handleConnectionException(connectionException, profile, true);
	}

	void handleRemoteException(RemoteException remoteException, TRProfile profile) {
		this.control.getConfigureControl().handleRemoteException(remoteException, profile, true);
	}

	void handleSecurityException(TalnetixSecurityException securityException, TRProfile profile) {
		this.control.getConfigureControl().handleSecurityException(securityException, profile, true);
	}

}
