/*
 * Exposes the recorder's call database over RMI. Each method authorizes the caller's security key
 * at user level through SecurityMgr and hands the returned user name, with the request, to the
 * recording table of DBManager's main database. getMatchingRecordings, getDateChannelCriteria and
 * addNote first call checkIfBusy, so a busy recorder refuses them before the key is checked.
 * getAllRecordings and getSearchRangeResult do not call it. addNote also writes the note into the
 * recording's file header, after the database has stored it.
 */
package com.talnetix.base.pmodelRI;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Remote access to the recorder's main database of calls for the remote UI. Searches and notes are
 * refused with TalnetixBusyException while the recorder archives (reason 0) or the database is
 * being rebuilt (1) or has too many queued operations (2).
 */
public class MainDBImpl extends UnicastRemoteObject implements MainDBRI {

	/**
	 * Exports the object on the given port as soon as it is built, so remote calls are accepted on
	 * that port from construction.
	 */
	public MainDBImpl(int port) throws RemoteException {
		super(port);
	}

	public ArrayList getAllRecordings(int maxRows, String securityKey)
			throws DatabaseUnavailableException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception {
		// There is no busy check here, so the request reaches the table even while archiving or
		// rebuilding; the key is still checked first.
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return DBManager.getMainDB().getRecordingTable().getAllRecordings(user, maxRows);
	}

	public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria)
			throws DatabaseUnavailableException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return DBManager.getMainDB().getRecordingTable().getSearchRangeResult(user, criteria);
	}

	public ArrayList getMatchingRecordings(SearchCriteria criteria, String securityKey)
			throws DatabaseUnavailableException, TalnetixBusyException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception {
		// The busy check runs before the key check, so a busy recorder answers with
		// TalnetixBusyException even for a key that authorization would refuse.
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return DBManager.getMainDB().getRecordingTable().getMatchingRecordings(user, criteria);
	}

	/**
	 * The note is stored in the database and in the header of the recording's file, from which a
	 * rebuild reads it back; old style files keep their header.
	 */
	public void addNote(Recording recording, String securityKey)
			throws DatabaseUnavailableException, TalnetixBusyException, TalnetixSecurityException, RemoteException {
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		try {
			DBManager.getMainDB().getRecordingTable().addNote(user, recording);
		} catch (SQLite.Exception e) {
			throw new DatabaseUnavailableException(e.getMessage());
		}
		try {
			RandomAccessFile file = new RandomAccessFile(recording.getOriginalFileName(), "rw");
			FileHeader header = new FileHeader();
			if (!header.isOLDStyleFile(file)) {
				header.writeRecording(recording, file);
			}
			file.close();
		} catch (IOException e) {
			// A failure on the file is only logged, so the caller sees success and the note stays
			// in the database only.
			logger.error("Cannot write note to " + recording.getOriginalFileName(), e);
		}
	}

	public ArrayList getDateChannelCriteria(String securityKey)
			throws DatabaseUnavailableException, TalnetixBusyException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception {
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return DBManager.getMainDB().getRecordingTable().getDateChannelCriteria(user);
	}

	private void checkIfBusy() throws TalnetixBusyException {
		// Archiving is tested first, so when several conditions hold the reason is 0, and 1 is
		// reported before 2.
		if (RecorderStatusMgr.isArchiving()) {
			throw new TalnetixBusyException("Archiving", 0);
		}
		try {
			if (DBManager.getMainDB().isLocked()) {
				throw new TalnetixBusyException("Rebuilding", 1);
			}
			if (DBManager.getMainDB().isClogging()) {
				throw new TalnetixBusyException("Clogging", 2);
			}
		} catch (SQLite.Exception e) {
			// the request itself then reports the unavailable database
		}
	}

	/**
	 * Uses the pmodel package's logger name rather than one of its own.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel");
}
