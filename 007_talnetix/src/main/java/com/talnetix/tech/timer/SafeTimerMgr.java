/*
 * Keeps one shared list of SafeTimer instances and passes each clock-change notice to every timer
 * in the order they registered. SafeTimer constructors add themselves and SafeTimer.cancel removes
 * itself. A caller sends timeAboutToChange, then timeFinishedChanging with the offset, while
 * timeChanged alone rebuilds each timer.
 */
package com.talnetix.tech.timer;

import java.util.ArrayList;

/**
 * A manager for the safe timer.  There should only be one instance
 */
public class SafeTimerMgr
{
    /**
     * Private, so sInstance, made when the class loads, is the only instance.
     */
    private SafeTimerMgr()
    {
    }
    
	public void addTimer(SafeTimer timer)
	{
        safeTimers.add(timer);
	}
	
	public void removeTimer(SafeTimer timer)
	{
        safeTimers.remove(timer);
	}
	
	public void timeAboutToChange()
	{
        for (int i = 0; i < safeTimers.size(); i++)
        {
            ((SafeTimer)safeTimers.get(i)).timeAboutToChange();        
        }
	}
	
	public void timeFinishedChanging(long timeDiff)
	{
        for (int i = 0; i < safeTimers.size(); i++)
        {
            ((SafeTimer)safeTimers.get(i)).timeFinishedChanging(timeDiff);        
        }
	}
	
	public void timeChanged()
	{
        for (int i = 0; i < safeTimers.size(); i++)
        {
            ((SafeTimer)safeTimers.get(i)).timeChanged();        
        }
	}
	
	public static SafeTimerMgr getInstance()
	{
		return sInstance;
	}

	
	private static SafeTimerMgr sInstance = new SafeTimerMgr();
    private ArrayList safeTimers = new ArrayList();
    private ArrayList swingTimers = new ArrayList();
}
