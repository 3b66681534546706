/*
 * Drives the connector's lifecycle on top of the daemon controller. Each phase handles the
 * connector database first, then runs the same phase on the recorder and replay sub-controllers,
 * then the inherited phase. While skysoft.connector.init is yes, preInitContext keeps showing the
 * preferences dialog until the entered settings open a working connection, and then it stores init
 * as no. initContext validates the stored settings, opens the database and gives three services
 * one entity manager each. A failed connection sets init back to yes, so the next preInitContext
 * asks again.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.client.app.framework.ApplicationFrame;
import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.context.daemon.DaemonContextController;
import com.dorlatro.client.db.SkysoftConnectorDB;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransformService;
import com.dorlatro.client.skysoft.SkysoftReplayService;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.security.PasswordUtility;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkysoftConnectorContextController extends DaemonContextController {

	private static Logger logger = LoggerFactory
			.getLogger(SkysoftConnectorContextController.class);
	
	private SkysoftConnectorContextView view;
	private SkysoftConnectorProperties appProperties;
	/**
	 * Run in array order in every phase; the view places the recorder connection controller first.
	 */
	private ContextController[] subControllers ;
	
	public SkysoftConnectorContextController(
			SkysoftConnectorContextView view, 
			SkysoftConnectorProperties appProperties,
			ContextController[] subControllers) {
		super(SkysoftConnectorConstants.SERVICE_NAME);
		this.view = view;
		this.appProperties = appProperties;
		this.subControllers = subControllers;
	}

	@Override
	public boolean preInitContext() {

		// A missing property counts as yes, so a start without it shows the dialog.
		String init = appProperties.getProperty(
				"skysoft.connector.init", "yes");
		
		if("yes".compareTo(init) == 0) {
			boolean isOk = false;
			// The loop ends only when the dialog returns OK and the database both opens and yields
			// an open entity manager; a cancelled dialog is simply shown again.
			while(!isOk) {
				
				SkysoftConnectorPreferencesDialog dlgPreferences = 
						new SkysoftConnectorPreferencesDialog(
								ApplicationFrame.getInstance(), appProperties, false);
				dlgPreferences.setVisible(true);
			
				isOk = dlgPreferences.isOk();
				
				if(isOk) {
			
					String dbName = appProperties.getProperty(
							"skysoft.connector.db.name", "");
					String dbHost = appProperties.getProperty(
							"skysoft.connector.db.host", "");
					String dbPort = appProperties.getProperty(
							"skysoft.connector.db.port", "");
					String dbUser = appProperties.getProperty(
							"skysoft.connector.db.user", "");
					String dbPassword = appProperties.getProperty(
							"skysoft.connector.db.password", "");
					
					// The stored password goes through PasswordUtility.decrypt before it is used
					// to open the database.
					dbPassword = PasswordUtility.decrypt(dbPassword);
					
					try {
						// Host and port are joined as host:port, e.g. db1 and 5432 give db1:5432.
						SkysoftConnectorDB.getInstance().open(
								dbName, dbUser, dbPassword, dbHost + ":" + dbPort);
					}
					catch(Exception e) {
						JOptionPane.showMessageDialog(ApplicationFrame.getInstance(), 
								LanguageBundle.getInstance().getText("error.db.open"), 
								LanguageBundle.getInstance().getText("dlg.error.title"), 
								JOptionPane.ERROR_MESSAGE);
						isOk = false;
						// Re-enters the loop with isOk false, so the dialog opens again.
						continue;
					}
					
					EntityManager em = 
							SkysoftConnectorDB.getInstance().createEntityManager();
					
					if(em == null || !em.isOpen()) {

						logger.error("Cannot connect to the connector DB");
						
						JOptionPane.showMessageDialog(ApplicationFrame.getInstance(), 
								LanguageBundle.getInstance().getText("error.db.open"), 
								LanguageBundle.getInstance().getText("dlg.error.title"), 
								JOptionPane.ERROR_MESSAGE);
						isOk = false;
						continue;
					}
					
					// This connection only tests the settings; it is closed here, and initContext
					// opens the database again.
					em.close();
					SkysoftConnectorDB.getInstance().close();
				}
			}
		}

		// Runs whether or not the dialog was shown, so init is no from here on.
		appProperties.setProperty(
				"skysoft.connector.init", "no");
		appProperties.store();
		
		// Stops at the first sub-controller that returns false or throws, and then the base
		// class's preInitContext never runs.
		for(ContextController cc : subControllers) {
			try {
				if(!cc.preInitContext()) {
					return false;
				}
			}
			catch(Throwable t) {
				logger.error("Unexpected", t);
				return false;
			}
		}		
		
		return super.preInitContext();
	}

	@Override
	public boolean initContext() {
		
		String dbName = appProperties.getProperty(
				"skysoft.connector.db.name", "");
		// Each of the five settings must be non-empty; the first missing one is logged and
		// initialisation fails without touching the database.
		if(null == dbName || "".compareTo(dbName) == 0) {
			logger.error(
					"Configuration does not set property: skysoft.connector.db.name");
			return false;
		}
		
		String dbHost = appProperties.getProperty(
				"skysoft.connector.db.host", "");
		if(null == dbHost || "".compareTo(dbHost) == 0) {
			logger.error(
					"Configuration does not set property: skysoft.connector.db.host");
			return false;
		}
		
		String dbPort = appProperties.getProperty(
				"skysoft.connector.db.port", "");
		if(null == dbPort || "".compareTo(dbPort) == 0) {
			logger.error(
					"Configuration does not set property: skysoft.connector.db.port");
			return false;
		}
		
		String dbUser = appProperties.getProperty(
				"skysoft.connector.db.user", "");
		if(null == dbUser || "".compareTo(dbUser) == 0) {
			logger.error(
					"Configuration does not set property: skysoft.connector.db.user");
			return false;
		}
		
		String dbPassword = appProperties.getProperty(
				"skysoft.connector.db.password", "");
		if(null == dbPassword || "".compareTo(dbPassword) == 0) {
			logger.error(
					"Configuration does not set property: skysoft.connector.db.password");
			return false;
		}
		// The non-empty check applies to the stored form; decryption happens only after it.
		dbPassword = PasswordUtility.decrypt(dbPassword);
			
		logger.info("Using Skysoft connector DB at: " + dbHost + ":" + dbPort);
		
		try {
			SkysoftConnectorDB.getInstance().open(
					dbName, dbUser, dbPassword, dbHost + ":" + dbPort);
		}
		catch(Exception e) {
			logger.error("Exception during startup ", e);
			return false;
		}
		
		EntityManager em = SkysoftConnectorDB.getInstance().createEntityManager();
		// A test entity manager confirms the connection. On failure, init is reset to yes so that
		// the next start shows the preferences dialog again.
		if(em != null && em.isOpen()) {
			em.close();
		} 
		else {
			logger.error("Cannot connect to the connector DB");
			
			if(em != null) {
				em.close();
			}
			
			appProperties.setProperty(
					"skysoft.connector.init", "yes");
			appProperties.store();
			
			return false;
		}
		
		// Each service gets its own entity manager from the same database.
		SkysoftReplayService.getInstance().setEntityManager(
				SkysoftConnectorDB.getInstance().createEntityManager());
		SkysoftChannelIdTransformService.getInstance().setEntityManager(
				SkysoftConnectorDB.getInstance().createEntityManager());
		RecorderConnectionService.getInstance().setEntityManager(
				SkysoftConnectorDB.getInstance().createEntityManager());
		
		// Requested after the services hold their entity managers; the returned instance is not
		// kept.
		RecorderServiceFactory.getInstance();
		
		for(ContextController cc : subControllers) {
			try {
				if(!cc.initContext()) {
					return false;
				}
			}
			catch(Throwable t) {
				logger.error("Unexpected", t);
				return false;
			}
		}

		return super.initContext();			
	}
		
	@Override
	public void postInitContext(String[] cmdLineArgs) {
		// Unlike the earlier phases, a failing sub-controller is logged and the rest still run,
		// followed by the base class and the initial focus.
		for(ContextController cc : subControllers) {
			try {
				cc.postInitContext(cmdLineArgs);
			}
			catch(Throwable t) {
				logger.error("Unexpected", t);
			}
		}
		super.postInitContext(cmdLineArgs);
		view.setInitialFocus();
	}

	@Override
	public void finiContext() {
		// Every sub-controller is shut down even if an earlier one throws.
		for(ContextController cc : subControllers) {
			try {
				cc.finiContext();
			}
			catch(Throwable t) {
				logger.error("Unexpected", t);
			}
		}
		super.finiContext();
	}

	@Override
	public boolean aboutContext() {
		// One OK button; because a custom options array is passed, it alone sets the buttons, not
		// the YES_NO option type.
		Object[] options = { LanguageBundle.getInstance().getText("btn.ok") };

		ImageIcon icon = ResourcesUtility.getSkysoftConnectorIcon(
				ImageSize.X48);

		String msg = LanguageBundle.getInstance().getText("skysoft.connector.app.frame.title")  
				+ " " + appProperties.getProperty("version")
				+ "\n" + LanguageBundle.getInstance().getText("copyright");

		JOptionPane.showOptionDialog(ApplicationFrame.getInstance(), 
				msg, 
				LanguageBundle.getInstance().getText("dlg.about.title"), 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.INFORMATION_MESSAGE,
				icon, 
				options, 
				options[0]);
		return true;
	}

	/**
	 * Opened with the last flag true, unlike the first-start dialog in preInitContext. On OK, only
	 * an information message with the info.properties.service.restart text is shown.
	 */
	public void showPreferences() {
		SkysoftConnectorPreferencesDialog dlgPreferences = 
				new SkysoftConnectorPreferencesDialog(
						ApplicationFrame.getInstance(), appProperties, true);
		
		dlgPreferences.setVisible(true);
		
		if(dlgPreferences.isOk()) {
			JOptionPane.showMessageDialog(ApplicationFrame.getInstance(), 
					LanguageBundle.getInstance().getText("info.properties.service.restart"), 
					LanguageBundle.getInstance().getText("dlg.info.title"), 
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
