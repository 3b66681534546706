/*
 * An RMI server object that lets remote clients read recordings from the main database and add
 * notes to them. Each remote method first resolves the session to a user through SecurityMgr at
 * USER level, then passes that user to the main database's recording table. Most methods call
 * checkIfBusy before doing any work. addNote also rewrites the recording's audio file header after
 * the database change.
 */
package com.talnetix.app.remote;

import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.exception.DbUnavailableException;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * MainDB.
 */
public class MainDBImpl extends UnicastRemoteObject implements MainDBRI {

	/**
	 * Instantiates a new MainDB.
	 * @param port the port
	 * @throws RemoteException on RemoteException
	 * @throws SQLite.Exception on SQLite.Exception
	 */
	public MainDBImpl(int port) throws RemoteException, SQLite.Exception {
		// Exports this object through UnicastRemoteObject on the given port.
		super(port);
	}

	public void addNote(Recording rec, String session) throws DbUnavailableException, DbBusyException, com.talnetix.base.exception.SecurityException, RemoteException {
		// The busy check runs before authorization, so while the database is busy even a call with
		// an invalid session gets DbBusyException rather than a security error.
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		try {
			DBManager.getMainDB().getRecordingTable().addNote(user, rec);
		} catch (SQLite.Exception e) {
			e.printStackTrace();
			// Returning here on a database failure means the audio file header is only rewritten
			// after the note is stored.
			throw new RemoteException("Could not add note", e);
		}
		//Since the database has been updated, we need to update the header
		//in the audio file and write the file back to disk
		try {
			// The stream infos are read through a reading handle and copied into a list, so the
			// update can write them back unchanged beside the new header.
			TRAudioFile filer = AudioFileMgr.openForReading(rec.getOriginalFileName());
			StreamInfoSummary[] stmsums = filer.getStreamInfos();
			ArrayList arlist = new ArrayList();
			for (int i = 0; i < stmsums.length; i++)
				arlist.add(stmsums[i]);
			// The reading handle is closed before the same file is reopened for update.
			filer.close();
			filer = AudioFileMgr.openForUpdate(rec.getOriginalFileName());
			// The header text comes from rec, so it reflects the note the caller set on that
			// object.
			filer.updateHeader(rec.getStringHeader(), arlist);
			filer.close();
		} catch (FileNotFoundException e) {
			// File errors are only printed, so the note stays in the database with a stale file
			// header and the caller still sees success.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the matching, date and extension queries, this method and getSearchRangeResult do not
	 * call checkIfBusy, so they run during archiving or rebuilding.
	 */
	public ArrayList getAllRecordings(int numRows, String session) throws DbUnavailableException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		return DBManager.getMainDB().getRecordingTable().getAllRecordings(user, numRows);
	}

	public SearchRangeResult getSearchRangeResult(String session, SearchCriteria criteria) throws DbUnavailableException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		return DBManager.getMainDB().getRecordingTable().getSearchRangeResult(user, criteria);
	}

	public ArrayList getMatchingRecordings(SearchCriteria criteria, String session) throws DbUnavailableException, DbBusyException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception {
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		return DBManager.getMainDB().getRecordingTable().getMatchingRecordings(user, criteria);
	}

	public ArrayList getDateExtensionCriteria(String session) throws DbUnavailableException, DbBusyException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception {
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		return DBManager.getMainDB().getRecordingTable().getDateExtensionCriteria(user);
	}

	public ArrayList getExtensionDateCriteria(String session) throws DbUnavailableException, DbBusyException, SQLException, com.talnetix.base.exception.SecurityException, RemoteException, SQLite.Exception {
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		return DBManager.getMainDB().getRecordingTable().getExtensionDateCriteria(user);
	}

	/**
	 * Checks run in order and the first match wins, with codes 0 for archiving, 1 for a locked
	 * database and 2 for clogging. A SQLite error during the checks is swallowed, so the call then
	 * goes ahead as if the database were not busy.
	 */
	private void checkIfBusy() throws DbBusyException {
		try {
			if (RecorderStatusMgr.isArchiving()) {
				throw new DbBusyException("Archiving", 0);
			}
			if (DBManager.getMainDB().isLocked()) {
				throw new DbBusyException("Rebuilding", 1);
			}
			if (DBManager.getMainDB().isClogging()) {
				throw new DbBusyException("Clogging", 2);
			}
		} catch (SQLite.Exception e) {
			//give up
		}
	}

}
