/*
 * Adds query entry points to DBOperationQ that log each statement at debug level. The async entry
 * point queues the statement, and the sync entry points wait for its result. It owns the one
 * RecordingTable built over itself. close() nulls that table, and isClosed reports closed from
 * then until rebuildRecordingTable creates a new one.
 */
package com.talnetix.base.pmodel;

import SQLite.Callback;
import SQLite.TableResult;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DBase extends DBOperationQ
{

    public DBase(String name) throws SQLite.Exception
    {
        super(name);
    }

    public DBase(String name,int newSQLMaxSize) throws SQLite.Exception
    {
        super(name,newSQLMaxSize);
    }

    public void mergeRecordingTable(String userName,RecordingTable otherTable) throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        // Delegates to the table's mergeTable, so calling it after close throws
        // NullPointerException.
        recordingTable.mergeTable(userName,otherTable);
    }

    public void executeQueryAsync(String userName, String query)throws DatabaseUnavailableException
    {
        logger.debug("ASYNC : " + query);
        addOperation(userName,query);
    }

    public TableResult executeQuerySync(String userName, String query)throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        logger.debug("SYNC : " + query);
        return addOperationAndBlock(userName,query);
    }

    public void executeQuerySync(String userName, String query, Callback callback)throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        logger.debug("SYNC(CB) : " + query);
        addOperationAndBlock(userName,query,callback);
    }

    public DBOperationQ getQueue()
    {
        return this;
    }

    public String getName()
    {
        return databasePath;
    }

    public RecordingTable getRecordingTable()
    {
        return recordingTable;
    }

    /**
     * Replaces the table object, which also makes isClosed return false again.
     */
    public RecordingTable rebuildRecordingTable()
    {
        recordingTable = new RecordingTable(this);
        return recordingTable;
    }


    public void resetDB(String userName) throws DatabaseUnavailableException,SQLException,SQLite.Exception
    {
        try
        {
            // Drop failures are ignored, so a database without the table still gets a new one.
            recordingTable.dropTable(userName);
        }
        catch(Exception e)
        {

        }
        recordingTable.createTable(userName,true);
    }

    public void close()
    {
        super.close();
        recordingTable = null;
    }

    public boolean isClosed()
    {
        return (recordingTable == null);
    }

    private RecordingTable recordingTable = new RecordingTable(this);
    private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel");
}
