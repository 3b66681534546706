/*
 * Looks up SkysoftReplay rows by description or by IP address on top of GenericDAO's entity
 * manager. Both finders clear the persistence context and build a criteria query that matches one
 * attribute exactly. They run it in a transaction that they begin only if none is active, and
 * return the first row or null. Any failure is wrapped in a PersistenceException after rolling
 * back only a transaction the finder began itself.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.db.GenericDAO;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkysoftReplayDAO extends GenericDAO<SkysoftReplay>
{
	/**
	 * Logging instance.
	 */
    private static Logger logger = LoggerFactory.getLogger(SkysoftReplayDAO.class);

    public SkysoftReplayDAO(EntityManager em)
    {
        super(em);
    }

	/**
	 * Retrieve a Skysoft replay based on the human readable description.  We
	 * return the first one found since there is no DBMS enforced uniqueness
	 * constraint on the description field.
	 */
    public SkysoftReplay findByDescription(String description)
		throws PersistenceException
	{
        // Clearing detaches every entity this manager holds, so the result is read fresh and any
        // instance the caller kept from this manager is no longer managed.
        em.clear();

        CriteriaBuilder cb = this.em.getCriteriaBuilder();
        CriteriaQuery<SkysoftReplay> cq = cb.createQuery(SkysoftReplay.class);
        Root<SkysoftReplay> u = cq.from(SkysoftReplay.class);
        cq.select(u).where(cb.equal(u.get("description"), description));
        TypedQuery<SkysoftReplay> tq = em.createQuery(cq);
		if (logger.isDebugEnabled())
			logger.debug(tq.toString());

		// Marks whether this method began the transaction, so that it commits or rolls back only
		// its own transaction and never one the caller owns.
		boolean createTxn = false;
		try
		{
			if (!em.getTransaction().isActive())
			{
				em.getTransaction().begin();
				createTxn = true;
			}

			SkysoftReplay sr = null;
			List<SkysoftReplay> res = tq.getResultList();
			// Several rows may share a description; only the first returned is used, and no match
			// gives null.
			if (res != null && res.size() > 0)
				sr = res.get(0);

			if (createTxn)
				em.getTransaction().commit();

			return sr;
		}
		catch (Throwable t)
		{
			// Also covers a commit that fails, as long as the transaction is still active.
			if (createTxn)
			{
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();
			}

			throw new PersistenceException("Unexpected problem when searching the DB", t);
		}
	}

	/**
	 * Retrieve a Skysoft replay based on the IP address.  We return the first
	 * one found since there is no DBMS enforced uniqueness constraint on the
	 * field.
	 */
    public SkysoftReplay findByIpAddress(String ipAddress)
		throws PersistenceException
	{
        // Same clearing as findByDescription, so results are read fresh and the caller's entities
        // from this manager become detached.
        em.clear();

        CriteriaBuilder cb = this.em.getCriteriaBuilder();
        CriteriaQuery<SkysoftReplay> cq = cb.createQuery(SkysoftReplay.class);
        Root<SkysoftReplay> u = cq.from(SkysoftReplay.class);
        cq.select(u).where(cb.equal(u.get("ipAddress"), ipAddress));
        TypedQuery<SkysoftReplay> tq = em.createQuery(cq);
		if (logger.isDebugEnabled())
			logger.debug(tq.toString());

		// Only a transaction started here is committed or rolled back below.
		boolean createTxn = false;
		try
		{
			if (!em.getTransaction().isActive())
			{
				em.getTransaction().begin();
				createTxn = true;
			}

			SkysoftReplay sr = null;
			// The first of any matching rows is returned, or null if there are none.
			List<SkysoftReplay> res = tq.getResultList();
			if (res != null && res.size() > 0)
				sr = res.get(0);

			if (createTxn)
				em.getTransaction().commit();

			return sr;
		}
		catch (Throwable t)
		{
			if (createTxn)
			{
				if (em.getTransaction().isActive())
					em.getTransaction().rollback();
			}

			throw new PersistenceException("Unexpected problem when searching the DB", t);
		}
	}
}
