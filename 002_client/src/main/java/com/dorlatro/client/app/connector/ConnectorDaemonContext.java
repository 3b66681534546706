/*
 * Daemon context that readies the connector service and then runs one Connector per recorder the
 * detector reports. init validates configuration, opens and updates the connector database, sets
 * up media, email and the recorder and state services, and registers itself as the detector's
 * listener; startProcessing and stopProcessing then start and stop the detector. Connect and
 * disconnect callbacks create, replace or remove connectors in a shared table under one lock, and
 * fini stops whatever connectors remain and closes media processing and the database.
 */
package com.dorlatro.client.app.connector;

import com.dorlatro.client.connector.Connector;
import com.dorlatro.client.connector.ConnectorStateService;
import com.dorlatro.client.db.ConnectorDB;
import com.dorlatro.client.db.ConnectorDBUpdater;
import com.dorlatro.client.media.medpro.MediaUtility;
import com.dorlatro.client.recorder.ConstantUserNameProvider;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.recorder.RecorderDTO;
import com.dorlatro.client.recorder.RecorderDetector;
import com.dorlatro.client.recorder.RecorderDetectorListener;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.daemon.DaemonContext;
import com.dorlatro.email.EmailService;
import com.dorlatro.security.PasswordUtility;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Context for the connector daemon.
 * 
 */
public class ConnectorDaemonContext implements DaemonContext, RecorderDetectorListener {

	/* Logging mechanism */
	private static Logger logger = LoggerFactory.getLogger(ConnectorDaemonContext.class);

	/**
	 * Shared by start, stop and both recorder callbacks, so detector start and stop and changes to
	 * the table never run at the same time.
	 */
	private Object requestLock = new Object();
	/**
	 * Holds one running connector per recorder, looked up through RecorderDTO equality and
	 * hashing.
	 */
	private Hashtable<RecorderDTO, Connector> connectorTable = new Hashtable<>();

	/**
	 * Read the configuration settings and setup the connector to run.
	 * 
	 * @param cfgFileName
	 *            the name of the configuration file to use.
	 * @return true on success
	 */
	public boolean init(String cfgFileName) {
		logger.info("INIT - Connector Daemon Context");

		/* Load configuration properties */
		ConnectorProperties appProperties = new ConnectorProperties(cfgFileName);
		logger.info("Service configuration: " + appProperties);

		String init = appProperties.getProperty("connector.init", "yes");
		// Any value other than exactly "yes" counts as initialised. The default is "yes", so a
		// missing property stops the daemon. The check is case-sensitive: "no" or "Yes" passes
		// while "yes" fails.
		boolean isInitDone = ("yes".compareTo(init) !=0);
		if ( !isInitDone ) {
			logger.error("Configuration need to be initialised - daemon will not run");
			return false;
		}
		
		String dbName = appProperties.getProperty("connector.db.name", "");
		// The same null-or-empty check guards each of the five required database settings; the
		// first missing one is logged and init fails.
		if (null == dbName || "".compareTo(dbName) == 0) {
			logger.error("Configuration does not set property: connector.db.name");
			return false;
		}

		String dbHost = appProperties.getProperty("connector.db.host", "");
		if (null == dbHost || "".compareTo(dbHost) == 0) {
			logger.error("Configuration does not set property: connector.db.host");
			return false;
		}

		String dbPort = appProperties.getProperty("connector.db.port", "");
		if (null == dbPort || "".compareTo(dbPort) == 0) {
			logger.error("Configuration does not set property: connector.db.port");
			return false;
		}

		String dbUser = appProperties.getProperty("connector.db.user", "");
		if (null == dbUser || "".compareTo(dbUser) == 0) {
			logger.error("Configuration does not set property: connector.db.user");
			return false;
		}

		String dbPassword = appProperties.getProperty("connector.db.password", "");
		if (null == dbPassword || "".compareTo(dbPassword) == 0) {
			logger.error("Configuration does not set property: connector.db.password");
			return false;
		}
		// Decrypted only after the presence check, so the configured value is the encrypted form.
		dbPassword = PasswordUtility.decrypt(dbPassword);

		/* Open the connector database */
		logger.info("Using connector DB at: " + dbHost + ":" + dbPort);
		try {
			// Host and port are joined as host:port, e.g. host h and port 5432 give h:5432.
			ConnectorDB.getInstance().open(dbName, dbUser, dbPassword, dbHost + ":" + dbPort);
		} catch (Exception e) {
			logger.error("Exception during startup ", e);
			return false;
		}
		EntityManager em = ConnectorDB.getInstance().createEntityManager();
		// A missing or closed entity manager means the database is unusable; one that exists but
		// is not open is still closed before returning.
		if (em == null || !em.isOpen()) {
			logger.error("Cannot connect to the connector DB");
			if ( em != null ) {
				em.close();
			}
			return false;
		}

		/* Update the model as required using the model updater */
		ConnectorDBUpdater dbUpdater = new ConnectorDBUpdater(em);

		/* Update the connector database model as required. */
		dbUpdater.update();

		// This entity manager served only the model update; the recorder connection and state
		// services each get their own from createEntityManager below.
		em.close();

		MediaUtility.initMediaProcessing();

		/* Initialise the emailing service using the provide configuration settings */
		EmailService.getInstance();
		String emailHost = appProperties.getProperty("connector.email.host", "");
		String emailUser = appProperties.getProperty("connector.email.user", "");
		String emailPassword = appProperties.getProperty("connector.email.password", "");
		// An empty password stays empty rather than being passed to decrypt.
		if (emailPassword.length() > 0) {
			emailPassword = PasswordUtility.decrypt(emailPassword);
		}
		EmailService.getInstance().setOutgoingHost(emailHost, emailUser, emailPassword);
		EmailService.getInstance().setFromAddressProvider(null);
		
		/* Setup and use the recorder detector service */
		RecorderConnectionService.getInstance().setEntityManager( ConnectorDB.getInstance().createEntityManager() );
		// Called only for its side effect; the returned instance is discarded.
		RecorderServiceFactory.getInstance();
		// Registering here, before startProcessing starts the detector, lets connect events reach
		// onRecorderConnected.
		RecorderDetector.getInstance().addListener(this);
		
		/* There is a simple name provider for connectors */
		RecorderDetector.getInstance().setUserNameProvider( new ConstantUserNameProvider("connector") );
				
		/* Setup state service for connector use */
		ConnectorStateService.getInstance().setEntityManager( ConnectorDB.getInstance().createEntityManager() );
	
		return true;
	}

	/**
	 * Start processing as per configuration file.
	 */
	public void startProcessing() {
		synchronized (requestLock) {
			logger.info("START - Connector Daemon Context");
			RecorderDetector.getInstance().start();
		}
	}

	/**
	 * Method called by daemon wrapper to stop processing.
	 */
	public void stopProcessing() {
		synchronized (requestLock) {
			logger.info("STOP - Connector Daemon Context");

			RecorderDetector.getInstance().stop();
		}
	}

	/**
	 * Shutdown the daemon.
	 */
	public void fini() {
		logger.info("FINI - Connector Daemon Context");
		
		/* Stop connectors for processing */
		if( connectorTable.size() > 0 ) {
			Enumeration<RecorderDTO> keys = connectorTable.keys();
			while( keys.hasMoreElements() ) {
				RecorderDTO dto = keys.nextElement();
				Connector c = connectorTable.get(dto);
				// Every remaining connector is stopped before media processing and the database
				// are shut down.
				c.stop();
			}
			connectorTable.clear();
		}
		
		MediaUtility.finiMediaProcessing();

		ConnectorDB.getInstance().close();
	}

	/** Total Recall recorder connected - activate connector processing */
	@Override
	public void onRecorderConnected(RecorderDTO dto) {
		if (logger.isDebugEnabled()) {
			logger.debug("Recorder " + dto.description + " connected");
		}
		synchronized (requestLock) {
			Connector c = connectorTable.get(dto);
			// A second connect for the same recorder stops the running connector first, so at most
			// one connector per recorder is in the table.
			if ( c != null ) {
				c.stop();
				c = null;
			}
			c = new Connector(dto, ConnectorStateService.getInstance());
			connectorTable.put(dto, c);
			c.start();
		}
	}

	/** Total Recall recorder disconnected - deactivate connector processing */
	@Override
	public void onRecorderDisconnected(RecorderDTO dto) {
		if (logger.isDebugEnabled()) {
			logger.debug("Recorder " + dto.description + " disconnected");
		}
		synchronized (requestLock) {
			Connector c = connectorTable.get(dto);
			// A disconnect for a recorder with no entry is ignored.
			if ( c != null ) {
				/* Perform graceful shutdown */
				c.stop();
				c = null;
				connectorTable.remove(dto);
			}
		}
	}

}
