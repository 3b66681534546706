/*
 * Rebuilds a database's recording table by reading the header of each recording file on disk and
 * inserting one row per readable file. The shared instance targets the main database, and the
 * public constructor targets any other database. rebuild() recreates the main database file, drops
 * and recreates the table, then walks the path list in trcFiles.txt in transactions of up to 500
 * inserts. When a transaction fails, it falls back to inserting that batch one record at a time.
 * quickRebuild() re-inserts only the paths stored in the OpenFiles temp file, unless a REBUILDING
 * marker from an unfinished full rebuild sends it to rebuild(). Both methods hold the database
 * lock under REBUILDER and notify the listeners in their finally blocks.
 */
package com.talnetix.base.pmodel;

import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.recordings.RecordingStorage;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class DBRebuilder
{

    /**
     * Returns the instance that the private constructor built at class load. Its database is null
     * if the main database could not be obtained at that time.
     */
    public static DBRebuilder getInstance()
    {
        return sInstance;
    }

    /**
     * Use this to rebuild a db other than the main db
     * @param aDatabase
     */
    public DBRebuilder(DBase aDatabase) 
    {
        database = aDatabase;
        // Any value other than "linux" for the os property switches rebuild() to the UTF-16 path
        // list and to the path set by setCDPath instead of /mnt/cdrom.
        String os = Environment.getInstance().getProperty("os","linux");
        linux = os.equals("linux");
    }

    public void addListener(RebuildListener aListener)
    {
        // Holds one listener only, so a second call replaces the first.
        listener = aListener;
    }

    public void addCompleteListener(RebuildCompleteListener aCompleteListener)
    {
        // Holds one listener only, so a second call replaces the first.
        completeListener = aCompleteListener;
    }

    public boolean isRebuilding()
    {
        // True from the start of either rebuild until its finally block clears it.
        return currentlyRebuilding;
    }

    private DBRebuilder()
    {
        try
        {
            // rebuildingMainDatabase is set only when the main database was obtained. With it set,
            // the repair reader writes fixed headers back for this instance.
            database = DBManager.getMainDB();
            rebuildingMainDatabase = true;
            String os = Environment.getInstance().getProperty("os","linux");
            linux = os.equals("linux");            
        }
        catch(Exception e)
        {
            logger.error("Can't get main database",e);
        }
    }

    public void quickRebuild()
    {
        // A full rebuild that did not finish leaves its marker file behind
        if(FileMgr.fileExists(FileMgr.getFullTempPath("REBUILDING")))
        {
            rebuild();
            return;
        }

        RandomAccessFile openFilesFile = null;
        quickRebuild = true;
        logger.debug("Starting Quick Database Rebuild");
        currentlyRebuilding = true;
        // Unlocks first and then locks under REBUILDER, the user name that every query in this
        // class passes.
        database.unlock();
        database.lock(REBUILDER);
        if(listener != null)
        {
            listener.rebuildStart();
        }
        try
        {
            // Mode "rwd" opens the file for reading and writing and creates it if it is absent. So
            // FileNotFoundException below arises only when the file cannot be opened at all.
            openFilesFile = new RandomAccessFile(FileMgr.getFullTempPath("OpenFiles"),"rwd");
            // For a non-main database, the RuntimeException below is logged by the general catch,
            // and the finally block still unlocks and notifies.
            if(database == DBManager.getMainDB())
            {
                RecordingTable table = database.getRecordingTable();
                openFilesFile.seek(0L);
                // Reads at most 32 names in DataInput's modified UTF-8 format. An empty name is
                // skipped but still uses one of the 32 slots.
                for(int i=0;i<32;i++)
                {
                    // At end of file readUTF throws EOFException, which leaves the loop through
                    // the catch below. That catch also handles a list shorter than 32 names.
                    String fileName = openFilesFile.readUTF();
                    if(fileName == null)
                    {
                        break;
                    }
                    if(fileName.length() > 0)
                    {
                        try
                        {
                            // Each file is repaired and inserted on its own, so a failure on one
                            // file is logged and the remaining files still load.
                            Recording rec = getRepairedRecording(new File(fileName));
                            if(rec != null)
                            {
                                table.insertSingleRecord(REBUILDER,rec);
                            }
                        }
                        catch(Exception e)
                        {
                            logger.error("QRebuild cannot add file " + fileName,e);
                        }
                    }
                }
            }
            else
            {
                throw new RuntimeException("Can only do quick rebuild with main database");
            }
        }
        catch(EOFException e)
        {
            System.out.println("nothing to rebuild!!!");
        }
        catch(FileNotFoundException e)
        {
            logger.error("Cannot open file OpenFiles");
        }
        catch(Exception e)
        {
            logger.error("Database Rebuild failed for " + database.getName(),e);
        }
        finally
        {
            // Runs on every outcome: it releases the lock, clears the flag, then calls
            // completeListener before listener.rebuildEnd.
            database.unlock();
            currentlyRebuilding = false;
            if(completeListener != null)
            {
                completeListener.rebuildComplete();
            }
            if(listener != null)
            {
                listener.rebuildEnd();
            }
            if(openFilesFile != null)
            {
                try
                {
                    openFilesFile.close();
                }
                catch(IOException e)
                {

                }
            }

        }
    }

    /**
     * Recursively walks dir and inserts each file's repaired recording one at a time. A null
     * directory listing ends that branch, and insert errors are ignored.
     */
    private void addEachFileFromDir(File dir)
    {
        System.out.println("AddEachFileFromDir " + dir.getAbsolutePath());
        if(dir.isDirectory())
        {
            System.out.println("IS directory");
            String [] children = dir.list();
            if (children == null)
            {
                return;
            }
            for (int i=0; i<children.length; i++)
            {
                File f = new File(dir,children[i]);
                addEachFileFromDir(f);
            }
        }
        else
        {
            System.out.println("NOT directory");
            System.out.println("Processing directory " + dir.getAbsolutePath());
            Recording recording = getRepairedRecording(dir);
            RecordingTable table = database.getRecordingTable();
            try
            {
                if(recording != null)
                {
                    table.insertSingleRecord(REBUILDER,recording);
                }
            }
            catch(Exception e)
            {

            }

        }
    }

    /**
     * Full rebuild. For the main database it first deletes and recreates the database file, so
     * every row comes from the files on disk.
     */
    public void rebuild()
    {
        quickRebuild = false;
        logger.debug("Starting Database Rebuild");
        currentlyRebuilding = true;
        try
        {
            if(database == DBManager.getMainDB())
            {
                // The marker is created before the database is deleted and removed only in the
                // finally block. A crash in between therefore makes the next quickRebuild run a
                // full rebuild instead.
                FileMgr.createFile(FileMgr.getFullTempPath("REBUILDING"));

                System.out.println("Removing old database!");
                DBManager.closeDB(DBConstants.DB_MAIN);
                try
                {
                    // Waits one second between closing and deleting the file. An interrupt just
                    // ends the wait early.
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e2)
                {

                }
                FileMgr.deleteFile(DBConstants.DB_MAIN);
                FileMgr.createFile(DBConstants.DB_MAIN);
                // Reopens the main database so that database refers to the new file rather than
                // the closed one.
                database = DBManager.getMainDB();
                System.out.println("Removed old MainDatabase");
            }
        }
        catch(Exception e3)
        {
            logger.error("Failed to recreate database", e3);
        }

        // Failures above are only logged, so the rebuild carries on with whatever database is now
        // referenced.
        database.unlock();
        database.lock(REBUILDER);
        // Stored in the field because addFilesIndividually reads it, so that helper works only
        // after this line has run.
        table = database.getRecordingTable();
        try
        {
            // Drop errors are ignored, so a freshly created database without the table still
            // reaches createTable.
            table.dropTable(REBUILDER);
        }
        catch(Exception e)
        {

        }
        BufferedReader in = null;
        try
        {
            table.createTable(REBUILDER,true);

            if(listener != null)
            {
                listener.rebuildStart();
            }

            String baseDirName = null;
            if(database == DBManager.getMainDB())
            {
                // The flag picks the repairing reader for the main database and the read-only
                // reader otherwise. It applies in both the batch loop and addFilesIndividually.
                rebuildingMainDatabase = true;
                baseDirName = RecordingStorage.getBaseDir();
            }
            else
            {
                rebuildingMainDatabase = false;
                if(linux)
                {
                    baseDirName = "/mnt/cdrom";
                }
                else
                {
                    baseDirName = cdPath;
                }
            }
            System.out.println("Rebuilding from: " + baseDirName);
            // The loop reads exactly this many lines from the list, so the count and trcFiles.txt
            // must describe the same files.
            int totalFileCount = SystemInfo.getInstance().getRebuildCount(baseDirName);
            // On Linux the list is read in the platform default charset, and elsewhere as UTF-16.
            if(linux)
            {
                in = new BufferedReader(new FileReader(FileMgr.getFullTempPath("trcFiles.txt")));
            }
            else
            {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(FileMgr.getFullTempPath("trcFiles.txt")),"UTF-16"));
            }
            String trcFile;
            int currentFile =0;
            int BATCH_SIZE = 500;
            ArrayList filesInBatch = new ArrayList();
            // Each outer pass builds one SQL string that wraps up to 500 inserts in a transaction.
            // For 1200 files the passes hold 500, 500 and 200.
            while(currentFile < totalFileCount)
            {
                StringBuffer batchSQL = new StringBuffer(1000);
                table.addBeginTransactionSQL(batchSQL);
                if(listener != null)
                {
                    listener.nowProcessing(currentFile,totalFileCount);
                }
                int i = 0;
                while(i < BATCH_SIZE)
                {
                    if(currentFile >= totalFileCount)
                    {
                        break;
                    }
                    trcFile = in.readLine();
                    // Paths are kept even when the header cannot be read, so the fallback retries
                    // every file in the batch.
                    filesInBatch.add(trcFile);

                    Recording recording = null;
                    if(rebuildingMainDatabase)
                    {
                        recording = getRepairedRecording(new File(trcFile));
                    }
                    else
                    {
                        recording = getNonRepairedRecording(new File(trcFile));
                    }
                    // A null recording, from a missing or unreadable file, adds no SQL but still
                    // counts toward currentFile and the batch size.
                    if(recording != null)
                    {
                        table.addInsertSQL(recording,batchSQL);
                    }
                    currentFile++;
                    i++;
                }
                table.addEndTransactionSQL(batchSQL);
                try
                {
                    database.executeQuerySync(REBUILDER,batchSQL.toString());
                }
                catch(Exception e)
                {
                    logger.debug("Cannot add batch, so adding recordings individually");
                    // The partial transaction is rolled back before the one-by-one inserts. The
                    // retry reads each header the same way as the batch did.
                    database.getRecordingTable().rollback(REBUILDER);
                    addFilesIndividually(filesInBatch);
                }
                // Cleared after each pass, whether the batch or the fallback ran, so a retry only
                // sees its own batch's paths.
                filesInBatch.clear();
            }
            logger.debug("Finished Database Rebuild Successfully");

        }
        catch(SQLite.Exception e1)
        {
            logger.error("Database Rebuild failed for " + database.getName(),e1);
        }
        catch(Exception e)
        {
            logger.error("Database Rebuild failed for " + database.getName(),e);
        }
        finally
        {
            // When the main database was the target, the marker is deleted below on failure as
            // well as on success.
            database.unlock();
            currentlyRebuilding = false;
            if(rebuildingMainDatabase)
            {
                FileMgr.deleteFile(FileMgr.getFullTempPath("REBUILDING"));
            }
            if(completeListener != null)
            {
                completeListener.rebuildComplete();
            }
            if(listener != null)
            {
                listener.rebuildEnd();
            }
            try
            {
                if(in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {

            }
        }
    }

    /**
     * Inserts the recording for each listed path singly, using the same reader the batch used. A
     * failed insert is printed and the loop continues.
     */
    private void addFilesIndividually(ArrayList files)
    {
        for(int i=0;i<files.size();i++)
        {
            String fileName = (String) files.get(i);
            Recording rec = rebuildingMainDatabase ? getRepairedRecording(new File(fileName)) : getNonRepairedRecording(new File(fileName));
            try
            {
                if(rec != null)
                {
                    table.insertSingleRecord(REBUILDER,rec);
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Recursively walks dir and queues each file, using the repairing reader for the main database
     * and the read-only stream reader otherwise.
     */
    private void visitAllFiles(File dir)
    {
        if (dir.isDirectory())
        {
            String [] children = dir.list();
            for (int i=0; i<children.length; i++)
            {
                File f = new File(dir,children[i]);
                visitAllFiles(f);
            }
        }
        else
        {
            if(rebuildingMainDatabase)
            {
                addFileToBatchWithRepair(dir);
            }
            else
            {
                addFileToBatch(dir);
            }
        }
    }

    /**
     * Inserts batchOfRecordings in one call. On failure it rolls back and inserts them one by one,
     * printing each failure, and the caller clears the list afterwards.
     */
    private void addFileBatchToDatabase()
    {
        if(batchOfRecordings.size() == 0)
        {
            return;
        }
        try
        {
            RecordingTable table = database.getRecordingTable();
            table.insertBatchRecords(REBUILDER,batchOfRecordings);
        }
        catch(Exception e)
        {
            logger.debug("Couldn't add Recording Batch",e);
            try
            {
                database.getRecordingTable().rollback(REBUILDER);


                for(int i=0;i<batchOfRecordings.size();i++)
                {
                    try
                    {
                        database.getRecordingTable().insertSingleRecord(REBUILDER ,(Recording) batchOfRecordings.get(i));
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }

                }
            }

          catch(Exception e1)
            {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Reads a header without changing the file, opening it in mode "r". A recording still marked
     * as a current call is closed out in memory only: the flag is cleared, the length is derived
     * from the file size, and it is marked damaged. Returns null when the file is missing or the
     * header cannot be read.
     */
    private Recording getNonRepairedRecording(File dir)
    {
        RandomAccessFile file = null;
        try
        {
            file = new RandomAccessFile(dir, "r");
            Recording recording = header.readRecording(file,dir.getAbsolutePath(),linux);
            if(recording.isCurrentCall())
            {
                recording.setCurrentCall(false);
                // Length is the file size minus 600, divided by 1000 with integer division. For
                // example, a 60,600-byte file gives 60.
                recording.setCallLength((dir.length() - 600L)/1000L);
                recording.setDamaged();
            }
            // Only this reader records the source path as the original file name.
            recording.setOriginalFileName(dir.getAbsolutePath());
            return recording;
        }
        catch(FileNotFoundException e)
        {
            logger.debug("File not found " + dir.getAbsolutePath());
            return null;
        }
        catch (IOException e)
        {
            logger.debug("Cannot read header for file " + dir.getAbsolutePath(),e);
            return null;
        }
        finally
        {
            if(file != null)
            {
                try
                {
                    file.close();
                }
                catch (IOException e1)
                {

                }

            }
        }
    }
    /**
     * Like getNonRepairedRecording, but opens in mode "rw" so a still-current header can be
     * rewritten in place after it is closed out. It also sets the size to the file length and
     * leaves the original file name unset.
     */
    private Recording getRepairedRecording(File dir)
    {
        RandomAccessFile file = null;
        try
        {
            file = new RandomAccessFile(dir, "rw");
            Recording recording = header.readRecording(file,dir.getAbsolutePath(),linux);
            if(recording.isCurrentCall())
            {
                recording.setCurrentCall(false);
                recording.setCallLength((dir.length() - 600L)/1000L);
                recording.setSize(dir.length());
                recording.setDamaged();
                // The header is written back only while rebuilding the main database. Otherwise
                // the fix stays in memory.
                if(rebuildingMainDatabase)
                {
                    header.writeRecording(recording,file);
                }
            }
            return recording;
        }
        catch(FileNotFoundException e)
        {
            System.out.println("File not found " + dir.getAbsolutePath());
            return null;
        }
        catch (IOException e)
        {
            logger.debug("Cannot read header for file " + dir.getAbsolutePath(),e);
            return null;
        }
        finally
        {
            if(file != null)
            {
                try
                {
                    file.close();
                }
                catch (IOException e1)
                {

                }

            }
        }
    }

    /**
     * Adds the recording, even a null one, and flushes once the list exceeds MAX_BATCH_SIZE, that
     * is at 1001 entries.
     */
    private void addFileToBatchWithRepair(File dir)
    {
        Recording recording = getRepairedRecording(dir);
        batchOfRecordings.add(recording);
        if(batchOfRecordings.size() > MAX_BATCH_SIZE)
        {
            addFileBatchToDatabase();
            batchOfRecordings.clear();
        }
    }

    /**
     * Reads the header through a stream without any repair. A missing or unreadable file is
     * skipped silently, and flushing happens at 1001 entries as in addFileToBatchWithRepair.
     */
    private void addFileToBatch(File dir)
    {
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(dir);
            Recording recording = header.readRecording(fis,dir);
            batchOfRecordings.add(recording);
            if(batchOfRecordings.size() > MAX_BATCH_SIZE)
            {
                addFileBatchToDatabase();
                batchOfRecordings.clear();
            }
        }
        catch(FileNotFoundException e)
        {

        }
        catch (IOException e)
        {

        }
        finally
        {
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e1)
                {

                }

            }
        }
    }

    public void setCDPath(String aPath)
    {
        // The pattern matches runs of backslashes, so every backslash is removed from the path. A
        // null path throws NullPointerException.
        cdPath = aPath.replaceAll("\\\\*","");        
    }
    public static void main(String [] args)
    {
        // Runs a full rebuild of the main database with the shared instance.
        getInstance().rebuild();
        System.out.println("Completed");
    }

    private static Logger logger = Logger.getLogger("DBRebuilder");
    /**
     * Built when the class loads, so the main database is looked up at that point.
     */
    private static DBRebuilder sInstance = new DBRebuilder();
    private RebuildListener listener;
    private boolean currentlyRebuilding=false;
    private boolean quickRebuild=false;
    private boolean linux =true;
    /**
     * Chooses between the repairing and read-only header readers, and decides whether the
     * REBUILDING marker is removed.
     */
    private boolean rebuildingMainDatabase = false;
    private FileHeader header = new FileHeader();
    private DBase database;
    /**
     * Filled by the visitAllFiles helpers and flushed by addFileBatchToDatabase.
     */
    private ArrayList batchOfRecordings = new ArrayList();
    private RebuildCompleteListener completeListener;
    private RecordingTable table;
    /**
     * User name passed to every lock and query the rebuilder makes.
     */
    public final static String REBUILDER = "REBUILDER";
    /**
     * Flush threshold for batchOfRecordings. rebuild() uses its own batch size of 500.
     */
    public final static int MAX_BATCH_SIZE = 1000;
    /**
     * Set by setCDPath and used as the source directory for a non-main database when not on Linux.
     */
    private String cdPath;

}
