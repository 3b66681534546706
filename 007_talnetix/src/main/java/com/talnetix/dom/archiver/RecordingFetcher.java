/*
 * Gathers the recordings to archive by running a recording-table query with itself as the SQLite
 * callback, then hands them out one at a time. Each row arriving in newrow is appended column by
 * column to a temporary FileStringStore, and rows whose original file is missing are skipped. Each
 * constructor then switches the store to reading, after which hasMoreRecordings and
 * getNextRecording consume the stored strings in the order they were added.
 */
package com.talnetix.dom.archiver;

import SQLite.Callback;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.FileStringStore;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * This class can be used to get a list of recordings
 * 
 */
public class RecordingFetcher implements Callback {
    public static final String USER_NAME = "archiver";

    /**
     * Each row is stored as consecutive strings, and getNextRecording reads exactly this many per
     * record, so a row of another length would shift every later record.
     */
    public static final int STRINGS_PER_REC = 17; // Number of columns in
    // database

    public RecordingFetcher(SearchCriteria searchCriteria, ArchiveListener listener) throws Exception {
        this.searchCriteria = searchCriteria;

        callType = ArchiveCallsType.FOUND_CALLS;
        
        this.listener = listener;

        matchedRecordings = new FileStringStore(FileMgr.getFullTempPath("matchedRecordings"));

        RecordingTable table = DBManager.getMainDB().getRecordingTable();
        // While this call runs, the table calls newrow once per matching row, so the store is
        // filled before reading starts.
        table.getMatchingRecordings(USER_NAME, searchCriteria, this);

        System.out.println("Reset for Reading");
        // Must follow the query so that reads start from the first stored string.
        matchedRecordings.resetForReading();

    }

    public RecordingFetcher(ArchiveCallsType callType, ArchiveListener listener) throws Exception {
        this.callType = callType;
        this.listener = listener;

        matchedRecordings = new FileStringStore("matchedRecordings");

        RecordingTable table = DBManager.getMainDB().getRecordingTable();

        // For any other call type no query runs and nothing is added to the store.
        if (callType == ArchiveCallsType.ALL_CALLS) {
            table.getAllRecordings("archiver", this);
        } else if (callType == ArchiveCallsType.TAGGED_CALLS) {
            table.getTaggedRecordings("archiver", this);
        } else if (callType == ArchiveCallsType.UNARCHIVED_CALLS) {
            table.getUnarchivedRecordings("archiver", this);
        }

        System.out.println("Reset for Reading");
        matchedRecordings.resetForReading();

    }

    public boolean hasMoreRecordings() {
        return !matchedRecordings.isEmpty();

    }

    public Recording getNextRecording() throws IOException {

        // Example: two stored rows give 34 strings; the first call reads strings 0 to 16 and the
        // second reads 17 to 33.
        for (int f = 0; f < STRINGS_PER_REC; f++) {
            stringArray[f] = matchedRecordings.get();
        }

        // The same array and Recording are reused on every call, so the next call overwrites a
        // Recording returned earlier.
        recording.setValues(stringArray);

        return recording;        
    }

    public boolean newrow(String[] row) {

        //Dont archive files that don't exist!
        
     
        File file = new File(Recording.getOriginalFileNameFromDBString(row[1]));
     
        // Returning false keeps the query running while leaving this row out of the store.
        if (!file.exists()) {
            System.out.println("File doesn't exist so don't archive it");
            return false;
        }

        try {
            for (int f = 0; f < row.length; f++) {
                matchedRecordings.add(row[f]);            
            }
            
            numberOfFetchedCalls++;
            
            // Progress is reported after every 1000 stored rows, for example at 1000 and 2000,
            // with a 100 ms pause each time.
            if (listener != null && numberOfFetchedCalls % 1000 == 0) {
                listener.updateProgress(StringUtils
                        .printf(
                                Messages.getString("RecordingFetcher.Processed_%d_calls_4"), //$NON-NLS-1$
                                numberOfFetchedCalls));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            
            //Diagnostics
            
            if ((numberOfFetchedCalls % 2000) == 0) {
                System.out.println(row[0]);
            }
            
            
        } catch (IOException e) {
            e.printStackTrace();
            error = new Exception(e);
            // Returning true asks the query to stop early; the failure is kept for getError.
            return true;
        }

        return false;
    }

    public void columns(String[] arg0) {
    }

    public void types(String[] arg0) {
    }

    public Exception getError() {
        return error;
    }

    public int getNumberOfFetchedCalls() {
        return numberOfFetchedCalls;
    }

    private String[] stringArray = new String[STRINGS_PER_REC];
    private Recording recording = new Recording();
    private int numberOfFetchedCalls = 0;    
    private Exception error;
    private ArchiveCallsType callType;    
    private SearchCriteria searchCriteria;
    private FileStringStore matchedRecordings;
    private ArchiveListener listener;
}
