/*
 * Wraps each TimerTask in a java.util.TimerTask before handing it to the real timer, and that
 * wrapper updates the task's nextExecutionTime just before each run. wrap also links the two
 * through task.scheduled. That link both refuses a second scheduling and lets TimerTask.cancel
 * reach the real timer.
 */
package com.talnetix.tech.timer;

import java.util.Date;

/**
 * The timer under SafeTimer: a java.util.Timer that records on each task the time of its next
 * run. Like java.util.Timer, a task can be scheduled only once, and a cancelled timer takes no
 * more tasks.
 */
public class Timer
{
    public Timer(boolean isDaemon)
    {
        realTimer = new java.util.Timer(isDaemon);
    }

    public Timer(String name, boolean isDaemon)
    {
        realTimer = new java.util.Timer(name, isDaemon);
    }

    public void schedule(TimerTask task, long delay)
    {
        // A delay is turned into an epoch time from the current clock, e.g. a delay of 500 read at
        // 10000 records 10500 as the first run.
        realTimer.schedule(wrap(task, System.currentTimeMillis() + delay, 0, false), delay);
    }

    public void schedule(TimerTask task, Date time)
    {
        realTimer.schedule(wrap(task, time.getTime(), 0, false), time);
    }

    public void schedule(TimerTask task, long delay, long period)
    {
        realTimer.schedule(wrap(task, System.currentTimeMillis() + delay, period, false), delay, period);
    }

    public void schedule(TimerTask task, Date firstTime, long period)
    {
        realTimer.schedule(wrap(task, firstTime.getTime(), period, false), firstTime, period);
    }

    public void scheduleAtFixedRate(TimerTask task, long delay, long period)
    {
        realTimer.scheduleAtFixedRate(wrap(task, System.currentTimeMillis() + delay, period, true), delay, period);
    }

    public void scheduleAtFixedRate(TimerTask task, Date firstTime, long period)
    {
        realTimer.scheduleAtFixedRate(wrap(task, firstTime.getTime(), period, true), firstTime, period);
    }

    /**
     * Cancels the timer and every task still scheduled on it.
     */
    public void cancel()
    {
        realTimer.cancel();
    }

    /**
     * Fixed-delay repeats run a period after the start of the previous run, fixed-rate repeats a
     * period after the previous scheduled time.
     */
    private java.util.TimerTask wrap(final TimerTask task, long firstTime, final long period, final boolean fixedRate)
    {
        synchronized (task)
        {
            // The check and the assignment sit in one block locked on the task, so two threads
            // scheduling the same task cannot both get past it. A cancelled task is refused the
            // same way.
            if (task.isCancelled() || (task.scheduled != null))
            {
                throw new IllegalStateException("Task already scheduled or cancelled");
            }
            task.nextExecutionTime = firstTime;
            task.scheduled = new java.util.TimerTask()
            {
                public void run()
                {
                    if (period > 0)
                    {
                        // Worked case, period 1000: a fixed-rate run due at 5000 that starts at
                        // 5030 records 6000, while a fixed-delay one records 6030. One-shot tasks
                        // keep firstTime.
                        task.nextExecutionTime = (fixedRate ? scheduledExecutionTime() : System.currentTimeMillis()) + period;
                    }
                    // nextExecutionTime is set before task.run, so during the run it already holds
                    // the following run.
                    task.run();
                }
            };
            return task.scheduled;
        }
    }

    private java.util.Timer realTimer;
}
