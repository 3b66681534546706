package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * Used by the gui to coordinate the process of archiving calls. It hides the 
 * recordingfetcher, which calls need to be archived etc. and the archiving 
 * device used. 
 * Only one instance exists.
 */
public class Archiver {
  //single logger
  private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");
  /**
   * Created eagerly when the class loads.
   */
  private static Archiver sInstance = new Archiver();

  public static Archiver getInstance() {
    return sInstance;
  }
  
  //---------------------------------------------------------------------------
  private ArchiveListener listener;
  private boolean archiveInProgress;
  private ArchiveDevice currentArchiveDevice;
  
  public boolean isArchiveInProgress() {
    return archiveInProgress;
  }

  /**
   * Holds one listener only; each call replaces the previous one, including the AutoArchiver
   * registration.
   */
  public void addListener(ArchiveListener listener){    this.listener=listener;  }
  
  //auto archive now, to a cd or the network
  public boolean autoArchive(ArchiveDeviceType device, ArchiveListener l) {
    //only unarchived calls are archived, and they are not deleted
    return archiveCallsNow(ArchiveCallsType.UNARCHIVED_CALLS, device, false, false, null);
  }  
  //manual archive, possibly of multiple types of calls
  public boolean archiveCallsNow(ManualArchiveOptions options) {
    // The call count is refreshed only when calls were deleted, since only then can it change.
    boolean result = archiveCallsNow(options.getArchiveType(), options.getDeviceType(), true, options.isDeleteCalls(), options.getSearchCriteria());
    if (options.isDeleteCalls()) {
      RecorderStatusMgr.refreshNumberOfCalls();
    }
    return result;
  }

  public void unlockTrayIfLoggedIn() {
    SystemInfo.getInstance().unlockCDDraw();
  }
 
  
  /**
   * Returns false if an archive is already running, found calls lack search criteria, the fetcher
   * cannot be built, or a CD write fails while a listener is set.
   */
  public boolean archiveCallsNow(ArchiveCallsType type, ArchiveDeviceType device, boolean manualArchive, boolean deleteArchivedCalls, SearchCriteria searchCriteria) {
    System.out.println("archiveCallsNow");
    
    if (archiveInProgress) {
      if (listener!=null){
        listener.archiveFailed(Messages.getString("Archiver.Cannot_Archive,_as_another_archive_already_in_progress_2"));
      }
      logger.info("Cannot Archive, as another archive already in progress");
      return(false);
    }
        
    // Set before any later return; each failure path below has to clear it and the manual flag
    // again.
    archiveInProgress =true;
    if (manualArchive){
      RecorderStatusMgr.setManualArchiving(true);
      logger.info("Start Manual Archive "+type.toString());
    } else{
      logger.info("Start Auto Archive "+type.toString());
    }
    
    if(deleteArchivedCalls) {
      logger.info("Delete archived alls when done");
    }
      
    //FOUND_CALLS is a special case, as it needs search criteria from the GUI
    if(type==ArchiveCallsType.FOUND_CALLS){
      if(searchCriteria==null){
        if (listener!=null){
          listener.archiveFailed(Messages.getString("Archiver.Cannot_Archive_Found_calls_until_search_is_performed_1"));
        }
        logger.info(Messages.getString("Archiver.Cannot_Archive_Found_calls_until_search_is_performed_2"));
        archiveInProgress =false;
        RecorderStatusMgr.setManualArchiving(false);
        return(false);
      }
    }
        
    //obtain set of calls to archive
    RecordingFetcher fetcher;
    try {
      System.out.println("Creating RecordingFetcher");
      //found calls are a special case which use the
      //regular search methods
      if(type==ArchiveCallsType.FOUND_CALLS){
        // Found calls come from the GUI search; every other type is selected by the type itself.
        fetcher = new RecordingFetcher(searchCriteria, listener);
      }else{
        fetcher = new RecordingFetcher(type, listener);
      }
      
      System.out.println("Created Recording Fetcher");
    } catch (Exception e) {
      if (listener!=null){
        listener.archiveFailed(StringUtils.printf(Messages.getString("Archiver.Cannot_obtain_records_to_archive_from_database_%s_7"), e.getMessage()));
      }
      logger.error("Cannot create fetcher", e);
      archiveInProgress =false;
      if (manualArchive){
        RecorderStatusMgr.setManualArchiving(false);
      }
      return(false);
    }
    if (listener!=null) {
        // Reports the count before anything is written.
        listener.updateProgress(StringUtils.printf(Messages.getString("Archiver.Archiving_%d_calls_9"), fetcher.getNumberOfFetchedCalls()));
    } 
    
    if(device==ArchiveDeviceType.CD){
      try{       
        //write them...
        System.out.println("Creating MediaArchiver");
        
        currentArchiveDevice= new MediaArchiver(fetcher, listener, deleteArchivedCalls, manualArchive);        
        currentArchiveDevice.archiveCalls();  
        //now unlock the tray if the user wanted it!!
        if ( RecorderStatusMgr.isUserLoggedIn() ) {         
          this.unlockTrayIfLoggedIn();
        } 
      } catch (Exception e) {
        e.printStackTrace();        
        if (listener!=null){
          logger.error("Cannot Write CD"+e.getMessage());

          //user may have set tray to lock
          if ( RecorderStatusMgr.isUserLoggedIn() ){
            this.unlockTrayIfLoggedIn();           
          } 

          listener.archiveFailed(Messages.getString("Archiver.Cannot_Write_CD_!_Please_try_with_different_CD_4"));
          archiveInProgress =false;          
          if (manualArchive){
            RecorderStatusMgr.setManualArchiving(false);
          }
          return(false);
        }
      }
    } else if(device==ArchiveDeviceType.NETWORK_SHARE) {
      try {
        this.currentArchiveDevice= new NetworkArchiver(fetcher, listener, deleteArchivedCalls);
        this.currentArchiveDevice.archiveCalls();  
      } catch (RuntimeException e) {
        archiveInProgress =false;
        if (manualArchive){
          RecorderStatusMgr.setManualArchiving(false);
        }
        throw e;
      }
    }
    
    
    // Also reached when the device is neither CD nor NETWORK_SHARE, in which case nothing is
    // written and true is still returned.
    archiveInProgress =false;
    
    if (manualArchive){
      RecorderStatusMgr.setManualArchiving(false);
    }
    return(true);
  }

  public void cancel(){
    // currentArchiveDevice stays null until the first CD or network archive, so calling this
    // earlier throws NullPointerException.
    currentArchiveDevice.cancel();
  }
  
  /**
   * rough estimate of the archive time, scaled so that a full CD takes 20
   * @param fSize estimated size of archive in MB
   * @return String estimated time
   */
  public String estimatedArchiveTime( float fSize ){
  	//650 MB fits on a cd
  	float fCDfull   = 650f;
  	float fTimeFull = 20f;
  	// The result is truncated, then 1 is added, so a non-negative size gives at least 1: 325 MB
  	// gives 325*20/650+1 = 11, a full 650 MB gives 21, and 0 MB gives 1.
  	return String.valueOf((int)(fSize*fTimeFull/fCDfull+1));
  }
  
  //singleton
  private Archiver() {
    logger.debug("Creating Archiver");
  }

}
