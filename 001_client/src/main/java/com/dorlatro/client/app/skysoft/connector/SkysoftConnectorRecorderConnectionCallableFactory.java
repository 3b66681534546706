/*
 * Supplies the checks run before a recorder connection is created, updated or removed. Every check
 * first refuses while the background service watched by daemonManager is starting or running. The
 * create check also reads the recorder's application version over SSH and requires at least 10.13.
 * Each callable returns TRUE when it passes and throws an I18NException carrying a message key
 * when it fails.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.client.context.recorder.connection.RecorderConnectionCallableFactory;
import com.dorlatro.client.daemon.ClientDaemonManager;
import com.dorlatro.client.daemon.ClientDaemonStatus;
import com.dorlatro.client.gui.SwingWorkerCallable;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.ssh.RecorderScpUtility;
import com.dorlatro.client.recorder.ssh.RecorderSshUtility;
import com.dorlatro.i18n.I18NException;

import java.util.StringTokenizer;

class SkysoftConnectorRecorderConnectionCallableFactory extends RecorderConnectionCallableFactory {
	
	private ClientDaemonManager daemonManager;
	
	/**
	 * PENDING_STOP and STOPPED pass; PENDING_START and RUNNING throw the running error, and any
	 * other status throws the unknown-state error.
	 */
	private void assertServiceNotRunning() throws Exception {
		ClientDaemonStatus daemonStatus =  daemonManager.getStatus();
		
		switch (daemonStatus) {
			case PENDING_START:
			case RUNNING:
				throw new I18NException("error.service.state.running");

			case PENDING_STOP:
			case STOPPED:
				break;

			default:
				throw new I18NException("error.service.state.unknown");
		}		
	}

	public SkysoftConnectorRecorderConnectionCallableFactory() {
		// Bound to one fixed service name; the status is queried fresh on every check rather than
		// cached.
		daemonManager = new ClientDaemonManager("TRVRSkysoftConnectorService");
	}
	
	@Override
	public SwingWorkerCallable<Boolean, RecorderConnection> getPreCreateCallable() {
		return new SwingWorkerCallable<Boolean, RecorderConnection>() {
			@Override
			public Boolean call(RecorderConnection rc) throws Exception {
				// no connection while service running
				assertServiceNotRunning();
				
				// check new recorder rmi version
				String rmiVersion = RecorderScpUtility.getApplicationVersion(rc.getHost(), RecorderSshUtility.getSshPort(rc));

				if(rmiVersion == null) {
					throw new I18NException("error.recorder.version");
				}
					
				// Only the first two dot-separated parts are read, so "10.12.3" gives major 10 and
				// minor 12; a version with fewer than two parts, or with non-numeric ones, makes
				// nextToken or parseInt throw instead of the version error.
				StringTokenizer st = new StringTokenizer(rmiVersion, ".");

				int major = Integer.parseInt(st.nextToken());
				int minor = Integer.parseInt(st.nextToken());

				boolean isVersionOk = false;
				// Any major above 10 passes whatever the minor is, so "11.0" passes; exactly 10
				// needs a minor of at least 13, so "10.12" fails and "10.13" passes; a major below
				// 10 always fails.
				if(major > 10) {
					isVersionOk = true;
				}
				else if(major == 10) {
					isVersionOk = (minor >= 13);
				}

				if(!isVersionOk) {
					// The rejected version string is passed as the message argument.
					throw new I18NException("error.recorder.rmi.version", new String[] { rmiVersion });
				}	
				
				return Boolean.TRUE;
			}
		};
	}

	@Override
	public SwingWorkerCallable<Boolean, RecorderConnection> getPreUpdateCallable() {
		return new SwingWorkerCallable<Boolean, RecorderConnection>() {
			@Override
			public Boolean call(RecorderConnection rc) throws Exception {
				// no connection while service running
				assertServiceNotRunning();
				
				return Boolean.TRUE;
			}
		};
	}	
	
	@Override
	public SwingWorkerCallable<Boolean, RecorderConnection> getPreRemoveCallable() {
		return new SwingWorkerCallable<Boolean, RecorderConnection>() {
			@Override
			public Boolean call(RecorderConnection rc) throws Exception {
				// no disconnection while service running
				assertServiceNotRunning();
				
				return Boolean.TRUE;
			}
		};
	}
}
