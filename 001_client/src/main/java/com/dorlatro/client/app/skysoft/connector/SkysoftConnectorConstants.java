/*
 * Holds the service name passed to the daemon controller's constructor.
 */
package com.dorlatro.client.app.skysoft.connector;

public class SkysoftConnectorConstants {

	public static final String SERVICE_NAME = "TRVRSkysoftConnectorService";
}
