/*
 * Guards creating, updating and removing a replay entry with the same service-state check that the
 * recorder connection factory uses: each callable throws an I18NException while the service is
 * starting or running, or when its state is unknown, and otherwise returns TRUE. The replay
 * argument is never inspected.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.client.context.skysoft.replay.SkysoftReplayCallableFactory;
import com.dorlatro.client.daemon.ClientDaemonManager;
import com.dorlatro.client.daemon.ClientDaemonStatus;
import com.dorlatro.client.gui.SwingWorkerCallable;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.i18n.I18NException;

class SkysoftConnectorSkysoftReplayCallableFactory extends SkysoftReplayCallableFactory {
	
	private ClientDaemonManager daemonManager;
	
	/**
	 * Same status switch as in the recorder connection factory: only PENDING_STOP and STOPPED let
	 * the operation continue.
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

	public SkysoftConnectorSkysoftReplayCallableFactory() {
		// Uses the same service name as the recorder connection factory, so both factories guard
		// against the same running service.
		daemonManager = new ClientDaemonManager("TRVRSkysoftConnectorService");
	}
	
	@Override
	public SwingWorkerCallable<Boolean, SkysoftReplay> getPreCreateCallable() {
		return new SwingWorkerCallable<Boolean, SkysoftReplay>() {
			@Override
			public Boolean call(SkysoftReplay sr) throws Exception {
				// no connection while service running
				assertServiceNotRunning();
				
				return Boolean.TRUE;
			}
		};
	}

	@Override
	public SwingWorkerCallable<Boolean, SkysoftReplay> getPreUpdateCallable() {
		return new SwingWorkerCallable<Boolean, SkysoftReplay>() {
			@Override
			public Boolean call(SkysoftReplay sr) throws Exception {
				// no connection while service running
				assertServiceNotRunning();
				
				return Boolean.TRUE;
			}
		};
	}	
	
	@Override
	public SwingWorkerCallable<Boolean, SkysoftReplay> getPreRemoveCallable() {
		return new SwingWorkerCallable<Boolean, SkysoftReplay>() {
			@Override
			public Boolean call(SkysoftReplay sr) throws Exception {
				// no disconnection while service running
				assertServiceNotRunning();
				
				return Boolean.TRUE;
			}
		};
	}
}
