/*
 * A serializable snapshot of the recorder's state: disk use, housekeeping, archiving, rebuilding,
 * recording, start-up, login, debugging, DVD presence, call counts, version and ID. The
 * constructor and most setters are package-private, so only code in this package creates the
 * object or changes those fields. The public setters cover version, start-up, login, debugging,
 * call counts and DVD presence. getNumberOfRecordings reports the stored recordings plus the calls
 * in progress.
 */
package com.talnetix.dom.status;

import java.io.Serializable;

/*
 * Underlying class to store status about the recorder.  Used by RecorderStatusMgr
 */
public class RecorderStatus implements Serializable {
    private String channelDescription;
    private String version;
    private String recorderID;
    /**
     * A percentage of the disk in use, as measured by RecorderStatusMgr.
     */
    private int diskPercentUsed = 0; 
    private boolean houseKeeping = false;
    private boolean databaseRebuilding = false;
    private boolean autoArchiving = false;
    private boolean manualArchiving = false;
    private boolean recording = false;
    /**
     * RecorderStatusMgr can leave this at -1 when the database row count cannot be read.
     */
    private int numberOfRecordingsInDB;
    private boolean startupInProgress;
    private boolean userLoggedIn;
    private boolean extraDebugging = false;
    private int numberOfActiveCalls = 0;
    private boolean dvdDriveInstalled;


    /*
     * Used internally to DOM
     */
    RecorderStatus() {
        // The DVD drive is assumed present until a refresh reads the media info.
        numberOfRecordingsInDB = 0;
        dvdDriveInstalled = true;
    }


    public boolean isAutoArchiving()
    {		
        return autoArchiving;
    }

    public boolean isDatabaseRebuilding()
    {
        return databaseRebuilding;
    }

    public int getDiskPercentUsed()
    {
        return diskPercentUsed;
    }

    public boolean isHouseKeeping()
    {
        return houseKeeping;
    }

    /**
     * Only the manual flag; RecorderStatusMgr.isArchiving combines it with the auto flag.
     */
    public boolean isManualArchiving()	{		
        return manualArchiving;		}

    public String getChannelDescription()
    {
        return channelDescription;
    }

    void setChannelDescription(String description)
    {
        channelDescription = description;
    }

    void setAutoArchiving(boolean autoArchiving) {
        this.autoArchiving = autoArchiving;
    }

    void setDatabaseRebuilding(boolean databaseRebuilding) 
    { 
        this.databaseRebuilding = databaseRebuilding;
    }

    void setDiskPercentUsed(int diskPercentUsed) 
    {
        this.diskPercentUsed = diskPercentUsed;
    }

    void setHouseKeeping(boolean houseKeeping) 
    {
        this.houseKeeping = houseKeeping;
    }

    void setManualArchiving(boolean manualArchiving) 
    {
        this.manualArchiving = manualArchiving;
    }


    public boolean isRecording()
    {
        return recording;
    }

    void setRecording(boolean recording)
    {
        this.recording = recording;
    }

    /**
     * Sum of stored and active calls, e.g. 40 in the database and 2 active gives 42.
     */
    public int getNumberOfRecordings()
    {
        return numberOfRecordingsInDB + numberOfActiveCalls;
    }

    public String getRecorderID()
    {
        return recorderID;
    }

    void setRecorderID( String id )
    {
        recorderID = id;
    }

    public String getVersion()
    {
        return version;
    }
    /**
     * Public, unlike most setters, so code outside this package can set it too.
     */
    public void setVersion(String version) 
    {
        this.version = version;
    }

    public boolean isStartupInProgress() {
        return startupInProgress;
    }

    public void setStartupInProgress(boolean startupInProgress) {
        this.startupInProgress = startupInProgress;
    }

    public boolean isUserLoggedIn() {
        return userLoggedIn;
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    public boolean isExtraDebugging() {
        return extraDebugging;
    }

    public void setExtraDebugging(boolean extraDebugging) {
        this.extraDebugging = extraDebugging;
    }

    public int getNumberOfActiveCalls() {
        return numberOfActiveCalls;
    }

    public void setNumberOfActiveCalls(int numberOfActiveCalls) {
        this.numberOfActiveCalls = numberOfActiveCalls;
    }

    public int getNumberOfRecordingsInDB() {
        return numberOfRecordingsInDB;
    }

    public void setNumberOfRecordingsInDB(int numberOfRecordingsInDB) {
        this.numberOfRecordingsInDB = numberOfRecordingsInDB;
    }

    public boolean isDvdDriveInstalled() {
        return dvdDriveInstalled;
    }

    public void setDvdDriveInstalled(boolean dvdDriveInstalled) {
        this.dvdDriveInstalled = dvdDriveInstalled;
    }


}
