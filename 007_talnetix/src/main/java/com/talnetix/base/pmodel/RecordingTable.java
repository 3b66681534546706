/*
 * Maps Recording objects onto one SQLite table, building SQL text by concatenation and handing it
 * to a shared DBase for execution. Single-row writes go through executeQueryAsync. Batch writes
 * wrap many statements in BEGIN TRANSACTION and COMMIT and send the whole script in one
 * executeQuerySync call. Reads come back in one of three forms: a list of Recording objects built
 * per row by makeRecordingArray, rows streamed into a caller's Callback, or the first column of
 * the first row as text that callers parse into counts and sizes. Text values sit in quoted
 * literals and pass through escape, which doubles the quote character, and every call carries a
 * userName through to DBase.
 */
package com.talnetix.base.pmodel;

import SQLite.Callback;
import SQLite.TableResult;

import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds no state beyond the DBase given to its constructor. Rows fetched with SELECT * are passed
 * whole to Recording(String[]), so they arrive in the column order set by createTable.
 */
public class RecordingTable

{
    /**
     * Executor for every statement this class builds; set once in the constructor.
     */
    DBase dBase;

    /**
     * Used by most statements, but the archive, update, tagging, search and range queries spell
     * Recording literally, so renaming the table means editing those strings too.
     */
    public final static String TABLE_NAME = "Recording";

    public final static String SEARCHER = "Searcher";

    public final static String KEY_GENERATOR = "KeyGenerator";

    public RecordingTable(DBase dBase)
    {
        this.dBase = dBase;
    }

    /**
     * Builds one script holding CREATE TABLE plus two or three CREATE INDEX statements and runs it
     * in a single synchronous call. pKey is INTEGER PRIMARY KEY, so SQLite assigns it whenever an
     * insert passes NULL, as addInsertSQL does.
     */
    public void createTable(String userName, boolean uniqueIndex)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE ");
        buf.append(TABLE_NAME);
        buf.append(" ( ");
        // Column order here is the positional order addInsertSQL writes its VALUES in: 17 columns,
        // from pKey through recorderID.
        buf.append("pKey\t\t\t\t\t\tINTEGER PRIMARY KEY,");
        buf.append("originalFileName \tTEXT,");
        buf.append("channelNumber \tSMALLINT,");
        buf.append("callDirection \t\tSMALLINT,");
        buf.append("startDate \t\t\t\tDATE,");
        buf.append("startTime \t\t\t\tTIME,");
        buf.append("startDateGMT \t\tDATE,");
        buf.append("startTimeGMT \t\tTIME,");
        buf.append("callLength \t\t\tINTEGER,");
        buf.append("phoneNumber\t\tTEXT,");
        buf.append("notes \t\t\t\t\tTEXT,");
        buf.append("archived \t\t\t\tBOOLEAN,");
        buf.append("current \t\t\t\tBOOLEAN,");
        buf.append("tagged \t\t\t\t\tBOOLEAN,");
        buf.append("attributes \t\t\tSMALLINT,");
        // Holds epoch milliseconds from getStartDateTime().getTime(); getSearchRangeResultGMT
        // reads its min and max back as longs.
        buf.append("startDateTime    LONG,");
        buf.append("recorderID \tTEXT");        
        buf.append(");");
        
        // With uniqueIndex true, callIndex makes (startDate, startTime, channelNumber) unique, so
        // a second row for the same channel and start moment fails to insert; dropTable tolerates
        // this index being absent.
        if (uniqueIndex)
        {
            buf.append("create unique index callIndex on ");
            buf.append(TABLE_NAME);
            buf.append(" (startDate, startTime,channelNumber);");
        }            

        buf.append("create index dateIndex on ");
        buf.append(TABLE_NAME);
        buf.append(" (startDate);");

        buf.append("create index channelIndex on ");
        buf.append(TABLE_NAME);
        buf.append(" (channelNumber);");

        // Failures surface to the caller as SQLite.Exception or SQLException; nothing is caught
        // here.
        dBase.executeQuerySync(userName, buf.toString());
    }

    /**
     * Drops each index and then the table in separate statements, each in its own try. A missing
     * index or table therefore only prints a message, and the remaining drops still run. Only
     * SQLite.Exception is absorbed; SQLException and DatabaseUnavailableException propagate and
     * stop the sequence.
     */
    public void dropTable(String userName)
    throws DatabaseUnavailableException, SQLException
    {
        try{   
        
        StringBuffer buf = new StringBuffer();
        buf.append("DROP INDEX callIndex;");
        dBase.executeQuerySync(userName, buf.toString());
        }catch (SQLite.Exception e)
        {
            System.out.println("Dropping Index callIndex which doesn't exist");
        } 
        
        try{       
        StringBuffer buf = new StringBuffer();
        buf.append("DROP INDEX dateIndex;");
        dBase.executeQuerySync(userName, buf.toString());
        }catch (SQLite.Exception e)
        {
            System.out.println("Dropping Index dateIndex which doesn't exist");
        } 
        
        try{ 
        StringBuffer buf = new StringBuffer();
        buf.append("DROP INDEX channelIndex;");
        dBase.executeQuerySync(userName, buf.toString());
        }catch (SQLite.Exception e)
        {
            System.out.println("Dropping Index channelIndex which doesn't exist");
        } 

        // The table is dropped last; SQLite removes a table's indexes along with it, so dropping
        // the table first would send every DROP INDEX above into its catch.
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("DROP TABLE ");
            buf.append(TABLE_NAME);
            buf.append(";");
            dBase.executeQuerySync(userName, buf.toString());
        }
        catch (SQLite.Exception e)
        {
            System.out.println("Dropping table " + TABLE_NAME+ "which doesn't exist");
        }
    }

    /**
     * Concatenates one INSERT per element between BEGIN TRANSACTION and COMMIT and runs the script
     * synchronously, so the batch commits together. Every element must be a Recording, otherwise
     * the cast throws ClassCastException before anything is sent. SQL errors propagate to the
     * caller; no rollback is issued here, unlike in deleteBatchKeys.
     */
    public void insertBatchRecords(String userName, ArrayList v)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        logger.debug("Insert  batch records ... " + v.size());
        
        // The size is logged even for an empty batch, and returning here avoids sending a bare
        // BEGIN/COMMIT pair.
        if ( v.size() ==0 ) return ;
        
        StringBuffer buf = new StringBuffer();
        buf.append("BEGIN TRANSACTION;");
        for (int i = 0; i < v.size(); i++)
        {
          buf.append(getInsertSql( (Recording) v.get(i)));
        }
        
        buf.append("COMMIT;");
        dBase.executeQuerySync(userName, buf.toString());
        
    
    }
    
    /**
     * Elements are appended with StringBuffer.append(Object), so each key contributes its
     * toString; a Long 42 gives DELETE FROM Recording WHERE pKey=42;. Any SQLException or
     * SQLite.Exception from the batch is logged and followed by a rollback statement, and is not
     * rethrown. The caller therefore sees success unless the rollback itself throws.
     */
    public void deleteBatchKeys(String userName, ArrayList v)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{
        logger.debug("delete  batch records ... " + v.size());

        if ( v.size() ==0 ) return ;
        try{
        StringBuffer buf = new StringBuffer();
        buf.append("BEGIN TRANSACTION;");
        for (int i = 0; i < v.size(); i++)
        {
          buf.append("DELETE FROM ");
          buf.append(TABLE_NAME);
          buf.append(" WHERE pKey=");
          buf.append( v.get(i));
          buf.append(";");      
        }
        
        buf.append("COMMIT;");
        dBase.executeQuerySync(userName, buf.toString());
        }catch (SQLException e)
        {
            logger.debug("Delete Batch Failed! Try to rollback", e);
            rollback(userName);
        }catch (SQLite.Exception  e)
        {
            logger.debug("Delete Batch Failed! Try to rollback", e);
            rollback(userName);
        }
}

    
    /**
     * Same transactional script pattern as insertBatchRecords but built from getUpdateSql, which
     * rewrites every column of the row matched by pKey. Each Recording must therefore already
     * carry its database key.
     */
    public void updateBatchRecords(String userName, ArrayList v)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{
        logger.debug("Update batch records ... " + v.size());

        if ( v.size() ==0 ) return ;
        
        StringBuffer buf = new StringBuffer();
        buf.append("BEGIN TRANSACTION;");
        for (int i = 0; i < v.size(); i++)
        {
          buf.append(getUpdateSql( (Recording) v.get(i)));
        }
        
        buf.append("COMMIT;");
        dBase.executeQuerySync(userName, buf.toString());
        

}
    
    /**
     * Marks each Recording archived in memory first, then writes only that flag for its pKey. The
     * passed objects show the new state even if the script later fails.
     */
    public void archiveBatchRecords(String userName, ArrayList v)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{
    logger.debug("Archive batch records ... " + v.size());

    if ( v.size() ==0 ) return ;
    
    StringBuffer buf = new StringBuffer();
    buf.append("BEGIN TRANSACTION;");
    for (int i = 0; i < v.size(); i++)
    {
        Recording rec =(Recording) v.get(i);
        // Must come before the SQL is built, because the value written comes from
        // rec.getArchived() and not from a literal.
        rec.setArchived(true);
        StringBuffer  sql = new StringBuffer();        
        sql.append("UPDATE Recording SET archived=");
        sql.append(rec.getArchived());
        sql.append(" WHERE pKey=");
        sql.append(rec.getKey());
        sql.append(";");
        buf.append(sql.toString());
    }        
    buf.append("COMMIT;");
    dBase.executeQuerySync(userName, buf.toString());
    

}
    
    /**
     * Key-only variant: writes a literal archived=1 for each key's toString and touches no
     * Recording objects. On failure it logs and issues rollback instead of throwing.
     */
    public void archiveBatchKeys(String userName, ArrayList v)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{
    logger.debug("Archive batch records ... " + v.size());

    if ( v.size() ==0 ) return ;
    try{
    StringBuffer buf = new StringBuffer();
    buf.append("BEGIN TRANSACTION;");
    for (int i = 0; i < v.size(); i++)
    {
        StringBuffer  sql = new StringBuffer();        
        sql.append("UPDATE Recording SET archived=1 WHERE pKey=");
        sql.append(v.get(i));
        sql.append(";");
        buf.append(sql.toString());
    }        
    buf.append("COMMIT;");
    dBase.executeQuerySync(userName, buf.toString());
    }catch (SQLException e)
    {
        logger.debug("Update Failed! Try to rollback", e);
        rollback(userName);
    } catch (SQLite.Exception e)
    {
        logger.debug("Update Failed! Try to rollback", e);
        rollback(userName);
    }
    

}

    /**
     * Produces one UPDATE ... WHERE pKey=key; statement that sets every column except pKey. Date,
     * time, phone and recorder values pass through escape with a single quote; the file name and
     * notes use the Recording's encoded forms as given. Flag columns are written through
     * StringBuffer.append, so their text follows the return types of getArchived, getCurrentCall
     * and getTagged.
     */
    private String getUpdateSql(Recording rec)
    {
        StringBuffer sql = new StringBuffer();        
        sql.append("UPDATE Recording SET ");
        sql.append( " phoneNumber='");
        sql.append(escape(rec.getPhoneNumber(), '\''));
        sql.append("'");
        
        sql.append( " ,originalFileName='");
        sql.append(rec.getEncodedOriginalFileName());
        sql.append("'");
        
        sql.append( " ,channelNumber=");
        sql.append(rec.getChannelNumber());                        

        sql.append( " ,callDirection=");
        sql.append(rec.getCallDirection());                        

        sql.append( " ,startDate= '");
        sql.append(escape(rec.getStartDate(), '\''));
        sql.append("'");        

        sql.append( " ,startTime= '");
        sql.append(escape(rec.getStartTime(), '\''));
        sql.append("'");        

        sql.append( " ,startDateGMT= '");
        sql.append(escape(rec.getStartDateGMT(), '\''));
        sql.append("'");        

        sql.append( " ,startTimeGMT= '");
        sql.append(escape(rec.getStartTimeGMT(), '\''));
        sql.append("'");        

        sql.append( " ,callLength= ");
        // The size queries later sum this column and divide by 1000.
        sql.append(rec.getCurrentCallLength());                        

        sql.append( " ,phoneNumber= '");
        sql.append(escape(rec.getPhoneNumber(), '\''));
        sql.append("'");        

        sql.append( " ,notes= '");
        sql.append(rec.getEncodedNotes());
        sql.append("'");        

        sql.append( " ,archived= ");
        sql.append(rec.getArchived());                        

        sql.append( " ,current= ");
        sql.append(rec.getCurrentCall());                        

        sql.append( " ,tagged= ");
        sql.append(rec.getTagged());                        

        sql.append( " ,attributes= ");
        sql.append(rec.getAttributes());                        

        sql.append( " ,startDateTime=");
        // getStartDateTime must be non-null, or this throws NullPointerException before any SQL is
        // returned.
        sql.append(rec.getStartDateTime().getTime());

        sql.append( " ,recorderID= '");
        sql.append(escape(rec.getRecorderID(), '\''));
        sql.append("'");        

        // Only pKey selects the row; every other stored field is replaced by the object's current
        // values.
        sql.append(" WHERE pKey=");
        sql.append(rec.getKey());
        sql.append(";");               
        return sql.toString();
    }
    
    /**
     * Wraps addInsertSQL for callers that need the statement as its own string.
     */
    private String getInsertSql(Recording rec)
    {
        StringBuffer sqlBuf = new StringBuffer();
        addInsertSQL(rec, sqlBuf);
        return sqlBuf.toString();
    }
    
    /**
     * Appends a positional INSERT whose 17 values follow createTable's column order, with NULL for
     * pKey so SQLite assigns the next rowid. Flags are written as 1 or 0 from the is-getters,
     * matching the archived=0 and tagged=1 filters in the count and size queries. It is public,
     * like the transaction and delete helpers, so a caller can assemble its own script in one
     * StringBuffer.
     */
    public void addInsertSQL(Recording rec, StringBuffer sqlBuf)
    {       
        sqlBuf.append("INSERT INTO ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" VALUES(");
        sqlBuf.append("NULL");
        sqlBuf.append(",");

        sqlBuf.append("'");
        sqlBuf.append(rec.getEncodedOriginalFileName());
        sqlBuf.append("',");

        sqlBuf.append(rec.getChannelNumber());
        sqlBuf.append(",");

        sqlBuf.append("'");
        // Written as a quoted literal; the SMALLINT column's integer affinity stores numeric text
        // as an integer.
        sqlBuf.append(rec.getCallDirection());
        sqlBuf.append("'");
        
        sqlBuf.append(", '");
        sqlBuf.append(escape(rec.getStartDate(), '\''));

        sqlBuf.append("', '");
        sqlBuf.append(escape(rec.getStartTime(), '\''));

        sqlBuf.append("', '");
        sqlBuf.append(escape(rec.getStartDateGMT(), '\''));

        sqlBuf.append("', '");
        sqlBuf.append(escape(rec.getStartTimeGMT(), '\''));

        sqlBuf.append("', ");
        sqlBuf.append(rec.getCurrentCallLength());

        sqlBuf.append(", '");
        sqlBuf.append(escape(rec.getPhoneNumber(), '\''));

        sqlBuf.append("','");
        sqlBuf.append(rec.getEncodedNotes());
        sqlBuf.append("',");

        sqlBuf.append(rec.isArchived() ? 1 : 0);
        sqlBuf.append(",");

        sqlBuf.append(rec.isCurrentCall() ? 1 : 0);
        sqlBuf.append(",");

        sqlBuf.append(rec.isTagged() ? 1 : 0);
        sqlBuf.append(",");

        sqlBuf.append(rec.getAttributes());
        sqlBuf.append(",");

        // Epoch milliseconds, the unit getSearchRangeResultGMT parses back with Long.parseLong.
        sqlBuf.append(rec.getStartDateTime().getTime());
        sqlBuf.append(",");

        sqlBuf.append("'");
        sqlBuf.append(escape(rec.getRecorderID(), '\''));
        sqlBuf.append("'");

        sqlBuf.append(");");
    }
    
    /**
     * Pair with addEndTransactionSQL around addInsertSQL or addDeleteSQL output to build a batch
     * the way insertBatchRecords does.
     */
    public void addBeginTransactionSQL(StringBuffer sqlBuf)
    {
        sqlBuf.append("BEGIN TRANSACTION;");
    }

    public void addEndTransactionSQL(StringBuffer sqlBuf)
    {
        sqlBuf.append("COMMIT;");
    }

    /**
     * The key is a long; 42 appends DELETE FROM Recording WHERE pKey=42;.
     */
    public void addDeleteSQL(long pKey, StringBuffer sqlBuf)
    {
        sqlBuf.append("DELETE FROM ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" WHERE pKey=");
        sqlBuf.append(pKey);
        sqlBuf.append(";");               
    }
    
    /**
     * Deletes by the object's key alone, ignoring its other fields.
     */
    private String getDeleteSQL(Recording rec)
    {
        StringBuffer sqlBuf = new StringBuffer();
        addDeleteSQL(rec.getKey(), sqlBuf);
        return sqlBuf.toString();
    }
    
    
    
    /**
     * Sends one statement through executeQueryAsync instead of the synchronous path the batch
     * methods use; no result and no generated pKey is read back.
     */
    public void insertSingleRecord(String userName, Recording rec)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        dBase.executeQueryAsync(userName, getInsertSql(rec));
    }

    public void deleteRecord(String userName, Recording rec)
        throws DatabaseUnavailableException
    {
        // Removes at most the one row with this object's pKey, since pKey is the primary key.
        dBase.executeQueryAsync(userName, getDeleteSQL(rec));
    }

    /**
     * Full-row rewrite built by getUpdateSql, sent on the same path as insertSingleRecord.
     */
    public void updateRecord(String userName, Recording rec)
        throws DatabaseUnavailableException
    {
        dBase.executeQueryAsync(userName, getUpdateSql(rec));
    }
    
    /**
     * Locates rows by channel, startDate and startTime rather than pKey, the same triple callIndex
     * can make unique. Without that index, every row sharing the triple gets the new tagged value.
     */
    public void updateTagging(String userName, Recording rec)
        throws DatabaseUnavailableException
    {
        StringBuffer sql = new StringBuffer();        
        sql.append("UPDATE Recording SET tagged=");
        sql.append(rec.getTagged());
        sql.append(" WHERE channelNumber=");
        sql.append(rec.getChannelNumber());
        sql.append(" AND ");        
        sql.append("startDate='");        
        sql.append(escape(rec.getStartDate(), '\''));
        sql.append("' AND ");
        sql.append("startTime='");        
        sql.append(escape(rec.getStartTime(), '\''));
        sql.append("';");        
        dBase.executeQueryAsync(userName, sql.toString());
    }

    /**
     * Writes only the notes column, from getEncodedNotes, for the row holding the object's pKey.
     */
    public void addNote(String userName, Recording rec)
    throws DatabaseUnavailableException
    {
        StringBuffer sql = new StringBuffer();        
        sql.append("UPDATE Recording SET notes='");
        sql.append(rec.getEncodedNotes());
        sql.append("'");
        sql.append(" WHERE pKey=");
        sql.append(rec.getKey());
        sql.append(";");        
        dBase.executeQueryAsync(userName, sql.toString());
    }
    
    /**
     * Tags or untags every row matched by the criteria in one synchronous statement.
     * getSQLWhereClause is appended straight after the 1 or 0, so it must supply its own leading
     * space and WHERE keyword. The range and sum queries below rely on the same format.
     */
    public void updateTagging(String userName,
                              SearchCriteria criteria,
                              boolean tag)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        StringBuffer sql = new StringBuffer();        
        sql.append("UPDATE Recording SET tagged=");
        sql.append((tag ? "1" : "0"));
        sql.append(criteria.getSQLWhereClause());
        sql.append(";");        
        dBase.executeQuerySync(userName, sql.toString());
    }

    /**
     * Returns the first converted row, or null when no row has that key.
     */
    public Recording getRecording(String userName, long id)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        ArrayList result = executeListQuery(userName, "SELECT * from " + TABLE_NAME + " where pKey=" + id + ";");
        if  (result.size()> 0)
        {
            return (Recording) result.get(0);
        }else {
            return null;
        }
    }
    
    /**
     * There is no ORDER BY, so which rows LIMIT keeps is up to SQLite; in SQLite a negative
     * maxRows means no limit.
     */
    public ArrayList getAllRecordings(String userName, int maxRows)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        return executeListQuery(userName, "SELECT * FROM " + TABLE_NAME +
                                           " LIMIT " + maxRows);
    }
    
    /**
     * Rows go to the callback through DBase instead of being collected. archived is compared with
     * the text '0', which the BOOLEAN column's numeric affinity turns into the integer 0.
     */
    public void getUnarchivedRecordings(String userName, Callback callback)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        executeListQuery(userName, "SELECT * FROM Recording WHERE archived='0' ORDER BY startDate, startTime;",callback);
    }

    /**
     * The whole SELECT, including its column list and order, comes from criteria.getSQLQuery().
     */
    public void getMatchingRecordings(String userName, SearchCriteria criteria, Callback callback)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        executeListQuery(userName, criteria.getSQLQuery(), callback);
    }
    
    
    
    public void getAllRecordings(String userName, Callback callback)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        executeListQuery(userName, "SELECT * FROM Recording order by startDate, startTime;", callback);
    }
    
    /**
     * Same pattern as getUnarchivedRecordings, filtering on tagged equal to 1.
     */
    public void getTaggedRecordings(String userName, Callback callback)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        executeListQuery(userName, "SELECT * FROM Recording WHERE tagged='1' ORDER BY startDate, startTime;",callback);
    }
    
    /**
     * Newest rows first by startDate then startTime, capped at maxRows.
     */
    public ArrayList getAllRecordingsLatestFirst(String userName, int maxRows)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
   {
        return executeListQuery(userName, "SELECT * FROM " + TABLE_NAME +
                                        " order by startDate DESC, startTime DESC LIMIT " + maxRows + ";");
   }
        
    /**
     * Loads every row into memory; mergeTable uses it to copy a whole table.
     */
    public ArrayList getAllRecordings(String userName)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        return executeListQuery(userName, "SELECT * FROM " + TABLE_NAME);
    }

    public ArrayList getMatchingRecordings(String userName, SearchCriteria criteria)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        return executeListQuery(userName, criteria.getSQLQuery());
    }

    /**
     * Parses the single value returned by getCountSQLQuery; non-numeric text throws
     * NumberFormatException.
     */
    public int getMatchingRecordingsCount(String userName, SearchCriteria criteria)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        return Integer.parseInt(executeQuery(userName, criteria.getCountSQLQuery()));
    }
    
    /**
     * Lowest startDate among the rows matching the criteria, returned as the stored text.
     */
    public String getEarliestMatchingDate(String userName, SearchCriteria criteria)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        return executeQuery(userName, "SELECT MIN(startDate) from Recording " +
                                      criteria.getSQLWhereClause());
    }

    /**
     * One aggregate query yields min date, max date and count in columns 0, 1 and 2 of its first
     * row. An aggregate without GROUP BY returns one row, so the null branch is reached only if
     * DBase hands back no rows.
     */
    public SearchRangeResult getSearchRangeResult(String userName, SearchCriteria criteria)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
    
        String[] results = executeMultiReturnQuery(userName, "SELECT MIN(startDate), MAX(startDate), count(*) from Recording " +
                                      criteria.getSQLWhereClause());
        if (results == null ) return new SearchRangeResult(null,null, 0);
                
        return new SearchRangeResult(results[0], results[1],
                Integer.parseInt(results[2]));
    }

    /**
     * Uses the startDateTime milliseconds instead of the local date text. When nothing matches,
     * MIN yields NULL, and that case is mapped to (null, null, 0). Otherwise both extremes are
     * parsed as longs and formatted with DateTimeFormatter's printable format; a value of 0
     * becomes the epoch instant.
     */
    public SearchRangeResult getSearchRangeResultGMT(String userName, SearchCriteria criteria)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{

    String[] results = executeMultiReturnQuery(userName, "SELECT min(startDateTime), max(startDateTime),count(*) from Recording " +
                                  criteria.getSQLWhereClause());
    if (results == null || results[0] == null) return new SearchRangeResult(null,null, 0);
    Date lowestDate = new Date(Long.parseLong(results[0]));
    Date highestDate = new Date(Long.parseLong(results[1]));
    DateFormat printableDateFormat = DateTimeFormatter.getPrintableDateFormat();
    
    if (results == null ) return new SearchRangeResult(null,null, 0);
            
    return new SearchRangeResult(printableDateFormat.format(lowestDate), printableDateFormat.format(highestDate),
            Integer.parseInt(results[2]));
}
        
    
    

    
    
    /**
     * MAX counterpart of getEarliestMatchingDate, over the same WHERE clause.
     */
    public String getLatestMatchingDate(String userName, SearchCriteria criteria)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        return executeQuery(userName, "SELECT MAX(startDate) from Recording " +
                                      criteria.getSQLWhereClause());
    }

    /**
     * SUM(callLength) is parsed as an int and then divided by 1000 as a float, so a sum of 2500
     * gives 2.5.
     */
    public float getSizeOfMatchingRecordings(String userName, SearchCriteria criteria)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        float length =  Integer.parseInt(
                            executeQuery(userName, "SELECT SUM(callLength) FROM " +
                                                   TABLE_NAME +
                                                   criteria.getSQLWhereClause() +
                                                   ";"));
        return ( length / 1000 );
    }

    /**
     * Builds one DateChannelCriteria per distinct (startDate, channelNumber) pair, passing both as
     * the row's strings. Null rows are skipped, and a null result gives an empty list.
     */
    public ArrayList getDateChannelCriteria(String userName)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        TableResult result = dBase.executeQuerySync(userName,
                                                "select distinct startDate, channelNumber from Recording;");

        ArrayList al = new ArrayList();
        if (result != null)
        {
            for (int i = 0; i < result.rows.size(); i++)
            {
                String[] row = (String[]) result.rows.elementAt(i);
                if (row != null)
                {
                    DateChannelCriteria critera = new DateChannelCriteria(row[0], row[1]);
                    al.add(critera);
                }
            }
        }

        return al;

    }

    /**
     * Same as the one-argument form but limited to rows whose originalFileName starts with
     * localFolder, using LIKE with a trailing %. The pattern is double-quoted, so escape doubles
     * any double quote in localFolder. A % or _ inside localFolder still acts as a LIKE wildcard.
     */
    public ArrayList getDateChannelCriteria(String userName, String localFolder)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{
    TableResult result = dBase.executeQuerySync(userName,
                                            "select distinct startDate, channelNumber from Recording where originalFileName like \"" + 
                                             escape(localFolder, '"')+"%\";");

    ArrayList al = new ArrayList();
    if (result != null)
    {
        for (int i = 0; i < result.rows.size(); i++)
        {
            String[] row = (String[]) result.rows.elementAt(i);
            if (row != null)
            {
                DateChannelCriteria critera = new DateChannelCriteria(row[0], row[1]);
                al.add(critera);
            }
        }
    }

    return al;
}    
    
    
    public long getTimeOfLastCall(String userName)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        executeQuery(userName,
                     "SELECT max(startTime) FROM "
                     + TABLE_NAME + ";");
        return 0;
    }

    /**
     * count(*) returns exactly one row, so executeQuery always has a value to parse.
     */
    public int getRowCount(String userName)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        return Integer.parseInt(executeQuery(userName,
                                            "SELECT count(*) FROM " +
                                            TABLE_NAME + ";"));
    }

    /**
     * The declared NumberFormatException comes from parsing the SUM text; the result uses the same
     * divide-by-1000 scaling as getSizeOfMatchingRecordings.
     */
    public float getSizeOfAllRecordings(String userName)
        throws NumberFormatException, DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        float length = Integer.parseInt(executeQuery(userName,
                                            "SELECT SUM(callLength) FROM " +
                                            TABLE_NAME + ";"));
        return (length / (float)1000);
    }

    /**
     * Same sum restricted to rows not yet archived.
     */
    public float getSizeOfUnarchivedRecordings(String userName)
        throws NumberFormatException, DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        float length =  Integer.parseInt(executeQuery(userName,
                                            "SELECT SUM(callLength) FROM " +
                                            TABLE_NAME + " where archived=0;"));
        return ( length / 1000);
    }

    
    /**
     * Counts the rows that getUnarchivedRecordings would walk through.
     */
    public int getNumberOfUnarchivedRecordings(String userName)
    throws NumberFormatException, DatabaseUnavailableException, SQLException, SQLite.Exception
{
        return   Integer.parseInt(executeQuery(userName,
                                            "SELECT COUNT(*) FROM " +
                                            TABLE_NAME + " where archived=0;"));
    }       

    
    /**
     * Same sum restricted to tagged rows, scaled by 1000.
     */
    public float getSizeOfTaggedRecordings(String userName)
    throws NumberFormatException, DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        float length = Integer.parseInt(executeQuery(userName,
                                            "SELECT SUM(callLength) FROM " +
                                            TABLE_NAME + " where tagged=1;"));
        return length / ((float)1000);
    }

    /**
     * Counts the rows that getTaggedRecordings streams to its callback.
     */
    public int getNumberOfTaggedRecordings(String userName)
    throws NumberFormatException, DatabaseUnavailableException, SQLException, SQLite.Exception
{
        return   Integer.parseInt(executeQuery(userName,
                                            "SELECT COUNT(*) FROM " +
                                            TABLE_NAME + " where tagged=1;"));
    }
    
    /**
     * Adds getCurrentCallLength()/1000 for each row using long division, so lengths under 1000 add
     * nothing. Worked example: with megaBytesSpace 10 and lengths 4000, 5000 and 3000, the totals
     * run 4, 9, then 12, so only the first two rows are returned. A row that pushes the total to
     * the limit ends the list, even if later rows are smaller.
     */
    public ArrayList getUnarchivedRecordings(String userName, long megaBytesSpace)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        ArrayList all = executeListQuery(userName, "SELECT * FROM " + TABLE_NAME + " where archived='0' order by startDate, startTime;");
        ArrayList selected = new ArrayList();
        long size = 0;
        // Oldest first, until the accumulated size reaches the available space
        for (int i = 0; i < all.size(); i++)
        {
            Recording rec = (Recording) all.get(i);
            size += (rec.getCurrentCallLength()/1000L);
            // Because the test is >=, a row that makes the total exactly equal megaBytesSpace is
            // also left out; a total of 10 against 10 stops the loop.
            if (size  >= megaBytesSpace)
            {
                break;
            }
            selected.add(rec);
        }

        return selected;
    }

    /**
     * Only pKey and originalFileName reach the callback, so its rows have two columns, unlike the
     * SELECT * queries.
     */
    public void getTimeOrderedRecordings(String userName, int maxRows, Callback callback)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{
      executeListQuery(userName,
                "SELECT pKey,originalFileName FROM " + TABLE_NAME +
                                     " order by startDate, startTime limit " + maxRows + ";", callback);
}

    /**
     * Reads every row of the other table into memory and inserts them here as one transaction.
     * Inserts pass NULL for pKey, so copied rows get new keys in this table. If callIndex exists,
     * a row that duplicates an existing (startDate, startTime, channelNumber) makes the batch
     * throw.
     */
    public void  mergeTable(String userName, RecordingTable otherTable )
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
{
    System.out.println("Merge begin : " + new Date());
    
    ArrayList list = otherTable.getAllRecordings(userName);
    this.insertBatchRecords(userName, list);

    System.out.println("Merge end : " + new Date());
    
    
    
}


    /**
     * Synchronous query whose rows are each turned into a Recording by makeRecordingArray. Within
     * this class it is given SELECT * queries, so each row carries every column in createTable
     * order.
     */
    public ArrayList executeListQuery(String userName, String query)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        TableResult result = dBase.executeQuerySync(userName, query);
        return makeRecordingArray(result);
    }

    /**
     * Callback variant: returns nothing, and DBase delivers the rows to the callback.
     */
    public void executeListQuery(String userName, String query, Callback callback)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        dBase.executeQuerySync(userName, query, callback);
    }

    /**
     * Returns the first column of each row, index-aligned with the result rows; a null row leaves
     * its slot null.
     */
    public String[] executeStringListQuery(String userName, String query)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        TableResult result = dBase.executeQuerySync(userName, query);
        String[] ret = new String[result.rows.size()];
        
        if (result != null)
        {
            for (int i = 0; i < result.rows.size(); i++)
            {
                String[] row = (String[]) result.rows.elementAt(i);
                if (row != null)
                {
                    ret[i] = row[0];
                }
            }
        }
        return ret;
    } 
    
    /**
     * Reads column 0 of row 0 only. An empty result makes Vector.elementAt(0) throw
     * ArrayIndexOutOfBoundsException, so this fits aggregates, which always return one row.
     */
    public String executeQuery(String userName, String query)
        throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        TableResult result = dBase.executeQuerySync(userName, query);
        String[] row = (String[]) result.rows.elementAt(0);
        return row[0];
    }

    /**
     * Returns the whole first row, or null when there are no rows, so callers can read several
     * aggregates from one query.
     */
    public String[] executeMultiReturnQuery(String userName, String query)
    throws DatabaseUnavailableException, SQLException, SQLite.Exception
    {
        TableResult result = dBase.executeQuerySync(userName, query);
        if (result.rows.size() == 0) return null;
        String[] row = (String[]) result.rows.elementAt(0);
        return row;
    }


    
    /**
     * Sends a bare rollback; the batch methods call it after a failure to end the transaction
     * their script opened.
     */
    public void rollback (String userName)throws DatabaseUnavailableException, SQLException, SQLite.Exception  
    {
        dBase.executeQuerySync(userName, "rollback;");
        
    }
    
    /**
     * A null result gives an empty list, and null rows are skipped, so the list can be shorter
     * than result.rows.
     */
    private ArrayList makeRecordingArray(TableResult result)
    {
        ArrayList al = new ArrayList();
        if (result != null)
        {
            for (int i = 0; i < result.rows.size(); i++)
            {
                String[] row = (String[]) result.rows.elementAt(i);
                if (row != null)
                {
                    al.add(new Recording(row));
                }
            }
        }
        return al;
    }

    /**
     * Converts value with String.valueOf, so null becomes the text null. It then doubles each
     * occurrence of quote, so the text stays inside a literal delimited by that character; for
     * example, O'Brien with a single quote becomes O''Brien.
     */
    private static String escape(Object value, char quote)
    {
        String text = String.valueOf(value);
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            out.append(c);
            if (c == quote)
            {
                out.append(c);
            }
        }
        return out.toString();
    }
    
    /**
     * One logger shared by all instances; it records batch sizes and failed-batch messages at
     * debug level.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel");

    
}
