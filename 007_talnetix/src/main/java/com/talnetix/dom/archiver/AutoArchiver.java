/*
 * Runs the scheduled automatic archive as a singleton listener: a timer task fires at end of day
 * and calls handleTimeout, which checks the stored settings, waits out any temporary disable,
 * honours a cancel, and archives when today has reached the next archive date. It registers itself
 * with Archiver so the ArchiveListener callbacks fill success, failureReason and moreToArchive,
 * then advances the next date, persists it and reports to the AutoArchiveListener.
 * addAutoArchiveListener must be called before a run, as that listener is used without null
 * checks.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.GeneralTimer;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class AutoArchiver implements ArchiveListener {
  private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");  

  /**
   * Field initializers run before this body, so timerTask already holds a new MyTimerTask here.
   */
  private AutoArchiver() {
    //schedule for end of day
    timerTask.setTimer(GeneralTimer.getInstance());
    GeneralTimer.getInstance().scheduleEndOfDay(timerTask);
  }

  public static AutoArchiver getInstance() {
    return sInstance;
  }

  private boolean autoArchiveInProgress = false;
  private boolean wasCancelled = false;
  /**
   * Once timerTask is null, rescheduleForTodayIfActive must create a new one; wasCancelled is set
   * only during a run, for handleTimeout to see after its disable wait.
   */
  public void cancelTimers() {
    logger.debug("AutoArchiver: Cancelling timerTask");
    timerTask.cancel();
    timerTask=null;
    if (autoArchiveInProgress)
      wasCancelled = true;
  }

  public boolean isAutoArchiveInProgress() {
    return autoArchiveInProgress;
  }

  public void setTemporaryDisable(boolean argTemporaryDisable) {
    temporaryDisable = argTemporaryDisable;
  }

  public void addAutoArchiveListener(AutoArchiveListener l) {
    listener = l;
  }

  /**
   * Keeps today's date and current milliseconds, moving the time to 23:59:59.
   */
  public Date getTodaysArchiveDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    return(calendar.getTime());

  }

  static class MyTimerTask extends SafeTimerTask {
    private final AutoArchiver autoArchiver;

    public MyTimerTask(AutoArchiver autoArchiver) {
      super("AutoArchiverTimerTask");
      this.autoArchiver=autoArchiver;
    }

    /**
     * Catching here keeps one failed run from ending the timer's thread.
     */
    public void run() {    
      try {
        autoArchiver.handleTimeout();
      } catch (Exception e) {
        logger.error("Unexpected Exception ", e);
      }
    }
  }

  /**
   * Enabled settings get today's 23:59:59 as the next date and are saved, so the next end-of-day
   * timeout archives.
   */
  public void rescheduleForTodayIfActive() {
    logger.debug("Reschedule AutoArchive for end of day");
    AutoArchiveSettings settings=EmbeddedDB.getInstance().getAutoArchiveSettings();
    if (settings.isEnableAutoArchive()) {
       settings.setNextAutoArchive(getInstance().getTodaysArchiveDate());
      //persist
      EmbeddedDB.getInstance().setAutoArchiveSettings(settings);
      }
    //if timeout earlier, can't reuse
    if (timerTask!=null){
      timerTask.cancel();
    }
    // A cancelled task cannot be scheduled again, so a new one replaces it each time.
    timerTask=new MyTimerTask(this);
    timerTask.setTimer(GeneralTimer.getInstance());
    GeneralTimer.getInstance().scheduleEndOfDay(timerTask);
  }

  public String getArchiveDateDescription(Date d) {
      System.out.println("Dlg next ArchiveDate = "+DateTimeFormatter.getFormattedDateTime(d, false));
      return StringUtils.printf(Messages.getString("AutoArchiver.(Next_archive__Midnight_on_%s_1"), DateTimeFormatter.formatLongDate(d));
  }

  private  boolean temporaryDisable;
  private MyTimerTask timerTask=new MyTimerTask(this);
  private boolean moreToArchive;

  public void handleTimeout() {
    autoArchiveInProgress = true;
    RecorderStatusMgr.setAutoArchiving(true);

    logger.debug("AutoArchive: handleTimeout");

    try {
      System.out.println("Checking for AutoArchive");
      AutoArchiveSettings settings = EmbeddedDB.getInstance().getAutoArchiveSettings();

      //if we try to auto-archive, but it isn't enabled, then return
      if(!settings.isEnableAutoArchive()) {
        autoArchiveInProgress = false;
        RecorderStatusMgr.setAutoArchiving(false); 
        return;
      }

      // Checked again every 60 seconds on the timer's thread; an interrupt is printed and the wait
      // goes on.
      while (temporaryDisable) {
        System.out.println("Delaying AutoArchive for 1 minute");
          try { Thread.sleep(60000); }
          catch(InterruptedException e) {
            e.printStackTrace();
          }
      }

      // if auto archive has been aborted, don't proceed
      if (wasCancelled) {
        System.out.println("Cancelling current AutoArchive");
        wasCancelled=false;
        autoArchiveInProgress = false;
        RecorderStatusMgr.setAutoArchiving(false);
        return;
      }

      // check date today to next auto arch time
      SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
      System.out.println("Date Now="+dayFormat.format(new Date()));
      System.out.println("Archive Next="+dayFormat.format(settings.getNextAutoArchive()));

      Date theToday = new Date();
      int result = dayFormat.format(theToday).compareTo(dayFormat.format(settings.getNextAutoArchive()));
      //dates formatted as yyyy.MM.dd compare in date order; archive if today is on or after the next archive date
      if(result ==  0 || result > 0 ) {
        System.out.println("Starting auto archive");
        logger.debug("Starting Auto Archive");
        listener.autoArchiveStarted();
        if(!Archiver.getInstance().isArchiveInProgress()) {
          // success is cleared before each run and set only by archiveCompleted, so a run that
          // reports nothing counts as failed.
          success = false;
          failureReason = null;
          // autoArchive does not pass its listener argument on; callbacks reach this object only
          // through this addListener call, which must come first.
          Archiver.getInstance().addListener(this);
          Archiver.getInstance().autoArchive(settings.getArchiveDeviceType(), this);
        } else {
          // When a manual archive holds the Archiver, this run is recorded as failed but the next
          // date is still advanced below.
          success = false;
          failureReason = Messages.getString("Archiver.Cannot_Archive,_as_another_archive_already_in_progress_2");
        }
        // check if arch ok and to reset next date
        ArchivePeriodType archivePeriodType = settings.getArchivePeriodType();
        int autoArchivePeriod = settings.getAutoArchivePeriod();
        //set number of weeks,days to wait until next archive calls
        int numDaysToAdd = 0;
        //get start time for next archive
        if(archivePeriodType == ArchivePeriodType.DAYS) {
          numDaysToAdd = autoArchivePeriod;
        }
        // Any other period type leaves numDaysToAdd at 0, so the stored date stays unchanged.
        if(archivePeriodType == ArchivePeriodType.WEEKS) {
          numDaysToAdd = autoArchivePeriod * 7;
        }
        Calendar calendar = Calendar.getInstance();
        // The new date counts from the stored date, not today: with DAYS and period 1, a stored
        // date three days past becomes two days past, so the next timeout archives again.
        Date newNextAutoArchiveTime = settings.getNextAutoArchive();
        calendar.setTime(newNextAutoArchiveTime);
        // For WEEKS with period 2, numDaysToAdd is 14 and the date moves two weeks ahead.
        calendar.add(Calendar.DATE,numDaysToAdd);
        newNextAutoArchiveTime = calendar.getTime();
        String nextArchiveTime=(DateFormat.getDateInstance().format(newNextAutoArchiveTime));
        logger.debug("Setting Next Archive to"+nextArchiveTime);
        
        settings.setNextAutoArchive(newNextAutoArchiveTime);
        EmbeddedDB.getInstance().setAutoArchiveSettings(settings);        
        
       // success is read once autoArchive returns, so it reflects only callbacks received by then.
       if (success) {
          listener.autoArchiveCompleted(moreToArchive);
        }else{
          logger.debug("Next Archive Time="+nextArchiveTime);
          logger.debug("Failure Reason ="+failureReason);
          if(failureReason == null) failureReason = "";
          listener.autoArchiveFailed
            (StringUtils.printf
            (Messages.getString("AutoArchiver.%s__nRescheduling_on_%s_8"), failureReason, nextArchiveTime));
        }
      } // check date today to next auto arch time
    } catch(Exception e){
      logger.error("Unexpected Excetpion ",e);        
    } // try
    

    // Reached after every path except the two early returns, which reset the same flags
    // themselves; clearing wasCancelled stops a cancel from carrying into the next run.
    autoArchiveInProgress = false;
    RecorderStatusMgr.setAutoArchiving(false);  
    wasCancelled=false;  
 
  } // handle timeout

  //Archive listener stuff
  private boolean success;  
  private String failureReason;

  public void archiveCompleted(boolean moreToArchive) {
    this.moreToArchive = moreToArchive;
    success=true;
    logger.debug("AutoArchive Completed");
    
  }

  public void archiveFailed(String status) {  
    success=false;
    failureReason = status;
    logger.error("AutoArchive Failed! "+status);
    
  }

  public void updateProgress(String status) {
    listener.autoArchiveStatus(status);
  }

  public void archiveCancelled() {
  }

  /**
   * Stops the current device and reports at once; because success is then false, handleTimeout
   * also reports a failure with the rescheduled date.
   */
  public void insertCD(String message, int CDNumber) {
    Archiver.getInstance().cancel();
    logger.error("AutoArchive Failed! "+message);
    failureReason = message;
    success=false;
    listener.autoArchiveFailed(message);
  }

  public void error(String message) {
    logger.error("AutoArchive Error! "+message);
  }

  //notified about auto archive start, progress and result
  private AutoArchiveListener listener;
  
  //singleton
  private static AutoArchiver sInstance = new AutoArchiver();
  
} // AutoArchiver class
