/*
 * Copies fetched recordings onto a Windows or NFS share mounted at a fixed local point, grouping
 * them into timestamp-named archive directories that each hold a counter file and an archive
 * database. archiveCalls checks the settings, mounts the share, and tests that it can write there.
 * It then loops: it picks the newest archive or creates one, checks share space and archive
 * capacity, and edits a local copy of the archive DB while copying each recording file. It writes
 * the DB back through a _tmp rename, updates the counter and copies the logs. Afterwards it
 * unmounts and either deletes or tags the local recordings. The cancelled flag is shared with
 * cancelArchive and read only in the loop conditions.
 */
package com.talnetix.dom.archiver;

import com.talnetix.app.bom.Recording;
import com.talnetix.app.common.property.Messages;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.settings.ArchiveSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.os.NetworkShareProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class NetworkArchiver extends ArchiveDevice
{
	/**
	 * Works only when the "os" environment property is "linux", which is also the default when the
	 * property is unset; any other value throws. Each recorder gets its own subdirectory of the
	 * mount point, e.g. recorder ID 7 gives /mnt/archiver/7/. The temp dir is created here because
	 * DB copies and logs are staged in it.
	 */
	public NetworkArchiver(final RecordingFetcher f, final ArchiveListener l, final boolean deleteCalls,
		final boolean manualArchive)
	{
		super(f, l, deleteCalls, manualArchive);
		
		final String os = Environment.getInstance().getProperty("os", "linux");
		if (os.equals("linux") == true)
		{
			final GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
			// The trailing slash matters: getArchive and createArchive append archive names
			// straight onto this path with no separator.
			setTargetDir(new StringBuffer().append("/mnt/archiver/").append(gs.getRecorderID()).append("/").toString());
			
			setTmpDir("/var/archiver/network/");
			FileMgr.makeDirs(getTmpDir());
			cancelled = false;
		}
		else
		{
			throw new RuntimeException("Not Implemented");
		}
	}
	
	// Archives the fetched recordings to the network share
	public void archiveCalls()
	{
		// Most fatal failures below report through the listener, unmount the share and return.
		// Failures on a single recording only break out of the inner loop.
		logger.info("Starting to archive to a network share ...");
		
		// Clearing first ensures that only files staged during this run are copied from the temp
		// dir to the share.
		clearDir(getTmpDir());
		
		final ArchiveSettings as;
		if (isManualArchive() == true)
		{
			as = EmbeddedDB.getInstance().getManualArchiveSettings();
		}
		else
		{
			as = EmbeddedDB.getInstance().getAutoArchiveSettings();
		}
		
		// A null share path always fails. A Windows share also needs both a user name and a
		// password, while NFS needs neither.
		if (as.getNsPath() != null)
		{
			if (as.getNsType() == NetworkShareType.WIN.getType())
			{
				if (as.getNsUserName() == null || as.getNsPassword() == null)
				{
					if (getListener() != null)
					{
						getListener().archiveFailed(Messages.getString("NetworkArchiver.Check_settings"));
					}
					return;
				}
			}
		}
		else
		{
			if (getListener() != null)
			{
				getListener().archiveFailed(Messages.getString("NetworkArchiver.Check_settings"));
			}
			return;
		}
		
		// Unmounting first leaves nothing mounted at the mount point before the new mount; a
		// failure to unmount is ignored.
		detachNetworkShare();
		
		try
		{
			// mount the network location
			if (as.getNsType() == NetworkShareType.WIN.getType())
			{
				SystemInfo.getInstance().mountWinShare(as.getNsPath(), LOCAL_MNT_POINT, as.getNsUserName(),
					as.getNsPassword());
				logger.info(new StringBuffer().append("Using ").append(as.getNsPath()).append(" for archiving.")
					.toString());
			}
			else if (as.getNsType() == NetworkShareType.NFS.getType())
			{
				SystemInfo.getInstance().mountNfsShare(as.getNsPath(), LOCAL_MNT_POINT);
				logger.info(new StringBuffer().append("Using ").append(as.getNsPath()).append(" for archiving.")
					.toString());
			}
		}
		catch (SettingsUpdateException e)
		{
			logger.error(new StringBuffer().append("Mount failed: ").append(e.getMessage()).toString());
			NotificationUtility.broadcast(16);
			if (getListener() != null)
			{
				getListener()
					.archiveFailed(
						StringUtils.printf(Messages.getString("NetworkArchiver.Access_problem_%s"), e.getMessage()));
			}
			detachNetworkShare();
			return;
		}
		
		try
		{
			// Write probe: creating and deleting a temp file in the mount point proves write
			// access, and an IOException is reported as read-only access.
			final File tmpFile = File.createTempFile("abc", null, new File(LOCAL_MNT_POINT));
			tmpFile.delete();
		}
		catch (final IOException e)
		{
			logger.error("Writing to archive location not allowed.");
			NotificationUtility.broadcast(16);
			if (getListener() != null)
			{
				getListener().archiveFailed(Messages.getString("NetworkArchiver.Read_only_access"));
			}
			detachNetworkShare();
			return;
		}
		
		if (getListener() != null)
		{
			getListener().updateProgress(Messages.getString("NetworkArchiver.Attached_Ok"));
		}
		
		// Make sure we have an active archive and determine where we put the
		// current recording
		// (i.e. what's the archive dir)
		while (getFetcher().hasMoreRecordings() && cancelled == false)
		{
			// Each pass of the outer loop fills one archive until its count, the share space or
			// the fetcher runs out. The next pass then picks up the newest archive again.
			String archiveName = getArchive();
			
			if (archiveName == null)
			{
				logger.error("Unable to determine the archive to use.");
				NotificationUtility.broadcast(16);
				
				if (getListener() != null)
				{
					getListener().archiveFailed(Messages.getString("NetworkArchiver.What_archive?"));
				}
				detachNetworkShare();
				return;
			}
			
			String archiveDir = new String(new StringBuffer().append(archiveName).append(File.separator).toString());
			logger.debug(new StringBuffer().append("Archiving to: ").append(archiveDir).toString());
			
			long usedDiskSpace = 0;
			final long maxDiskSpace;
			{
				// maxDiskSpace is the share's total size less 100 * 1024 bytes. For example, used
				// 4,000,000 and free 1,000,000 give a maximum of 4,897,600. usedDiskSpace starts
				// at the real usage and is then raised by estimates in the inner loop.
				final NetworkShareProcessObject shareInfo = SystemInfo.getInstance().getShareInfo(LOCAL_MNT_POINT);
				usedDiskSpace = shareInfo.getUsedSpace();
				maxDiskSpace = shareInfo.getFreeSpace() + shareInfo.getUsedSpace() - 100 * 1024;
			}
			
			logger.debug(new StringBuffer().append("Share space (bytes): used=").append(usedDiskSpace).append(" max=")
				.append(maxDiskSpace).toString());
			if (usedDiskSpace >= maxDiskSpace)
			{
				logger.error("Network share has no free space.");
				NotificationUtility.broadcast(15);
				if (getListener() != null)
				{
					getListener().archiveFailed(Messages.getString("NetworkArchiver.No_free_space"));
				}
				detachNetworkShare();
				return;
			}
			int freeSpace = 0;
			try
			{
				freeSpace = getFreeSpace(archiveName);
				// A counter at MAX_RECORDINGS gives 0 free slots, so a new archive is created. Its
				// counter starts at 0, so the second read gives 250000.
				if (freeSpace <= 0)
				{
					logger.debug("Initialising new archive");
					archiveName = createArchive();
					// also update the archive dir
					archiveDir = new String(new StringBuffer().append(archiveName).append(File.separator).toString());
					logger.debug(new StringBuffer().append("Archiving to: ").append(archiveDir).toString());
					freeSpace = getFreeSpace(archiveName);
				}
				logger.debug(new StringBuffer().append("Free space in archive is ").append(freeSpace)
					.append(" records.").toString());
			}
			catch (FatalArchiveException e)
			{
				logger.error("Unable to initialise new archive.");
				NotificationUtility.broadcast(15);
				if (getListener() != null)
				{
					getListener().archiveFailed(Messages.getString("NetworkArchiver.No_free_space"));
				}
				detachNetworkShare();
				return;
			}
			
			// Save a copy of the archive DB locally
			if (getListener() != null)
			{
				getListener().updateProgress(Messages.getString("NetworkArchiver.Retrieving_DB"));
			}
			DBase db;
			RecordingTable table;
			try
			{
				// The DB is then opened from the temp dir, so inserts hit a local copy and the
				// share only receives the finished file.
				copyArchDB(archiveDir);
				db = null;
				table = null;
			}
			catch (final IOException e)
			{
				logger.error("Unable to get a DB copy: ", e);
				if (getListener() != null)
				{
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Retrieving_DB_failed"));
				}
				detachNetworkShare();
				return;
			}
			
			try
			{
				// Now access & update the local copy of the recording DB
				db = DBManager.getDB(new StringBuffer().append(getTmpDir()).append(ARCH_DB).toString());
				table = db.getRecordingTable();
			}
			catch (SQLite.Exception e)
			{
				// Closing releases any handle DBManager may hold on the path before bailing out.
				DBManager.closeDB(new StringBuffer().append(getTmpDir()).append(ARCH_DB).toString());
				logger.error("Cannot open archive database: ", e);
				if (getListener() != null)
				{
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Retrieving_DB_open_failed"));
				}
				detachNetworkShare();
				return;
			}
			
			Recording rec;
			int recProcessed = 0;
			
			if (getListener() != null)
			{
				getListener().updateProgress(Messages.getString("NetworkArchiver.Archiving_calls"));
			}
			int totalProcessed = 0;
			// Get the recordings until we are told to stop
			while (getFetcher().hasMoreRecordings() == true && cancelled == false && usedDiskSpace < maxDiskSpace
				&& freeSpace > 0)
			{
				// Get a recording
				try
				{
					rec = getFetcher().getNextRecording();
					// The estimate is the file length plus 1000 bytes, e.g. a 48,000-byte file
					// adds 49,000. A recording with no file name adds only the 1000.
					usedDiskSpace += getFileSize(rec) + 1000;
				}
				catch (final IOException e)
				{
					logger.debug(e);
					break;
				}
				// Generate its archive DB record
				final StringBuffer sql = new StringBuffer();
				// Each recording's row goes in its own transaction before its file is copied.
				table.addBeginTransactionSQL(sql);
				table.addInsertSQL(rec, sql);
				table.addEndTransactionSQL(sql);
				// Add it to the DB
				try
				{
					db.executeQuerySync("Archiver", sql.toString());
				}
				catch (final Exception e)
				{
					logger.debug(e);
					break;
				}
				
				// Now store the recording file away
				String shortName = rec.getFileName().replaceFirst("/var/calls/", "");
				String dirsToCreate = new String(new StringBuffer().append(archiveDir).append(shortName).toString());
				dirsToCreate = dirsToCreate.substring(0, dirsToCreate.lastIndexOf(File.separatorChar));
				
				FileMgr.makeDirs(dirsToCreate);
				try
				{
					
					FileMgr.copyBinaryFile(rec.getFileName(), new StringBuffer().append(archiveDir).append(shortName)
						.toString());
				}
				catch (final IOException e)
				{
					logger.debug(e);
					break;
				}
				
				// Only recordings that got a DB row and a copied file reach this call.
				recordingArchived(rec.getDbKey(), rec.getFileName());
				recProcessed++;
				totalProcessed++;
				
				// Periodically update medium status (display in GUI may not need
				// updating every time)
				if (recProcessed >= 50)
				{
					if (getListener() != null)
					{
						getListener()
							.updateProgress(
								StringUtils.printf(Messages.getString("NetworkArchiver.Archived_%d_calls"),
									totalProcessed));
					}
					recProcessed = 0;
				}
				// Adjust free space
				freeSpace--;
				
			}
			
			// Update status display
			if (getListener() != null)
			{
				getListener().updateProgress(
					StringUtils.printf(Messages.getString("NetworkArchiver.Archived_%d_calls"), totalProcessed));
			}
			
			// Build the date/extension cache local to the DB
			if (buildDateExtnCacheTable() == false)
			{
				// Just warn as this isn't fatal, but calls won't appear when
				// browsing the archive.
				logger.warn("Couldn't build date/exten cache for archive");
			}
			
			if (getListener() != null)
			{
				getListener().updateProgress(
					StringUtils.printf(Messages.getString("NetworkArchiver.builtExtensionCache"), totalProcessed));
			}
			
			// Close the local DB before copying it to the archive
			DBManager.closeDB(new StringBuffer().append(getTmpDir()).append(ARCH_DB).toString());
			
			// Copy the DB to the Archive
			if (getListener() != null)
			{
				getListener().updateProgress(Messages.getString("NetworkArchiver.Storing_DB"));
			}
			try
			{
				// Copying to a _tmp name and then moving it over the real name means the archive's
				// existing DB file is not written over in place during the copy.
				FileMgr.copyBinaryFile(new StringBuffer().append(getTmpDir()).append(ARCH_DB).toString(),
					new StringBuffer().append(archiveDir).append(ARCH_DB).append("_tmp").toString());
			}
			catch (final IOException e)
			{
				logger.debug(e);
				if (getListener() != null)
				{
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Storing_DB_failed"));
				}
				detachNetworkShare();
				return;
			}
			if (FileMgr.moveFile(new StringBuffer().append(archiveDir).append(ARCH_DB).append("_tmp").toString(),
				new StringBuffer().append(archiveDir).append(ARCH_DB).toString()) == false)
			{
				logger.warn(new StringBuffer().append("Failed to move the file from ").append(archiveDir)
					.append(ARCH_DB).append("_tmp to ").append(archiveDir).append(ARCH_DB).toString());
				if (getListener() != null)
				{
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Storing_DB_failed"));
				}
				detachNetworkShare();
				return;
			}
			
			// Explicitly write the counter value to the archive
			// Needs to be done here otherwise the counter and the DB are
			// unrelated.
			final File archiveCounterFile = new File(new StringBuffer().append(archiveDir.toString()).append("counter")
				.toString());
			try
			{
				final DataOutputStream dos = new DataOutputStream(new FileOutputStream(archiveCounterFile));
				dos.writeInt(MAX_RECORDINGS - freeSpace);
				dos.close();
				logger.debug(new StringBuffer().append("Archive now has ").append(MAX_RECORDINGS - freeSpace)
					.append(" recordings.").toString());
			}
			catch (final IOException e)
			{
				logger.debug(e);
			}
			
			// And finally archive the logs
			if (getListener() != null)
			{
				getListener().updateProgress(Messages.getString("NetworkArchiver.Archiving_logs"));
			}
			// The log files in the temp dir that match LogFilenameFilter are copied to the
			// archive. Any single failed copy aborts the whole run.
			copyLogs(archiveDir);
			archiveLogs();
			
			File dir = new File(tmpDir);
			final String fileNames[] = dir.list(new LogFilenameFilter());
			for (int idx = 0; idx < fileNames.length; idx++)
			{
				try
				{
					FileMgr.copyBinaryFile(new StringBuffer().append(getTmpDir()).append(fileNames[idx]).toString(),
						new StringBuffer().append(archiveDir).append(fileNames[idx]).toString());
				}
				catch (final IOException e)
				{
					// A failed log copy is treated as fatal
					logger.error(new StringBuffer().append("Failed to archive ").append(getTmpDir())
						.append(fileNames[idx]).append(" to ").append(archiveDir).append(fileNames[idx]).toString());
					if (getListener() != null)
					{
						getListener().archiveFailed(Messages.getString("NetworkArchiver.Archiving_logs_failed"));
					}
					detachNetworkShare();
					return;
				}
			}
			
			// Finally clear the temp dir
			clearDir(getTmpDir());
			
		}
		
		try
		{
			// Unmounts after the loop ends normally. A failure here only warns, and the run still
			// continues to the delete or tag step.
			SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
		}
		catch (final SettingsUpdateException e)
		{
			logger.warn("Can not detach remote share after archiving");
		}
		
		// With deleteCalls set the archived recordings are removed; otherwise they are only tagged
		// as archived in the local DB.
		if (isDeleteCalls() == true)
		{
			if (getListener() != null)
			{
				getListener().updateProgress(Messages.getString("NetworkArchiver.Removing_calls"));
			}
			logger.debug("Deleting Archived Files");
			deleteRecordings();
		}
		else
		{
			if (getListener() != null)
			{
				getListener().updateProgress(Messages.getString("NetworkArchiver.Updating_DB"));
			}
			logger.debug("Marking Archived files as Archived");
			tagAsArchived();
		}
		
		// We're finished archiving (hopefully)
		if (getListener() != null)
		{
			// The flag passed is true when the fetcher still has recordings, e.g. after a cancel
			// or a space stop.
			getListener().archiveCompleted(getFetcher().hasMoreRecordings());
		}
		logger.info("Archive to a network share completed.");
	}
	
	// Stops the Archiver - it might be mid-processing though
	public void cancelArchive()
	{
		// The flag is only read in the loop conditions, so the current recording finishes. The run
		// still unmounts, deletes or tags, and reports completion.
		cancelled = true;
	}
	
	/**
	 * Unmounts the share and ignores any failure; used on every early return after the mount.
	 */
	private void detachNetworkShare()
	{
		try
		{
			SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
		}
		catch (final SettingsUpdateException e1)
		{
			// Failure to detach is ignored
		}
	}
	
	/**
	 * Gets the latest archive, or creates one if none exists
	 * 
	 * @return the archive dir we should write to, or null if no archive can be
	 *         used
	 */
	private String getArchive()
	{
		// Any entry in the target dir counts as an archive. Names are sorted as strings and the
		// last one is taken; the zero-padded yyyyMMddHHmm names from createArchive make string
		// order match time order. An empty or unreadable dir leads to a new archive. Returned
		// paths have no trailing separator.
		String archive = null;
		
		File archiveRoot = new File(getTargetDir());
		
		String[] archiveRootFiles = archiveRoot.list();
		if ((archiveRootFiles != null) && (archiveRootFiles.length > 0))
		{
			// This is a list of the directories under the root of the device,
			// we just want the last one in the list
			Arrays.sort(archiveRootFiles);
			if (logger.isDebugEnabled() == true)
			{
				for (int idx = 0; idx < archiveRootFiles.length; idx++)
				{
					logger.debug(new StringBuffer().append("Found archive:").append(archiveRootFiles[idx]).toString());
				}
			}
			archive = new String(new StringBuffer().append(getTargetDir())
				.append(archiveRootFiles[archiveRootFiles.length - 1]).toString());
		}
		else
		{
			// Need to create a new archive
			try
			{
				archive = createArchive();
			}
			catch (final FatalArchiveException e)
			{
				logger.debug(e);
				archive = null;
			}
		}
		
		return archive;
	}
	
	/**
	 * Gets the amount of space left in this archive
	 * 
	 * @param archive
	 *            - the archive dir
	 * @return the number of recordings the archive can hold
	 */
	private int getFreeSpace(String archive) throws FatalArchiveException
	{
		
		// Reads the first 4-byte big-endian int of the counter file. For example, a stored 120
		// gives 249,880 free slots. A missing or short file throws FatalArchiveException, which
		// archiveCalls reports as no free space.
		final File archiveCounterFile = new File(new StringBuffer().append(archive).append(File.separator)
			.append("counter").toString());
		int freeSpace = 0;
		try
		{
			DataInputStream dis = new DataInputStream(new FileInputStream(archiveCounterFile));
			freeSpace = MAX_RECORDINGS - dis.readInt();
			dis.close();
		}
		catch (final IOException e)
		{
			throw new FatalArchiveException(e);
			
		}
		
		return freeSpace;
	}
	
	/**
	 * Creates an archive on the remote device It must be:
	 * <UL>
	 * <LI>Newer than any other archive on the box
	 * </UL>
	 * 
	 * @return the archive dir created
	 * @throws FatalArchiveException
	 */
	private String createArchive() throws FatalArchiveException
	{
		// Builds yyyyMMddHHmm under the target dir, padding each field below 10 with a 0, e.g.
		// month 3 becomes 03. An existing directory throws, so at most one new archive can be
		// created per minute.
		final StringBuffer archiveDirName = new StringBuffer();
		archiveDirName.append(getTargetDir());
		final Calendar cal = Calendar.getInstance();
		archiveDirName.append(cal.get(Calendar.YEAR));
		// Use +1 as 0==jan
		if (cal.get(Calendar.MONTH) + 1 < 10)
		{
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.MONTH) + 1);
		if (cal.get(Calendar.DAY_OF_MONTH) < 10)
		{
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.DAY_OF_MONTH));
		if (cal.get(Calendar.HOUR_OF_DAY) < 10)
		{
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.HOUR_OF_DAY));
		if (cal.get(Calendar.MINUTE) < 10)
		{
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.MINUTE));
		
		File archiveDir = new File(archiveDirName.toString());
		if (archiveDir.exists() == true)
		{
			logger.debug(new StringBuffer().append("Archive exists - postponing creation of: ")
				.append(archiveDirName.toString()).toString());
			throw new FatalArchiveException("Too early to create archive.");
		}
		
		// It doesn't exist, so create it
		FileMgr.makeDirs(archiveDirName.toString());
		logger.debug(new StringBuffer().append("Created new archive: ").append(archiveDirName.toString()).toString());
		
		// Write a counter file into the directory
		final File archiveCounterFile = new File(new StringBuffer().append(archiveDirName.toString())
			.append(File.separator).append("counter").toString());
		try
		{
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(archiveCounterFile));
			// A counter of 0 means the new archive is empty, so getFreeSpace gives the full
			// MAX_RECORDINGS.
			dos.writeInt(0);
			dos.close();
			logger.debug(new StringBuffer().append("Created ").append(archiveCounterFile).toString());
		}
		catch (final IOException e)
		{
			throw new FatalArchiveException(e);
		}
		
		// Write an empty database to the device
		try
		{
			// An empty DB is built in the temp dir and copied out. archiveCalls calls this before
			// copyArchDB, so the reused temp path is restaged afterwards.
			final String dbFileName = new String(new StringBuffer().append(getTmpDir()).append(ARCH_DB).toString());
			FileMgr.createFile(dbFileName);
			// Create a connection to set up the db
			DBManager.getDB(dbFileName);
			// Close it again
			DBManager.closeDB(dbFileName);
			FileMgr.copyBinaryFile(dbFileName, new StringBuffer().append(archiveDirName).append(File.separator)
				.append(ARCH_DB).toString());
			logger.debug(new StringBuffer().append("Created ").append(archiveDirName).append(File.separator)
				.append(ARCH_DB).toString());
		}
		catch (final Exception e)
		{
			throw new FatalArchiveException(e);
		}
		
		return archiveDirName.toString();
	}
	
	/**
	 * Gets the size of a recording
	 * 
	 * @param r
	 * @return the size of the recording
	 */
	private long getFileSize(final Recording r)
	{
		// File.length returns 0 for a missing file, so a recording whose file is gone adds nothing
		// here.
		long size = 0;
		if (r.getFileName() != null)
		{
			final File f = new File(r.getFileName());
			size += f.length();
		}
		
		return size;
	}
	
	/**
	 * The share is mounted here, and the target dir lives beneath it.
	 */
	private final String LOCAL_MNT_POINT = "/mnt/archiver";
	
	private final String counterFileName = "counter";
	/**
	 * Number of recordings one archive directory may hold before a new one is created.
	 */
	private final int MAX_RECORDINGS = 250000;
	
	/**
	 * Written by cancelArchive and read by the archive loops.
	 */
	private boolean cancelled;
	
	private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");
}
