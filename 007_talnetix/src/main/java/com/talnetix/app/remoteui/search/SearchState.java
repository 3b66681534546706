package com.talnetix.app.remoteui.search;

import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.TRProfile;

import java.util.ArrayList;

/**
 * Holds information about the search device which is selected. For example, is
 * the search against the local repository, or a remote repository (a Program
 * Recorder or CD)? This information is most relevant to a call set retrieved
 * from the pmodel.
 */

public class SearchState {

    /**
     * Row cap handed to every SearchCriteria built by SearchPanel.getCriteria.
     */
    public final static int MAX_ROWS = 1000;
    /**
     * Search device codes stored in searchDevice, which starts as SD_ROOT. The values are not
     * contiguous, so compare against the constants rather than by range.
     */
    public final static int SD_ROOT = 3;
    public final static int SD_TR = 4;
    public final static int SD_CD = 5;
    public final static int SD_LOCAL_FOLDERS = 8;
    public final static int SD_REMOTE_RESOURCES = 9;
    public final static int SD_CD_DRIVES = 10;

    /** Search device. For example, SD_TR */
    private int searchDevice = SD_ROOT;

    /**
     * Qualifier for the search device
     */
    private String searchDeviceQualifier;

    /**
     * Any error encountered during search
     */
    private String searchError;

    /**
     * Metadata found.
     */
    private ArrayList searchResult;
    /**
     * Number of calls found if searching on a Program Recorder.
     */
    private int numberCallsFound;

    /**
     * Which user search selected.
     */
    private int searchSelection;

    /**
     * Which user selected multiple searches. Null if no user multiple selection
     * was made.
     */
    private int[] searchSelections;

    /**
     * Identity of Program Recorder search was run on.
     */
    private com.talnetix.base.settings.TRProfile searchTRProfile;

    /**
     * Root folder if the call set resides remotely (either has track names with
     * no correlated resource), or locally (imported).
     */
    private String localResourcePath = null;

    /**
     * The earliest date found on a Program Recorder search.
     */
    private String earliestDate;

    /**
     * The latest date found on a Program Recorder search.
     */
    private String latestDate;

    /** Criteria used for searching */
    private SearchCriteria searchCriteria;

    /**
     * State across all tasks in the application
     */
    private static SearchState sInstance = new SearchState();

    /**
     * Prevent instantiation. For use by the singleton pattern
     */
    private SearchState() {
    }

    /**
     * Return the instance
     */
    public static SearchState getInstance() {
        // The single shared instance is created eagerly, and the private constructor prevents
        // others. All panels therefore see and change the same state.
        return sInstance;
    }

    /**
     * Returns the search device
     */
    public int getSearchDevice() {
        return searchDevice;
    }

    /**
     * Returns the search device qualifier
     */
    public String getSearchDeviceQualifier() {
        return searchDeviceQualifier;
    }

    /**
     * Returns the search error
     */
    public String getSearchError() {
        return searchError;
    }

    /**
     * Returns the search results
     */
    public ArrayList getSearchResult() {
        return searchResult;
    }

    /**
     * Returns the users search selection which corresponds to a Recording
     */
    public Recording getSelectedRecording() {
        // user may not have search
        if (searchResult == null)
            return null;
        // searchSelection defaults to 0 and is not reset when a new result is set. It must index
        // the current list, or get throws IndexOutOfBoundsException, e.g. with an empty result.
        // Every element is expected to be a Recording.
        Recording rec = (Recording) searchResult.get(searchSelection);
        return rec;
    }

    /**
     * Returns the users search multiple selections which corresponds to many
     * Recordings
     */
    public Recording[] getSelectedRecordings() {
        // user may not have search
        if (searchResult == null || searchSelections == null)
            return null;
        // The recordings come back in the order of searchSelections. A repeated index yields the
        // same Recording twice. Each index must be valid for the current searchResult.
        Recording[] recordings = new Recording[searchSelections.length];
        for (int i = 0; i < searchSelections.length; i++) {
            recordings[i] = (Recording) searchResult.get(searchSelections[i]);
        }
        return recordings;
    }

    /**
     * Returns the users search selection
     */
    public int getSearchSelection() {
        return searchSelection;
    }

    /**
     * Returns the users search multiple selection
     */
    public int[] getSearchSelections() {
        // The stored array itself is returned, so changes made by the caller change this state.
        return searchSelections;
    }

    /**
     * Set the search device
     */
    public void setSearchDevice(int device) {
        this.searchDevice = device;
    }

    /**
     * Set the search device qualifier
     */
    public void setSearchDeviceQualifier(String qualifier) {
        this.searchDeviceQualifier = qualifier;
    }

    /**
     * Set the search error
     */
    public void setSearchError(String error) {
        this.searchError = error;
    }

    /**
     * Set the search results
     */
    public void setSearchResult(ArrayList result) {
        // This does not clear searchSelection or searchSelections. Indices from an earlier result
        // still apply to the new list.
        this.searchResult = result;
    }

    /**
     * Set the search selection
     */
    public void setSearchSelection(int selection) {
        this.searchSelection = selection;
    }

    /**
     * Set the users search multiple selection
     */
    public void setSearchSelections(int[] selections) {
        // The array is stored by reference. Null means no multiple selection, and
        // getSelectedRecordings then returns null.
        this.searchSelections = selections;
    }

    /**
     * Returns the Program Recorder profile which is being searched.
     */
    public com.talnetix.base.settings.TRProfile getSearchTRProfile() {
        return searchTRProfile;
    }

    /**
     * Sets the Program Recorder profile to search
     */
    public void setSearchTRProfile(com.talnetix.base.settings.TRProfile searchTRProfile) {
        this.searchTRProfile = searchTRProfile;
    }

    /**
     * If the search device is remote resources it means we have located a local
     * root path where data resides.
     * 
     * @return This is like c:\mp3\<resource name> (note it can be null)
     */
    public String getLocalResourcePath() {
        // Starts as null and stays null until setLocalResourcePath is called.
        return this.localResourcePath;
    }

    /**
     * If the search device is remote resources it means we have located a local
     * root path where data resides. In this case the caller can set the local
     * root path here.
     * 
     * @param path
     *            Local resource path to search on
     */
    public void setLocalResourcePath(String path) {
        this.localResourcePath = path;
    }

    /**
     * Number of calls found after a Program Recorder search
     */
    public int getNumberCallsFound() {
        // This count is set separately and is not derived from searchResult.size(), so the two can
        // differ.
        return numberCallsFound;
    }

    /**
     * Set the number of found calls after a Program Recorder search
     */
    public void setNumberCallsFound(int numberCallsFound) {
        this.numberCallsFound = numberCallsFound;
    }

    /*
     * The earliest date found after a Program Recorder search
     */
    public String getEarliestDate() {
        // The stored string is returned as set. No date format is checked here.
        return earliestDate;
    }

    /**
     * The latest date found after a Program Recorder search
     */
    public String getLatestDate() {
        return latestDate;
    }

    /**
     * Sets the earliest date found on a Program Recorder
     */
    public void setEarliestDate(String earliestDate) {
        // Any string is accepted. The format is not validated.
        this.earliestDate = earliestDate;
    }

    /**
     * Sets the latest date found on a Program Recorder
     */
    public void setLatestDate(String latestDate) {
        this.latestDate = latestDate;
    }

    /**
     * Returns the criteria used to perform the search
     */
    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * Sets the criteria used to perform the search
     */
    public void setSearchCriteria(SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
