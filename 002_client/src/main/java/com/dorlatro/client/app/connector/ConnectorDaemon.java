/*
 * Entry point for the Procrun service wrapper: a single static instance, built with a
 * ConnectorDaemonContext, receives the wrapper's main, start and stop calls and passes them to the
 * inherited cliMain, svcStart and svcStop methods.
 */
package com.dorlatro.client.app.connector;

import com.dorlatro.daemon.ProcrunDaemon;

/**
 * Daemon that runs a connector for each recorder as it becomes available.
 * 
 * This uses the Procrun daemon wrapper.
 * 
 */
public class ConnectorDaemon extends ProcrunDaemon {

	/**
	 * Created when the class loads, so the constructor's system properties are set before any of
	 * the static entry points run.
	 */
	private static ConnectorDaemon daemon = new ConnectorDaemon();

	/**
	 * Main method called by daemon wrapper - service may run asynchronously so
	 * method may exit immediately.
	 * 
	 * @param cmdLineArgs
	 */
	public static void main(String[] cmdLineArgs) {
		daemon.cliMain(cmdLineArgs);
	}

	/**
	 * Method called by daemon wrapper to start service.
	 * 
	 * @param cmdLineArgs
	 */
	public static void start(String[] cmdLineArgs) {
		daemon.svcStart(cmdLineArgs);
	}

	/**
	 * Method called by daemon wrapper to stop service.
	 * 
	 * @param cmdLineArgs
	 */
	public static void stop(String[] cmdLineArgs) {
		daemon.svcStop(cmdLineArgs);
	}

	/**
	 * Constructs the daemon with a connector daemon context.
	 */
	public ConnectorDaemon() {
		super(new ConnectorDaemonContext());
		System.setProperty("product.license.class", "com.dorlatro.client.app.connector.ConnectorProductLicense");
		System.setProperty("activation.key.appid", "15");
	}
}
