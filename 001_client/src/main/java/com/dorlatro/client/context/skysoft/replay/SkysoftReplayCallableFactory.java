package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.client.gui.SwingWorkerCallable;
import com.dorlatro.client.skysoft.SkysoftReplay;

/**
 * A factory for creating various callables associated with viewing and editing a skysoft replay item.
 */
public class SkysoftReplayCallableFactory {
	
	/**
	 * Gets a callable to be utilized before a skysoft replay item is created
	 * @return a skysoft replay entry to be created as a parameter and boolean if operation should continue as return value or null if no callable should be called.
	 */
	public SwingWorkerCallable<Boolean, SkysoftReplay> getPreCreateCallable()
	{
		// Returning null tells the controller to skip the pre-create check and go straight to the
		// service. A callable returning false would cancel the create.
		return null;
	}
	
	/**
	 * Gets a callable to be utilized before a skysoft replay item is updated
	 * @return a skysoft replay entry to be updated as a parameter and boolean if operation should continue as return value or null if no callable should be called.
	 */
	public SwingWorkerCallable<Boolean, SkysoftReplay> getPreUpdateCallable()
	{
		// Null here means updates proceed without any pre-update check.
		return null;
	}
	
	/**
	 * Retrieves callable to be utilized before a skysoft replay entry is removed.
	 * @return a skysoft replay entry to be removed as a parameter and boolean if operation should continue as return value or null if should continue unabated.
	 */
	public SwingWorkerCallable<Boolean, SkysoftReplay> getPreRemoveCallable()
	{
		// Null here means removal proceeds without any pre-remove check.
		return null;
	}
	
}
