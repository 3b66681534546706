/*
 * Runs the archiver service: it reads settings from a properties file, opens the archiver
 * database, checks the media directory and registers itself to hear recorder connect and
 * disconnect events. Each connected recorder gets its own started Archiver, kept in a table until
 * the recorder disconnects or the daemon finishes. init must return true before startProcessing
 * starts detection. requestLock makes start, stop, connect and disconnect handling run one at a
 * time.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.client.archive.ArchiveDTO;
import com.dorlatro.client.archive.ArchiveH2DB;
import com.dorlatro.client.archive.ArchiveService;
import com.dorlatro.client.archive.ArchiveType;
import com.dorlatro.client.archiver.Archiver;
import com.dorlatro.client.archiver.ArchiverStateService;
import com.dorlatro.client.db.ArchiverDB;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.ConstantUserNameProvider;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.recorder.RecorderDTO;
import com.dorlatro.client.recorder.RecorderDetector;
import com.dorlatro.client.recorder.RecorderDetectorListener;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.daemon.DaemonContext;
import com.dorlatro.security.PasswordUtility;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArchiverDaemonContext implements DaemonContext, RecorderDetectorListener {

	private static Logger logger = LoggerFactory.getLogger(ArchiverDaemonContext.class);

	/**
	 * Held while starting or stopping detection and while handling detector events, so the
	 * archiver table is changed by one thread at a time.
	 */
	private Object requestLock = new Object();

	/**
	 * Holds at most one Archiver per recorder, keyed by the DTO the detector reports.
	 */
	private Hashtable<RecorderDTO, Archiver> archiverTable = new Hashtable<RecorderDTO, Archiver>();

	/**
	 * Set by init and shared by every archive created for a connected recorder.
	 */
	private String mediaDir = null;
	
	public ArchiverDaemonContext() {

	}

	@Override
	public boolean init(String cfgFileName) {
		logger.info("INIT - Archiver Daemon Context");

		boolean isInitDone;

		ArchiverProperties appProperties = new ArchiverProperties(cfgFileName);
		logger.info("Service configuration: " + appProperties);

		// The setting defaults to "yes", which means setup is not done yet. Any other value, such
		// as "no" or an empty string, lets init continue.
		String init = appProperties.getProperty("archiver.init", "yes");
		isInitDone = (!"yes".equals(init)) ? true : false;

		if (!isInitDone) {
			logger.error("Configuration need to be initialised - daemon will not run");
			return false;
		}

		// Each of the five database settings must be present and non-empty. The first missing one
		// is logged and stops init.
		String dbName = appProperties.getProperty("archiver.db.name", "");
		if (null == dbName || "".equals(dbName)) {
			logger.error("Configuration does not set property: archiver.db.name");
			return false;
		}

		String dbUser = appProperties.getProperty("archiver.db.user", "");
		if (null == dbUser || "".equals(dbUser)) {
			logger.error("Configuration does not set property: archiver.db.user");
			return false;
		}

		String dbPassword = appProperties.getProperty("archiver.db.password", "");
		if (null == dbPassword || "".equals(dbPassword)) {
			logger.error("Configuration does not set property: archiver.db.password");
			return false;
		}
		// The password is decrypted only after the presence check, so the file holds its encrypted
		// form.
		dbPassword = PasswordUtility.decrypt(dbPassword);

		String dbHost = appProperties.getProperty("archiver.db.host", "");
		if (null == dbHost || "".equals(dbHost)) {
			logger.error("Configuration does not set property: archiver.db.host");
			return false;
		}

		String dbPort = appProperties.getProperty("archiver.db.port", "");
		if (null == dbPort || "".equals(dbPort)) {
			logger.error("Configuration does not set property: archiver.db.port");
			return false;
		}

		logger.info("Using archiver DB at: " + dbHost + ":" + dbPort);

		try {
			// Host and port are joined into one address, so "dbhost" and "5432" become
			// "dbhost:5432".
			ArchiverDB.getInstance().open(dbName, dbUser, dbPassword, dbHost + ":" + dbPort);
		} catch (Exception e) {
			logger.error("Exception during startup ", e);
			return false;
		}

		// This entity manager only probes the connection and is closed either way. The services
		// below get their own managers.
		EntityManager em = ArchiverDB.getInstance().createEntityManager();
		if (null == em || !em.isOpen()) {
			logger.error("Cannot connect to the archiver DB");
			if (null != em)
				em.close();
			return false;
		} else {
			em.close();
		}

		mediaDir = appProperties.getProperty("archiver.media.dir", "c:\\trvr-mega-archive");
		Path mediaDirPath = Paths.get(mediaDir);
		// Only existence is checked. With NOFOLLOW_LINKS, a symbolic link counts as existing even
		// if its target is gone.
		if (!Files.exists(mediaDirPath, LinkOption.NOFOLLOW_LINKS)) {
			logger.error("Cannot access archive media directory: " + mediaDir);
			return false;
		}

		RecorderConnectionService.getInstance()
				.setEntityManager(ArchiverDB.getInstance().createEntityManager());
		// The returned instance is discarded. The call only makes sure the factory exists before
		// detection starts.
		RecorderServiceFactory.getInstance();

		// The listener is added before startProcessing starts the detector, so no connect event is
		// missed.
		RecorderDetector.getInstance().addListener(this);
		RecorderDetector.getInstance().setUserNameProvider(new ConstantUserNameProvider("archiver"));

		ArchiverStateService.getInstance()
				.setEntityManager(ArchiverDB.getInstance().createEntityManager());

		return true;
	}

	@Override
	public void startProcessing() {
		synchronized (requestLock) {
			logger.info("START - Archiver Daemon Context");
			RecorderDetector.getInstance().start();
		}
	}

	@Override
	public void stopProcessing() {
		synchronized (requestLock) {
			logger.info("STOP - Archiver Daemon Context");
			RecorderDetector.getInstance().stop();
		}
	}

	@Override
	public void fini() {
		logger.info("FINI - Archiver Daemon Context");
		// Every archiver is stopped before the database is closed.
		if (archiverTable.size() > 0) {
			Enumeration<RecorderDTO> keys = archiverTable.keys();
			while (keys.hasMoreElements()) {
				Archiver a = archiverTable.get(keys.nextElement());
				a.stop();
			}
			archiverTable.clear();
		}
		ArchiverDB.getInstance().close();
	}

	@Override
	public void onRecorderConnected(RecorderDTO dto) {
		if (logger.isDebugEnabled()) {
			logger.debug("Recorder " + dto.description + " connected");
		}

		synchronized (requestLock) {
			// A reconnect for a recorder that still has an archiver stops the old one and builds a
			// fresh one.
			Archiver a = archiverTable.get(dto);
			if (null != a) {
				// Stop an archiver still registered for this recorder
				a.stop();
				a = null;
			}
			// Each recorder's archive is named by its description and placed under the shared
			// media directory.
			ArchiveDTO archiveDto = new ArchiveDTO(ArchiveType.MEGA, dto.description, mediaDir);
			ArchiveH2DB archiveDb = new ArchiveH2DB(new File(mediaDir), ArchiverDB.getInstance().getEmf());
			ArchiveService archiveService = null;
			try {
				archiveService = new ArchiveService(archiveDto, archiveDb);
			} catch (ServiceException e) {
				logger.error("Cannot create archive service", e);
				// No new archiver is created or started for this recorder.
				return;
			}
			a = new Archiver(dto, ArchiverStateService.getInstance(), archiveService);
			// put replaces any earlier entry for the same recorder.
			archiverTable.put(dto, a);
			a.start();
		}
	}

	@Override
	public void onRecorderDisconnected(RecorderDTO dto) {
		if (logger.isDebugEnabled()) {
			logger.debug("Recorder " + dto.description + " disconnected");
		}

		synchronized (requestLock) {
			Archiver a = archiverTable.get(dto);
			// A disconnect for a recorder with no archiver does nothing.
			if (null != a) {
				a.stop();
				a = null;
				archiverTable.remove(dto);
			}
		}
	}

}
