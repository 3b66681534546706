package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.SimpleFileEncrypter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;

/**
 * Base device for archiving to. Concrete archivers override
 * archiveCalls and cancel.
 *
 */
public class ArchiveDevice {
  
  //single logger
  private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");
  
  protected boolean archiveInProgress = false;  
  protected String imageDirectory;
  protected String cdDirectory;

  /**
   * Any os value other than "linux" selects the Windows paths; both directories end in a separator
   * because file names are appended directly.
   */
  public ArchiveDevice() {
    String os = Environment.getInstance().getProperty("os", "linux");
    if (os.equals("linux")) {
      cdDirectory = "/mnt/cdrom/";
      imageDirectory = "/var/archiver/cdimage/";
    } else { //win32
      imageDirectory = "archive\\";
      cdDirectory = "T:\\";
    }
  }
  
  public String getImageDir() {
    return(imageDirectory);
  }
  /**
   * create the image directory if needed and delete its contents
   * @return true if all contents were deleted
   */
  public boolean clearImageDirectory() {
    // Stops at the first entry that fails to delete, so false can leave later entries in place; an
    // empty directory gives true.
    File dir = new File(imageDirectory);
    if (!dir.exists()) dir.mkdirs();    

    // Get a list of files in the directory
    String[] children = dir.list();
    if (children == null) return false;

    // Calls "deleteDir" method on each file or directory
    boolean success = true;
    for (int i = 0; i < children.length; i++) {
      success = FileMgr.deleteDir(new File(dir, children[i]));
      if (!success) {
        break;
      }
    }
    return success;    
  }
    
  /**
   * get the system.cry from the CD-R/hard disk and add to it 
   *
   */
  public void copyLogFileToImage() {

    //delete old logfile    
    FileMgr.deleteFile(imageDirectory + "system.cry");
    // Order matters: the CD's log goes in first and the current log is appended after it, so
    // system.cry keeps the older history ahead of the new entries.
    try {
      try {
        FileMgr.appendFile(imageDirectory + "system.cry", cdDirectory + "system.cry");
      } catch(IOException e) {
        // A missing log on the CD is tolerated and the current log is still appended.
        e.printStackTrace();
        System.out.println("No Logfile on CD");
      }

      //roll over the log, encrypt it and append it to system.cry
      RollingFileAppender appender = (RollingFileAppender)Logger.getRootLogger().getAppender("R");
      appender.rollOver();
      // Reads systemLog.1 from the temp path, so it relies on the rollover having produced that
      // file there.
      SimpleFileEncrypter.getInstance().encrypt(FileMgr.getFullTempPath("systemLog.1"), FileMgr.getFullTempPath("systemLog.1.enc"));
      FileMgr.appendFile(imageDirectory + "system.cry", FileMgr.getFullTempPath("systemLog.1.enc"));
    } catch(IOException e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * A CD without archDB gets a fresh database with an "archiver" recording table; other
   * IOExceptions propagate, while creation errors are only printed.
   */
  public void copyDatabaseFromCD() throws IOException {
    try {
      FileMgr.copyBinaryFile(cdDirectory + "archDB", this.imageDirectory + "archDB");
    } catch(FileNotFoundException e) {
      //database not there, create it
      try {
        //delete old database
        if(FileMgr.fileExists(imageDirectory + "archDB")) {
          FileMgr.deleteFile(imageDirectory + "archDB");
          
        }
        FileMgr.createFile(imageDirectory + "archDB");
        //create database
        DBase db = DBManager.getDB(imageDirectory + "archDB");
        db.getRecordingTable().createTable("archiver", true);
      } catch (Exception e1) {
        e1.printStackTrace();
      } 
    }    
  }
    
  public void testLogs() {
     logger.warn("test1");
     logger.warn("test2");
     // Replaces cdDirectory for this instance with a local test directory.
     cdDirectory = "cd\\";
     copyLogFileToImage();
     try {
       SimpleFileEncrypter.getInstance().decrypt(imageDirectory + "system.cry", imageDirectory + "systemLog.1.dec");
       copyDatabaseFromCD();
    } catch (IOException e) {
      e.printStackTrace();
    }        
  }  
  

  //---------------------------------------------------------------------------
  public void archiveCalls(){
    // Subclasses must override this and cancel.
    throw new RuntimeException("Not Implemented");
  }

  public void cancel(){
    throw new RuntimeException("Not Implemented");
  }
  
  public void setArchiveInProgress(boolean archiveInProgress) {
    this.archiveInProgress = archiveInProgress;
  }

  public boolean isArchiveInProgress() {
    return archiveInProgress;
  }
  
  
  public static void main(String[] args){
    PropertyConfigurator.configure("log.properties");
    ArchiveDevice dev = new ArchiveDevice();
    logger.warn("test1");
    logger.warn("test2");
    dev.copyLogFileToImage();
  }
}
