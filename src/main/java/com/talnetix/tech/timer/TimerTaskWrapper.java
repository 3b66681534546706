package com.talnetix.tech.timer;

/**
 * The TimerTask that a SafeTimerTask hands to the Timer. SafeTimerTask makes a new one whenever the
 * clock changes, because a task can only be scheduled once.
 */
public class TimerTaskWrapper extends TimerTask
{
    public TimerTaskWrapper(String name, SafeTimerTask task)
    {
        super(name);
        this.task = task;
    }

    public void run()
    {
        task.run();
    }

    private SafeTimerTask task;
}
