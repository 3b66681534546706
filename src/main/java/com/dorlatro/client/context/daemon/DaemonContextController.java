/*
 * Base controller for a context that manages one Windows service. It queries and controls the
 * service through a ClientDaemonManager. On start-up it sets the Service menu actions from the
 * service state and then refreshes them on a Swing timer. Each start, stop or restart runs on a
 * SwingWorker while a work-in-progress dialog is shown, and the worker's done() reports any
 * failure and refreshes the actions. The factory's actions can call back here only after
 * DaemonActionFactory.setController has been given this controller.
 */
package com.dorlatro.client.context.daemon;

import com.dorlatro.client.app.framework.ApplicationFrame;
import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.daemon.ClientDaemonManager;
import com.dorlatro.client.daemon.ClientDaemonStatus;
import com.dorlatro.client.gui.WorkInProgressDialog;
import com.dorlatro.i18n.I18NException;
import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller of a context that configures a Windows service: it starts, stops and restarts the
 * service for the Service menu (DaemonActionFactory), keeps the menu's actions enabled to suit
 * the service state, and refuses changes while the service runs (assertServiceNotRunning).
 */
public abstract class DaemonContextController implements ContextController {

	private static Logger logger = LoggerFactory.getLogger(DaemonContextController.class);

	/**
	 * Milliseconds between status refreshes.
	 */
	private static final int STATUS_POLL_PERIOD = 5000;
	private static final int STOP_WAIT_PERIOD = 500;
	/**
	 * With the wait period of 500 ms, a restart waits at most 60 × 500 ms = 30 s for the service
	 * to stop.
	 */
	private static final int STOP_WAIT_COUNT = 60;

	private enum ServiceOperation { START, STOP, RESTART }

	private ClientDaemonManager daemonManager;

	private Timer statusTimer;

	public DaemonContextController(String serviceName) {
		daemonManager = new ClientDaemonManager(serviceName);
	}

	@Override
	public boolean preInitContext() {
		return true;
	}

	@Override
	public boolean initContext() {
		return true;
	}

	@Override
	public void postInitContext(String[] cmdLineArgs) {
		// Refreshes once straight away, so the menu is right before the first timer tick five
		// seconds later.
		updateServiceActions();
		// A Swing Timer fires on the event thread, so each tick runs an sc query there.
		statusTimer = new Timer(STATUS_POLL_PERIOD, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateServiceActions();
			}
		});
		statusTimer.start();
	}

	@Override
	public boolean aboutContext() {
		return false;
	}

	@Override
	public void finiContext() {
		// Null if postInitContext never ran.
		if(statusTimer != null) {
			statusTimer.stop();
		}
	}

	/**
	 * Starting or running counts as running; stopping or stopped passes; a state that cannot be
	 * read is refused too.
	 */
	public void assertServiceNotRunning() throws Exception {
		switch(daemonManager.getStatus()) {
			case PENDING_START:
			case RUNNING:
				// Starting counts as running, because the service may already hold its settings.
				throw new I18NException("error.service.state.running");

			case PENDING_STOP:
			case STOPPED:
				break;

			default:
				// UNKNOWN, which includes an sc query that failed, is refused as well.
				throw new I18NException("error.service.state.unknown");
		}
	}

	/**
	 * Start while stopped; stop while starting or running; restart while running.
	 */
	public void updateServiceActions() {
		// Queries once and uses that one status for all three actions, so they stay consistent
		// with each other.
		ClientDaemonStatus status = daemonManager.getStatus();
		DaemonActionFactory.getInstance().getServiceStartAction().setEnabled(
				status == ClientDaemonStatus.STOPPED);
		DaemonActionFactory.getInstance().getServiceStopAction().setEnabled(
				status == ClientDaemonStatus.RUNNING || status == ClientDaemonStatus.PENDING_START);
		DaemonActionFactory.getInstance().getServiceRestartAction().setEnabled(
				status == ClientDaemonStatus.RUNNING);
	}

	public void startService() {
		runServiceOperation(ServiceOperation.START);
	}

	public void stopService() {
		runServiceOperation(ServiceOperation.STOP);
	}

	public void restartService() {
		runServiceOperation(ServiceOperation.RESTART);
	}

	private void waitForServiceStopped() throws InterruptedException {
		for(int count = 0; count < STOP_WAIT_COUNT; count++) {
			// Returns silently if the service has still not stopped after 30 s; the restart then
			// goes on to start the service anyway.
			if(daemonManager.getStatus() == ClientDaemonStatus.STOPPED) {
				return;
			}
			Thread.sleep(STOP_WAIT_PERIOD);
		}
	}

	private void runServiceOperation(final ServiceOperation operation) {
		final WorkInProgressDialog wipDialog = new WorkInProgressDialog();
		wipDialog.setLocationRelativeTo(ApplicationFrame.getInstance());

		SwingWorker<Object, Object> serviceWorker = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				switch(operation) {
					case START:
						// The returned status is ignored; only a thrown IOException counts as
						// failure.
						daemonManager.start();
						break;

					case STOP:
						daemonManager.stop();
						break;

					case RESTART:
						daemonManager.stop();
						// The wait is needed because sc stop returns while the service may still
						// be stopping, and starting it then would fail.
						waitForServiceStopped();
						daemonManager.start();
						break;
				}
				return null;
			}

			@Override
			protected void done() {
				// get rethrows any exception from doInBackground, wrapped in an
				// ExecutionException.
				try {
					get();
				}
				catch(ExecutionException e) {
					logger.error("Service operation " + operation + " failed", e.getCause());
					JOptionPane.showMessageDialog(ApplicationFrame.getInstance(),
							LanguageBundle.getInstance().getText("error.service.control",
									new String[] { e.getCause().getMessage() }),
							LanguageBundle.getInstance().getText("dlg.error.title"),
							JOptionPane.ERROR_MESSAGE);
				}
				catch(InterruptedException e) {
				}
				// Runs on the event thread whether the operation worked or not, so the actions
				// always reflect the state after the attempt.
				updateServiceActions();
				wipDialog.dispose();
			}
		};
		// The worker starts before the dialog is shown, and done() disposes the dialog.
		serviceWorker.execute();
		wipDialog.setVisible(true);
	}
}
