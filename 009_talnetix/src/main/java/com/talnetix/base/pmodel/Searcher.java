/*
 * Searches recordings either in the main database or in an archive database kept on a CD/DVD or a
 * network share, and reports each outcome to one shared listener while also returning the call
 * count. For a CD, getDBFromCD mounts the disc, copies its archive DB into the local media DB or
 * rebuilds that DB, and unmounts again before the query runs. For a share, the share is remounted
 * and the archive DB file is queried in place, then closed and unmounted. getDBFileName builds the
 * archive DB path for either device type. The instance is a singleton, so the listener set by
 * addListener is used for every caller's searches.
 */
package com.talnetix.base.pmodel;

import com.talnetix.app.common.property.Messages;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Searcher
 * 
 * This class provides search capabilities for recordings in the current DB
 * and for recordings stored on archive CDs or network shares.
 */

public class Searcher {
	
	/**
	 * Constructor
	 */
	private Searcher() {
		// Any "os" value other than "linux" selects the drive path; a missing property counts as
		// "linux".
		String os = Environment.getInstance().getProperty("os", "linux");
		if(os.equals("linux"))
			cdPath = new String("/media/dvd");
		else
			cdPath = new String("T:");
		// Stays null until addListener is called; searchArchive checks for null before every
		// callback.
		listener = null;
	}	
	
	/**
	 * getInstance()
	 * 
	 * This method is used to get a reference to the class singleton.
	 * 
	 * @return the singleton
	 */
	public static Searcher getInstance(){
		return sInstance;
	}
	/**
	 * addListener()
	 * 
	 * This method sets the listener that receives search results.
	 * 
	 * @param SearchListener the listener
	 */
	public void addListener(SearchListener listener){
		// Only one listener is held, so each call replaces the previous one for all users of the
		// singleton.
		this.listener = listener;
	}
	
	/**
	 * searchArchive()
	 *
	 * This method searches archived calls.
	 * 
	 * @param SearchCriteria hint for the search
	 * 
     * @return int - the number of calls found
	 */ 
	public int searchArchive(SearchCriteria criteria) {
		
		// -1 is what callers get when the CD, the mount or the query fails before a count is read.
		int numberCallsFound = -1;
		SearchArchiveSettings sas = EmbeddedDB.getInstance().getSearchArchiveSettings();
		
		// The CD is read into the local media DB first, because the query below runs after
		// getDBFromCD has unmounted the disc.
		if(sas.getDeviceType() == ArchiveDeviceType.CD.getType()) {
			logger.debug("Search archive on CD.");
			
			if(listener != null)
				listener.searchStatus(Messages.getString("Searcher.Loading_archive"));
			
			if(getDBFromCD(sas) == false) {
				if(listener != null)
					listener.searchArchiveFailed(Messages.getString("Searcher.Cannot_Read_CD_21"));
		        return -1;
			}
		}
		
        final String LOCAL_MNT_POINT = "/mnt/archiver";
		// The share is unmounted first so that a stale mount is cleared; the error expected when
		// nothing is mounted is ignored. An nsType that is neither WIN nor NFS mounts nothing, and
		// the search still goes ahead.
		if(sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType()) {
			logger.debug("Search archive on a network share.");
			
			try {
				SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
			}
			catch(SettingsUpdateException e){} // should be getting "not mounted" 
			
			try {
				if(sas.getNsType() == NetworkShareType.WIN.getType())
					SystemInfo.getInstance().mountWinShare(sas.getNsPath(), LOCAL_MNT_POINT, sas.getNsUserName(), sas.getNsPassword());	
				else if(sas.getNsType() == NetworkShareType.NFS.getType())		
			        SystemInfo.getInstance().mountNfsShare(sas.getNsPath(), LOCAL_MNT_POINT);
			}
			catch(SettingsUpdateException e) {
				logger.error("Unable to access remote share for searching.", e);
				if(listener != null)
					listener.searchArchiveFailed(Messages.getString("Searcher.Cannot_access_network_share"));
		        return -1;
			}
		}
		
  		try {
  			if(listener != null)
				listener.searchStatus(Messages.getString("Searcher.Searching_index_of_calls_on_archive"));
			
			// A share is opened in place at its archive path, while a CD search uses the media DB
			// that was copied or rebuilt from the disc.
			String fileName = getDBFileName(sas);
			if(sas.getDeviceType() == ArchiveDeviceType.CD.getType())
				fileName = DBConstants.getDB_MEDIA();
			
			DBase db = DBManager.getDB(fileName);
  			// Two queries run under the same "LOCAL_USER" and criteria: one returns the matching
  			// records, the other returns the total count and the earliest and latest dates.
  			ArrayList archiveSearchRecords = db.getRecordingTable().getMatchingRecordings("LOCAL_USER", criteria);
  			
			SearchRangeResult rangeResult = db.getRecordingTable().getSearchRangeResult("LOCAL_USER", criteria);
			numberCallsFound = rangeResult.getCount();
			String earliestDate = rangeResult.getStartDate();
			String latestDate = rangeResult.getEndDate();
				
			logger.debug("Search completed successfully");			
            
            // The dates are passed on exactly as the range result gives them, unlike searchCalls,
            // which reformats them; if either date is missing, both are sent as null.
            if(earliestDate != null && latestDate != null) {
         		if(listener != null)
					listener.searchArchiveComplete(archiveSearchRecords, numberCallsFound, earliestDate, latestDate);
            }
            else {
        		if(listener != null)
					listener.searchArchiveComplete(archiveSearchRecords, numberCallsFound, null, null);            	
            }
  		}
  		catch (Exception e)	 {
			logger.warn("Failed Archive Search", e);
			if(listener != null)
				listener.searchArchiveFailed(Messages.getString("Searcher.Search_archive_failed"));			
		}
  		
  		// This runs after both success and failure, because the catch does not return, and the
  		// share is then unmounted so it is not left mounted between searches.
  		DBManager.closeDB(getDBFileName(sas));
  		
		if(sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType()) {
			try {
				SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
			}
			catch(SettingsUpdateException e){logger.debug(e);}
		}		
  		
		return numberCallsFound;
	}
	
	/**
	 * searchCalls()
	 *
	 * This method searches calls in the database.
	 * 
	 * @param SearchCriteria hint for the search 
	 * @return int - the number of calls found
	 */ 
	public int searchCalls(SearchCriteria criteria) {
		
		// The range result gives dashed dates in this field order; dashes are changed to dots so
		// this pattern can parse them, and they are then reformatted, e.g. yyyy-MM-dd text becomes
		// yyyy.MM.dd and then the printable form.
		SimpleDateFormat dateFormatDB = new SimpleDateFormat("yyyy.MM.dd");
		int numberOfCallsFound = -1;
  		try {
  			ArrayList currentRecords = DBManager.getMainDB().getRecordingTable().getMatchingRecordings("LOCAL_USER", criteria);
			SearchRangeResult rangeResult = DBManager.getMainDB().getRecordingTable().getSearchRangeResult("LOCAL_USER", criteria);
			numberOfCallsFound = rangeResult.getCount();
			String earliestDate = rangeResult.getStartDate();
			String latestDate = rangeResult.getEndDate();	
            
			if(earliestDate != null && latestDate != null) {				
				// Date not in Printable Format yet!
				DateFormat dateFormatPrintable = DateTimeFormatter.getPrintableDateFormat();			
				String printableEarliestDate = dateFormatPrintable.format(dateFormatDB.parse(earliestDate.replaceAll("-", "\\.")));
				String printableLatestDate = dateFormatPrintable.format(dateFormatDB.parse(latestDate.replaceAll("-", "\\.")));
    			// Unlike searchArchive, the listener is used here without a null check, so
    			// addListener must have been called first.
    			listener.searchCallsComplete(currentRecords, numberOfCallsFound, printableEarliestDate, printableLatestDate);
            }
            else
    			listener.searchCallsComplete(currentRecords, numberOfCallsFound, null, null);
  		}
  		catch (Exception e)	{
  			logger.warn("Database Search failed!", e);
			// This also catches date parse errors, in which case the count that was already read
			// is still returned alongside the failure callback.
			listener.searchCallsFailed(Messages.getString("Searcher.Search_Failed._Try_a_database_rebuild_24"));
		}
		return numberOfCallsFound;
	}
	
	/**
	 * getDBFromCD() 
	 *
	 * This helper method retrieves the DB from an archive CD if
	 * it exists. If the DB file doesn't exist, it rebuilds a DB
	 * based upon what is in the archive.
	 *
	 * @param SearchArchiveSettings - the search settings 
	 * @return boolean - success
	 */ 
	private boolean getDBFromCD(SearchArchiveSettings sas) {
		
		boolean dbReady = false;
		
		try {
			// A leftover mount is cleared first; the error expected when the disc is not mounted
			// is ignored.
			SystemInfo.getInstance().unMountCD();
		}
		catch(SettingsUpdateException e){}  // should be getting "not mounted" 

		try {
			SystemInfo.getInstance().mountCD();
		}
		catch(SettingsUpdateException e) {
			logger.error("Unable to access CD/DVD for searching.", e);
			// Returns false without unmounting, since the mount did not succeed.
			return dbReady;
		}

		// The media DB is closed so its file is not held open while it is overwritten or rebuilt.
		DBManager.closeDB(DBConstants.getDB_MEDIA());
		File dbFile = new File(getDBFileName(sas));
		
		// An archive DB file on the disc is copied over the media DB; without that file the media
		// DB is rebuilt, which is slower, so the listener is told about indexing.
		if(dbFile.exists()) {
			logger.debug("Copying media database from " + dbFile.toString());
		
			try {
				FileMgr.copyBinaryFile(dbFile.toString(), DBConstants.getDB_MEDIA());
				dbReady = true;
			}
			catch(IOException e) {
				logger.error("Unable to copy archive DB.", e);
			}
		}
		else {
			if(listener != null)
				listener.searchStatus(Messages.getString("Searcher.Indexing_Calls_on_CD_13"));
			
			logger.debug("Rebuild MediaDB from recordings in the CD archive.");
			
			try {
				DBRebuilder rebuilder = new DBRebuilder(DBManager.getMediaDB());
				rebuilder.rebuild();
				dbReady = true;
			}
			catch(Exception e) {
				logger.error("Unable to rebuild archive DB.", e);
			}			
		}
		try {
			// The disc is always unmounted once mounted, whatever the outcome; an unmount failure
			// is only logged and does not change the result.
			SystemInfo.getInstance().unMountCD();
		}
		catch(SettingsUpdateException e){
			logger.error("Failed to unmount CD/DVD.", e);
		} 
		
		return dbReady;
	}

	/**
	 * getDBFileName() 
	 *
	 * This helper method retrieves the DB file name that is based
	 * upon search location.
	 *
	 * @param SearchArchiveSettings - the search settings 
	 * @return String - the name of the archive DB
	 */ 
	private String getDBFileName(SearchArchiveSettings sas) {
		
		// CD gives <mount point or T:>/archDB; a share gives
		// ARCHIVER_MOUNT_POINT/<recorderID>/<nsArchive>/archDB.
		final String ARCH_DB_NAME = "archDB";
		
		String dbFileName = null;
		
		if(sas.getDeviceType() == ArchiveDeviceType.CD.getType()) {
			String cdPath = null;
			String os = Environment.getInstance().getProperty("os", "linux");
			if(os.equals("linux"))
				cdPath = new String(SystemInfo.DVD_MOUNT_POINT);
			else
				cdPath = new String("T:");
			dbFileName = new String(cdPath + File.separator + ARCH_DB_NAME);
		}
		else if(sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType()){
			GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
			dbFileName = new String(SystemInfo.ARCHIVER_MOUNT_POINT + File.separator + gs.getRecorderID() +
					             File.separator + sas.getNsArchive() + File.separator + ARCH_DB_NAME);
		}
		
		// Null for any device type other than CD or network share.
		return dbFileName;
	}
	
	/** this class is a singleton */
	private static Searcher sInstance = new Searcher();
	
	/** the logger */
	private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel");
	
	/** the path for the CD DB */
	private String cdPath; 
	
	/** the search listener */
	private SearchListener listener;
}
