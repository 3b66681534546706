package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.settings.ArchiveDeviceType;

/**
 * Holds the user's manual archive choices passed to Archiver.archiveCallsNow.
 */
public class ManualArchiveOptions {
  private ArchiveCallsType archiveType;
  private ArchiveDeviceType deviceType;
  private boolean deleteCalls;
  private SearchCriteria searchCriteria; //can be null unless found calls are archived
  
  /**
   * searchCriteria must be non-null when archiveType is FOUND_CALLS, otherwise the archive fails;
   * deleteCalls also triggers a refresh of the call count.
   */
  public ManualArchiveOptions(ArchiveCallsType archiveType, ArchiveDeviceType deviceType, boolean deleteCalls, SearchCriteria searchCriteria){
    this.archiveType=archiveType;
    this.deviceType=deviceType;
    this.deleteCalls=deleteCalls;
    this.searchCriteria=searchCriteria;
  }

  /**
   * @return Returns the archiveType.
   */
  public ArchiveCallsType getArchiveType() {
    return archiveType;
  }
  /**
   * @return Returns the searchCriteria.
   */
  public SearchCriteria getSearchCriteria() {
    return searchCriteria;
  }
  /**
   * @return Returns the deleteCalls.
   */
  public boolean isDeleteCalls() {
    return deleteCalls;
  }
  /**
   * @return Returns the deviceType.
   */
  public ArchiveDeviceType getDeviceType() {
    return deviceType;
  }
}
