package com.talnetix.app.remote;

import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.exception.DbUnavailableException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * MainDBRI Remote Interface.
 */
public interface MainDBRI extends Remote {
	/**
	 * Gets the all recordings.
	 * @param numRows the maximum number rows to return
	 * @param session the user session ID
	 * @return the all recordings
	 * @throws DbUnavailableException on DbUnavailableException
	 * @throws SQLException on SQLException
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 * @throws SQLite.Exception on SQLite.Exception
	 */
	public ArrayList getAllRecordings(int numRows, String session) throws DbUnavailableException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception;

	/**
	 * Gets the search range result.
	 * @param session the user session ID
	 * @param scrit the search criteria
	 * @return the search range result
	 * @throws DbUnavailableException on DbUnavailableException
	 * @throws SQLException on SQLException
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 * @throws SQLite.Exception on SQLite.Exception
	 */
	public SearchRangeResult getSearchRangeResult(String session, SearchCriteria scrit) throws DbUnavailableException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception;

	/**
	 * Gets the matching recordings.
	 * @param scrit the search criteria
	 * @param session the user session ID
	 * @return the matching recordings
	 * @throws DbUnavailableException on DbUnavailableException
	 * @throws DbBusyException on DbBusyException
	 * @throws SQLException on SQLException
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 * @throws SQLite.Exception on SQLite.Exception
	 */
	public ArrayList getMatchingRecordings(SearchCriteria scrit, String session) throws DbUnavailableException, DbBusyException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception;

	/**
	 * Gets the entire date-extension mapping.
	 * @param session the user session ID
	 * @return the date extension criteria
	 * @throws DbUnavailableException on DbUnavailableException
	 * @throws DbBusyException on DbBusyException
	 * @throws SQLException on SQLException
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 * @throws SQLite.Exception on SQLite.Exception
	 */
	public ArrayList getDateExtensionCriteria(String session) throws DbUnavailableException, DbBusyException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception;

	/**
	 * Gets the entire extension-date mapping.
	 * @param session the user session ID
	 * @return the extension date criteria
	 * @throws DbUnavailableException on DbUnavailableException
	 * @throws DbBusyException on DbBusyException
	 * @throws SQLException on SQLException
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 * @throws SQLite.Exception on SQLite.Exception
	 */
	public ArrayList getExtensionDateCriteria(String session) throws DbUnavailableException, DbBusyException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception;

	/**
	 * Adds the note.
	 * @param rec the recording to be update
	 * @param session the user session ID
	 * @throws DbUnavailableException on DbUnavailableException
	 * @throws DbBusyException on DbBusyException
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 */
	public void addNote(Recording rec, String session) throws DbUnavailableException, DbBusyException, com.talnetix.base.exception.SecurityException, RemoteException;
}
