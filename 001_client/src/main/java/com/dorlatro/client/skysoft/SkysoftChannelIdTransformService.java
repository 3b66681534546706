/*
 * Creates, updates, removes and looks up channel ID transform records, each linked to a replay,
 * through one shared instance whose DAOs are built from the entity manager given to
 * setEntityManager. That setter must be called with a non-null manager before the create, update,
 * remove or get methods, or validateEm throws. Those methods all hold requestLock, so such calls
 * run one at a time. Writes begin a transaction on the transform DAO, roll it back on a duplicate
 * channel ID or persistence failure, and commit at the end. Lookup misses come back as null rather
 * than as exceptions.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.client.exception.ServiceException;

import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.RollbackException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkysoftChannelIdTransformService
{
	private static Logger logger = LoggerFactory.getLogger(SkysoftChannelIdTransformService.class);
	/**
	 * Lazily created by getInstance; it starts with no entity manager and no DAOs.
	 */
	private static SkysoftChannelIdTransformService instance = null;

	/**
	 * Java monitors are reentrant, so update and remove can call getChannelIdTransform while
	 * already holding this lock.
	 */
	private Object requestLock = new Object();
	
	private EntityManager em = null;
	private SkysoftReplayDAO replayDao = null;
	private SkysoftChannelIdTransformDAO channelIdTransformDao = null;
	
	/**
	 * Returns true only when a transform with this channel ID exists; a null result and
	 * NoResultException both mean false. It runs inside the caller's open transaction, so on a
	 * persistence failure it rolls that transaction back itself before throwing.
	 */
	private boolean isDuplicateChannelId(Integer channelId) throws ServiceException
	{
		SkysoftChannelIdTransform dbcit = null;
		
		try
		{
			dbcit = channelIdTransformDao.findByChannelId(channelId);
			if (dbcit == null)
			{
				return false;
			}
		}
		
		catch(NoResultException e)
		{
			return false;
		}
		
		catch(PersistenceException e)
		{
			channelIdTransformDao.rollbackTxn();
			logger.error("Service problem", e);
			throw new ServiceException("error.system.cannot.access.record", e);
		}
		
		return true;
	}
	
	
	public static SkysoftChannelIdTransformService getInstance()
	{
		if (instance == null)
		{
			instance = new SkysoftChannelIdTransformService();
		}
		
		return instance;
	}
	
	
	/**
	 * Guards every DAO call, because the DAO fields are null until a non-null entity manager is
	 * set.
	 */
	private void validateEm() throws ServiceException
	{
		if (em == null)
		{
			logger.error("Missing entity manager");
			throw new ServiceException("error.system.cannot.access.record");
		}
	}
	
	
	private SkysoftChannelIdTransformService()
	{
		logger.info("Skysoft Channel ID Transform Service started");
	}
	
	
	/**
	 * A null argument clears both DAOs as well, so later service calls fail in validateEm. Both
	 * DAOs are built over the same manager.
	 */
	public void setEntityManager(EntityManager em)
	{
		this.em = em;
		this.replayDao = this.em == null ? null : new SkysoftReplayDAO(this.em);
		this.channelIdTransformDao = this.em == null ? null : new SkysoftChannelIdTransformDAO(this.em);
	}
	
	
	/**
	 * The duplicate check and the replay lookup happen inside the transaction before the insert.
	 * The replay on cit and its id must be non-null, because the id is unboxed with longValue.
	 */
	public void createChannelIdTransform(SkysoftChannelIdTransform cit) throws ServiceException
	{
		synchronized (requestLock)
		{
			validateEm();
			
			channelIdTransformDao.beginTxn();
			
			if (isDuplicateChannelId(cit.getChannelId()))
			{
				channelIdTransformDao.rollbackTxn();
				throw new ServiceException("error.skysoft.channel.id.duplicate", new String[] { cit.getChannelId().toString() });
			}
			
			SkysoftReplay dbsr = null;
			
			/* Try to match up the replay; if that fails, the record cannot be created */
			try
			{
				dbsr = replayDao.find(cit.getSkysoftReplay().getId().longValue());
			}
			
			catch(NoResultException nre)
			{
				// A missing replay is reported as a create failure, not a lookup failure, since
				// the record cannot exist without it.
				channelIdTransformDao.rollbackTxn();
				throw new ServiceException("error.system.cannot.create.record");
			}
			
			catch(PersistenceException e)
			{
				channelIdTransformDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
			
			// The stored entity is a new object copied from cit and linked to the replay loaded
			// here, not to the caller's replay object.
			SkysoftChannelIdTransform dbcit = new SkysoftChannelIdTransform(cit);
			dbcit.setSkysoftReplay(dbsr);
			
			try
			{
				channelIdTransformDao.create(dbcit);
			}
			
			catch(PersistenceException e)
			{
				channelIdTransformDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.create.record", e);
			}
			
			try
			{
				channelIdTransformDao.commitTxn();
			}
			
			catch(RollbackException e)
			{
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.create.record", e);
			}
		}
	}

	
	/**
	 * Only channel ID and extension are copied; the replay link stays unchanged. If no record has
	 * cit's id, the method rolls back and returns without error.
	 */
	public void updateChannelIdTransform(SkysoftChannelIdTransform cit) throws ServiceException
	{
		synchronized (requestLock)
		{
			validateEm();
			
			channelIdTransformDao.beginTxn();
			
			SkysoftChannelIdTransform dbcit = getChannelIdTransform(cit.getId());
			
			if (dbcit == null)
			{
				channelIdTransformDao.rollbackTxn();
				return;
			}
			
			// The duplicate check runs only when the channel ID changes. Keeping channel 5 as 5
			// skips it; changing 5 to 7 fails if a record with 7 already exists.
			if (!Objects.equals(dbcit.getChannelId(), cit.getChannelId()) &&
			    isDuplicateChannelId(cit.getChannelId()))
			{
				channelIdTransformDao.rollbackTxn();
				throw new ServiceException("error.skysoft.channel.id.duplicate", new String[] { cit.getChannelId().toString() });
			}
			
			dbcit.setChannelId(cit.getChannelId());
			dbcit.setExtension(cit.getExtension());
			
			try
			{
				channelIdTransformDao.update(dbcit);
			}
			
			catch(PersistenceException e)
			{
				channelIdTransformDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
			
			try
			{
				channelIdTransformDao.commitTxn();
			}
			
			catch(RollbackException e)
			{
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.update.record", e);
			}
		}
	}

	
	/**
	 * Only cit's id is used. If nothing is found, the method rolls back and returns silently.
	 */
	public void removeChannelIdTransform(SkysoftChannelIdTransform cit) throws ServiceException
	{
		synchronized (requestLock)
		{
			validateEm();
			channelIdTransformDao.beginTxn();
			
			SkysoftChannelIdTransform dbcit = getChannelIdTransform(cit.getId());
			
			if (dbcit == null)
			{
				channelIdTransformDao.rollbackTxn();
				return;
			}
			
			try
			{
				channelIdTransformDao.delete(dbcit.getId());
			}
			
			catch(PersistenceException e)
			{
				channelIdTransformDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.remove.record", e);
			}
			
			try
			{
				channelIdTransformDao.commitTxn();
			}
			
			catch(RollbackException e)
			{
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.remove.record", e);
			}
		}
	}
	
	
	/* If the requested Id is not found in the database, null is returned */
	public SkysoftChannelIdTransform getChannelIdTransform(Long id) throws ServiceException
	{
		synchronized (requestLock)
		{
			validateEm();
			try
			{
				return channelIdTransformDao.find(id.longValue());
			}
			
			catch(NoResultException nre)
			{
				return null;
			}
			
			catch(PersistenceException e)
			{
				// When update or remove call this method, this rolls back the transaction they
				// began.
				channelIdTransformDao.rollbackTxn();
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
		}
	}
	
	
	/* If no transformations are found, return null */
	public List<SkysoftChannelIdTransform> getChannelIdTransformForReplay(Long replayId) throws ServiceException
	{
		synchronized (requestLock)
		{
			validateEm();
			List<SkysoftChannelIdTransform> dbcitList = null;
			
			try
			{
				dbcitList = channelIdTransformDao.findForSkysoftReplay(replayId);
				return dbcitList;
			}
			
			catch(NoResultException nre)
			{
				return null;
			}
			
			catch(PersistenceException e)
			{
				// No rollback is made here; these replay lookups are not called from inside this
				// class's write transactions.
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
		}
	}
	
	
	/* If no transformations are found, return null */
	public SkysoftChannelIdTransform getChannelIdTransformForReplay(Long replayId, Integer channelId) throws ServiceException
	{
		synchronized (requestLock)
		{
			validateEm();
			SkysoftChannelIdTransform dbcit = null;
			
			try
			{
				// This looks up a single record by replay and channel ID together; a
				// NoResultException becomes null.
				dbcit = channelIdTransformDao.findForSkysoftReplay(replayId, channelId);
				return dbcit;
			}
			
			catch(NoResultException nre)
			{
				return null;
			}
			
			catch(PersistenceException e)
			{
				logger.error("Service problem", e);
				throw new ServiceException("error.system.cannot.access.record", e);
			}
		}
	}
}
