package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This class contains the metatdata database for files opened from local hard drive folders that are
 * specified by the current user.  The call list or other user interface components may use this database
 * when searching in the user's local files.  The current user is used to select the
 * list of folders.
 *
 * The database is kept in a per-user file in the temporary folder.
 *
 * A shared instance is available through getInstance.  It reflects the current local
 * folders that are in the current user's settings.
 */
public class LocalFolderDatabase {
  /**
   * Created when the class loads, so the current user must already be set by then.
   */
  public static LocalFolderDatabase getInstance() {
    return sInstance;
  }

  /**
   * Closes the old user's database, then opens and repopulates the one for the now-current user.
   */
  public void changeUser () {
    database.close();
    initDatabase ();
    rebuild ();
  }

  /**
   * The file is the user name plus "lfd" in the temp folder. The table is created only when that
   * file is new. Failures are only printed, and database and table then keep their old values,
   * which are null on first use.
   */
  private void initDatabase () {
    String currentUserName = CurrentUser.getCurrentUser().getUserName();
    String fn = FileMgr.getFullTempPath (currentUserName + "lfd");
    try {
      File dbFile = new File (fn);
      if (!dbFile.exists()) {
        dbFile.createNewFile ();
        database = DBManager.getDB (fn);
        table = database.getRecordingTable ();
        table.createTable (DB_USER, false);
      } else {
        database = DBManager.getDB (fn);
        table = database.getRecordingTable ();
      }
    } catch (Exception e) {
      e.printStackTrace ();
    }
  }

  public LocalFolderDatabase () {
    initDatabase ();
  }

  /**
   * Adds a note to the recording in the database and in the recording file
   *
   * @param rec contains the recording with the note
   */
  public void addNote (Recording rec) {
    RandomAccessFile file = null;
    try {
      table.addNote (DB_USER, rec);
      // The database gets the note before the file is opened. If the file cannot be opened, only
      // the database holds the note.
      file = new RandomAccessFile (new File (rec.getOriginalFileName()), "rw");
      // old style files do not get the header rewritten
      if (!header.isOLDStyleFile (file)) {
        header.writeRecording (rec, file);
      }
    } catch (DatabaseUnavailableException e) {
      e.printStackTrace ();
    } catch (IOException e) {
      e.printStackTrace ();
    } finally {
      if (file != null) {try {file.close();} catch (IOException e1) {}}
    }
  }

  /**
   * The database row goes first, then the file. A file that is already gone is ignored.
   */
  public void removeRecording (Recording rec) throws Exception {
    rec.setOriginalFileName (rec.getOriginalFileName());
    table.deleteRecord (DB_USER, rec);
    System.out.println ("Remove " + rec.getOriginalFileName());
    File file = new File (rec.getOriginalFileName());
    if (file.exists()) file.delete();
  }

  /**
   * The file name is stored so removeRecording and addNote can find the file later.
   */
  public void addRecording (Recording rec, String fileName) {
    try {
      rec.setOriginalFileName (fileName);
      table.insertSingleRecord (DB_USER, rec);
    } catch (Exception e) {
      e.printStackTrace ();
    }
  }

  public void addFolder (String path) {
    logger.debug ("Add Folder to LocalFolderDB" + path);
    System.out.println ("Add Folder " + path + " to database");
    BufferedReader in = null;
    try {
      logger.debug ("Getting File Count2");
      SystemInfo sysInfo = SystemInfo.getInstance();
      logger.debug ("Got sysinfo ref");
      // The path is quoted so spaces survive. A count of -1 means nothing is added.
      int totalFileCount = sysInfo.getFolderCount ("\"" + path + "\"");
      logger.debug ("Got File Count" + totalFileCount);
      if (totalFileCount == -1) return;
      System.out.println ("Adding " + totalFileCount + " files");

      // read the list of files found in the folder
      FileInputStream fis = new FileInputStream (FileMgr.getFullTempPath ("trcFiles.txt"));
      InputStreamReader isr = new InputStreamReader (fis, "UTF-16");
      in = new BufferedReader (isr);

      int currentFile = 0;
      // For example, 450 files are inserted in batches of 200, 200 and 50.
      int BATCH_SIZE = 200;
      String trcFile;
      int i;
      ArrayList filesInBatch = new ArrayList();

      while (currentFile < totalFileCount) {
        StringBuffer batchSQL = new StringBuffer (1000);
        table.addBeginTransactionSQL (batchSQL);
        for (i = 0; i < BATCH_SIZE && currentFile < totalFileCount; currentFile++, i++) {
          trcFile = in.readLine ();
          // Unreadable files are remembered but not inserted. The fallback reads them again and
          // skips them again.
          filesInBatch.add (trcFile);
          Recording recording = getRecordingFromFile (new File (trcFile));
          if (recording != null) {
            table.addInsertSQL (recording, batchSQL);
          }
        }
        table.addEndTransactionSQL (batchSQL);
        try {
          // Each batch runs as one transaction. If it fails, it is rolled back and the files are
          // inserted one by one, so a bad record costs only itself.
          database.executeQuerySync (DB_USER, batchSQL.toString());
        } catch (SQLite.Exception e) {
          e.printStackTrace();
          // if batch fails rollback and try adding indiviudally
          database.getRecordingTable().rollback (DB_USER);
          addFilesIndividually (filesInBatch);
        }
        // Cleared so the fallback only ever sees the current batch.
        filesInBatch.clear();
      }
    } catch (SQLite.Exception e) {
    } catch (Exception e ) {
      e.printStackTrace ();
    } finally {
      try {if (in != null) in.close();} catch (IOException e) {}
    }
  }

  /**
   * The path is not used. The folder must already be gone from the user's list, because rebuild
   * reads that list.
   */
  public void removeFolder (String path) {
    // rebuild the whole database from the current folder list
    rebuild ();
  }

  public ArrayList getDateChannelCriteria() throws DatabaseUnavailableException, SQLException, SQLite.Exception {
    return table.getDateChannelCriteria(DB_USER);
  }

  public ArrayList getDateChannelCriteria (String localFolder)
      throws DatabaseUnavailableException, SQLException, SQLite.Exception {
    return table.getDateChannelCriteria (DB_USER, localFolder);
  }

  /**
   * Gets the recordings for the given search criteria
   *
   * @param crit contains the search criteria that specifies what recordings to return
   * @return a list of Recording elements containing the recordings maching the specified criteria
   */
  public ArrayList getRecordings (SearchCriteria crit)
          throws DatabaseUnavailableException, SQLException, SQLite.Exception {
    return table.getMatchingRecordings (DB_USER, crit);
  }

  public SearchRangeResult getSearchRangeResult (SearchCriteria crit)
          throws DatabaseUnavailableException, SQLException, SQLite.Exception {
    return table.getSearchRangeResult (DB_USER, crit);
  }

  public int getMatchingRecordingsCount (SearchCriteria crit)
          throws DatabaseUnavailableException, SQLException, SQLite.Exception {
    return table.getMatchingRecordingsCount (DB_USER, crit);
  }

  /**
   * Gets the earliest date for the given search criteria
   *
   * @param crit contains the search criteria to use to find the earliest date.
   * @return earliest date as String
   */
  public String getEarliestMatchingDate (SearchCriteria crit)
          throws DatabaseUnavailableException, SQLException, SQLite.Exception {
    return table.getEarliestMatchingDate (DB_USER, crit);
  }

  /**
  * Gets the latest date for the given search criteria
  *
  * @param crit contains the search criteria to use to find the latest date.
  * @return latest date as String
  */
  public String getLatestMatchingDate (SearchCriteria crit)
         throws DatabaseUnavailableException, SQLException, SQLite.Exception {
    return table.getLatestMatchingDate (DB_USER, crit);
  }

  /**
   * Drop errors are ignored because the table may not exist yet. Every folder is scanned again, so
   * the cost grows with all the user's files.
   */
  public void rebuild () {
    // drop and recreate the local folder table and then repopulate it
    try {
      table.dropTable (DB_USER);
    } catch (Exception e) {
    }
    try {
      table.createTable (DB_USER, false);
    } catch (Exception e) {
      e.printStackTrace ();
    }
    // get the list of folders to put in the db from current user
    String[] paths = CurrentUser.getCurrentUser().getResourcePathsList();
    for (int i = 0; i < paths.length; i++) {
      addFolder (paths[i]);
    }
  }

  /**
   * Each header is read again. A record that fails is printed and skipped, and the rest are still
   * tried.
   */
  private void addFilesIndividually (ArrayList files) {
    for (int i = 0; i < files.size(); i++) {
      String fileName = (String)files.get (i);
      Recording rec = getRecordingFromFile (new File (fileName));
      try {
        if (rec != null) {
        try {
          table.insertSingleRecord (DB_USER, rec);
        } catch (DatabaseUnavailableException e) {
          e.printStackTrace();
        } catch (SQLException e) {
          e.printStackTrace();
        }
        }
      } catch (SQLite.Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @param dir the recording file
   * @return null if file could not be read, otherwise a Recording object with header info
   */
  private Recording getRecordingFromFile (File dir) {

    // Returns null when the file is missing or its header cannot be read. The file is closed in
    // every case.
    RandomAccessFile fRandom = null;
    Recording recording;
    try {
      fRandom = new RandomAccessFile (dir, "r");
      recording = header.readRecording (fRandom, dir.getAbsolutePath(), false);
      recording.setOriginalFileName (dir.getAbsolutePath());
    } catch (FileNotFoundException e) {
      System.out.println ("File not found " + dir.getAbsolutePath());
      return null;
    } catch (IOException e) {
      System.out.println ("Cannot read header for file " + dir.getAbsolutePath() + " " + e.getMessage());
      return null;
    } finally {
      if (fRandom != null) {try {fRandom.close();} catch (IOException e1) {}}
    }
    return recording;
  }

  private FileHeader header = new FileHeader();
  private DBase database;
  private RecordingTable table;

  static LocalFolderDatabase sInstance = new LocalFolderDatabase();
  /**
   * All local folder rows are stored and queried under this database user.
   */
  private static final String DB_USER = "LOCAL";
  private static Logger logger = Logger.getLogger ("com.talnetix.app.remoteui.playback");
}
