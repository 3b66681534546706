/*
 * Routes command-line runs and service start and stop calls to one shared daemon instance, which
 * is built around an ArchiverDaemonContext and sets two system properties when constructed.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.daemon.ProcrunDaemon;

public class ArchiverDaemon extends ProcrunDaemon {

	private static ArchiverDaemon daemon = new ArchiverDaemon();

	

	public static void main(String[] cmdLineArgs) {
		daemon.cliMain(cmdLineArgs);
	}
	
	public static void start(String[] cmdLineArgs) {
        daemon.svcStart(cmdLineArgs);
    }

    public static void stop(String[] cmdLineArgs) {
        daemon.svcStop(cmdLineArgs);
    }

    
	public ArchiverDaemon() {
		super(new ArchiverDaemonContext());
		System.setProperty("product.license.class",
				"com.dorlatro.client.app.archiver.ArchiverProductLicense");
		System.setProperty("activation.key.appid", "13");
	}

}
