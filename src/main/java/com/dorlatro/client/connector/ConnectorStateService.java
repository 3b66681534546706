/*
 * Gives the rest of the client one shared service for reading and updating connector state. All
 * calls go through a single EntityManager and its ConnectorStateDAO, and setEntityManager must
 * supply these before any operation. Every public operation checks this with validateEm and holds
 * requestLock while it runs, so callers never interleave on the shared manager.
 */
package com.dorlatro.client.connector;

import com.dorlatro.client.exception.ServiceException;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.RollbackException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single shared instance. Every public operation locks requestLock because they all use the one
 * EntityManager and its DAO.
 */
public class ConnectorStateService {

	private static Logger logger = LoggerFactory.getLogger(ConnectorStateService.class);

	private static ConnectorStateService instance = null;

	/**
	 * A private monitor object, so code outside this class cannot take the lock and block the
	 * service.
	 */
	private Object requestLock;

	private EntityManager em;

	private ConnectorStateDAO connectorStateDao;

	public static ConnectorStateService getInstance() {
		if (instance == null) {
			instance = new ConnectorStateService();
		}
		return instance;
	}

	/**
	 * Throws ServiceException until setEntityManager has been given a non-null manager.
	 */
	public void validateEm() throws ServiceException {
		if (em == null) {
			throw new ServiceException("No Entity Manager");
		}
	}

	private ConnectorStateService() {
		requestLock = new Object();
		em = null;
		connectorStateDao = null;
		logger.info("Connector State Service started");
	}

	public void setEntityManager(EntityManager em) {
		this.em = em;
		// Passing null clears both the manager and the DAO, after which every operation fails in
		// validateEm.
		connectorStateDao = (this.em == null) ? null : new ConnectorStateDAO(this.em);
	}

	/**
	 * Stores how far the connector has processed the recorder (processedTo, the one value the
	 * connector changes). A state no longer stored is ignored.
	 */
	public void updateConnectorState(ConnectorState cs) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			// The transaction begins before the find, so the read and the later update run in the
			// same unit of work.
			connectorStateDao.beginTxn();

			ConnectorState dbcs = null;
			try {
				dbcs = connectorStateDao.find(cs.getId());
			} catch (NoResultException nre) {
				/* record no longer exists; just ignore it */
				connectorStateDao.rollbackTxn();
				return;
			} catch (PersistenceException e) {
				connectorStateDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}

			// Only processedTo is copied from the caller's object; all other fields keep their
			// stored values.
			dbcs.setProcessedTo(cs.getProcessedTo());

			try {
				connectorStateDao.update(dbcs);
			} catch (PersistenceException e) {
				connectorStateDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
			try {
				connectorStateDao.commitTxn();
			} catch (RollbackException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
		}
	}

	/**
	 * Returns null when no state exists for the recorder connection.
	 */
	public ConnectorState getConnectorStateForRecorder(Long recorderId) throws ServiceException {
		synchronized (requestLock) {
			validateEm();
			try {
				// The DAO clears the manager and manages its own transaction, so this read always
				// returns a freshly loaded state.
				return connectorStateDao.findForRecorder(recorderId);
			} catch (PersistenceException e) {
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
		}
	}
}
