/*
 * Keeps Skysoft replay records in the database through one shared service object. That object
 * wraps a SkysoftReplayDAO built from the entity manager passed to setEntityManager. Every public
 * operation first checks that an entity manager was set, and all of them hold one lock object, so
 * lookups and writes never interleave. Create, update and remove each open a DAO transaction,
 * refuse a second record with the same IP address where that applies, then persist and commit.
 * Persistence failures become a ServiceException carrying a message key, and lookups turn a
 * missing row into null.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.client.exception.ServiceException;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.RollbackException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides service methods to manage the Skysoft Replay records.
 */
public class SkysoftReplayService
{
  private static Logger logger
    = LoggerFactory.getLogger(SkysoftChannelIdTransformService.class);

  /**
   * Created lazily by getInstance on its first call; the constructor is private, so getInstance is
   * the only way to obtain the service.
   */
  private static SkysoftReplayService instance = null;
  /**
   * Guards every database operation. Java monitors are reentrant, so a write that calls getReplay
   * or getReplayByIpAddress while already holding this lock does not block itself.
   */
  private Object requestLock = new Object();

  private EntityManager em = null;
  /**
   * Rebuilt by every setEntityManager call, and set to null along with the entity manager, so it
   * always uses the entity manager most recently set.
   */
  private SkysoftReplayDAO replayDao = null;

  /**
   * Returns true if this replay has the same IP Address as another
   * record.
   */
  private boolean isDuplicateIpAddress
    (String ipAddress)
    throws ServiceException
  {
    // Any stored record with this address counts, including the one being edited, so updateReplay
    // calls this only when the address changes.
    SkysoftReplay dbsr = getReplayByIpAddress(ipAddress);
    return (dbsr != null);
  }

  /**
   * Returns the one and only instance.
   */
  public static SkysoftReplayService getInstance()
  {
    if (instance == null)
      instance = new SkysoftReplayService();
    return instance;
  }

  /**
   * Protects the consructor. Logs a welcome message.
   */
  private SkysoftReplayService()
  {
    logger.info("Skysoft Replay Service started");
  }

  /**
   * Validates that an entity manager is present.
   * @throws ServiceException if no entity manager.
   */
  public void validateEm()
    throws ServiceException
  {
    // Called first by every operation; without it replayDao would be null and the first DAO call
    // would fail with a NullPointerException.
    if (em == null)
      throw new ServiceException("No Entity Manager");
  }

  /** Sets the entity manager needed to access the database. */
  public void setEntityManager
    (EntityManager em)
  {
    this.em = em;
    this.replayDao = (this.em == null)?null:
      new SkysoftReplayDAO(this.em);
  }

  /**
   * Adds the Skysoft Replay record to the database.
   */
  public void createReplay
    (SkysoftReplay sr)
    throws ServiceException
  {
    SkysoftReplay dbsr;
    synchronized (requestLock) {
      validateEm();
      // The transaction opens before the duplicate check, so every exit below must end it: a
      // rollback on a duplicate or a create failure, a commit otherwise.
      replayDao.beginTxn();
      if (isDuplicateIpAddress(sr.getIpAddress())) {
        replayDao.rollbackTxn();
        // The message key and the address as its argument let a caller build localized text, as
        // the Trvr client does through LanguageBundle.
        throw new ServiceException("error.skysoft.ip.duplicate", new String [] {sr.getIpAddress()});
      }
      // A copy of the caller's object is stored, not the argument itself. Each copied transform is
      // pointed back at that copy before create runs.
      dbsr = new SkysoftReplay(sr);
      for (SkysoftChannelIdTransform ct : dbsr.getChannelIdTransforms())
        ct.setSkysoftReplay(dbsr);
      try {
        replayDao.create(dbsr);
      } catch (PersistenceException e) {
        replayDao.rollbackTxn();
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.create.record", e);
      }
      try {
        replayDao.commitTxn();
      } catch (RollbackException e) {
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.create.record", e);
      }
    } // synchronized
  }

  /**
   * Updates the Skysoft Replay record to the database.
   */
  public void updateReplay
    (SkysoftReplay sr)
    throws ServiceException
  {
    SkysoftReplay dbsr;
    synchronized (requestLock) {
      validateEm();
      replayDao.beginTxn();
      // Looked up by id inside the open transaction. An unknown id rolls back and returns quietly,
      // with no exception.
      dbsr = getReplay(sr.getId());
      if (dbsr == null) {
        replayDao.rollbackTxn();
        return;
      }
      if (dbsr.getIpAddress().compareTo(sr.getIpAddress()) != 0
        && isDuplicateIpAddress(sr.getIpAddress()))
      {
        replayDao.rollbackTxn();
        throw new ServiceException("error.skysoft.ip.duplicate", new String [] {sr.getIpAddress()});
      }
      dbsr.setDescription(sr.getDescription());
      dbsr.setIpAddress(sr.getIpAddress());
      dbsr.setSharePath(sr.getSharePath());
      dbsr.setShareUserName(sr.getShareUserName());
      dbsr.setSharePassword(sr.getSharePassword());
      // The stored child list is emptied and rebuilt from the caller's list, so transforms absent
      // from sr drop out of the stored record.
      dbsr.getChannelIdTransforms().clear();
      for (SkysoftChannelIdTransform ct : sr.getChannelIdTransforms()) {
        SkysoftChannelIdTransform dbct = null;
        // A transform that already has an id is rebuilt from only its channel ID and extension,
        // without the id; one without an id is copied whole. Either way each child is linked to
        // dbsr.
        if (ct.getId() != null) {
          dbct = new SkysoftChannelIdTransform();
          dbct.setChannelId(ct.getChannelId());
          dbct.setExtension(ct.getExtension());
        } else
          dbct = new SkysoftChannelIdTransform(ct);
        dbct.setSkysoftReplay(dbsr);
        dbsr.getChannelIdTransforms().add(dbct);
      }
      try {
        replayDao.update(dbsr);
      } catch (PersistenceException e) {
        replayDao.rollbackTxn();
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.update.record", e);
      }
      try {
        replayDao.commitTxn();
      } catch (RollbackException e) {
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.update.record", e);
      }
    } // synchronized
  }

  /**
   * Removes the Skysoft Replay record from the database.
   */
  public void removeReplay
    (SkysoftReplay sr)
    throws ServiceException
  {
    SkysoftReplay dbsr;
    synchronized (requestLock) {
      validateEm();
      replayDao.beginTxn();
      // Only the id of sr is used; its other fields play no part in the removal.
      dbsr = getReplay(sr.getId());
      if (dbsr == null) {
        replayDao.rollbackTxn();
        return;
      }
      try {
        replayDao.delete(dbsr.getId());
      } catch (PersistenceException e) {
        replayDao.rollbackTxn();
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.remove.record", e);
      }
      try {
        replayDao.commitTxn();
      } catch (RollbackException e) {
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.remove.record", e);
      }
    } // synchronized
  }

  /**
   * Returns the Skysoft Replay for the database id.
   */
  public SkysoftReplay getReplay
    (Long id)
    throws ServiceException
  {
    SkysoftReplay dbsr;
    synchronized (requestLock) {
      validateEm();
      try {
        // id must not be null, since it is unboxed here. A NoResultException from the DAO means
        // not found and yields null.
        dbsr = replayDao.find(id.longValue());
      } catch (NoResultException nre) {
        dbsr = null;
      } catch (PersistenceException e) {
        replayDao.rollbackTxn();
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.access.record", e);
      }
      return dbsr;
    } // synchronized
  }

  /**
   * Returns the Skysoft Replay for the description.
   */
  public SkysoftReplay getReplayByDescription
    (String description)
    throws ServiceException
  {
    SkysoftReplay dbsr;
    synchronized (requestLock) {
      validateEm();
      try {
        dbsr = replayDao.findByDescription(description);
      } catch (NoResultException nre) {
        dbsr = null;
      } catch (PersistenceException e) {
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.access.record", e);
      }
      return dbsr;
    } // synchronized
  }

  /**
   * Returns the Skysoft Replay for the IP Address.
   */
  public SkysoftReplay getReplayByIpAddress
    (String ipAddress)
    throws ServiceException
  {
    SkysoftReplay dbsr;
    synchronized (requestLock) {
      validateEm();
      try {
        // The Trvr client calls this to choose the replay for an incoming request, first with the
        // sender's address and then with 0.0.0.0.
        dbsr = replayDao.findByIpAddress(ipAddress);
      } catch (NoResultException nre) {
        dbsr = null;
      } catch (PersistenceException e) {
        replayDao.rollbackTxn();
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.access.record", e);
      }
      return dbsr;
    } // synchronized
  }

  /**
   * Returns the list of Skysoft Replays.
   */
  public List<SkysoftReplay> getSkysoftReplays()
    throws ServiceException
  {
    List<SkysoftReplay> dbsrList;
    synchronized (requestLock) {
      validateEm();
      dbsrList = null;
      try {
        dbsrList = replayDao.find();
      } catch (PersistenceException e) {
        logger.error("Service problem", e);
        throw new ServiceException("error.system.cannot.access.record", e);
      }
      return dbsrList;
    } // synchronized
  }
}
