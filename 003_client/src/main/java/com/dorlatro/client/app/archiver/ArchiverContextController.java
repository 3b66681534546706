/*
 * Builds the archiver's daemon context: it checks and opens the archiver database from stored
 * properties, wires the recorder and archiver-state services to it, and runs create, update and
 * remove of recorder connections from the view. preInitContext runs the setup dialog while
 * archiver.init is "yes", initContext opens the database and sets archiver.init back to "yes" on
 * failure, so the next start shows the dialog again, and finiContext closes the database. Each
 * connection action first checks that the service is not running, then runs its database work on a
 * SwingWorker while a work-in-progress dialog is shown.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.client.app.framework.ApplicationFrame;
import com.dorlatro.client.archiver.ArchiverState;
import com.dorlatro.client.archiver.ArchiverStateService;
import com.dorlatro.client.context.daemon.DaemonContextController;
import com.dorlatro.client.db.ArchiverDB;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.WorkInProgressDialog;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.client.recorder.ssh.RecorderScpUtility;
import com.dorlatro.client.recorder.ssh.RecorderSshUtility;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.i18n.I18NException;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.security.PasswordUtility;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArchiverContextController extends DaemonContextController {

	private static Logger logger = LoggerFactory
			.getLogger(ArchiverContextController.class);

	private ArchiverContextView view;
	private ArchiverProperties appProperties;

	/**
	 * Shows the error that blocked an action. An I18NException is turned into localized text from
	 * its key and arguments, and any other exception uses its message; when that text is null no
	 * dialog appears.
	 */
	private void warnServiceRunning(Exception e) {
		String errorMsg = null;
		if (e instanceof I18NException) {
			I18NException ie = (I18NException) e;
			errorMsg = LanguageBundle.getInstance().getText(
					ie.getMessageKey(), ie.getMessageArgs());
		} else {
			errorMsg = e.getMessage();
		}
		if (errorMsg != null) {
			JOptionPane.showMessageDialog(view, errorMsg,
					LanguageBundle.getInstance().getText("dlg.error.title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public ArchiverContextController(ArchiverContextView view,
			ArchiverProperties appProperties) {
		// Passes the fixed name "TRVRArchiverService" to DaemonContextController.
		super("TRVRArchiverService");
		this.view = view;
		this.appProperties = appProperties;
	}

	@Override
	public boolean preInitContext() {
		// A missing archiver.init counts as "yes", so a first start with no stored value always
		// runs the setup dialog.
		String init = appProperties.getProperty("archiver.init", "yes");
		if ("yes".compareTo(init) == 0) {

			boolean isOk = false;
			// Loops until one pass succeeds: the dialog must be confirmed, the database must open
			// with an open EntityManager, and the media folder must exist. A cancelled dialog just
			// shows it again, so this loop ends only on a full success.
			while (!isOk) {
				ArchiverPreferencesDialog dlgPreferences = new ArchiverPreferencesDialog(
						ApplicationFrame.getInstance(), appProperties, false);
				dlgPreferences.setVisible(true);
				isOk = dlgPreferences.isOk();

				if (isOk) {
					String dbName = appProperties.getProperty("archiver.db.name",
							"");
					String dbUser = appProperties.getProperty("archiver.db.user",
							"");
					String dbPassword = appProperties.getProperty(
							"archiver.db.password", "");
					// The password is stored encrypted and must be decrypted before it is passed
					// to ArchiverDB.
					dbPassword = PasswordUtility.decrypt(dbPassword);
					String dbHost = appProperties.getProperty("archiver.db.host",
							"");
					String dbPort = appProperties.getProperty("archiver.db.port",
							"");
					try {
						ArchiverDB.getInstance().open(dbName, dbUser, dbPassword,
								dbHost + ":" + dbPort);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(
								ApplicationFrame.getInstance(),
								LanguageBundle.getInstance().getText("error.db.open"),
								LanguageBundle.getInstance().getText(
										"dlg.error.title"),
								JOptionPane.ERROR_MESSAGE);
						isOk = false;
						// Skips the EntityManager test, since the database did not open, and shows
						// the dialog again.
						continue;
					}
					EntityManager em = ArchiverDB.getInstance()
							.createEntityManager();
					if (em != null && em.isOpen()) {
						em.close();
						// The database is closed again right away, because this pass only tests
						// the settings and initContext opens it for real.
						ArchiverDB.getInstance().close();

						// the media folder must already exist
						String mediaDir = appProperties.getProperty(
								"archiver.media.dir", "");
						Path mediaDirPath = Paths.get(mediaDir);
						if (!Files.exists(mediaDirPath,
								LinkOption.NOFOLLOW_LINKS)) {
							JOptionPane
									.showMessageDialog(
											ApplicationFrame.getInstance(),
											LanguageBundle
													.getInstance()
													.getText(
															"error.mega.archive.inaccessible"),
											LanguageBundle.getInstance()
													.getText("dlg.error.title"),
											JOptionPane.ERROR_MESSAGE);
							isOk = false;
						}
					} else {

						logger.error("Cannot connect to the archiver DB");

						if (em != null) {
							em.close();
						}
						JOptionPane
								.showMessageDialog(ApplicationFrame
										.getInstance(), LanguageBundle
										.getInstance().getText(
												"error.db.open"),
										LanguageBundle.getInstance().getText(
												"dlg.error.title"),
										JOptionPane.ERROR_MESSAGE);
						isOk = false;
					}
				}
			}
		}
		
		// Runs whether or not the dialog was shown, so setup is skipped on the next start unless
		// initContext sets the flag back to "yes".
		appProperties.setProperty("archiver.init", "no");
		appProperties.store();
		
		// Always true; a failed setup never gets past the loop above.
		return true;
	}

	@Override
	public boolean initContext() {

		// Each of the five database settings must be non-empty, or startup stops with false after
		// logging the missing key. The media folder path is not checked here, only whether that
		// path exists, further down.
		String dbName = appProperties.getProperty("archiver.db.name", "");
		if ((null == dbName) || ("".compareTo(dbName) == 0)) {
			logger.error("Configuration does not set property: archiver.db.name");
			return false;
		}

		String dbUser = appProperties.getProperty("archiver.db.user", "");
		if ((null == dbUser) || ("".compareTo(dbUser) == 0)) {
			logger.error("Configuration does not set property: archiver.db.user");
			return false;
		}

		String dbPassword = appProperties
				.getProperty("archiver.db.password", "");
		if ((null == dbPassword) || ("".compareTo(dbPassword) == 0)) {
			logger.error("Configuration does not set property: archiver.db.password");
			return false;
		}
		// Only checked as non-empty while encrypted; it is decrypted after the check.
		dbPassword = PasswordUtility.decrypt(dbPassword);

		String dbHost = appProperties.getProperty("archiver.db.host", "");
		if ((null == dbHost) || ("".compareTo(dbHost) == 0)) {
			logger.error("Configuration does not set property: archiver.db.host");
			return false;
		}
		String dbPort = appProperties.getProperty("archiver.db.port", "");
		if ((null == dbPort) || ("".compareTo(dbPort) == 0)) {
			logger.error("Configuration does not set property: archiver.db.port");
			return false;
		}

		logger.info("Using archiver DB at: " + dbHost + ":" + dbPort);

		try {
			ArchiverDB.getInstance().open(dbName, dbUser, dbPassword,
					dbHost + ":" + dbPort);
		} catch (Exception e) {

			logger.error("Exception during startup ", e);
			return false;
		}

		EntityManager em = ArchiverDB.getInstance().createEntityManager();
		// An EntityManager that opens is the proof that the connection works; this test one is
		// closed, and each service below gets its own new one.
		if (em != null && em.isOpen()) {
			em.close();

			String mediaDir = appProperties.getProperty("archiver.media.dir", "");
			Path mediaDirPath = Paths.get(mediaDir);
			if (!Files.exists(mediaDirPath, LinkOption.NOFOLLOW_LINKS)) {
				logger.error("Cannot access folder: " + mediaDir);

				// Sets archiver.init back to "yes" so that preInitContext asks for settings again
				// on the next start.
				appProperties.setProperty("archiver.init", "yes");
				appProperties.store();
				
				return false;
			}

			RecorderConnectionService.getInstance().setEntityManager(
					ArchiverDB.getInstance().createEntityManager());
			
			// The returned factory is not kept; the call is made only for whatever effects
			// getInstance has.
			RecorderServiceFactory.getInstance();
			ArchiverStateService.getInstance().setEntityManager(
					ArchiverDB.getInstance().createEntityManager());

			// Only after the database and media folder checks pass does the daemon context's own
			// startup run, and its result is returned.
			return super.initContext();
		}
		logger.error("Cannot connect to the archiver DB");

		if (em != null) {
			em.close();
		}
		
		// Same fallback as for a missing media folder: the next start runs the setup dialog again.
		appProperties.setProperty("archiver.init", "yes");
		appProperties.store();

		return false;
	}

	@Override
	public void postInitContext(String[] cmdLineArgs) {
		// The parent runs first; the table and focus are then set on the view.
		super.postInitContext(cmdLineArgs);

		view.refreshDescriptionsTable();
		view.setInitialFocus();
	}

	@Override
	public void finiContext() {
		// The archiver database is closed before the parent context shuts down.
		ArchiverDB.getInstance().close();

		super.finiContext();
	}

	@Override
	public boolean aboutContext() {
		// A single OK button is passed as the options, so only that one button is shown even
		// though YES_NO_OPTION is given.
		Object[] options = { LanguageBundle.getInstance()
				.getText("btn.ok") };
		ImageIcon icon = ResourcesUtility.getArchiverIcon(ImageSize.X48);
		String msg = LanguageBundle.getInstance().getText(
				"archiver.app.frame.title")
				+ " "
				+ appProperties.getProperty("version")
				+ "\n"
				+ LanguageBundle.getInstance().getText("copyright");

		JOptionPane.showOptionDialog(ApplicationFrame.getInstance(), msg,
				LanguageBundle.getInstance().getText("dlg.about.title"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
				icon, options, options[0]);

		return true;
	}

	/**
	 * On OK this shows an information message (key info.properties.service.restart) and does
	 * nothing else; the running context is not reopened here.
	 */
	public void showPreferences() {
		ArchiverPreferencesDialog dlgPreferences = new ArchiverPreferencesDialog(
				ApplicationFrame.getInstance(), appProperties, true);
		dlgPreferences.setVisible(true);

		if (dlgPreferences.isOk()) {
			JOptionPane
					.showMessageDialog(
							ApplicationFrame.getInstance(),
							LanguageBundle
									.getInstance()
									.getText(
											"info.properties.service.restart"),
							LanguageBundle.getInstance().getText(
									"dlg.info.title"),
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public void createRecorderConnection() {

		// warn if the service is running
		try {
			// Any exception from this check stops the action before any database work;
			// warnServiceRunning shows it. The same guard opens the update and remove actions.
			assertServiceNotRunning();
		} catch (Exception e) {

			warnServiceRunning(e);

			return;
		}

		final WorkInProgressDialog wipDialog = new WorkInProgressDialog();
		wipDialog.setLocationRelativeTo(ApplicationFrame.getInstance());

		// Runs the database work off the event thread. process shows a published error message,
		// and done closes the work-in-progress dialog in every case. On each failure path exactly
		// one message is published and the method returns, so chunks.get(0) is that message.
		SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>() {

			// Set only after every step has succeeded. done reads it after get(), which makes the
			// background thread's write visible on the event thread.
			private boolean refreshTable = false;

			@Override
			protected Object doInBackground() throws Exception {

				RecorderConnection rc = null;
				try {
					rc = view.getRecorderConnection();
				} catch (ValidationException e) {

					// Form errors end the task here without publishing a message.
					return null;
				}

				// The recorder's version is read over SCP through its SSH port before anything is
				// stored, so a connection to a recorder whose version is unknown or too old is
				// never saved.
				String rmiVersion = RecorderScpUtility.getApplicationVersion(
						rc.getHost(), RecorderSshUtility.getSshPort(rc));
				if (rmiVersion == null) {

					publish(LanguageBundle.getInstance().getText(
							"error.recorder.version"));

					return null;
				} else {

					// Takes the first two dot-separated parts as major and minor numbers. A string
					// that is not numeric or has a single part throws here, and done shows that as
					// an ExecutionException.
					StringTokenizer st = new StringTokenizer(rmiVersion, ".");
					int major = Integer.parseInt(st.nextToken());
					int minor = Integer.parseInt(st.nextToken());

					boolean isVersionOk = true;
					// Only majors 9 and 10 have a minimum: "10.6" fails and "10.7" passes, "9.15"
					// fails and "9.16" passes. Any other major, such as "11.0" or "8.1", passes.
					if (major == 10) {

						isVersionOk = (minor >= 7);
					} else if (major == 9) {

						isVersionOk = (minor >= 16);
					}

					if (!isVersionOk) {

						publish(LanguageBundle.getInstance().getText(
								"error.recorder.rmi.version",
								new String[] { rmiVersion }));

						return null;
					}
				}

				RecorderConnection dbrc = null;
				try {
					RecorderConnectionService.getInstance()
							.createRecorderConnection(rc);
				} catch (ServiceException e) {

					String msg = LanguageBundle.getInstance().getText(
							e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);

					return null;
				}

				// The stored connection is loaded again by its description so that the
				// ArchiverState below refers to the persisted entity and not to the form's copy.
				try {
					dbrc = RecorderConnectionService.getInstance()
							.getRecorderConnection(rc.getDescription());
				} catch (ServiceException e) {

					String msg = LanguageBundle.getInstance().getText(
							e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);

					try {
						// Removes the connection created above so that no connection is left
						// without an archiver state.
						RecorderConnectionService.getInstance()
								.removeRecorderConnection(rc.getDescription());
					} catch (ServiceException de) {

						logger.error(LanguageBundle.getInstance().getText(
								e.getMessageKey(), e.getMessageArgs()), de);
					}

					return null;
				}

				try {
					ArchiverState as = view.getArchiverState();
					as.setRecorderConnection(dbrc);
					ArchiverStateService.getInstance().createArchiverState(as);
				} catch (ValidationException e) {

					// Validation of the state failed after the connection was already saved, so
					// the connection is removed again, with no message published.
					try {
						RecorderConnectionService.getInstance()
								.removeRecorderConnection(rc.getDescription());
					} catch (ServiceException de) {

						logger.error(LanguageBundle.getInstance().getText(
								e.getMessageKey(), e.getMessageArgs()), de);
					}

					return null;
				} catch (ServiceException e) {

					String msg = LanguageBundle.getInstance().getText(
							e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);

					try {
						RecorderConnectionService.getInstance()
								.removeRecorderConnection(rc.getDescription());
					} catch (ServiceException de) {

						logger.error(LanguageBundle.getInstance().getText(
								e.getMessageKey(), e.getMessageArgs()), de);
					}

					return null;
				}

				refreshTable = true;

				return null;
			}

			@Override
			protected void process(List<String> chunks) {

				JOptionPane.showMessageDialog(view, chunks.get(0),
						LanguageBundle.getInstance().getText("dlg.error.title"),
						JOptionPane.ERROR_MESSAGE);
			}

			@Override
			protected void done() {

				try {
					get();
				} catch (ExecutionException e) {
					// Exceptions thrown out of doInBackground come back through get(); the cause's
					// message is shown when there is one. Interruption is ignored, and the dialog
					// is still disposed below.
					JOptionPane.showMessageDialog(view,
							(e.getCause() == null) ? e.getLocalizedMessage() : e.getCause().getLocalizedMessage(),
							LanguageBundle.getInstance().getText("dlg.error.title"),
							JOptionPane.ERROR_MESSAGE);
					
					e.printStackTrace();
					
				} catch (InterruptedException e1) {
				}

				if (refreshTable) {
					view.refreshDescriptionsTable();
				}
				wipDialog.dispose();
			}
		};

		// The worker is started before the dialog is shown, so the background task is already
		// running when the dialog appears.
		contextWorker.execute();

		wipDialog.setVisible(true);
	}

	public void updateRecorderConnection() {

		// warn if the service is running
		try {
			assertServiceNotRunning();
		} catch (Exception e) {

			warnServiceRunning(e);

			return;
		}

		final WorkInProgressDialog wipDialog = new WorkInProgressDialog();
		wipDialog.setLocationRelativeTo(ApplicationFrame.getInstance());

		SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>() {

			private boolean refreshTable = false;

			@Override
			protected Object doInBackground() throws Exception {

				RecorderConnection rc = null;
				try {
					rc = view.getRecorderConnection();
				} catch (ValidationException e) {

					return null;
				}

				// Both form values are read and validated before any update, so a form error
				// leaves the database untouched.
				ArchiverState as = null;
				try {
					as = view.getArchiverState();
				} catch (ValidationException e) {

					return null;
				}

				try {
					RecorderConnectionService.getInstance()
							.updateRecorderConnection(rc);
				} catch (ServiceException e) {

					String msg = LanguageBundle.getInstance().getText(
							e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);

					return null;
				}

				try {
					// Runs only after the connection update succeeded; if this update fails, the
					// connection change already made is kept.
					ArchiverStateService.getInstance().updateArchiverState(as);
				} catch (ServiceException e) {

					String msg = LanguageBundle.getInstance().getText(
							e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);

					return null;
				}

				refreshTable = true;

				return null;
			}

			@Override
			protected void process(List<String> chunks) {

				JOptionPane.showMessageDialog(view, chunks.get(0),
						LanguageBundle.getInstance().getText("dlg.error.title"),
						JOptionPane.ERROR_MESSAGE);
			}

			@Override
			protected void done() {

				try {
					get();
				} catch (ExecutionException e) {
					JOptionPane.showMessageDialog(view,
							(e.getCause() == null) ? e.getLocalizedMessage() : e.getCause().getLocalizedMessage(),
							LanguageBundle.getInstance().getText("dlg.error.title"),
							JOptionPane.ERROR_MESSAGE);
					
					e.printStackTrace();
					
				} catch (InterruptedException e1) {
				}

				if (refreshTable) {

					view.refreshDescriptionsTable();
				}
				wipDialog.dispose();
			}
		};

		contextWorker.execute();

		wipDialog.setVisible(true);
	}

	public void removeRecorderConnection() {

		// warn if the service is running
		try {
			assertServiceNotRunning();
		} catch (Exception e) {

			warnServiceRunning(e);

			return;
		}

		final WorkInProgressDialog wipDialog = new WorkInProgressDialog();
		wipDialog.setLocationRelativeTo(ApplicationFrame.getInstance());

		SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>() {

			private boolean refreshTable = false;

			@Override
			protected Object doInBackground() throws Exception {

				RecorderConnection rc = null;
				try {
					rc = view.getRecorderConnection();
				} catch (ValidationException e) {

					return null;
				}

				// The state is found by the recorder's id and removed before the connection, which
				// the state refers to through setRecorderConnection.
				ArchiverState dbas = null;
				try {
					dbas = ArchiverStateService.getInstance()
							.getArchiverStateForRecorder(rc.getId());
				} catch (ServiceException e) {

					String msg = LanguageBundle.getInstance().getText(
							e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);

					return null;
				}

				try {
					ArchiverStateService.getInstance().removeArchiverState(dbas);
					RecorderConnectionService.getInstance()
							.removeRecorderConnection(rc.getDescription());
				} catch (ServiceException e) {

					String msg = LanguageBundle.getInstance().getText(
							e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);

					return null;
				}

				refreshTable = true;

				return null;
			}

			@Override
			protected void process(List<String> chunks) {

				JOptionPane.showMessageDialog(view, chunks.get(0),
						LanguageBundle.getInstance().getText("dlg.error.title"),
						JOptionPane.ERROR_MESSAGE);
			}

			@Override
			protected void done() {

				try {
					get();
				} catch (ExecutionException e) {
					JOptionPane.showMessageDialog(view,
							(e.getCause() == null) ? e.getLocalizedMessage() : e.getCause().getLocalizedMessage(),
							LanguageBundle.getInstance().getText("dlg.error.title"),
							JOptionPane.ERROR_MESSAGE);
					
					e.printStackTrace();
					
				} catch (InterruptedException e1) {
				}

				if (refreshTable) {

					// After a successful removal the form is cleared first, then the table is
					// reloaded.
					view.clearForm();
					view.refreshDescriptionsTable();
				}
				wipDialog.dispose();
			}
		};

		contextWorker.execute();

		wipDialog.setVisible(true);
	}
}
