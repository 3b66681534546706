/*
 * Remote contract for querying and maintaining the recordings database. Every operation takes a
 * security key as its first argument, and all except the two rebuild operations can also report a
 * busy or unavailable database.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.exception.DbUnavailableException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Extends Remote so that RMI can export implementations and build proxies for them. For the same
 * reason every method has to declare RemoteException.
 */
public interface TRDatabaseServiceRI extends Remote
{
  /**
   * The rebuild pair declares no database-state exceptions, so callers handle only
   * SecurityException and RemoteException for them.
   */
  public void rebuildDatabase(String securityKey)
    throws SecurityException, RemoteException;

  public String getRebuildStatus(String securityKey)
    throws SecurityException, RemoteException;
    
  public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria)
    throws DbUnavailableException, DbBusyException,
    SecurityException, RemoteException;

  /**
   * Returns a raw ArrayList whose element type the signature does not fix, so callers must cast
   * the elements themselves.
   */
  public ArrayList getMatchingRecordings(String securityKey, SearchCriteria criteria)
    throws DbUnavailableException, DbBusyException,
    SecurityException, RemoteException;

  public Recording getOldestRecording(String securityKey)
    throws DbUnavailableException, DbBusyException,
    SecurityException, RemoteException;

  public Recording getYoungestRecording(String securityKey)
    throws DbUnavailableException, DbBusyException,
    SecurityException, RemoteException;

  /**
   * This method and getExtensionDateCriteria have identical signatures and differ only in name, so
   * a caller that swaps them still compiles.
   */
  public ArrayList getDateExtensionCriteria(String securityKey)
    throws DbUnavailableException, DbBusyException,
    SecurityException, RemoteException;

  public ArrayList getExtensionDateCriteria(String securityKey)
    throws DbUnavailableException, DbBusyException,
    SecurityException, RemoteException;

  public void addNote(String securityKey, Recording rec)
    throws DbUnavailableException, DbBusyException,
    SecurityException, RemoteException;
}
