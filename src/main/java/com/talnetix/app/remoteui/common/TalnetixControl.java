/*
 * Shared failure handling for the tab controls. Connection, remote and general exceptions all go
 * to connectionFailed, which logs, marks the TR's connection dead in ConnectionManager, sets the
 * profile inactive, optionally shows a dialog, and then calls notifyTreesOfConnectionFailure on
 * the event thread. Security, busy and no-disconnect failures only log and show a message. Every
 * dialog goes through showError, which runs at once on the event thread and is queued there from
 * any other thread.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Base of the controls of the tabs (monitor, playback, configure, log). It reports failures of
 * the TR connections: a failed connection is marked dead, so the connection manager logs on
 * again later, and the control's trees are told. The showDialog flag is false where the caller
 * runs off the event thread and reports the failure itself.
 */
public abstract class TalnetixControl {

	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.common");

	private TRLanApplicationControl appControl;

	public TalnetixControl(TRLanApplicationControl appControl) {
		this.appControl = appControl;
	}

	public TRLanApplicationControl getAppControl() {
		return appControl;
	}

	public JFrame getRootFrame() {
		return appControl.getRootFrame();
	}

	/**
	 * Called when a connection fails; the controls with trees rebuild them so that the TR shows
	 * as not connected.
	 */
	public void notifyTreesOfConnectionFailure() {
	}

	public void handleConnectionException(ConnectionException e, TRProfile profile, boolean showDialog) {
		connectionFailed(e, profile, showDialog);
	}

	public void handleRemoteException(RemoteException e, TRProfile profile, boolean showDialog) {
		connectionFailed(e, profile, showDialog);
	}

	public void handleException(Exception e, TRProfile profile, boolean showDialog) {
		connectionFailed(e, profile, showDialog);
	}

	/**
	 * The TR refused the PIN or the operation; the connection itself is kept.
	 */
	public void handleSecurityException(TalnetixSecurityException e, TRProfile profile, boolean showDialog) {
		// The connection is left alive and the profile active; only a warning is logged.
		logger.warn("TR " + describe(profile) + " refused: " + e.getMessage());
		if (showDialog) {
			showError(e.getMessage(), Messages.getString("TalnetixControl.Not_authorised"));
		}
	}

	/**
	 * Shows the message and keeps the connection.
	 */
	public void handleExceptionNoDisconnect(Exception e, TRProfile profile, String msg) {
		logger.warn("TR " + describe(profile) + ": " + e);
		// There is no showDialog flag here, so the message always appears, titled with the TR's
		// description and address.
		showError(msg, describe(profile));
	}

	public void handleBusyException(TalnetixBusyException e) {
		logger.warn("TR database busy, reason " + e.getReasonType());
		String msg = Messages.getString("TalnetixControl.TR_database_busy");
		// The TR's own detail is added on a new line only when it is non-empty, so a blank message
		// leaves just the standard text.
		if (e.getMessage() != null && e.getMessage().length() > 0) {
			msg += "\n" + e.getMessage();
		}
		showError(msg, Messages.getString("TalnetixControl.Busy"));
	}

	private void connectionFailed(Exception e, TRProfile profile, boolean showDialog) {
		logger.error("Connection to TR " + describe(profile) + " failed", e);
		// A null profile is still logged and reported, but nothing is marked dead and describe
		// gives an empty name.
		if (profile != null) {
			ConnectionManager.markConnectionDead(profile);
			profile.setActive(false);
		}
		if (showDialog) {
			// String.valueOf turns a null exception message into the text "null" instead of
			// throwing.
			showError(StringUtils.printf(Messages.getString("TalnetixControl.Connection_to_%s_failed_%s"),
					describe(profile), String.valueOf(e.getMessage())),
					Messages.getString("TalnetixControl.Connection_Failed"));
		}
		// Rebuilding the trees touches Swing components and so must run on the event thread; from
		// a worker thread it is queued and runs after this method has returned.
		if (SwingUtilities.isEventDispatchThread()) {
			notifyTreesOfConnectionFailure();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					notifyTreesOfConnectionFailure();
				}
			});
		}
	}

	private void showError(final String msg, final String title) {
		Runnable r = new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(getRootFrame(), msg, title, JOptionPane.ERROR_MESSAGE);
			}
		};
		// showMessageDialog blocks until closed; off the event thread it is queued with
		// invokeLater, which returns at once, so the worker thread goes on.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	private static String describe(TRProfile profile) {
		// Gives the description followed by the address in brackets.
		return profile == null ? "" : profile.getDescription() + " (" + profile.getAddress() + ")";
	}
}
