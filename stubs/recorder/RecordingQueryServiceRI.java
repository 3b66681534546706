/*
 * STAND-IN for the later-generation recorder server: its database service with the query
 * methods that the client's RecorderObjectDB and RecorderSqliteDB call by name. A recorder of version 9.x takes SQL on its
 * table Recording, a later one JPQL on its entity RecordingMetaData. Rows come back as Recording;
 * a single value (COUNT, SUM) as a String on 9.x and a Long later; an update as the number of rows
 * changed. A wrong key is refused with java.lang.SecurityException.
 */
package recorder;

import com.talnetix.app.remote.TRDatabaseServiceRI;
import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.recordings.Recording;

import java.rmi.RemoteException;
import java.util.List;

public interface RecordingQueryServiceRI extends TRDatabaseServiceRI {

	public List<Recording> getResultList(String securityKey, String query)
			throws DbBusyException, RemoteException;

	public List<Recording> getResultPage(String securityKey, long startRow, int pageSize, String query)
			throws DbBusyException, RemoteException;

	public Object getSingleResult(String securityKey, String query)
			throws DbBusyException, RemoteException;

	public int executeUpdate(String securityKey, String query)
			throws DbBusyException, RemoteException;
}
