/*
 * Checks once a minute whether the stored next filter-clean date has passed, and if so shows a
 * clean-filter dialog while a FILTER_REMINDER alarm is raised. run applies the same gates as the
 * archive reminder: startup, an open dialog, an active session, a running archive and an open
 * password box. Only after all of these pass does it call doFilterReminderCheck. Once the dialog
 * closes, the next due date is recomputed from the current time and saved to the general settings.
 * Exceptions from any step are caught and logged in run.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.dlg.CleanFilterDlg;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.AlarmList;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class FilterReminder extends SafeTimerTask 
{
    private boolean boxDisplayed = false;
    private SafeTimer timer = new SafeTimer(true, "FilterReminderTimer");
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.util");
    private SwFrame frame;
    /**
     * Number of calendar months added by getNextFilterCleanDate; changing it moves every newly
     * saved due date.
     */
    public static final int MONTHS_BETWEEN_FILTER_CLEANS = 3;
    

    public FilterReminder(SwFrame frame)
    {
        super("FilterReminder");
        this.frame = frame;
        setGUITask(true);
        timer.schedule(this, 1000 * 60, 1000 * 60);
        setTimer(timer);        
    }
    
    

    private void doFilterReminderCheck()
    {
        boolean timeToCleanFilter = false;
        Date nextFilterCleanDate = EmbeddedDB.getInstance().getGeneralSettings().getNextFilterChangeDate();
        // A missing date counts as due, so a fresh setting shows the dialog on the first check
        // that passes the gates.
        if (nextFilterCleanDate == null)
            timeToCleanFilter = true;
        else
        {
            Date now = new Date();
            // The comparison is strict, so the dialog appears on the first check after the stored
            // instant, not at it.
            if (nextFilterCleanDate.getTime() < now.getTime())
                timeToCleanFilter = true;
        }
            
        
        if (timeToCleanFilter)
        {
            // boxDisplayed stays true for the length of the setVisible call, so run returns early
            // for any check that starts in that span.
            boxDisplayed = true;
            AlarmList.getInstance().raiseAlarm("FILTER_REMINDER");
            CleanFilterDlg dlg = new CleanFilterDlg(frame);            
            dlg.setVisible(true);
            AlarmList.getInstance().cancelAlarm("FILTER_REMINDER");
            boxDisplayed = false;
            dlg.dispose();
            
            // The new date is counted from now, not from the old due date, so a reminder shown
            // late pushes the whole schedule back.
            GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
            Date date = getNextFilterCleanDate();
            logger.info("Setting next filter change date to "+DateFormat.getDateTimeInstance().format(date));
            settings.setNextFilterChangeDate(date);
            EmbeddedDB.getInstance().setGeneralSettings(settings);
        }
    }
    
    /**
     * Adds MONTHS_BETWEEN_FILTER_CLEANS months to the current time and sets the clock to 00:00:01.
     * For example, 15 Jan at 14:30 gives 15 Apr at 00:00:01. Calendar.add clamps the day, so 30
     * Nov gives the last day of February. Milliseconds keep their current value.
     */
    public static Date getNextFilterCleanDate()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, MONTHS_BETWEEN_FILTER_CLEANS);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        return calendar.getTime();
    }

    public void run()
    {        
        try
        {
            // These gates sit in run rather than in doFilterReminderCheck, so the check method
            // itself shows the dialog whenever the date is due.
            if (RecorderStatusMgr.isStartupInProgress()) return;
            if (boxDisplayed) return;  
            if (!SessionManager.getInstance().isSessionTimedOut())
            {
                System.out.println("Session still not timedout so posponing archive reminder");
                return;
            }
            if (Archiver.getInstance().isArchiveInProgress()) return;
            if (PasswordChecker.isBoxOpen()) return;
            
            doFilterReminderCheck();
        }
        catch (Exception exc)
        {
            logger.error("Unexpected Exception", exc);
        }                   
    }
    

    

}
