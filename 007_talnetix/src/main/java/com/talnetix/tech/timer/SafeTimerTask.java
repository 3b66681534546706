/*
 * Holds one task's schedule record (delay, period, absolute time and a schedule-type code) next to
 * the TimerTaskWrapper it owns, so SafeTimer can put the task back on a timer after a clock
 * change. Before each reschedule, SafeTimer calls timeChanged to swap in a fresh wrapper with the
 * same name. Anyone holding the old getTask result then holds a wrapper that is no longer
 * scheduled.
 */
package com.talnetix.tech.timer;

import java.util.Date;

/**
 * A TimerTask that can handle clock changes
 */
public class SafeTimerTask implements Runnable
{
	public SafeTimerTask(String name, SafeTimer safeTimer)
	{
        task = new TimerTaskWrapper(name, this);
        timer = safeTimer;
	}
	
	/**
	 * Until a SafeTimer schedule call sets the timer, cancel only cancels the wrapper.
	 */
	public SafeTimerTask(String name)
	{
		task = new TimerTaskWrapper(name, this);
	}
	
	public String getName()
	{
		return task.name;
	}

	/**
	 * Also drops this task from its timer, so a later clock change does not reschedule it.
	 */
	public synchronized void cancel()
	{
		task.cancel();
        if (timer != null)
        {
            timer.removeTask(this);
        }
    }
	
	public boolean isCancelled()
	{
		return task.isCancelled();
	}
	
	/**
	 * Empty body. The wrapper receives this object at construction, and subclasses supply the work
	 * here.
	 */
	public void run()
	{
		
	}
	
	public long getPeriod()
    {
        return period;
    }
    
    public void setPeriod(long period)
    {
        this.period = period;
    }
    
    public void setDelay(long delay)
    {
        this.delay = delay;
    }
    
    public long getDelay()
    {
        return delay;
    }
    
    public void setScheduleType(int type)
    {
        scheduleType = type;
    }
    
    public int getScheduleType()
    {
        return scheduleType;
    }   
    
    public TimerTask getTask()
    {
        return task;
    }

    public Date getTime()
    {
        return time;
    }

    public void setTime(Date time)
    {
        this.time = time;
    }

    public void timeChanged()
    {
        // The name carries over, and the schedule fields are kept for SafeTimer to reuse.
        task = new TimerTaskWrapper(task.name, this);
    }

    public void setTimer(SafeTimer timer)
    {
        this.timer = timer;
    }

    public void setGUITask(boolean isGUI)
    {
        guiTask = isGUI;
    }

    public boolean isGUITask()
    {
        return guiTask;
    }

    private long delay;

    private long period;

    private Date time;
    
    /**
     * One of SafeTimer's SCHEDULE1 to SCHEDULE7 codes. It stays 0 until a schedule call sets it.
     */
    private int scheduleType;
    
    private TimerTask task;

    private SafeTimer timer;

    private boolean guiTask = false;
}
