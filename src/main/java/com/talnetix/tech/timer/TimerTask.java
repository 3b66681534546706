/*
 * Abstract Runnable whose scheduling state lives in package fields that Timer fills in: the next
 * run time and the java.util.TimerTask behind it. Subclasses supply run.
 */
package com.talnetix.tech.timer;

/**
 * A task run by Timer. It keeps the time of its next run, so that SafeTimer can work out how long
 * was left when the system clock is about to change.
 */
public abstract class TimerTask implements Runnable
{
    protected TimerTask(String name)
    {
        this.name = name;
    }

    /**
     * Stops any further run. Returns true if a run that was due is now prevented.
     */
    public boolean cancel()
    {
        // The flag is set even when the task was never scheduled, so a later schedule of this task
        // throws IllegalStateException in Timer.wrap.
        cancelled = true;
        return (scheduled != null) && scheduled.cancel();
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Read by SafeTimerTask.getName
     */
    String name;

    /**
     * Epoch milliseconds of the next run, kept up to date by Timer
     */
    long nextExecutionTime;

    /**
     * The task that runs this one on the underlying java.util.Timer, set when it is scheduled
     */
    java.util.TimerTask scheduled;

    private boolean cancelled = false;
}
