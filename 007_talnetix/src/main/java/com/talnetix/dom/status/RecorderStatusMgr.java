/*
 * Static facade over one shared RecorderStatus. getRecorderStatus pulls live values from the
 * settings, recorder, housekeeper, rebuilder, DSP, database and system info, and marks the info as
 * cached. Most accessors call it on first use so the cached fields are filled; the start-up,
 * login, debugging and rebuild accessors do not. Recording counts are adjusted in place by the
 * increment and decrement methods and read again by refreshNumberOfCalls. Disk usage is measured
 * again only after 120 seconds or when refreshDiskSpace clears the check time.
 */
package com.talnetix.dom.status;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.housekeeper.HouseKeeper;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.hardware.dsp.DSP;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.DiskInfo;
import com.talnetix.tech.util.Environment;

import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

public class RecorderStatusMgr {
    private static Logger logger = Logger.getLogger("com.talnetix.dom.status");
    /**
     * Null forces the next getDiskPercentage call to measure the disk.
     */
    private static Date lastDiskCheckTime = null;
    /**
     * Becomes true after the first full refresh and is never reset here.
     */
    private static boolean infoCached = false;
    private static RecorderStatus status = new RecorderStatus();

    public static void refreshNumberOfCalls()
    {
        try 
        {
            status.setNumberOfRecordingsInDB(DBManager.getMainDB().getRecordingTable().getRowCount("STATUS"));
        } 
        catch (Exception e) 
        {
            logger.warn("Cannot get MainDB row count" , e);
        }
    }
	
    /*
	 * Refreshes and returns the shared RecorderStatus object
	 */
    public static RecorderStatus getRecorderStatus() 
    {
        status.setRecorderID( "" + EmbeddedDB.getInstance().getGeneralSettings().getRecorderID());
        try 
        {
            status.setVersion(Version.getCurrentVersion());
        } 
        catch (IOException e1) 
        {
            logger.error("Cannot read version",e1);
            // Stored exactly as spelled when the version cannot be read.
            status.setVersion("Unkown");
        }

        status.setHouseKeeping(HouseKeeper.getInstance().isHouseKeeping());
        status.setRecording(Recorder.getInstance().isRecording());
        status.setDiskPercentUsed(getDiskPercentage());
        status.setDatabaseRebuilding(DBRebuilder.getInstance().isRebuilding());
        status.setChannelDescription(DSP.getInstance().getChannelDescription());
        // Stays -1 when the row count query throws, so callers can see that the count is unknown.
        status.setNumberOfRecordingsInDB(-1);
        try 
        {
            status.setNumberOfRecordingsInDB(DBManager.getMainDB().getRecordingTable().getRowCount("STATUS"));
        } 
        catch (Exception e) 
        {
            logger.warn("Cannot get MainDB row count" , e);
        }
        status.setDvdDriveInstalled(SystemInfo.getInstance().getMediaInfo().isDvdDrive());

        infoCached = true;

        return status;
    }

    public static void incrementNumberOfRecordingsInDB() {
        // The first call triggers a full refresh, so the increment applies to the queried count
        // and not to the constructor's 0.
        if (!infoCached) getRecorderStatus();
		
        status.setNumberOfRecordingsInDB(status.getNumberOfRecordingsInDB() + 1);
    }



    public static String getVersion() 
    {
        if (!infoCached) getRecorderStatus();
        return status.getVersion();
    }

    public static String getChannelDescription() 
    {
        if (!infoCached) getRecorderStatus();
        return status.getChannelDescription();
    }

    public static void setManualArchiving(boolean manArchive) 
    {
        if (!infoCached) getRecorderStatus();
        status.setManualArchiving(manArchive);
    }

    public static void setAutoArchiving(boolean autoArchive)
    {
        if (!infoCached) getRecorderStatus();
        status.setAutoArchiving(autoArchive);
    }

    public static void setHouseKeeping(boolean houseKeeping)
    {
        if (!infoCached) getRecorderStatus();
        status.setHouseKeeping(houseKeeping);
    }

    public static boolean isHouseKeeeping()
    {
        if (!infoCached) getRecorderStatus();
        return status.isHouseKeeping();
    }

    public static boolean  isArchiving() 
    {
        if (!infoCached) getRecorderStatus();
        return status.isAutoArchiving() || status.isManualArchiving();
    }

    public static void setNumberOfActiveCalls( int activeCalls ) 
    {
        if (!infoCached) getRecorderStatus();
        status.setNumberOfActiveCalls (activeCalls);
    }

    public static void decrementNumberOfRecordingsInDB() 
    {
        if (!infoCached) getRecorderStatus();	
        status.setNumberOfRecordingsInDB(status.getNumberOfRecordingsInDB() - 1);
    }

    public static int getNumberOfRecordings() 
    {
        if (!infoCached) getRecorderStatus();
        return status.getNumberOfRecordings();
    }

    /**
     * No lazy refresh here, so this can run before any full refresh.
     */
    public static void setDatabaseRebuilding(boolean rebuilding) 
    {
        status.setDatabaseRebuilding(rebuilding);
    }



    public static void setStartupInProgress(boolean inProgress) 
    {
        status.setStartupInProgress(inProgress);
    }

    public static boolean isStartupInProgress() 
    {
        return status.isStartupInProgress();
    }
    public static boolean isUserLoggedIn() {
        return status.isUserLoggedIn();
    }
    public static void setUserLoggedIn(boolean loggedIn) {
        status.setUserLoggedIn(loggedIn);
    }

    public static void setExtraDebugging(boolean moreDebug) {
        status.setExtraDebugging(moreDebug);
    }

    public static boolean isExtraDebugging() {
        return status.isExtraDebugging();
    }

    /**
     * Records a measurement made elsewhere; calls within the next 120 seconds return this percent.
     */
    public static synchronized void setDiskPercentage(Date date, int percent) {
        lastDiskCheckTime = date;
        status.setDiskPercentUsed(percent);
    }

    public static int getAdjustedDiskPercentage() {
	    	int percentUsed = getDiskPercentage();
	    	// Adds 11% (integer division), subtracts 5, caps at 100: 50 gives 50+5-5=50, 80 gives
	    	// 80+8-5=83, 100 gives 106, capped to 100; 0 gives -5.
	    	int diskSpace = percentUsed + ((11*percentUsed)/100) - 5;
	    	if(diskSpace > 100)
	    		diskSpace = 100;
	    	return diskSpace;
    }
    public static synchronized int getDiskPercentage() {
        Date now = new Date();

        // Measures again when the disk was never checked or more than 120 whole seconds have
        // passed; 120.9 s truncates to 120 and does not count.
        if ((lastDiskCheckTime == null) ||
            ((now.getTime() - lastDiskCheckTime.getTime() ) / 1000) > 120)
        {
            lastDiskCheckTime = now;
            // The os property defaults to linux, which measures /var/calls; any other value
            // measures the C: drive.
            String os = Environment.getInstance().getProperty("os", "linux");
            int ps;
	    	   if (os.equals("linux"))
            {
		       ps = SystemInfo.getInstance().getDiskUsedPercentage("/var/calls");
		        status.setDiskPercentUsed(ps);
            }
		    else
		        status.setDiskPercentUsed(DiskInfo.percentFull("C:"));
        }
        return status.getDiskPercentUsed();
    }	

    /**
     * Clearing the time makes the next getDiskPercentage call measure again.
     */
    public static synchronized void refreshDiskSpace() {
        lastDiskCheckTime = null;
	
    }

    public static boolean isDvdDriveInstalled() {
        if (!infoCached) getRecorderStatus();
        return status.isDvdDriveInstalled();
    }

}
