/*
 * Keeps the stored recorder connections through one shared EntityManager, so setEntityManager must
 * be called first: every operation checks it with validateEm and throws otherwise. Writes follow
 * one order: begin a transaction on the DAO, read or change, then commit. A PersistenceException
 * before the commit rolls back and becomes a ServiceException with a message key. A failed commit
 * arrives as RollbackException and is rethrown with no rollback call. Reads clear the manager
 * first so rows come fresh from the database.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.RollbackException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides service methods to manage the recorder connection records. Single shared instance;
 * every operation locks requestLock because they all use the one EntityManager.
 */
public class RecorderConnectionService {

	private static Logger logger = LoggerFactory.getLogger(RecorderConnectionService.class);

	private static RecorderConnectionService instance = null;

	/**
	 * One monitor for every operation; Java monitors are reentrant, so removeRecorderConnection
	 * can call getRecorderConnection while holding it.
	 */
	private Object requestLock = new Object();

	private EntityManager em = null;

	private RecorderConnectionDAO recorderConnectionDao = null;

	public static RecorderConnectionService getInstance() {
		if (instance == null) {
			instance = new RecorderConnectionService();
		}
		return instance;
	}

	private RecorderConnectionService() {
		logger.info("Recorder Connection Service started");
	}

	public void validateEm() throws ServiceException {
		if (em == null) {
			throw new ServiceException("No Entity Manager");
		}
	}

	public void setEntityManager(EntityManager em) {
		this.em = em;
		// Setting the manager also rebuilds the DAO, so both always share one EntityManager; null
		// leaves validateEm failing.
		recorderConnectionDao = (this.em == null) ? null : new RecorderConnectionDAO(this.em);
	}

	/**
	 * Adds a copy of the connection to the database.
	 */
	public void createRecorderConnection(RecorderConnection rc) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			recorderConnectionDao.beginTxn();
			try {
				recorderConnectionDao.create(new RecorderConnection(rc));
			} catch (PersistenceException e) {
				recorderConnectionDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.create.record", e);
			}
			try {
				recorderConnectionDao.commitTxn();
			} catch (RollbackException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.create.record", e);
			}
		}
	}

	/**
	 * Updates the stored connection with the id of rc. A connection no longer stored is ignored.
	 */
	public void updateRecorderConnection(RecorderConnection rc) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			recorderConnectionDao.beginTxn();
			RecorderConnection dbrc = null;
			try {
				/* make sure we really get it from the database! */
				em.clear();
				// NoResultException is a subclass of PersistenceException, so it must be caught
				// first to be ignored rather than reported as an access error.
				dbrc = recorderConnectionDao.find(rc.getId());
			} catch (NoResultException nre) {
				/* record no longer exists; just ignore it */
				recorderConnectionDao.rollbackTxn();
				return;
			} catch (PersistenceException e) {
				recorderConnectionDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
			// Every editable field is copied onto the freshly read entity; the id is not, so rc's
			// id only picks the row.
			dbrc.setDescription(rc.getDescription());
			dbrc.setHost(rc.getHost());
			dbrc.setBasePort(rc.getBasePort());
			dbrc.setPassword(rc.getPassword());
			dbrc.setFirewallInUse(rc.getFirewallInUse());
			dbrc.setRecorderId(rc.getRecorderId());
			dbrc.setRmiVersion(rc.getRmiVersion());
			try {
				recorderConnectionDao.update(dbrc);
			} catch (PersistenceException e) {
				recorderConnectionDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
			try {
				recorderConnectionDao.commitTxn();
			} catch (RollbackException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
		}
	}

	/**
	 * Removes the connection with the description. A connection no longer stored is ignored.
	 */
	public void removeRecorderConnection(String description) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			recorderConnectionDao.beginTxn();
			// Runs inside the transaction begun above: findByDescription sees it active and leaves
			// it to this method to commit or roll back.
			RecorderConnection dbrc = getRecorderConnection(description);
			if (dbrc == null) {
				recorderConnectionDao.rollbackTxn();
				return;
			}
			try {
				recorderConnectionDao.delete(dbrc.getId());
			} catch (PersistenceException e) {
				recorderConnectionDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.remove.record", e);
			}
			try {
				recorderConnectionDao.commitTxn();
			} catch (RollbackException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.remove.record", e);
			}
		}
	}

	/**
	 * Returns the connection with the description, or null if there is none.
	 */
	public RecorderConnection getRecorderConnection(String description) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			try {
				return recorderConnectionDao.findByDescription(description);
			} catch (PersistenceException e) {
				// When called from removeRecorderConnection this also ends the transaction that
				// method began, so that method has no rollback of its own for this case.
				recorderConnectionDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
		}
	}

	/**
	 * RecorderDetector calls this on every poll; a failure here makes that poll skip all its work.
	 */
	public List<RecorderConnection> getRecorderConnections() throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			try {
				/* make sure we really get them from the database! */
				em.clear();
				return recorderConnectionDao.find();
			} catch (PersistenceException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
		}
	}
}
