/*
 * Serves recording-database queries and maintenance over RMI. Each query method first refuses the
 * call while the recorder is archiving or the main database is locked or clogging. It then
 * authorizes the key at USER level and passes the returned user name to the recording table. SQL
 * and SQLite failures are logged and rethrown as DbUnavailableException. rebuildDatabase stops
 * recording and rebuilds the database synchronously while a listener writes progress into
 * rebuildStatus, which getRebuildStatus reads from another remote call. addNote stores a note in
 * the database and then rewrites the recording's audio file header.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.Recording;
import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.exception.DbUnavailableException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Exported as a unicast RMI object, so remote calls may run on several threads at once, and they
 * all share the single rebuildStatus field.
 */
public class TRDatabaseServiceImpl extends UnicastRemoteObject implements TRDatabaseServiceRI{
	
	private static final long serialVersionUID = -6288006416385498022L;

	/**
	 * Uses the package-wide logger name rather than the class name, so its output falls in the
	 * same category as other loggers using that name.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
	
	/**
	 * Holds null until the first rebuild starts on this instance, "" outside a rebuild, and
	 * "current/total" during one. For example, nowProcessing(3, 40) sets "3/40".
	 */
	private String rebuildStatus;
	
	/**
	 * Checks the three busy reasons in a fixed order (archiving, then locked, then clogging) and
	 * throws on the first match, with codes 0, 1 and 2. If the recorder is archiving and the
	 * database is locked, the caller sees "Archiving" with code 0.
	 */
	private void checkIfBusy()throws DbBusyException {
		 
		 try {
			if(RecorderStatusMgr.isArchiving()) 
				throw new DbBusyException("Archiving",0);
			if(DBManager.getMainDB().isLocked()) 
				throw new DbBusyException("Rebuilding",1);
			if(DBManager.getMainDB().isClogging()) 
				throw new DbBusyException("Clogging",2);
		} catch (SQLite.Exception e) {

		}

	}

	/**
	 * Passes the port to UnicastRemoteObject, which exports this object on that port as soon as it
	 * is built. Port 0 lets RMI pick one.
	 */
	public TRDatabaseServiceImpl (int port)throws RemoteException {
		super(port); 
	}
	
	public void rebuildDatabase(String securityKey)
	throws SecurityException, RemoteException {
		// Only ADMIN keys may rebuild. The check comes before the recorder is stopped, so a
		// rejected key leaves recording running.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		// Recording stays stopped for the whole rebuild and is restarted only after the rebuild
		// returns and the flags are reset.
		RecorderStartMgr.getInstance().stopRecorder();
		DBRebuilder rebuilder = new DBRebuilder();
		rebuilder.addListener(new RebuildListener(){

			public void rebuildStart() {
				RecorderStatusMgr.setDatabaseRebuilding(true);
				rebuildStatus = "";
			}

			public void nowProcessing(int current, int total) {
				rebuildStatus = Integer.toString(current) + "/" + Integer.toString(total);
			}

			public void rebuildEnd() {
				rebuildStatus = "";
			}				
		});
		// Runs synchronously inside this remote call, so the client blocks until it ends.
		// Meanwhile, progress is visible only through getRebuildStatus on another call.
		rebuilder.rebuild();
		//Must refresh call count.
		RecorderStatusMgr.refreshNumberOfCalls();
		
		// The rebuilding flag set in rebuildStart is cleared here, after the call count is
		// refreshed, rather than in rebuildEnd. Status readers therefore see rebuilding until the
		// new count is in place.
		RecorderStatusMgr.setDatabaseRebuilding(false);			
		RecorderStartMgr.getInstance().startRecorder();
	}
	
	public String getRebuildStatus(String securityKey)
	throws SecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return rebuildStatus;
	}
	
	public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria) 
	throws DbUnavailableException,DbBusyException, SecurityException, RemoteException {
		// The busy check runs before authorization, so while the database is busy any caller, even
		// one with a bad key, gets DbBusyException instead of SecurityException.
		checkIfBusy();
		// The user name returned by authorization is passed to the table query, so the result can
		// depend on who asks.
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		SearchRangeResult result = null;		
					
		try {
			result = DBManager.getMainDB().getRecordingTable().getSearchRangeResult(user,criteria);
			
		} catch (SQLException e) {
			// Both failure kinds are logged and rethrown with the original as cause. The message
			// distinguishes SQL query failures from other database errors.
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("SQL query problem. See cause.",e);
			throw dbe;
		} catch (SQLite.Exception e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("Database problem. See cause.",e);
			throw dbe;			
		}
		return result;
	}
	
	public ArrayList getMatchingRecordings(String securityKey, SearchCriteria criteria)
	throws DbUnavailableException,DbBusyException, SecurityException, RemoteException {
		 checkIfBusy();
		 String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		 ArrayList recordingsList = null;			 		 		 	
				 
		 try {
			 recordingsList = DBManager.getMainDB().getRecordingTable().getMatchingRecordings(user,criteria);
		 } catch (SQLException e) {
			 logger.error(e);
			 DbUnavailableException dbe = 
				 new DbUnavailableException("SQL query problem. See cause.",e);
			 throw dbe;
		 } catch (SQLite.Exception e) {
			 logger.error(e);
			 DbUnavailableException dbe = 
				 new DbUnavailableException("Database problem. See cause.",e);
			 throw dbe;			
		 }
		 return recordingsList;
	}
	
	/**
	 * Follows the same steps as getSearchRangeResult: busy check, USER authorization, table query,
	 * then wrapping of SQL and SQLite errors.
	 */
	public Recording getOldestRecording(String securityKey)
	throws DbUnavailableException,DbBusyException, SecurityException, RemoteException {
		checkIfBusy();	
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		Recording rec = null;
		
		try {
			rec = DBManager.getMainDB().getRecordingTable().getOldestRecording(user);
		} catch (SQLException e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("SQL query problem. See cause.",e);
			throw dbe;
		} catch (SQLite.Exception e) {
			logger.error(e);
			DbUnavailableException dbe = new DbUnavailableException("Database problem. See cause.",e);
			throw dbe;			
		}		
		return rec;
	}	
	
	public Recording getYoungestRecording(String securityKey)
	throws DbUnavailableException,DbBusyException, SecurityException, RemoteException {
		checkIfBusy();
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		Recording rec = null;		
		
		try {
			rec = DBManager.getMainDB().getRecordingTable().getYoungestRecording(user);
		} catch (SQLException e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("SQL query problem. See cause.",e);
			throw dbe;
		} catch (SQLite.Exception e) {
			logger.error(e);
			DbUnavailableException dbe = new DbUnavailableException("Database problem. See cause.",e);
			throw dbe;			
		}
		return rec;
	}
	
	/**
	 * Same steps again. It differs from getExtensionDateCriteria only in which criteria list the
	 * table is asked for.
	 */
	public ArrayList getDateExtensionCriteria(String securityKey)
	throws DbUnavailableException,DbBusyException, SecurityException, RemoteException {
		checkIfBusy();	
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);	
		ArrayList dateExtensionCriteriaList = null;		 		 		 	
				 
		try {
			dateExtensionCriteriaList = DBManager.getMainDB().getRecordingTable().getDateExtensionCriteria(user);
		} catch (SQLException e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("SQL query problem. See cause.",e);
			throw dbe;
		} catch (SQLite.Exception e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("Database problem. See cause.",e);
			throw dbe;			
		}
		return dateExtensionCriteriaList;		
	}
	
	public ArrayList getExtensionDateCriteria(String securityKey)
	throws DbUnavailableException,DbBusyException, SecurityException, RemoteException {
		checkIfBusy();	
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);	
		ArrayList dateExtensionCriteriaList = null;		 		 		 	
				 
		try {
			dateExtensionCriteriaList = DBManager.getMainDB().getRecordingTable().getExtensionDateCriteria(user);
		} catch (SQLException e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("SQL query problem. See cause.",e);
			throw dbe;
		} catch (SQLite.Exception e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("Database problem. See cause.",e);
			throw dbe;			
		}
		return dateExtensionCriteriaList;
	}
	
	public void addNote(String securityKey, Recording rec) 
	throws DbUnavailableException,DbBusyException, SecurityException, RemoteException {
		checkIfBusy();	
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);			 		 		 			 		 		 	
		
		try {
			// Only SQLite.Exception is caught here. The note is stored in the database before the
			// audio file is touched, so a database failure leaves the file unchanged.
			DBManager.getMainDB().getRecordingTable().addNote(user,rec);
		} catch (SQLite.Exception e) {
			logger.error(e);
			DbUnavailableException dbe = 
				new DbUnavailableException("Database problem. See cause.",e);
			throw dbe;
		} 
		
		// File errors are only logged. Once the database write succeeds, the caller gets no
		// exception even if the header update fails, and the database and file can then differ.
		try{
			TRAudioFile file = AudioFileMgr.openForReading(rec.getFileName());
			
			// The stream summaries read from the current file are copied into an ArrayList because
			// updateHeader takes them in that form, together with the recording's header string.
			StreamInfoSummary [] summaries = file.getStreamInfos();
			ArrayList summaryArray = new ArrayList();		
			for(int i = 0;i < summaries.length; i++) summaryArray.add(summaries[i]);			
					
			// The read handle is closed before the file is reopened for update, so this method
			// never holds two handles on the same file at once.
			file.close();
			file = AudioFileMgr.openForUpdate(rec.getFileName());
			file.updateHeader(rec.getStringHeader(),summaryArray);
			file.close();
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}	
	}	
		
}
