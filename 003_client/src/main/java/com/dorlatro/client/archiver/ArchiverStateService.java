/*
 * Singleton service that serializes create, update, remove and lookup of archiver states on one
 * shared EntityManager. setEntityManager must be called first; until then, or after passing null,
 * every operation fails in validateEm with a ServiceException. Writes open a transaction through
 * the archiver DAO, load or resolve the managed entity, change it and commit. On persistence
 * errors they roll back and throw a ServiceException carrying a message key. Lookups return null
 * when nothing is found.
 */
package com.dorlatro.client.archiver;

import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionDAO;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.RollbackException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArchiverStateService {

	private static Logger logger = LoggerFactory.getLogger(ArchiverStateService.class);

	private static ArchiverStateService instance = null;

	/**
	 * All public operations synchronize on this lock because the EntityManager and DAOs are
	 * shared; the lock is reentrant, so update and remove can call getArchiverState while holding
	 * it.
	 */
	private Object requestLock;

	private EntityManager em;

	private ArchiverStateDAO archiverStateDao;

	private RecorderConnectionDAO recorderConnectionDao;

	public static ArchiverStateService getInstance() {
		if (instance == null) { 
			instance = new ArchiverStateService();
		}
		return instance;
	}
	
	public void validateEm() throws ServiceException {
		if (em == null) {
			throw new ServiceException("No Entity Manager");
		}
	}

	private ArchiverStateService() {
		requestLock = new Object();
		em = null;
		archiverStateDao = null;
		recorderConnectionDao = null;
		logger.info("Recorder Connection Service started");
	}

	public void setEntityManager(EntityManager em) {
		this.em = em;
		// Both DAOs are rebuilt around the new manager so they always share it; passing null
		// leaves them null.
		archiverStateDao = (this.em == null) ? null : new ArchiverStateDAO(this.em);
		recorderConnectionDao = (this.em == null) ? null : new RecorderConnectionDAO(this.em);
	}
	
	public void createArchiverState(ArchiverState as) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			archiverStateDao.beginTxn();
			
			// Fetch the associated Recorder Info object
			RecorderConnection dbrc = null;
			try {
				// The argument must carry a recorder connection with an id; the connection is
				// re-read so that the stored state links to the managed connection rather than the
				// caller's instance.
				dbrc = recorderConnectionDao.find(as.getRecorderConnection().getId());
			} catch (NoResultException nre) {
				archiverStateDao.rollbackTxn();
				throw new ServiceException("error.system.cannot.create.record");
			} catch (PersistenceException e) {
				archiverStateDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
			
			// Create a copy of the ArchiverState bound to the fetched RecorderConnection
			ArchiverState dbas = new ArchiverState (as);
			dbas.setRecorderConnection(dbrc);
			
			// Add the new record into the db
			try {
				archiverStateDao.create(dbas);
			} catch (PersistenceException e) {
				archiverStateDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.create.record", e);
			}
			try {
				archiverStateDao.commitTxn();
			} catch (RollbackException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.create.record", e);
			}
		}
	}
	
	public void updateArchiverState(ArchiverState as) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			archiverStateDao.beginTxn();

			// Fetch the existing ArchiverState instance
			ArchiverState dbas = getArchiverState(as.getId());
			
			if (dbas == null) {
				/* record no longer exists; just ignore it */
				archiverStateDao.rollbackTxn();
				return;
			}
			
			// Update with new info
			dbas.setArchivedTo(as.getArchivedTo());
			// Only archivedTo and the filter criteria are taken from the argument; its recorder
			// link and version are not used.
			dbas.setRecordingFilterCriteria(as.getRecordingFilterCriteria());
			
			// Update the record in the database
			try {
				archiverStateDao.update(dbas);
			} catch (PersistenceException e) {
				archiverStateDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
			try {
				archiverStateDao.commitTxn();
			} catch (RollbackException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
		}
	}
	
	public void removeArchiverState(ArchiverState as) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			archiverStateDao.beginTxn();
			
			// Fetch the existing ArchiverState instance
			ArchiverState dbas = getArchiverState(as.getId());

			if (dbas == null) {
				/* record no longer exists; just ignore it */
				archiverStateDao.rollbackTxn();
				return;
			}

			// Remove the ArchiverState instance
			try {
				archiverStateDao.delete(dbas.getId());
			} catch (PersistenceException e) {
				archiverStateDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.remove.record", e);
			}
			try {
				archiverStateDao.commitTxn();
			} catch (RollbackException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.remove.record", e);
			}
		}
	}

	public ArchiverState getArchiverState(Long id) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			
			ArchiverState dbas = null;
			try {
				dbas = archiverStateDao.find(id);
			} catch (NoResultException nre) {
				return null;
			} catch (PersistenceException e) {
				archiverStateDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}

			return dbas;
		}
	}
	
	public ArchiverState getArchiverStateForRecorder(Long recorderId) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			
			ArchiverState dbas = null;
			try {
				// No rollback here, since findForRecorder manages its own transaction; no match
				// yields null.
				dbas = archiverStateDao.findForRecorder(recorderId);
			} catch (NoResultException nre) {
				return null;
			} catch (PersistenceException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}

			return dbas;
		}
	}

}
