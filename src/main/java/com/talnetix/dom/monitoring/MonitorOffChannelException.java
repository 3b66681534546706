/*
 * A checked exception carrying only its message, so callers have to catch or declare it.
 */
package com.talnetix.dom.monitoring;

/**
 * The requested channel is not being recorded (its trigger is off), so it cannot be monitored.
 */
public class MonitorOffChannelException extends Exception {
	public MonitorOffChannelException(String message) {
		super(message);
	}
}
