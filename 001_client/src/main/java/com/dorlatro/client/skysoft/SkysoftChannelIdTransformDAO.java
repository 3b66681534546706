/*
 * Reads channel-id transform rows with criteria queries: by channel number alone, every row for
 * one replay, or the row for one replay and channel. Each lookup runs the same sequence: clear the
 * inherited entity manager when no transaction is open, build and debug-log the query, then run it
 * inside the caller's transaction or a short one it opens and commits itself. On any failure it
 * rolls back only a transaction it opened and rethrows the cause wrapped in a
 * PersistenceException.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.db.GenericDAO;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkysoftChannelIdTransformDAO extends GenericDAO<SkysoftChannelIdTransform>
{
    /**
     * Used only to log the query text, and only when debug logging is on.
     */
    private static Logger logger = LoggerFactory.getLogger(SkysoftChannelIdTransformDAO.class);

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////

    public SkysoftChannelIdTransformDAO(EntityManager em)
    {
        super(em);
    }

    ///////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    ///////////////////////////////////////////////////////////////////////////

    public SkysoftChannelIdTransform findByChannelId(Integer channelId) throws PersistenceException
    {
        // Outside an open transaction, clearing detaches every entity this manager held and drops
        // their unflushed changes, so results are read fresh from the database.
        if (!em.getTransaction().isActive()) em.clear();

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<SkysoftChannelIdTransform> cq = cb.createQuery(SkysoftChannelIdTransform.class);
        Root<SkysoftChannelIdTransform> u = cq.from(SkysoftChannelIdTransform.class);
        // The match spans every replay, so the same channel number stored under several replays
        // yields several rows.
        cq.select(u).where(cb.equal(u.get("channelId"), channelId));

        TypedQuery<SkysoftChannelIdTransform> tq = em.createQuery(cq);
        if (logger.isDebugEnabled()) logger.debug(tq.toString());

        // Records whether this call began the transaction, so that only that one is committed or
        // rolled back here; a transaction the caller already opened is left for the caller to
        // finish.
        boolean createTxn = false;
        try
        {
            if (!em.getTransaction().isActive())
            {
                em.getTransaction().begin();
                createTxn = true;
            }

            List<SkysoftChannelIdTransform> res = tq.getResultList();
            SkysoftChannelIdTransform ct = null;
            // Returns null when nothing matches; with several matches there is no ordering, so the
            // database decides which row comes first.
            if (res != null && res.size() > 0)
            {
                ct = res.get(0);
            }
            if (createTxn) em.getTransaction().commit();

            return ct;
        }
        catch (Throwable t)
        {
            // The isActive check skips the rollback when a failing commit has already ended the
            // transaction.
            if (createTxn && em.getTransaction().isActive()) em.getTransaction().rollback();
            // Every Throwable, errors included, leaves as a PersistenceException with the original
            // as its cause.
            throw new PersistenceException("Unexpected problem when searching the DB", t);
        }
    }

    public List<SkysoftChannelIdTransform> findForSkysoftReplay(Long srId) throws PersistenceException
    {
        if (!em.getTransaction().isActive()) em.clear();

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<SkysoftChannelIdTransform> cq = cb.createQuery(SkysoftChannelIdTransform.class);
        Root<SkysoftChannelIdTransform> u = cq.from(SkysoftChannelIdTransform.class);
        // The inner join on the relation filters rows by the replay's id; a replay with no
        // transforms gives an empty list.
        Path<Long> srid = u.join("skysoftReplay").get("id");
        cq.select(u).where(cb.equal(srid, srId));

        TypedQuery<SkysoftChannelIdTransform> tq = em.createQuery(cq);
        if (logger.isDebugEnabled()) logger.debug(tq.toString());

        boolean createTxn = false;
        try
        {
            if (!em.getTransaction().isActive())
            {
                em.getTransaction().begin();
                createTxn = true;
            }

            List<SkysoftChannelIdTransform> res = tq.getResultList();
            // The list is handed back as the query produced it, possibly empty, with no ordering
            // applied.
            if (createTxn) em.getTransaction().commit();

            return res;
        }
        catch (Throwable t)
        {
            if (createTxn && em.getTransaction().isActive()) em.getTransaction().rollback();
            throw new PersistenceException("Unexpected problem when searching DB", t);
        }
    }
    
    public SkysoftChannelIdTransform findForSkysoftReplay(Long srId, Integer channelId) throws PersistenceException
    {
        if (!em.getTransaction().isActive()) em.clear();

        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<SkysoftChannelIdTransform> cq = cb.createQuery(SkysoftChannelIdTransform.class);
        Root<SkysoftChannelIdTransform> u = cq.from(SkysoftChannelIdTransform.class);
        Path<Long> srid = u.join("skysoftReplay").get("id");
        // Both conditions must hold, so a channel number matches only within the given replay.
        cq.select(u).where(
        	cb.and(
        			cb.equal(srid, srId)
        		  , cb.equal(u.get("channelId"), channelId)
        		)
        );

        TypedQuery<SkysoftChannelIdTransform> tq = em.createQuery(cq);
        if (logger.isDebugEnabled()) logger.debug(tq.toString());

        boolean createTxn = false;
        try
        {
            if (!em.getTransaction().isActive())
            {
                em.getTransaction().begin();
                createTxn = true;
            }

            // first match wins if more than one row comes back
            List<SkysoftChannelIdTransform> res = tq.getResultList();
            SkysoftChannelIdTransform ct = null;
            if (res != null && res.size() > 0)
            {
            	ct = res.get(0);
            }
            // The commit runs before the return, so a result found inside a transaction this call
            // opened is not returned until that transaction has ended.
            if (createTxn) em.getTransaction().commit();

            return ct;
        }
        catch (Throwable t)
        {
            if (createTxn && em.getTransaction().isActive()) em.getTransaction().rollback();
            // Same wrapping as the other lookups; callers cannot tell a bad argument from a
            // database failure except by the cause.
            throw new PersistenceException("Unexpected problem when searching DB", t);
        }
    }
}
