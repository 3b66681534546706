/*
 * Runs the SafeTimerTask it was given each time the Timer fires it, either directly on the timer
 * thread or handed to the event thread.
 */
package com.talnetix.tech.timer;

import javax.swing.SwingUtilities;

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

    /**
     * A task marked as a GUI task runs on the event thread.
     */
    public void run()
    {
        if (task.isGUITask())
        {
            // invokeLater returns at once, so the timer thread moves on while the task waits its
            // turn on the event thread.
            SwingUtilities.invokeLater(task);
        }
        else
        {
            task.run();
        }
    }

    private SafeTimerTask task;
}
