/*
 * Polls every TR profile on a background timer and caches each profile's channel status array,
 * with one slot per profile. When a pass finishes it notifies the StatusCheckerListener.
 * setTRArray swaps in a new profile list and resets every slot to null. It raises updatePending
 * before taking the lock, so a pass already running stops early and the swap can go ahead. A
 * failed status request marks that connection dead and notifies the InteractiveMonitorListener if
 * one is set.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.dom.recorder.ChannelStatus;

import java.util.Timer;

public class StatusChecker {

	boolean updatePending = false;

	private InteractiveMonitorListener listener;

	private StatusCheckerListener statusCheckListener;

	/**
	 * The timer runs as a daemon thread, so it does not keep the JVM alive.
	 */
	private Timer timer = new Timer(true);

	public StatusChecker (TRProfile[] trs, StatusCheckerListener scListener) {
		statusCheckListener = scListener;
		setTRArray(trs);
		// The first pass starts after 1 second and the next ones follow every 5 seconds, each
		// measured from when the previous run started.
		timer.schedule (new java.util.TimerTask() {
			public void run () {
				checkStatus();
			}
		}, 1 * 1000, 5 * 1000);
	}

	public void addInteractiveMonitorListener (InteractiveMonitorListener listener) {
		this.listener = listener;
	}

	ChannelStatus[][] channelsStatus;

	public void setTRArray (TRProfile[] trs) {
		// The flag is raised outside the lock, so a running checkStatus returns at its next
		// profile instead of holding the lock for the rest of the pass.
		updatePending = true;
		doSetTRArray (trs);
	}

	private synchronized void doSetTRArray (TRProfile[] trs) {
		this.trs = trs;
		// Every slot starts as null, so getChannelsStatus returns null for each profile until the
		// next pass fills it.
		channelsStatus = new ChannelStatus[trs.length][];
		updatePending = false;
	}

	TRProfile[] trs;

	public ChannelStatus[] getChannelsStatus (int trNumber) {
		if (channelsStatus == null) {
			return null;
		}
		return channelsStatus[trNumber];
	}

	/**
	 * Slot i always matches trs[i]. Only LAN profiles, the current dial-up profile and cascaded
	 * profiles whose host is dialed are queried; every other slot, and any without an initialized
	 * connection, is set to null.
	 */
	public synchronized void checkStatus () {
		if (channelsStatus == null || trs == null) {
			return;
		}

		for (int i = 0; i < channelsStatus.length; i++) {

			if (updatePending) {
				return;
			}

			TRProfile tr = trs[i];
			Connection con = null;
			try {
				if (tr.isLan() || ConnectionManager.getInstance().isCurrentDialupProfile(tr)
						|| (tr.isCascaded() && ConnectionManager.getInstance().isCascadeHostDialed(tr))
				) {
					con = ConnectionManager.getConnection (tr);

					if (con == null || !con.isConnectionInitialized()) {
						channelsStatus[i] = null;
					} else {
						channelsStatus[i] = con.getTRLanRI().getChannelsStatus();
					}
				} else {
					channelsStatus[i] = null;
				}
			} catch (Exception e) {
				// status request failed, treat the connection as dead
				channelsStatus[i] = null;
				ConnectionManager.markConnectionDead (tr);

				System.out.println ("Calling handle Connection Failed");
				if (listener != null) {
					listener.handleConnectionFailed (tr);
				}
				System.out.println ("Get Status Failed for TR " + tr.getDescription() + " " + e.getMessage());
			}
		}

		if (statusCheckListener != null) {
			statusCheckListener.statusUpdated();
		}
	}
}
