/*
 * States that ClientDaemonManager reads from sc output and the daemon controller acts on.
 */
package com.dorlatro.client.daemon;

/**
 * The state of a Windows service, as the service manager reports it. UNKNOWN when it cannot be
 * queried, e.g. the service is not installed.
 */
public enum ClientDaemonStatus {
	STOPPED, PENDING_START, PENDING_STOP, RUNNING, UNKNOWN
}
