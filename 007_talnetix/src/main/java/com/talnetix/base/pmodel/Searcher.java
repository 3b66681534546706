/*
 * Runs recording searches against either the main database or a media database loaded from a CD,
 * and reports the outcome to one listener. The single instance is created when the class loads,
 * and it picks the CD location from the "os" environment property. loadCD mounts the CD, then
 * either copies an archived database from it or rebuilds the media database from its contents.
 * searchCD and searchCalls then query the matching database with a SearchCriteria and pass the
 * records, the count and the date range to the listener.
 */
package com.talnetix.base.pmodel;

import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Searcher {

	private Searcher() {
		
        // Any value other than "linux" selects the drive-letter path. A missing property counts as
        // linux.
        String os = Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            cdPath = "/mnt/cdrom";
        } else {
            cdPath = "T:";
        }
        
	}

	public static Searcher getInstance() {
		return sInstance;
	}

    
	public String getCDPath() {
		return this.cdPath;
	}
	
	public void setCDPath(String cdPath) {
	    this.cdPath = cdPath; 
	 }


	/**
	 * Keeps only one listener, so each call replaces the previous one.
	 */
	public void addListener(SearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false only when the mount fails for a reason other than the CD already being
	 * mounted. Other I/O or database errors propagate to the caller.
	 */
	public boolean loadCD() throws IOException, SQLite.Exception {
		logger.debug("Searching CD...");

		if (listener != null) {
			listener.searchStatus(Messages.getString("Searcher.Loading_CD..._7")); //$NON-NLS-1$
		}
		
		try {
	    	SystemInfo.getInstance().mountCD();
		} catch (UpdateException e) {
			System.out.println("Update Exception mounting CD");
			// An already mounted CD is fine, any other mount error is fatal
			if(e.getMessage().indexOf("already mounted")<0) {
				System.out.println("Not already mounted so real problem");
				// Not already mounted, so there must be a real problem reading the CD
				if (listener != null) {
				    System.out.println("Calling listener");
					listener.searchCDFailed(Messages.getString("Searcher.Cannot_Read_the_CD_9")); //$NON-NLS-1$
				}
				return false;
			}
		}
		
		// Closes the media database before its file is overwritten or rebuilt.
		DBManager.closeDB(DBConstants.getDB_MEDIA());
		
		File cdDB = new File(cdPath, "archDB"); //$NON-NLS-1$
		if (cdDB.exists()) {
		    logger.debug("Copying over media database from CD");
			FileMgr
					.copyBinaryFile(
							cdPath + File.separator + "archDB", //$NON-NLS-1$
							DBConstants.getDB_MEDIA());
		} else {
			if (listener != null) {
				listener.searchStatus(Messages.getString("Searcher.Indexing_Calls_on_CD_13")); //$NON-NLS-1$
			}
			// No archived database on the CD, so rebuild the media
			// database from the CD contents.
			logger.debug("Rebuild MediaDB from CD");
			DBRebuilder rebuilder = new DBRebuilder(DBManager.getMediaDB());
			rebuilder.setCDPath(cdPath);
			rebuilder.rebuild();
		}

		return true;
	}

	
	/**
	 * Returns the match count, or -1 when the CD cannot be loaded or both search attempts fail.
	 * Any exception in the first attempt leads to a rebuild of the media database and a second
	 * search.
	 */
	public int searchCD(SearchCriteria criteria) {
		SimpleDateFormat dateFormatDB = new SimpleDateFormat(
				"yyyy.MM.dd"); //$NON-NLS-1$

		int numberCallsFound = -1;
		try {
			if (!loadCD()) {
				return -1;
			}

			if (listener != null) {
				listener.searchStatus(Messages
						.getString("Searcher.Searching_index_of_calls_on_CD_15")); //$NON-NLS-1$
			}

			// Uses the GMT variant of the range query here, and passes the range dates to the
			// listener as returned, without reformatting.
			ArrayList cdSearchRecords = DBManager.getMediaDB().getRecordingTable().getMatchingRecordings("LOCAL_USER", criteria);
			SearchRangeResult rangeResult = DBManager.getMediaDB().getRecordingTable().getSearchRangeResultGMT("LOCAL_USER", criteria);
			numberCallsFound = rangeResult.getCount();
			String earliestDate = rangeResult.getMinDate();
			String latestDate = rangeResult.getMaxDate();
			System.out.println("EarliestDate="+earliestDate);
			System.out.println("LatestDate="+latestDate);
			
			if (earliestDate != null
					&& latestDate != null) {
				logger.debug(Messages.getString("Searcher.Search_CD_completed_successfully_17"));
				if (listener != null) {
					listener.searchCDComplete(
							cdSearchRecords,
							numberCallsFound,
							earliestDate,
							latestDate);
				}
			} else {
			    
			    if (listener != null) {
                    listener.searchCDComplete(cdSearchRecords, numberCallsFound,null,null);
			    }
			}
			

		} catch (Exception e) {
			logger.warn("Failed CD Search, so attempting rebuild from CD", e);
			try {
				DBRebuilder rebuilder = new DBRebuilder(DBManager.getMediaDB());
				rebuilder.rebuild();
	            ArrayList cdSearchRecords = DBManager.getMediaDB().getRecordingTable().getMatchingRecordings("LOCAL_USER", criteria);
	            // The fallback uses the plain range query and converts its dates to the printable
	            // format, unlike the first attempt.
	            SearchRangeResult rangeResult = DBManager.getMediaDB().getRecordingTable().getSearchRangeResult("LOCAL_USER", criteria);
	            numberCallsFound = rangeResult.getCount();
	            String earliestDate = rangeResult.getMinDate();
	            String latestDate = rangeResult.getMaxDate();
	            System.out.println("Earliest Date="+earliestDate);
	            System.out.println("Latest Date="+latestDate);
	
	            if (earliestDate != null && latestDate != null) {
	                DateFormat dateFormatPrintable = DateTimeFormatter.getPrintableDateFormat();
	                // Dashes become dots so that yyyy-MM-dd values parse with the yyyy.MM.dd
	                // pattern. The replacement "\\." is a literal dot in a regex replacement
	                // string.
	                String printableEarliestDate = dateFormatPrintable.format(dateFormatDB.parse(earliestDate.replaceAll("-", "\\.")));
	                String printableLatestDate = dateFormatPrintable.format(dateFormatDB.parse(latestDate.replaceAll("-", "\\.")));
	
	                if (listener != null)
	                    listener.searchCDComplete(cdSearchRecords, numberCallsFound, printableEarliestDate, printableLatestDate);
	            } else {
	                if (listener != null)
	                    listener.searchCDComplete(cdSearchRecords, numberCallsFound,null,null);
	            }
	        } catch (Exception e2) {
				logger.warn("Failed CD Search (Even rebuilding)", e2);
				if (listener != null) {
					listener.searchCDFailed(Messages
							.getString("Searcher.Cannot_Read_CD_21"));
				}
			}

		}

		return numberCallsFound;
		
	}

	
	/**
	 * Searches the main database. It returns the count from the range query, or -1 if any step
	 * throws.
	 */
	public int searchCalls(SearchCriteria criteria) {
		SimpleDateFormat dateFormatDB = new SimpleDateFormat(
		"yyyy.MM.dd");

		cdSearch = false;
		
		int numberOfCallsFound = -1;
		try {
			ArrayList currentRecords = DBManager.getMainDB().getRecordingTable().getMatchingRecordings("LOCAL_USER", criteria);
			SearchRangeResult rangeResult = DBManager.getMainDB().getRecordingTable().getSearchRangeResult("LOCAL_USER", criteria);
			numberOfCallsFound = rangeResult.getCount();
			String earliestDate = rangeResult.getMinDate();
			String latestDate = rangeResult.getMaxDate();
			
			// The listener receives null dates when the range query finds no earliest or latest
			// date.
			if (earliestDate != null && latestDate != null) {
			    DateFormat dateFormatPrintable = DateTimeFormatter.getPrintableDateFormat();
				String printableEarliestDate = dateFormatPrintable.format(dateFormatDB.parse(earliestDate.replaceAll("-", "\\.")));
				String printableLatestDate = dateFormatPrintable.format(dateFormatDB.parse(latestDate.replaceAll("-", "\\.")));
				listener.searchCallsComplete(currentRecords, numberOfCallsFound, printableEarliestDate, printableLatestDate);
			} else {
				listener.searchCallsComplete(currentRecords, numberOfCallsFound,null,null);
			}
		} catch (Exception e) {
				logger.warn("Database Search failed!", e);
				listener.searchCallsFailed(Messages.getString("Searcher.Search_Failed._Try_a_database_rebuild_24"));
		}
		return numberOfCallsFound;
	}

	  public static void main(String[] args) {
	  }
	
	private boolean cdSearch = false;

	private SearchListener listener;

	private String cdPath;

	private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel"); //$NON-NLS-1$

	private static Searcher sInstance = new Searcher();


}
