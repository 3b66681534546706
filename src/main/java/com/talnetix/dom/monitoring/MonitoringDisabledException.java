/*
 * A checked exception with only a message; callers have to catch or declare it.
 */
package com.talnetix.dom.monitoring;

/**
 * Monitoring is switched off for the requested channel.
 */
public class MonitoringDisabledException extends Exception {
	public MonitoringDisabledException(String message) {
		super(message);
	}
}
