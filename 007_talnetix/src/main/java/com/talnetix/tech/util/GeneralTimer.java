/*
 * Provides one shared timer, created on first use by getInstance, for tasks that repeat once a day
 * just before midnight or once a minute. Each scheduling method works out a start time and passes
 * it, with a period in milliseconds, to the inherited schedule call.
 */
package com.talnetix.tech.util;

import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class GeneralTimer extends SafeTimer {
    private static GeneralTimer instance;

    public void scheduleEndOfDay(SafeTimerTask timerTask) {
        
        final DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
        // Only the fields set below change, so the current milliseconds stay; a call at
        // 10:15:02.412 gives a start of 23:59:59.412.
        final Calendar c = Calendar.getInstance();
        
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        
        System.out.println("Scheduling Task for " + formatter.format(c.getTime()));
        // The 24L keeps the product long: 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        schedule(timerTask, c.getTime(), 24L * 60 * 60 * 1000);

    }
    public void scheduleReallyEndOfDay(SafeTimerTask timerTask) {
        
        final DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
        final Calendar c = Calendar.getInstance();
        
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        // The start is fixed at the last millisecond of today.
        c.set(Calendar.MILLISECOND, 999);
        
        System.out.println("Scheduling Task for " + formatter.format(c.getTime()));
        schedule(timerTask, c.getTime(), 24L * 60 * 60 * 1000);

    }
    
    public void scheduleInAMinute(SafeTimerTask timerTask)   {
        
    	// first run half a minute from now, then every minute
    	Date date = new Date();
    	long ticks = date.getTime();
    	ticks += (60 * 1000) / 2;
    	date.setTime(ticks);

    	schedule(timerTask,date,60*1000L);  
                
    }
    
    /**
     * Synchronized so that threads calling this together for the first time still create only one
     * instance.
     */
    public static synchronized GeneralTimer getInstance() {
        if (instance == null) {
            instance = new GeneralTimer();
        }
        return instance;
    }

    private GeneralTimer() {
        super(true, "GeneralTimer");
    }
}
