package com.talnetix.base.pmodel;

import SQLite.Callback;
import SQLite.Database;
import SQLite.TableResult;

import com.talnetix.tech.util.BlockingQueue;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Serialises all access to one SQLite database through a single agent thread draining a queue.
 * Asynchronous operations return at once, while synchronous ones wait on syncLock for the agent's
 * result. While locked, only the locker's id may enqueue.
 */
public class DBOperationQ {

	static class DBAgent extends Thread {

		private Database database;
		private final DBOperationQ owner;
		private boolean longSyncOperation;

		/**
		 * Creates the database file if absent, then opens it. The thread starts inside the
		 * constructor, so the agent is running before the owner finishes its own constructor.
		 */
		public DBAgent(DBOperationQ owner, String databasePath)  throws SQLite.Exception {
			super("DBAgent_" + databasePath);
			
			this.owner = owner;
			database = new Database();
			
			File testFile = new File(databasePath);
			if (testFile.exists() == false) {
				try {
					testFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			database.open(databasePath, 1);
			longSyncOperation = false;
			start();

			return;
		}

		/**
		 * Flag indicates if a long SYNC query is in progress
		 * 
		 * @return TRUE if this connection cannot be used for general database
		 *         querys.
		 */
		public boolean isLongSyncOperationInProgress() {
			return longSyncOperation;
		}

		/**
		 * Executes database operations for DBOperationQ
		 */
		public void run() {
			while (true)
				try {
					// Polls every 300 ms instead of blocking in get.
					while (owner.queue.size() == 0) {
						Thread.sleep(300);
					}

					DBOperation op = (DBOperation) owner.queue.get();
					// The SQL text CLOSE, in any case, is a sentinel. It closes the database, sets
					// owner.closed so close() can return, and ends the thread.
					if (op.getSql().equalsIgnoreCase("CLOSE")) {
						try {
							database.close();
							owner.closed = true;
						} catch (SQLite.Exception e) {
							logger.debug("Exception closing database "
									+ super.getName(), e);
						}

						break;
					}

					if (op.isSynchronous()) {
						// The caller puts the operation and waits while holding syncLock. The
						// agent therefore cannot write results or notify until the caller is
						// already waiting, so the notify is never lost.
						synchronized (owner.syncLock) {
							try {
								// Without a callback, rows come back as a TableResult. With one,
								// rows go to the callback on this thread, result stays null, and
								// the connection is flagged busy meanwhile.
								if (op.getCallBack() == null) {
									owner.result = database.get_table(op
											.getSql());
								} else {
									longSyncOperation = true;
									owner.result = null;
									database.exec(op.getSql(), op
											.getCallBack());
									longSyncOperation = false;
								}

								owner.syncHadException = false;
							} catch (SQLite.Exception sqle) {
								owner.exception = new SQLite.Exception(sqle
										.getMessage());
								owner.syncHadException = true;
								longSyncOperation = false;
								
								if (op.getSql().indexOf("DROP") < 0)			// Don't print a trace for normal routines
									sqle.printStackTrace();
								
							} catch (RuntimeException re) {
								owner.exception = new SQLite.Exception(re.toString());
								owner.syncHadException = true;
								longSyncOperation = false;
								logger.debug(re);
							}

							owner.syncLock.notify();
						}
					} else {
						// Failures of asynchronous operations are only logged, and the caller
						// never learns of them.
						try {
							database.exec(op.getSql(), null);
						} catch (SQLite.Exception sqle) {
							logger.debug(sqle);
							sqle.printStackTrace();
						}
					}
				} catch (InterruptedException ie) {
					// Interrupts do not end the agent. Only CLOSE does.
					logger.debug(ie);
				}

			System.out.println("Terminating thread : " + this.getName());
			return;
		}
	}

	private static Logger logger = Logger.getLogger("DBOperationQ");

	/**
	 * Constructor
	 * 
	 * @throws SQLite.Exception
	 */
	public DBOperationQ(String databasePath) throws SQLite.Exception {
		super();

		this.databasePath = databasePath;
		queue = new BlockingQueue(30);

		// A fresh String instance, so no interned literal elsewhere shares this monitor.
		syncLock = new String("LOCK");
		dbAgent = new DBAgent(this, databasePath);
		closed = false;
	}

	public DBOperationQ(String databasePath, int queueSize)
			throws SQLite.Exception {
		super();

		this.databasePath = databasePath;
		queue = new BlockingQueue(queueSize);

		syncLock = new String("LOCK");
		dbAgent = new DBAgent(this, databasePath);
		closed = false;
	}

	/**
	 * Is a "long SYNC" operation in progress?
	 * 
	 * @return TRUE if this connection cannot be used for general database query
	 *         operations.
	 */
	public boolean isLongSyncOperationInProgress() {
		return dbAgent.isLongSyncOperationInProgress();
	}

	/**
	 * Tests DB queue usage
	 * 
	 * @return TRUE if operation queue is getting full
	 */
	public boolean isClogging() {
		return queue.size() > 50;
	}

	/**
	 * Add database operation to the DB Q. Asynchronous operation
	 */
	public void addOperation(String lockId, String sql)
			throws DatabaseUnavailableException {
		// With a lock held, a null lockId throws NullPointerException rather than
		// DatabaseUnavailableException.
		if (idOfLocker != null && !lockId.equals(idOfLocker)) {
			throw new DatabaseUnavailableException(StringUtils.printf(Messages
					.getString("DBOperationQ.Database_locked_by_%s_6"), //$NON-NLS-1$
					idOfLocker));
		}
		try {
			queue.put(new DBOperation(sql, false));
			if (queue.size() > 30)
				System.out.println("DBOperationQ getting big for "
						+ databasePath + " size=" + queue.size());
		} catch (InterruptedException ie) {
			String error = "InterruptedException " + ie.getMessage(); //$NON-NLS-1$
			throw new DatabaseUnavailableException(error);
		}
	}

	/**
	 * Adds a database operation to the DB Q. Blocks util operation is
	 * completed. Synchronous operation.
	 * 
	 * @param sql
	 *            <code>String</code>
	 * @return TableResult object that contains all rows for this SQL query.
	 */
	public synchronized TableResult addOperationAndBlock(String lockId,
			String sql) throws DatabaseUnavailableException, SQLException,
			SQLite.Exception {
		TableResult returnValue = null;

		// Synchronized on this as well, so only one synchronous caller waits at a time. The single
		// result, exception and flag fields depend on that.
		synchronized (syncLock) {
			if (idOfLocker != null && !lockId.equals(idOfLocker)) {
				throw new DatabaseUnavailableException(StringUtils.printf(Messages
						.getString("DBOperationQ.Database_locked_by_%s_10"), //$NON-NLS-1$
						idOfLocker));
			}
			try {
				queue.put(new DBOperation(sql, true));
				if (queue.size() > 20)
					logger.debug("DBOperationQ getting big for "
							+ databasePath);
				// Waiting releases syncLock so the agent can run the operation and notify.
				syncLock.wait();
				if (syncHadException)
					throw new SQLite.Exception(exception.getMessage());
				else
					returnValue = result;
			} catch (InterruptedException ie) {
				String error = "InterruptedException " + ie.getMessage(); //$NON-NLS-1$
				throw new DatabaseUnavailableException(error);
			}
		}

		return returnValue;
	}

	/**
	 * Adds a database operation to the DB Q. Blocks util operation is
	 * completed. Synchronous operation.
	 * 
	 * @param lockId
	 * @param sql
	 *            <code>String</code>
	 * @param callback
	 */
	public synchronized void addOperationAndBlock(String lockId, String sql,
			Callback callback) throws DatabaseUnavailableException,
			SQLException, SQLite.Exception {
		// Same protocol as above. Rows are delivered to the callback and nothing is returned.
		synchronized (syncLock) {
			if (idOfLocker != null && !lockId.equals(idOfLocker)) {
				throw new DatabaseUnavailableException(StringUtils.printf(Messages
						.getString("DBOperationQ.Database_locked_by_%s_13"), //$NON-NLS-1$
						idOfLocker));
			}
			try {
				System.out.println("Put to queue");
				queue.put(new DBOperation(sql, callback));
				System.out.println("Done put to queue");
				if (queue.size() > 20)
					logger.debug("DBOperationQ getting big for "
							+ databasePath);
				syncLock.wait();
				if (syncHadException)
					throw new SQLite.Exception(exception.getMessage());
			} catch (InterruptedException ie) {
				String error = "InterruptedException " + ie.getMessage(); //$NON-NLS-1$
				throw new DatabaseUnavailableException(error);
			}
		}
	}

	/**
	 * Close this queue Blocks until Queue is closed.
	 */
	public void close() {

		// Clears any lock first so the CLOSE sentinel is always accepted.
		unlock();

		try {
			this.addOperation("DBOperationQ", "CLOSE");
			// Blocks until the agent reports the database closed, checking every 100 ms.
			while (closed == false) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					/* ignore */
				}
			}
			
			try {
				// Sleep 1 sec to make sure we release file handle
				Thread.sleep(1000);
			} catch(InterruptedException ex) {
				/* ignore */
			}
		} catch (DatabaseUnavailableException dex) {
			logger.debug("This should never happen!");
			logger.debug(dex);
		}
	}

	/**
	 * Lock this database
	 * 
	 * @param lockId
	 */
	public void lock(String lockId) {
		// Replaces any existing locker without checking it.
		idOfLocker = lockId;
	}

	/**
	 * Unlock this database
	 */
	public void unlock() {
		idOfLocker = null;
	}

	/**
	 * @return TRUE is this database is locked
	 */
	public boolean isLocked() {
		if (idOfLocker == null)
			return false;
		else
			return true;
	}

	/**
	 * Shared with the agent thread. They are written by the agent and read by the waiting caller,
	 * both under syncLock.
	 */
	private boolean syncHadException = false;
	private SQLite.Exception exception;
	private TableResult result;

	protected String databasePath;

	private String syncLock, idOfLocker;
	private DBAgent dbAgent;
	private BlockingQueue queue;
	/**
	 * Set by the agent thread and polled by close().
	 */
	private boolean closed = false;
}
