/*
 * Console harness that builds a RecordingFetcher for all calls, with itself as listener, drains
 * every recording, and prints each listener callback to standard output.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.recordings.Recording;

public class RecordingFetcherTest implements ArchiveListener {

	public RecordingFetcherTest(){
		try{
			System.out.println("Creating Fetcher");
			RecordingFetcher f=new RecordingFetcher(ArchiveCallsType.ALL_CALLS, this);
			while(f.hasMoreRecordings()){
				// Each recording replaces the previous one, so only the last is kept.
				rec=f.getNextRecording();
			}
			System.out.println("Done");
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	public static void main(String[] args) {
		new RecordingFetcherTest();
	}


	public void archiveCompleted(boolean moreToArchive) {
		System.out.println("ArchiveCompleted");
	}


	public void archiveFailed(String error) {
		System.out.println("ArchiveFailed "+error);
	}


	public void updateProgress(String status) {
		System.out.println("Progress"+status);
	}


	public void insertCD(String reason, int CDNumber) {
		System.out.println("InsertCD");

	}

	public void archiveCancelled() {
		System.out.println("Archive Cancelled");

	}

	public void error(String error) {
		System.out.println("ERROR! "+error);

	}
	private Recording rec;
}
