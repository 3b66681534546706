package com.talnetix.app.remoteui.monitor;

import com.talnetix.base.settings.TRProfile;

/**
 * Receives clicks from InteractiveMonitor; addListener also hands it to StatusChecker.
 */
public interface InteractiveMonitorListener  {	
	/**
	 * Notify the listener that the user wants to listen to the specified TR / Channel.
	 */
    public void handleInteractiveMonitorSelection(TRProfile trProfile, int channel);

    /**
     * Notify the listener that it has failed to connect to a TR. 
     */
    public void handleConnectionFailed(TRProfile trProfile);
}
