/*
 * Declares the archiver's service name as a public string constant.
 */
package com.dorlatro.client.app.archiver;

public class ArchiverConstants {

    public static final String SERVICE_NAME = "TRVRArchiverService";

}
