package com.talnetix.base.exception;

/**
 * Refuses remote monitoring of a channel on which monitoring is disabled.
 */
public class MonitoringDisabledException extends Exception {
}
