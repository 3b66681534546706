package com.talnetix.base.pmodelRI;

import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Remote interface for querying recordings. Every method declares RemoteException, as RMI
 * requires. Callers must also handle both SQLException and the SQLite binding's SQLite.Exception.
 */
public interface MainDBRI extends Remote
{
	// obtain all recordings with matching criteria in given daterange
	public ArrayList getAllRecordings(int channel, String daterange) throws DatabaseUnavailableException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception;

	public SearchRangeResult getSearchRangeResult(String criteria, SearchCriteria sc) throws DatabaseUnavailableException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception;

	// obtain all recordings with matching criteria in given daterange
	public ArrayList getMatchingRecordings(SearchCriteria criteria, String daterange) throws DatabaseUnavailableException, TalnetixBusyException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception;
	
	// add note to the specified recording
	public void addNote(Recording recording, String note) throws DatabaseUnavailableException, TalnetixBusyException, TalnetixSecurityException, RemoteException;

	/**
	 * Loads in calls to compile criteria and is responsible for returning all the 
	 * data required to drawSearchCriteria() method in GUI.
	 * getSearchRangeResult() will only load the calls needed to populate each lane
	 * getDateChannelCriteria() will create the channel hash map we need
	 * 
	 * @param daterange
	 * @return
	 * @throws DatabaseUnavailableException
	 * @throws TalnetixBusyException
	 * @throws SQLException
	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 * @throws SQLite.Exception
	 */
	public ArrayList getDateChannelCriteria(String daterange) throws DatabaseUnavailableException, TalnetixBusyException, SQLException, TalnetixSecurityException, RemoteException, SQLite.Exception;
}
