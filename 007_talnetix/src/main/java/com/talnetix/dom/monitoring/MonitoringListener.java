/*
 * Callback told when the call on the locally monitored channel ends.
 */
package com.talnetix.dom.monitoring;

public interface MonitoringListener {

	public void monitoringCallEnded(int channel);
}
