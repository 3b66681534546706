/*
 * Runs a one-minute timer task that compares the adjusted disk usage percentage with a configured
 * threshold and shows an OK dialog when it is exceeded. The check only goes ahead when the
 * reminder is enabled, no user session is active, and no startup, archive or password box is in
 * progress. The constructor both schedules the task and hands the timer to it, so creating an
 * instance is enough to start the checks. run only wraps doArchiveReminderCheck, so an exception
 * is logged instead of leaving the task.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.AlarmList;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * This class periodically checks the disk usage and reminds the user to archive when the disk is getting full
 */
public class ArchiveReminder extends SafeTimerTask
{
    /**
     * True only from just before the alarm is raised until setVisible returns; a check that starts
     * in that span returns without opening a second dialog.
     */
    private boolean boxDisplayed = false;
    private SafeTimer timer = new SafeTimer(true, "ArchiveReminderTimer");
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.util");
    private SwFrame frame;
    

    public ArchiveReminder(SwFrame frame)
    {
        super("ArchiveReminderTask");
        this.frame = frame;
        setGUITask(true);
        // The delay and the repeat interval passed here are both 1000 * 60 ms, that is one minute.
        timer.schedule(this, 1000 * 60, 1000 * 60);
        setTimer(timer);        
    }
    
    public static int getDiskPercentage()
    {
        return RecorderStatusMgr.getAdjustedDiskPercentage();
    }
    
    public synchronized void doArchiveReminderCheck()
    {            
        System.out.println("Check archive reminder");
        // The guards run in this order and each returns quietly, so a disabled reminder stops the
        // check before any status, session or disk value is read.
        if (!EmbeddedDB.getInstance().getAutoArchiveSettings().isEnableDiskFullReminder()) return;
        
        if (RecorderStatusMgr.isStartupInProgress()) return;
        if (boxDisplayed) return;  
        // The reminder is held back while a session is still active and is retried on the next
        // minute's run.
        if (!SessionManager.getInstance().isSessionTimedOut())
        {
            System.out.println("Session still not timedout so posponing archive reminder");
            return;
        }
        if (Archiver.getInstance().isArchiveInProgress()) return;
        if (PasswordChecker.isBoxOpen()) return;
        
        int currentDiskSpace = getDiskPercentage();
        int reminderDiskSpace = EmbeddedDB.getInstance().getAutoArchiveSettings().getDiskFullReminderPercentage();
        
        System.out.println("current Disk="+currentDiskSpace);
        System.out.println("reminderDisk="+reminderDiskSpace);
        
        // The comparison is strictly greater: with the threshold at 85, a reading of 85 shows
        // nothing and 86 shows the dialog.
        if (currentDiskSpace > reminderDiskSpace)
        {
            boxDisplayed = true;
            AlarmList.getInstance().raiseAlarm("ARCHIVE_REMINDER");
            MessageOkDlg okDlg = new MessageOkDlg(frame);            
            okDlg.setHeading(Messages.getString("ArchiveReminder.Hard_Disk_Drive_Getting_Full_2")); //$NON-NLS-1$
            // The current percentage fills the %d in the localized message.
            okDlg.setMessage(StringUtils.printf(Messages.getString("ArchiveReminder.Hard_Disk_Drive_is_%d%_full._Auto_deletion_of_calls_will_occur_at_100%_usage_3"), currentDiskSpace)); //$NON-NLS-1$
            okDlg.setVisible(true);
            // The alarm is raised before the dialog is shown and cancelled once setVisible
            // returns; the flag is then cleared before the dialog is disposed.
            AlarmList.getInstance().cancelAlarm("ARCHIVE_REMINDER");
            boxDisplayed = false;
            okDlg.dispose();            
        }              
    }
    

    public void run()
    {        
        try
        {
            doArchiveReminderCheck();
        }
        catch (Exception exc)
        {
            logger.error("Unexpected Exception", exc);
        }                   
    }
    
    
    public static void main(String args[])
    {
    }


}
