package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.recorder.RecentCallsList;
import com.talnetix.os.MediaInfoProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileStringStore;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;

import jtux.UErrorException;
import jtux.UFile;

import org.apache.log4j.Logger;

/**
 * This class handles archiving CD / DVD's of calls
 * 
 * Obtains recordings from the recording database and burns then to media
 */
public class MediaArchiver extends ArchiveDevice {

    /**
     * Default limit in bytes; archiveCalls replaces it with the size reported for the inserted
     * media.
     */
    public static final long MAX_CDSIZE = 600000000;
    public static final int BATCH_SIZE = 600;
    public static final int MARK_BATCH_SIZE = 1000;
    /**
     * Sized for one batch and cleared after each, so it never holds more than BATCH_SIZE names.
     */
    private HashSet fileNamesInBatch = new HashSet(BATCH_SIZE);
    boolean moreToArchive = false;
    int batchNo = 0;
    int fudgeFactor = 0;
    RecordingFetcher fetcher;
    FileStringStore filesArchivedOnThisMedia;
    FileStringStore recordingsArchivedOnThisMedia;

    private ArchiveListener listener;

    boolean cancelled = false;

    boolean deleteArchivedCalls = false;
    boolean manualArchive = false;
    CDImage cdImage;
    long spaceUsedOnMedia;
    long maxMediaSize;
    
    private MediaInfoProcessObject mediaInfo;

    private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");

    /**
     * Constructor
     * 
     * @param fetcher provider of recordings
     * @param listener to receive progress and other updates
     * @param deleteArchivedCalls if true delete calls from database after
     *            archiving
     * @param manualArchive if 'archive' triggered manually vs 'auto archive'
     */
    public MediaArchiver(RecordingFetcher fetcher, ArchiveListener listener, boolean deleteArchivedCalls, boolean manualArchive) {
        this.listener = listener;
        this.fetcher = fetcher;
        maxMediaSize = MAX_CDSIZE;
        this.deleteArchivedCalls = deleteArchivedCalls;
        this.manualArchive = manualArchive;
    }

    /**
     * Support the "cancel" button during archive.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Archive Calls. Cycle through CD's until all feteched calls are archived.
     * Loop will only be executed multiple times if an 'Archive Selected' was
     * performed, otherwise just a single cycle will be performed.
     */
    public void archiveCalls() {

        System.out.println("MediaArchiver::archiveCalls");
        
        mediaInfo = SystemInfo.getInstance().getMediaInfo();
        maxMediaSize = mediaInfo.getMaxSpace();
        fudgeFactor = mediaInfo.getFudgeFactor();
        
        System.out.println("MediaInfo " + mediaInfo);       
        
        int CDNumber = 1;
        try {
            if (manualArchive) {
                while (fetcher.hasMoreRecordings() && !cancelled) {
                    // Manual archive fills discs numbered from 1 until the fetcher runs dry; auto
                    // archive fills at most one disc.
                    archiveSingleMedia(CDNumber++);
                }
            } else {
                if (fetcher.hasMoreRecordings() && !cancelled) {
                    archiveSingleMedia(1);
                }
            }
        } catch (Exception e) {

            logger.error("ArchiveFailed", e);
            // A database message containing "not unique" gets its own prompt asking for a
            // different CD; any other failure gets the generic message.
            if (e.getMessage() != null && e.getMessage().indexOf("not unique") >= 0) {
                listener.archiveFailed(Messages.getString("MediaArchiver.Calls_not_unique,_please_use_different_CD_3")); //$NON-NLS-1$
            } else {
                listener.archiveFailed(Messages.getString("MediaArchiver.ArchiveFailed_4")); //$NON-NLS-1$
            }

            // On failure neither archiveCancelled nor archiveCompleted is sent.
            return;
        }

        if (cancelled) {
            listener.archiveCancelled();
        } else {
            // Only a completed archive reloads the recent calls list, since records have just been
            // deleted or marked.
            RecentCallsList.getInstance().reloadList();

            listener.archiveCompleted(moreToArchive);
        }

    }

    /**
     * Returns -1 when the drawer lock cannot be taken, which callers treat as no disc. Returns 0
     * on non-linux systems. On linux it also refreshes maxMediaSize, and refreshes fudgeFactor
     * only for DVD media.
     */
    private long getSpaceOnMedia() {
        long spaceUsedOnMedia = 0;

        // On success the lock stays held; ensureMediaInserted releases it before each prompt.
        if (!SystemInfo.getInstance().lockCDDrawSync()) {

            spaceUsedOnMedia = -1;
        } else {

            String os = Environment.getInstance().getProperty("os", "linux");

            if (os.equals("linux")) {
                mediaInfo = SystemInfo.getInstance().getMediaInfo();
                
                maxMediaSize = mediaInfo.getMaxSpace();
                
                //If we have a real dvd drive assume it is a DVD 
                
                if (mediaInfo.isDvdDrive() && !mediaInfo.isCD()) {
                    spaceUsedOnMedia = mediaInfo.getSpaceUsedInBytes();
                    fudgeFactor = mediaInfo.getFudgeFactor();                                                  
                } else {
                    spaceUsedOnMedia = SystemInfo.getInstance().getCDSpaceUsed();
                }

            } else {
                spaceUsedOnMedia = 0;
            }

        }

        return spaceUsedOnMedia;
    }

    /**
     * Keep prompting to insert a CD until we have a CD that is OK to archive to
     * We will prompt whenever there is a problem otherwise just return silently
     * 
     * @param CDNumber used in generic prompt message. 1 indicates first CD to
     *            archive to. 3 indicates multiple archive request and CD 3.
     */
    public void ensureMediaInserted(int CDNumber) {

        // Releases any drawer lock left by an earlier space check before prompting.
        SystemInfo.getInstance().unlockCDDrawSync();
        // Only later discs in a manual multi-disc archive get the up-front "CD full" prompt.
        if (CDNumber > 1) {
            listener.insertCD(Messages.getString("MediaArchiver.CD_Full_11"), CDNumber); //$NON-NLS-1$            
        }

        spaceUsedOnMedia = getSpaceOnMedia();

        System.out.println("Space Used on Media=" +spaceUsedOnMedia);
        
        
        //Check whether we have sufficient space
        
        boolean enoughSpaceOnCD = spaceUsedOnMedia >= 0 && spaceUsedOnMedia < maxMediaSize;
        boolean oldCD = false;

        // isOldCD() runs only when the space check passes, because of short-circuit evaluation, so
        // oldCD keeps its previous value while the disc lacks space or is missing.
        while ((!enoughSpaceOnCD || (oldCD = isOldCD()) || (mediaInfo.isDvdDrive() && mediaInfo.isUnsupportedFormat())) && !cancelled) {
            SystemInfo.getInstance().unlockCDDrawSync();
            if (oldCD) {
                System.out.println("Old TROS2 CD");
                listener.insertCD(Messages.getString("MediaArchiver.Cannot_Archive_on_OLD_TR_CD__s_2"), CDNumber); //$NON-NLS-1$
            } else if (spaceUsedOnMedia == -1) {
                System.out.println("No CD in Drive");
                listener.insertCD(Messages.getString("MediaArchiver.No_CD_in_Drive_9"), CDNumber); //$NON-NLS-1$
            } else if (!mediaInfo.isDvdDrive() && spaceUsedOnMedia > maxMediaSize) {
                System.out.println("CD Full");
                listener.insertCD(Messages.getString("MediaArchiver.CD_Full_11"), CDNumber); //$NON-NLS-1$
            } else if (mediaInfo.isUnsupportedFormat()) {
                System.out.println("Unsupported Media Type");
                listener.insertCD(Messages.getString("Unsupported_Media_Type"), CDNumber); //$NON-NLS-1$                
            } else if (spaceUsedOnMedia > maxMediaSize) {
                System.out.println("CD Full");
                listener.insertCD(Messages.getString("MediaArchiver.CD_Full_11"), CDNumber); //$NON-NLS-1$
            }

            if (cancelled) {
                break;
            }

            //Get some information about the CD to decide if it can be written
            
            spaceUsedOnMedia = getSpaceOnMedia();
            
            enoughSpaceOnCD = spaceUsedOnMedia >= 0 && spaceUsedOnMedia < maxMediaSize;                        
        }
        
    }

    public boolean mediaNotFull() {
        // Strictly less than, so a disc exactly at maxMediaSize counts as full.
        return (spaceUsedOnMedia < maxMediaSize);

    }

    /**
     * Populate temp database with recordings and then burn the database
     * 
     * @param CDNumber
     */
    public void archiveSingleMedia(int CDNumber) throws Exception {

        System.out.println("MediaArchiver::archiveSingleMedia");

        int callsProcessed = 0;
        DBase db;
        RecordingTable table;

        ensureMediaInserted(CDNumber);

        if (cancelled) {
            logger.info("Archive Cancelled");
            return;
        }
        logger.info("Media inserted");
        listener.updateProgress(Messages.getString("MediaArchiver.Preparing_Image_14")); //$NON-NLS-1$

        // The archive database must be closed before its file is replaced by the copy taken from
        // the disc.
        DBManager.closeDB(imageDirectory + "archDB");

        //Get a copy of any existing database on the CD, if no archive database exists on CD then
        //a new empty one will be created
        
        getAnyExistingDatabaseFromMeda();

        try {
            System.out.println("Batch=" + (batchNo++));
            db = DBManager.getDB(imageDirectory + "archDB");
            table = db.getRecordingTable();
        } catch (SQLite.Exception e) {
            
            //Failed to access the archive database!
            
            DBManager.closeDB(imageDirectory + "archDB");

            logger.error("Cannot open archive database archDB", e);

            // Only the message is kept; the original stack trace is logged just above.
            throw new SQLite.Exception(e.getMessage());

        }

        //Record wich files and recordings are to be archived
        
        filesArchivedOnThisMedia = new FileStringStore(imageDirectory + "archivedFiles");
        recordingsArchivedOnThisMedia = new FileStringStore(imageDirectory + "archivedRecordings");

        //Remember files names we have recently archived, we check for duplicated
        //in case user has multiple records appearing more than once in DB 
        
        fileNamesInBatch.clear();

        cdImage = new CDImage(imageDirectory + "CDPathList");
        cdImage.addDatabase();
        cdImage.addLogFile();

        Recording rec;

        StringBuffer batch = new StringBuffer();
        int batchSize = 0;

        // Code to populate the temp database tables
        
        table.addBeginTransactionSQL(batch);

        //Keep going until no recordings or no more space on media       
        
        while (fetcher.hasMoreRecordings() && mediaNotFull() && !cancelled) {
            
            // The fetcher returns the same Recording object each time, so its fields are used here
            // before the next fetch overwrites them.
            rec = fetcher.getNextRecording();
           
            //don't archive if we have already done this file

            if (fileNamesInBatch.contains(rec.getOriginalFileName())) {
                continue;
            }
            fileNamesInBatch.add(rec.getOriginalFileName());
            cdImage.addRecording(rec.getOriginalFileName());
            filesArchivedOnThisMedia.add(rec.getOriginalFileName());
            recordingsArchivedOnThisMedia.add(new Long(rec.getKey()).toString());
            // The estimate counts each file plus fudgeFactor. For example, 1,000,000 bytes with a
            // fudge factor of 2048 adds 1,002,048. Space is checked only before each fetch, so the
            // last recording can push the total past maxMediaSize.
            spaceUsedOnMedia += rec.getSize()+fudgeFactor;            
            table.addInsertSQL(rec, batch);
            batchSize++;
            callsProcessed++;

            if (batchSize == BATCH_SIZE) {

                try {
                    System.out.println("Batch=" + (batchNo++));

                    table.addEndTransactionSQL(batch);

                    db.executeQuerySync("Archiver", batch.toString());

                    listener.updateProgress(StringUtils.printf(Messages
                            .getString("MediaArchiver.Preparing_Image._Processed_%d_calls_25"), //$NON-NLS-1$
                            callsProcessed));

                } catch (SQLite.Exception e) {
                    DBManager.closeDB(imageDirectory + "archDB");

                    logger.error("Cannot insert records to archive database", e);

                    throw new SQLite.Exception(e.getMessage());
                }

                batchSize = 0;
                batch = new StringBuffer();
                // Clearing here means duplicate file names are caught only within the same batch
                // of BATCH_SIZE (600) inserts, not across the whole disc.
                fileNamesInBatch.clear();
                table.addBeginTransactionSQL(batch);
                // Pauses half a second between batches. An interrupt here propagates out and is
                // reported as a failed archive.
                Thread.sleep(500);
            }
        }

        // This is taken before burning. In auto archive it tells the listener that calls remain
        // for another disc.
        moreToArchive = fetcher.hasMoreRecordings() && !cancelled;

        // Flushes the last partial batch. When batchSize is 0 the buffer holds only the
        // begin-transaction SQL and is discarded.
        if (batchSize > 0) {

            try {

                System.out.println("Batch=" + (batchNo++));

                table.addEndTransactionSQL(batch);

                db.executeQuerySync("Archiver", batch.toString());

            } catch (SQLite.Exception e) {
                DBManager.closeDB(imageDirectory + "archDB");

                logger.error("Cannot insert records to archive database", e);

                throw new SQLite.Exception(e.getMessage());
            }

        }

        // Closed before burning so the image holds a complete database with no locks on it.
        DBManager.closeDB(imageDirectory + "archDB"); // release all
        // locks on archive
        // database
        cdImage.close();

        listener.updateProgress(Messages.getString("MediaArchiver.Burning_CD_33")); //$NON-NLS-1$

        if (!mediaInfo.isCD() && mediaInfo.isDvdDrive()) {
            logger.info("Burning DVD...");
            SystemInfo.getInstance().burnDVD();
        } else {
            logger.info("Burning CD...");
            SystemInfo.getInstance().burnCD();
        }

        listener.updateProgress(Messages.getString("MediaArchiver.Burn_Successful.._updating_database_35")); //$NON-NLS-1$

        // This is reached only if the burn call returns normally. If it throws, the main database
        // and the files on disk are left unchanged.
        if (deleteArchivedCalls) {
            logger.debug("Deleting Archived Files");
            deleteFiles(filesArchivedOnThisMedia);
            deleteRecordsFromDatabase();
        } else {
            logger.debug("Marking Archived files as Archived");
            markFilesAsArchivedQuick(filesArchivedOnThisMedia);
            markRecordsAsArchived();
        }

        logger.info("CD/DVD complete");
    }

    public boolean isMoreToArchive() {
        return moreToArchive;
    }

    /**
     * Check whether CD is from previous versions.
     * Check if this CD is an old TROS archive program CD. These use prohibitted
     * 8.3 naming etc.
     * 
     * @return boolean set true if not a valid CD.
     */
    public boolean isOldCD() {
        System.out.println("isOldCD");
        boolean oldCD = false;
        
        //Assume that if we have a writer fitted that is a DVD drive it must be blank
        
        if (mediaInfo.isDvdDrive() && !mediaInfo.isCD()) {
            return false;
        }
        
        System.out.println("Checking if DIR00001 exists");
        try {
            SystemInfo.getInstance().mountCD();
            if ((new File("/mnt/cdrom/DIR00001")).exists()) { //$NON-NLS-1$
                oldCD = true;
            }
            SystemInfo.getInstance().unMountCD();
        } catch (Exception e) {
            try {
                SystemInfo.getInstance().unMountCD();
            } catch (UpdateException e1) {
            }
        }
        return oldCD;
    }

    /**
     * Copies a database file from previous CD into the image directory,
     * or creates a blank one if none can be copied
     * 
     * @exception FatalArchiveException if no database can be prepared
     */

    public void getAnyExistingDatabaseFromMeda() throws FatalArchiveException {

        // Any failure, including no disc or no database on it, falls back to an empty database.
        // The log file is copied on both paths.
        try {

            // mount cdrom and copy to new cdimage

            SystemInfo.getInstance().mountCD();

            copyLogFileToImage();

            super.copyDatabaseFromCD();

            SystemInfo.getInstance().unMountCD();

        } catch (Exception e) {

            // no database on file exists
            // just use the default blank one

            System.out.println("CD Blank or problem so just use blank DB");
            try {
                SystemInfo.getInstance().unMountCD();
            } catch (UpdateException e1) {
            }
            copyLogFileToImage();

            try {
                // Closed first so the file is not open while it is deleted and recreated.
                DBManager.closeDB(imageDirectory + "archDB"); // close
                // database
                // before
                // deleting it
                new File(imageDirectory + "archDB").delete();

                DBase db = DBManager.getDB(imageDirectory + "archDB");
                db.resetDB("Archiver");

            } catch (Exception e1) {
                // The only fatal case is when even a blank database cannot be prepared.
                throw new FatalArchiveException(e1);
            }

        }
    }

    /**
     * Indicate, by changing file permissions, which files have been archieved
     */
    private void markFilesAsArchivedQuick(FileStringStore archivedFiles) throws IOException {
        System.out.println("Marking files as Archived");

        int processedCalls = 0;
        String fileName;

        archivedFiles.resetForReading();

        while ((fileName = archivedFiles.get()) != null) {

            try {
                // Mode 0744 is the archived marker. A file that cannot be changed is reported and
                // skipped, but still counts toward progress.
                UFile.chmod(fileName, 0744);
            } catch (UErrorException e1) {
                System.out.println("Failed to mark file " + fileName);
                e1.printStackTrace();
            }

            processedCalls++;

            if (processedCalls % 100 == 0) {
                listener.updateProgress(StringUtils.printf(Messages
                        .getString("MediaArchiver.Mark_Archived_Files__Processed_%d_calls_46"), //$NON-NLS-1$
                        processedCalls));
            }

        }

    }

    /**
     * Indicate, on individual files, which files have been archieved
     */
    private void markFilesAsArchived(FileStringStore archivedFiles) throws IOException {
        System.out.println("Marking files as Archived");

        int processedCalls = 0;
        String fileName;

        archivedFiles.resetForReading();

        FileHeader header = new FileHeader();        
        Recording rec;

        while ((fileName = archivedFiles.get()) != null) {

            try {

                RandomAccessFile file = new RandomAccessFile(fileName, "rw");

                rec = header.readNewRecording(file);

                rec.setArchived(true);

                // The header is rewritten in place from the start of the file. Progress counts
                // only files that succeed.
                file.seek(0);
                header.writeRecording(rec, file);

                file.close();

                processedCalls++;

                if (processedCalls % 100 == 0) {
                    listener
                            .updateProgress(StringUtils
                                    .printf(
                                            Messages
                                                    .getString("MediaArchiver.Mark_Archived_Files__Processed_%d_calls_46"), //$NON-NLS-1$
                                            processedCalls));
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Delete files from disk.
     */

    private void deleteFiles(FileStringStore filesToDelete) throws IOException {
        String fileName;

        filesToDelete.resetForReading();

        while ((fileName = filesToDelete.get()) != null) {
            // The result of delete is ignored, so files that cannot be removed stay on disk
            // silently.
            new File(fileName).delete();
        }
    }

    /**
     * For each thingy.... delete from Recordings table.
     */
    private void deleteRecordsFromDatabase() {
        // Failures are only logged, so some keys may be deleted and others not while the archive
        // still reports completion.
        try {
            recordingsArchivedOnThisMedia.resetForReading();
            ArrayList batch = new ArrayList();
            String pKey;
            while ((pKey = recordingsArchivedOnThisMedia.get()) != null) {
                batch.add(pKey);
                if (batch.size() == BATCH_SIZE) {
                    DBManager.getMainDB().getRecordingTable().deleteBatchKeys("ARCHIVER", batch);
                    batch.clear();
                }
            }

            if (batch.size() > 0) {
                DBManager.getMainDB().getRecordingTable().deleteBatchKeys("ARCHIVER", batch);
            }

        } catch (Exception e) {
            logger.error("Archiver failed to delete archived records in database", e);
        }

    }

    /**
     * For each thingy.... mark record in database as Archived.
     */
    private void markRecordsAsArchived() {
        try {
            recordingsArchivedOnThisMedia.resetForReading();
            ArrayList batch = new ArrayList();
            String pKey;
            while ((pKey = recordingsArchivedOnThisMedia.get()) != null) {
                batch.add(pKey);
                // Marking uses batches of MARK_BATCH_SIZE (1000) keys, while deletion uses
                // BATCH_SIZE (600).
                if (batch.size() == MARK_BATCH_SIZE) {
                    DBManager.getMainDB().getRecordingTable().archiveBatchKeys("ARCHIVER", batch);
                    batch.clear();
                }
            }

            if (batch.size() > 0) {
                DBManager.getMainDB().getRecordingTable().archiveBatchKeys("ARCHIVER", batch);
            }

        } catch (Exception e) {
            logger.error("Archiver failed to mark records as archived in database", e);
        }

    }

    public static void main(String[] args) {

    }

}
