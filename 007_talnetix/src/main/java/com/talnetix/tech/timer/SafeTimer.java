package com.talnetix.tech.timer;

import java.util.ArrayList;
import java.util.Date;

/**
 * A wrapper for a timer that handles changing the system clock.
 * This is a replacement for the java timer
 */
public class SafeTimer
{
    /**
     * Each task records one of these codes so a clock change can repeat the same scheduling call:
     * 1 delay, 2 date, 3 delay and period, 4 date and period, 5 fixed-rate delay, 6 fixed-rate
     * date, 7 fixed-rate from milliseconds. They are used as switch labels, so each must stay
     * final with a constant value.
     */
    public final int SCHEDULE1 = 1;
    public final int SCHEDULE2 = 2;
    public final int SCHEDULE3 = 3;
    public final int SCHEDULE4 = 4;
    public final int SCHEDULE5 = 5;
    public final int SCHEDULE6 = 6;
    public final int SCHEDULE7 = 7;

    private String name;
	/**
	 * Constructor
	 */
	public SafeTimer()
	{
		// Registering with the manager is what lets clock-change notifications reach this timer.
		// cancel() unregisters it.
		SafeTimerMgr.getInstance().addTimer(this);
		// Create a Daemon Timer
		realTimer = new Timer(true);
	}
	
    public SafeTimer(boolean isDaemon, String name)
    {
        SafeTimerMgr.getInstance().addTimer(this);
        // Create the underlying named timer
        realTimer = new Timer(name, isDaemon);
        this.name = name;
    }
	
	/**
	 * First half of a clock change. For each task it saves the time left until the next run and
	 * cancels the task; a one-shot task that has already run is dropped. The saved value replaces
	 * the original delay. If the next run is at 10,000 ms and now is 7,500, the delay becomes
	 * 2,500. An overdue task gets 0 and runs at once.
	 */
	public void timeAboutToChange()
	{
		// Save the current time
		long timeNow = System.currentTimeMillis();
		// Stop the timers
        for (int i = 0; i < tasks.size(); i++)
        {
            SafeTimerTask task = (SafeTimerTask)tasks.get(i);
            // We need to save the remaining time in order to restart it
            System.out.println("TimeAboutToChange cancelling: " + task.getName());
            long remainingTime = task.getTask().nextExecutionTime - timeNow;
            if (remainingTime < 0) 
                remainingTime = 0;
            task.setDelay(remainingTime);
            // cancel() is false for a one-shot task that has already run, which is dropped so that
            // the clock change does not run it again.
            if (!task.getTask().cancel() && task.getPeriod() == 0)
                tasks.remove(i--);
        }
	}
	
	public synchronized void timeFinishedChanging(long timeDiff)
	{
        for (int i = 0; i < tasks.size(); i++)
        {
            // Each task gets a fresh wrapper before it is rescheduled, because timeAboutToChange
            // cancelled the old one.
            SafeTimerTask task = (SafeTimerTask)tasks.get(i);
            // Relative schedules use the saved remaining delay, absolute ones are shifted by the time difference
            // TODO: Is this the right thing to do.  What if the user moved the clock back an hour and trashed the timer
            // schedule for the next hour
            task.timeChanged();
            System.out.println("Rescheduling: " + task.getName() + " type=" + task.getScheduleType());
            // Relative types (1, 3, 5) and fixed-rate date type 6 restart from the saved remaining
            // delay. Absolute types (2, 4, 7) run at their stored time plus timeDiff. For example, 12:00 plus 3,600,000
            // ms becomes 13:00. The stored time itself is left unchanged.
            switch (task.getScheduleType())
            {
                case SCHEDULE1:
                    System.out.println("Delay="+task.getDelay());
                    realTimer.schedule(task.getTask(), task.getDelay());
                    break;

                case SCHEDULE2:
                    realTimer.schedule(task.getTask(), new Date(task.getTime().getTime()+timeDiff));
                    break;

                case SCHEDULE3:
                    System.out.println("Delay="+task.getDelay() + " Period="+task.getPeriod());
                    realTimer.schedule(task.getTask(), task.getDelay(), task.getPeriod());
                    break;

                case SCHEDULE4:
                    realTimer.schedule(task.getTask(), new Date(task.getTime().getTime()+timeDiff), task.getPeriod());
                    break;

                case SCHEDULE5:
                    System.out.println("Delay="+task.getDelay() + " Period="+task.getPeriod());
                    realTimer.scheduleAtFixedRate(task.getTask(), task.getDelay(), task.getPeriod());
                    break;

                case SCHEDULE6:
                    realTimer.scheduleAtFixedRate(task.getTask(), task.getDelay(), task.getPeriod());
                    break;

                case SCHEDULE7:
                    realTimer.scheduleAtFixedRate(task.getTask(), task.getTime().getTime()+timeDiff, task.getPeriod());
                    break;
            }
        }
	}
	
	/**
	 * One-step alternative to the two-phase pair. It replaces the underlying timer with a new
	 * daemon timer and restarts every task. Relative schedules restart with delay 0. Absolute ones
	 * keep their original time with no shift.
	 */
	synchronized public void timeChanged()
	{
		// Restart the timers
	    System.out.println("Time Changed for timer " + name);
        if (realTimer != null)
        {
            realTimer.cancel();
        }
		realTimer = new Timer(true);
        for (int i = 0; i < tasks.size(); i++)
        {
            SafeTimerTask task = (SafeTimerTask)tasks.get(i);
            task.timeChanged();
            switch (task.getScheduleType())
            {
                case SCHEDULE1:
                    realTimer.schedule(task.getTask(), 0);
                    break;

                case SCHEDULE2:
                    realTimer.schedule(task.getTask(), task.getTime());
                    break;

                case SCHEDULE3:
                    realTimer.schedule(task.getTask(), 0, task.getPeriod());
                    break;

                case SCHEDULE4:
                    realTimer.schedule(task.getTask(), task.getTime(), task.getPeriod());
                    break;

                case SCHEDULE5:
                    realTimer.scheduleAtFixedRate(task.getTask(), 0, task.getPeriod());
                    break;

                case SCHEDULE6:
                    realTimer.scheduleAtFixedRate(task.getTask(), task.getTime(), task.getPeriod());
                    break;

                case SCHEDULE7:
                    realTimer.scheduleAtFixedRate(task.getTask(), task.getTime().getTime(), task.getPeriod());
                    break;
            }
        }
	}
	
	/**
	 * Every schedule variant records its arguments and type on the task before handing it to the
	 * underlying timer, so a clock change can replay the call. The back reference set here lets
	 * SafeTimerTask.cancel remove the task from this timer.
	 */
	synchronized public void schedule(SafeTimerTask task, long delay)
	{
        // real time is delay from timer start
		task.setDelay(delay);
        task.setTimer(this);
        task.setScheduleType(SCHEDULE1);
        tasks.add(task);
		realTimer.schedule(task.getTask(), delay);
	}
	
	synchronized public void schedule(SafeTimerTask task, Date absoluteTime)
	{
        // Save real time for time change issue
        task.setTimer(this);
        task.setTime(absoluteTime);
        task.setScheduleType(SCHEDULE2);
        tasks.add(task);
	    realTimer.schedule(task.getTask(), absoluteTime);
	}

	synchronized public void schedule(SafeTimerTask task, long delay, long period)
	{
        // Save real time timer delay for time change issue
        task.setTimer(this);
        task.setDelay(delay);
        task.setPeriod(period);
        task.setScheduleType(SCHEDULE3);
        tasks.add(task);
	    realTimer.schedule(task.getTask(), delay, period);
	}

    synchronized public void schedule(SafeTimerTask task, Date firstTimer, long period)
    {
        // Save absolute time timer delay for time change issue
        task.setTimer(this);
        task.setTime(firstTimer);
        task.setPeriod(period);
        task.setScheduleType(SCHEDULE4);
        tasks.add(task);
        realTimer.schedule(task.getTask(), firstTimer, period);
    }

    synchronized public void scheduleAtFixedRate(SafeTimerTask task, long delay, long period)
    {
        // Save real time timer delay for time change issue
        task.setTimer(this);
        task.setDelay(delay);
        task.setPeriod(period);
        task.setScheduleType(SCHEDULE5);
        tasks.add(task);
        realTimer.scheduleAtFixedRate(task.getTask(), delay, period);
    }

    synchronized public void scheduleAtFixedRate(SafeTimerTask task, Date firstTimer, long period)
    {
        // Save absolute time timer delay for time change issue
        task.setTimer(this);
        task.setTime(firstTimer);
        task.setPeriod(period);
        task.setScheduleType(SCHEDULE6);
        tasks.add(task);
        realTimer.scheduleAtFixedRate(task.getTask(), firstTimer, period);
    }

    /**
     * Same as the Date fixed-rate variant, except the first run is given as epoch milliseconds. It
     * is stored as a Date so both reschedule paths can read getTime().
     */
    private void sched(SafeTimerTask task, long firstTimer, long period)
    {
        // Save absolute time timer delay for time change issue
        task.setTimer(this);
        task.setTime(new Date(firstTimer));
        task.setPeriod(period);
        task.setScheduleType(SCHEDULE7);
        tasks.add(task);
        realTimer.scheduleAtFixedRate(task.getTask(), firstTimer, period);
    }

    /**
     * After this call, clock changes no longer touch this timer or its tasks.
     */
    synchronized public void cancel()
	{
		realTimer.cancel();
        // Remove all of the tasks since they've been cancelled
        tasks.clear();
        SafeTimerMgr.getInstance().removeTimer(this);
	}

    /**
     * Called from SafeTimerTask.cancel so that a cancelled task is not rescheduled on the next
     * clock change.
     */
    synchronized public void removeTask(SafeTimerTask task)
    {
        tasks.remove(task);
    }

    private Timer realTimer;
    private ArrayList tasks = new ArrayList();
}
