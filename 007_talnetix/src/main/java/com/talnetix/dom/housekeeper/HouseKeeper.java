/*
 * Keeps the disk that holds recordings below a usage limit by deleting the oldest recordings, both
 * their files and their database rows. The single instance is built when the class loads and
 * schedules check on a timer every two minutes. check reads the percentage used under /var/calls
 * and reports it, then purges only at the very high level, or at the high level during the
 * midnight hour, and only while no database rebuild runs. Purging works in chunks: check asks the
 * recording table for time-ordered rows with this object as the row callback, and newrow fills the
 * shared deleteSQL and batchSize that check then executes.
 */
package com.talnetix.dom.housekeeper;

import SQLite.Callback;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class HouseKeeper implements Callback {
	/**
	 * Maximum rows fetched per purge chunk; each chunk is sent as one transaction.
	 */
	final int CHUNK_SIZE = 80;

	/**
	 * Percent-used thresholds: at 99 or more, purging starts at any hour and waiting for the
	 * archiver ends early; from 94 to 98 it starts only in the midnight hour; once started, it
	 * goes on until use is 88 or less.
	 */
	public final int VERY_HIGH_DISKSPACE_LEVEL = 99;

	public final int HIGH_DISKSPACE_LEVEL = 94;

	public final int LOW_DISKSPACE_LEVEL = 88;

	/**
	 * Timer period and archiver poll interval, in milliseconds: two minutes.
	 */
	final int WAIT_FOR_ARCHIVER = 2 * 60 * 1000;

	/**
	 * Two-hour cap on waiting for the archiver, measured as the sum of the poll sleeps.
	 */
	final int MAX_WAIT_FOR_ARCHIVER = 120 * 60 * 1000;

	/**
	 * Pause in milliseconds between purge chunks.
	 */
	final int SLEEP_TIME = 500;

	private SafeTimer timer = new SafeTimer(true, "HouseKeeper");

	private MyTimerTask timerTask;

	private RecordingTable table;

	/**
	 * Delete script for the current chunk, rebuilt by check and appended to by newrow.
	 */
	private StringBuffer deleteSQL = new StringBuffer();

	private HouseKeeperListener listener;

	private boolean currentlyHousekeeping = false;

	private int numberArchivedRemoved;

	private int numberUnarchivedRemoved;

	/**
	 * Rows queued in the current chunk; zero ends the purge loop.
	 */
	private int batchSize;

	/**
	 * Timer task that forwards each run to check and logs any exception instead of letting it
	 * reach the timer.
	 */
	static class MyTimerTask extends SafeTimerTask {

		private final HouseKeeper houseKeeper;

		public MyTimerTask(HouseKeeper houseKeeper) {
			super("HouseKeeper");
			this.houseKeeper = houseKeeper;
		}

		public void run() {
			try {
				houseKeeper.check();
			} catch (Exception e) {
				logger.error("Unexpected Exception ", e);
			}
		}
	}

	private static Logger logger = Logger.getLogger("com.talnetix.dom.housekeeper");

	/**
	 * Built eagerly, so the timer starts with no initial delay as soon as the class is loaded.
	 */
	private static HouseKeeper sInstance = new HouseKeeper();

	private HouseKeeper() {
		logger.debug("Create HouseKeeper");
		timerTask = new MyTimerTask(this);
		timerTask.setTimer(timer);
		timer.schedule(timerTask, 0L, (long) WAIT_FOR_ARCHIVER);
	}

	public boolean isHouseKeeping() {
		return currentlyHousekeeping;
	}

	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	public void addListener(HouseKeeperListener listener) {
		this.listener = listener;
	}

	public void run() {
		try {
			check();
		} catch (Exception e) {
			logger.error("Unexpected Exception ", e);
		}
	}

	/**
	 * Polls every two minutes while the archiver is busy. Returns true once it is idle, and false
	 * if use reaches 99% or the summed wait passes two hours. Example: after 61 polls the sum is
	 * 122 minutes, which is above the 120-minute cap. An interrupted sleep still counts as a full
	 * interval.
	 */
	public boolean waitForArchiver() {
		int totalTime = 0;
		while (Archiver.getInstance().isArchiveInProgress()) {
			logger.info("Archive_In Progress... so Housekeeper Waiting...");
			int diskPercentUsed = getDiskPercentage();
			if (diskPercentUsed >= VERY_HIGH_DISKSPACE_LEVEL) {
				logger.info("Disk% Used=" + diskPercentUsed + " so start anyway!");
				return false;
			}
			try {
				Thread.sleep(WAIT_FOR_ARCHIVER);
			} catch (InterruptedException ie) {
			}
			totalTime = totalTime + WAIT_FOR_ARCHIVER;
			if (totalTime > MAX_WAIT_FOR_ARCHIVER) {
				return false;
			}
		}
		return true;
	}

	public void check() {

		logger.debug("Do housekeeping check");


		int diskPercentUsed = getDiskPercentage();
		// Status gets the percentage on every tick, even when no purge follows.
		RecorderStatusMgr.setDiskPercentage(new Date(), diskPercentUsed);
		logger.debug("DiskSpack=" + diskPercentUsed);
		
		// If all is good exit quickly.
		if (diskPercentUsed < HIGH_DISKSPACE_LEVEL)
			return;

		// We have at least HIGH_DISKSPACE_LEVEL of disk used up; as a rule we only
		// start housekeeping at midnight, at other times we wait until we
		// reach VERY_HIGH_DISKSPACE_LEVEL.
		if (diskPercentUsed < VERY_HIGH_DISKSPACE_LEVEL) {
			// Example: at 96% and 14:00 the hour is 14, so check returns; at 96% and 00:30 the
			// purge goes ahead.
			if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) != 0)
				return;
		}

		if (DBRebuilder.getInstance().isRebuilding()) {
			logger.debug("Not Housekeeping as we are rebuilding");
			return;
		}

		// We might be in the middle of archiving. If we are wait.
		waitForArchiver();
		numberArchivedRemoved = 0;
		numberUnarchivedRemoved = 0;
		logger.info("Housekeeper deletion starting, disk used%=" + diskPercentUsed);
		// Flag and status are set before the try and cleared after every catch, so they are reset
		// even when the purge throws an exception.
		currentlyHousekeeping = true;
		RecorderStatusMgr.setHouseKeeping(true);


		try {
			table = DBManager.getMainDB().getRecordingTable();

				// Remove the oldest calls in chunks until we are down to
				// LOW_DISKSPACE_LEVEL.
				logger.warn("Housekeeper purging unarchived calls");
				// Loops while the last chunk deleted something and use is still above 88%. With
				// 200 old recordings, the chunks take 80, 80 and 40, and a fourth empty chunk ends
				// the loop unless use drops first.
				do {
					// A fresh buffer for each chunk keeps each transaction to that chunk's
					// deletes, wrapped by the begin and end statements.
					deleteSQL = new StringBuffer();
					table.addBeginTransactionSQL(deleteSQL);
					batchSize = 0;
					table.getTimeOrderedRecordings("HouseKeeper", CHUNK_SIZE, this);
					table.addEndTransactionSQL(deleteSQL);
					// An empty chunk sends no SQL.
					if (batchSize > 0)
						DBManager.getMainDB().executeQuerySync("Archiver", deleteSQL.toString());
					numberUnarchivedRemoved = numberUnarchivedRemoved + batchSize;
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException ie) {
					}
				} while (batchSize > 0 && getDiskPercentage() > LOW_DISKSPACE_LEVEL);
				
				// clean up memory.
				System.gc();


			removeEmptyDirectories();

			listener.housekeeperRemovedCalls();

			logger.info("HouseKeeper removed " + numberUnarchivedRemoved + " unarchived calls");

			int diskSpace = getDiskPercentage();
			if (diskSpace > LOW_DISKSPACE_LEVEL)
				logger.error("Removed all calls and still not enough disk space " + diskSpace);
			else
				logger.debug("Housekeeper Complete DiskUsed%=" + diskSpace);

		} catch (DatabaseUnavailableException due) {
			logger.debug("Housekeeper unable to run because of " + diskPercentUsed);
		} catch (SQLException se) {
			logger.error("Housekeeper stopped because of exception ", se);
		} catch (Exception e) {
			logger.error("Housekeeper stopped because of exception ", e);
		}
		// Housekeeper has finished
		RecorderStatusMgr.setHouseKeeping(false);
		currentlyHousekeeping = false;
	}

	public void columns(String[] names) {
	}

	public void types(String[] types) {
	}

	/**
	 * Row callback: row[0] is parsed as the recording id and row[1] is the stored file string. It
	 * queues the row delete and removes the file; a failed file delete is only logged, so the row
	 * is still counted and deleted.
	 */
	public boolean newrow(String[] row) {
		System.out.println("Deleting" + row[1]);
		table.addDeleteSQL(Long.parseLong(row[0]), deleteSQL);

		if (!FileMgr.deleteFile(Recording.getOriginalFileNameFromDBString(row[1]))) {
			logger.debug("Cannot delete file:" + row[1]);
		}

		batchSize++;
		return false;
	}

	/**
	 * Runs only when the os property, which defaults to linux, equals linux; failures are logged
	 * and ignored.
	 */
	public static void removeEmptyDirectories() {
		String os = Environment.getInstance().getProperty("os", "linux");
		if (os.equals("linux")) {
			try {
				SystemInfo.getInstance().removeEmptyDirectories();
			} catch (UpdateException ue) {
				logger.debug("Failed to remove empty directories", ue);
			}
		}
	}

	/**
	 * Percent used of the file system holding /var/calls.
	 */
	public static int getDiskPercentage() {
		return SystemInfo.getInstance().getDiskUsedPercentage("/var/calls");

	}

	public static HouseKeeper getInstance() {
		return sInstance;
	}

	int getNumberArchivedRemoved() {
		return numberArchivedRemoved;
	}

	int getNumberUnarchivedRemoved() {
		return numberUnarchivedRemoved;
	}

	public static void main(String[] args) {
		System.out.println("DiskUsage" + getDiskPercentage());
	}

}
