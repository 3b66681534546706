/*
 * Network drive archive device whose constructor and cancel keep no state, and whose archiveCalls
 * throws a RuntimeException on every call.
 */
package com.talnetix.dom.archiver;

public class NetworkArchiver extends ArchiveDevice {

    public NetworkArchiver(RecordingFetcher fetcher, ArchiveListener listener, boolean deleteArchivedCalls) {

    }

    public void cancel() {

    }

    /**
     * Archive calls to Network Drive.
     * 
     */
    public void archiveCalls() {
        throw new RuntimeException("NotImplemented");
    }
}
