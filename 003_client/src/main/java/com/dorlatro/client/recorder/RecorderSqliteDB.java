/*
 * Runs recording queries and updates for one recorder by turning search and filter criteria into
 * SQLite SQL text and passing it to reflected remote methods on a database service held by the
 * superclass. Criteria groups are rendered recursively into a WHERE clause. The count, size, find,
 * delete and annotate methods append that clause to their statements. Key-based variants build a
 * pkey IN list from the DTOs that isMine accepts. Each remote call maps a busy error to
 * DBBusyException, only logs a SecurityException and goes on with a null result, and wraps any
 * other remote failure in DBException. The two date formatters are shared instance state set to
 * UTC in the constructor and used when rendering START_AT criteria.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.search.RecordingAttribute;
import com.dorlatro.client.db.search.RecordingBitSetAttributeCriterion;
import com.dorlatro.client.db.search.RecordingBooleanAttributeCriterion;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.db.search.RecordingCriterionGroup;
import com.dorlatro.client.db.search.RecordingFlagsSet;
import com.dorlatro.client.db.search.RecordingIntegerAttributeCriterion;
import com.dorlatro.client.db.search.RecordingLongAttributeCriterion;
import com.dorlatro.client.db.search.RecordingStringAttributeCriterion;
import com.dorlatro.client.recorder.rmi.RecordingRmiUtility;
import com.dorlatro.db.DBBusyException;
import com.dorlatro.db.DBCodec;
import com.dorlatro.db.DBException;
import com.dorlatro.search.Joinable;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecorderSqliteDB extends RecorderDB {

    private static Logger logger = LoggerFactory.getLogger(RecorderSqliteDB.class);

    private static final String RECORDING_TABLE_NAME = "Recording";

    /**
     * Bit masks within the integer attributes column that flag searches and flag updates combine;
     * for example, locked plus damaged is 8 | 1 = 9.
     */
    private static final short DAMAGED_ATTR = 1;
    private static final short TIMEDOUT_ATTR = 2;
    private static final short CONTINUED_ATTR = 4;
    private static final short LOCKED_ATTR = 8;

    /**
     * Both formatters are switched to UTC in the constructor so START_AT values line up with the
     * GMT date and time columns; sdfTime is assigned only there.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat sdfTime;

    /**
     * Renders one criterion group as a parenthesised fragment, prefixed by " AND (" or " OR ("
     * when the group carries a conjunction. Nested groups recurse and bring their own prefix. Each
     * leaf emits its own connector, then its column, comparator and value. For example, a group
     * with conjunction AND holding DIRECTION IS 1 and then, with AND, CHANNEL MORE 2 gives " AND
     * (callDirection == 1 AND channelNumber > 2)".
     */
    private String getSql(RecordingCriterionGroup criterionGroup) {

        StringBuffer sb = new StringBuffer();

        if (criterionGroup.getConjunction() != null) {

            switch (criterionGroup.getConjunction()) {
            case AND:
                sb.append(" AND (");
                break;
            case OR:
                sb.append(" OR (");
                break;
            default:
            }
        } else {

            sb.append("(");
        }

        // Items are nested groups or leaf criteria; a Joinable of any other type contributes only
        // its connector.
        List<Joinable> jonableList = criterionGroup.getCriterionList();

        for (Joinable j : jonableList) {

            if (j instanceof RecordingCriterionGroup) {

                RecordingCriterionGroup rcg = (RecordingCriterionGroup) j;

                sb.append(getSql(rcg));

            } else {

                // A leaf with a null conjunction gets no connector, which keeps the first item of
                // a group valid SQL.
                if (j.getConjunction() != null) {

                    switch (j.getConjunction()) {
                    case AND:
                        sb.append(" AND ");
                        break;
                    case OR:
                        sb.append(" OR ");
                        break;
                    default:
                    }
                }

                if (j instanceof RecordingStringAttributeCriterion) {

                    RecordingStringAttributeCriterion c = (RecordingStringAttributeCriterion) j;

                    // The trailing space in each column name separates it from the comparator
                    // appended next.
                    switch (c.getAttribute()) {
                    case FROM_NUMBER:
                        sb.append("mapFromCli ");
                        break;
                    case TO_NUMBER:
                        sb.append("mapToCli ");
                        break;
                    case FROM_EXTENSION:
                        sb.append("fromExtension ");
                        break;
                    case TO_EXTENSION:
                        sb.append("toExtension ");
                        break;
                    case AGENT:
                        sb.append("agentName ");
                        break;
                    case DTMF:
                        sb.append("dtmfDigits ");
                        break;
                    case NOTES:
                        sb.append("notes ");
                        break;
                    default:
                    }

                    String value = c.getValue();

                    // Notes are written through DBCodec.encode in annotate, so a searched note is
                    // passed through DBCodec's SQL encoding before escaping instead of being
                    // compared raw.
                    if (c.getAttribute() == RecordingAttribute.NOTES) {

                        value = DBCodec.encodeForSql(value);
                    }

                    // The value is quoted after getEscapedValue. In PATTERN, % and _ act as LIKE
                    // wildcards and a backslash, declared as the escape character, makes them
                    // literal.
                    switch (c.getComparator()) {
                    case IS:
                        sb.append("== '" + getEscapedValue(value) + "'");
                        break;
                    case IS_NOT:
                        sb.append("!= '" + getEscapedValue(value) + "'");
                        break;
                    case PATTERN:
                        sb.append("LIKE '" + getEscapedValue(value) + "' ESCAPE '\\'");
                        break;
                    default:
                    }

                } else if (j instanceof RecordingIntegerAttributeCriterion) {

                    RecordingIntegerAttributeCriterion c = (RecordingIntegerAttributeCriterion) j;

                    switch (c.getAttribute()) {
                    case DIRECTION:
                        sb.append("callDirection ");
                        break;
                    case CHANNEL:
                        sb.append("channelNumber ");

                    default:
                    }

                    // Integer values are written as bare numbers; for example, DIRECTION LESS 2
                    // becomes "callDirection < 2".
                    switch (c.getComparator()) {
                    case IS:
                        sb.append("== " + c.getValue().intValue());
                        break;
                    case IS_NOT:
                        sb.append("!= " + c.getValue().intValue());
                        break;
                    case LESS:
                        sb.append("< " + c.getValue().intValue());
                        break;
                    case MORE:
                        sb.append("> " + c.getValue().intValue());
                        break;
                    default:
                    }

                } else if (j instanceof RecordingLongAttributeCriterion) {

                    RecordingLongAttributeCriterion c = (RecordingLongAttributeCriterion) j;

                    switch (c.getAttribute()) {

                    // The epoch-millisecond value is split into UTC date and time strings. Both
                    // are fixed-width and zero-padded, so comparing them as strings orders them in
                    // time. For example, 0 becomes '1970.01.01' and '00:00:00'.
                    case START_AT:

                        Date d = new Date(c.getValue().longValue());

                        String dateValue = sdfDate.format(d);
                        String timeValue = sdfTime.format(d);

                        sb.append("(");

                        switch (c.getComparator()) {
                        case IS:
                            sb.append("startDateGMT == '" + dateValue + "' AND startTimeGMT == '"
                                    + timeValue + "'");
                            break;
                        // Negation of IS: a row matches if either its date or its time differs.
                        case IS_NOT:
                            sb.append("startDateGMT != '" + dateValue + "' OR startTimeGMT != '"
                                    + timeValue + "'");
                            break;
                        // Before means an earlier day, or the same day with an earlier time; AFTER
                        // mirrors this with the opposite comparisons.
                        case BEFORE:

                            sb.append("(");
                            sb.append("startDateGMT < '" + dateValue + "'");
                            sb.append(") OR (");
                            sb.append("startDateGMT == '" + dateValue + "' AND startTimeGMT < '"
                                    + timeValue + "'");
                            sb.append(")");
                            break;
                        case AFTER:

                            sb.append("(");
                            sb.append("startDateGMT > '" + dateValue + "'");
                            sb.append(") OR (");
                            sb.append("startDateGMT == '" + dateValue + "' AND startTimeGMT > '"
                                    + timeValue + "'");
                            sb.append(")");
                            break;
                        default:
                        }

                        sb.append(")");

                        break;

                    // END_AT has no column mapping for this table, so the whole SQL build is
                    // aborted with IllegalArgumentException instead of producing partial SQL.
                    case END_AT:

                        String msg = "END_AT is not supported by the DB on "
                                + recorderDto.description;
                        logger.error(msg);
                        throw new IllegalArgumentException(msg);

                    case DURATION:

                        // IS and IS_NOT match a window 999 units wide. For example, IS 5000
                        // becomes "callLength BETWEEN 5000 AND 5999", so any stored length in that
                        // span counts as equal.
                        switch (c.getComparator()) {
                        case IS:
                            sb.append("(");
                            sb.append("callLength BETWEEN " + c.getValue().longValue() + " AND "
                                    + (c.getValue().longValue() + 999));
                            sb.append(")");
                            break;
                        case IS_NOT:
                            sb.append("(");
                            sb.append("callLength NOT BETWEEN " + c.getValue().longValue() + " AND "
                                    + (c.getValue().longValue() + 999));
                            sb.append(")");
                            break;
                        case LESS:
                            sb.append("callLength < " + c.getValue().longValue());
                            break;
                        case MORE:
                            sb.append("callLength > " + c.getValue().longValue());
                            break;
                        default:
                        }

                        break;
                    default:
                    }
                } else if (j instanceof RecordingBitSetAttributeCriterion) {

                    RecordingBitSetAttributeCriterion c = (RecordingBitSetAttributeCriterion) j;

                    sb.append("(");

                    switch (c.getAttribute()) {
                    case FLAGS:

                        BitSet v = c.getValue();

                        // Bit 0 maps to tagged and bit 1 to archived. Bits 5, 3 and 2 map to the
                        // locked, continued and damaged masks. The timed-out mask is matched
                        // either way by listing both value and value | 2. For example, bits 0, 2
                        // and 5 give "tagged == 1 AND archived == 0 AND attributes IN (9,11)".
                        switch (c.getComparator()) {
                        case IS:

                            sb.append("tagged == " + (v.get(0) ? "1" : "0"));
                            sb.append(" AND archived == " + (v.get(1) ? "1" : "0"));
                            short value = 0;
                            if (v.get(5)) {
                                value |= LOCKED_ATTR;
                            }
                            if (v.get(3)) {
                                value |= CONTINUED_ATTR;
                            }
                            if (v.get(2)) {
                                value |= DAMAGED_ATTR;
                            }
                            sb.append(" AND attributes IN (");
                            sb.append(value + "," + (value | TIMEDOUT_ATTR));
                            sb.append(")");
                            break;
                        // IS_NOT wraps the same conjunction in NOT, so a row that differs in any
                        // single flag matches.
                        case IS_NOT:
                            sb.append("NOT (tagged == " + (v.get(0) ? "1" : "0"));
                            sb.append(" AND archived == " + (v.get(1) ? "1" : "0"));
                            value = 0;
                            if (v.get(5)) {
                                value |= LOCKED_ATTR;
                            }
                            if (v.get(3)) {
                                value |= CONTINUED_ATTR;
                            }
                            if (v.get(2)) {
                                value |= DAMAGED_ATTR;
                            }
                            sb.append(" AND attributes IN (");
                            sb.append(value + "," + (value | TIMEDOUT_ATTR));
                            sb.append("))");
                            break;
                        default:
                        }

                        break;
                    default:
                    }

                    sb.append(")");

                } else if (j instanceof RecordingBooleanAttributeCriterion) {

                    RecordingBooleanAttributeCriterion c = (RecordingBooleanAttributeCriterion) j;

                    sb.append("(");

                    switch (c.getAttribute()) {
                    case LOCKED:

                        // Only the locked bit is tested through a mask, so other attribute bits
                        // are ignored. IS_NOT inverts the test; for example, IS false and IS_NOT
                        // true both give "(attributes & 8) != 8".
                        switch (c.getComparator()) {
                        case IS:

                            if (c.getValue()) {

                                sb.append("(attributes & " + LOCKED_ATTR + ") == " + LOCKED_ATTR);
                            } else {

                                sb.append("(attributes & " + LOCKED_ATTR + ") != " + LOCKED_ATTR);
                            }

                            break;
                        case IS_NOT:

                            if (c.getValue()) {

                                sb.append("(attributes & " + LOCKED_ATTR + ") != " + LOCKED_ATTR);
                            } else {

                                sb.append("(attributes & " + LOCKED_ATTR + ") == " + LOCKED_ATTR);
                            }

                            break;
                        default:
                        }

                        break;
                    default:
                    }

                    sb.append(")");
                }
            }
        }

        // Closes the parenthesis opened together with the group prefix.
        sb.append(")");

        return sb.toString();
    }

    /**
     * Concatenates all groups of one criteria object, joined only by the AND/OR prefixes the
     * groups render themselves. Null or match-all criteria give an empty string, which callers
     * treat as no restriction.
     */
    private String getSql(RecordingCriteria criteria) {

        if (criteria == null || RecordingCriteriaUtility.isMatchAllCriteria(criteria)) {

            return "";
        }

        StringBuffer sb = new StringBuffer();

        List<RecordingCriterionGroup> rcgList = criteria.getCriterionGroupList();

        for (RecordingCriterionGroup rcg : rcgList) {

            sb.append(getSql(rcg));
        }

        return sb.toString();
    }

    /**
     * Joins search and filter with AND, each in its own parentheses. Both present gives " WHERE
     * (s) AND (f)", only a filter gives " WHERE (f)", and neither gives "", so the statement
     * covers every row.
     */
    private String getSql(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria) {

        String searchWhere = getSql(searchCriteria);
        String filterWhere = getSql(filterCriteria);

        if ("".compareTo(searchWhere) == 0 && "".compareTo(filterWhere) == 0) {

            return "";
        }

        StringBuffer sb = new StringBuffer();

        sb.append(" WHERE ");

        if ("".compareTo(searchWhere) != 0) {

            sb.append("(" + searchWhere + ")");

            if ("".compareTo(filterWhere) != 0) {

                sb.append(" AND ");
            }
        }

        if ("".compareTo(filterWhere) != 0) {

            sb.append("(" + filterWhere + ")");
        }

        return sb.toString();
    }

    /**
     * Newest first; this also fixes the row order that LIMIT/OFFSET paging in find and flag relies
     * on.
     */
    private String getDefaultOrderBy() {

        return " ORDER BY startDateTime DESC";
    }

    /**
     * Runs a query through the reflected remote list method with the recorder's security key.
     * Reflection misuse becomes DBException. A remote busy error, matched by its cause's class
     * name, becomes DBBusyException. A SecurityException is only logged, and null is returned. Any
     * other remote failure becomes DBException carrying the remote cause.
     */
    private List<?> getResultList(String sql) throws DBException {

        Object res = null;

        try {
            res = getResultListMethod.invoke(dbService, recorderDto.rmiSecurityKey, sql);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            String msg = "RMI API integrity problem";
            logger.error(msg, e);
            throw new DBException(msg, e);
        } catch (InvocationTargetException e) {

            // The busy exception is recognised by its fully-qualified class name string, so only a
            // cause of exactly that class takes this branch.
            if ("com.talnetix.base.exception.DbBusyException"
                    .compareTo(e.getCause().getClass().getName()) == 0) {

                String msg = "DB is busy on " + recorderDto.description;
                logger.error(msg, e.getCause());
                throw new DBBusyException(msg);
            }

            if (e.getCause() instanceof SecurityException) {

                // Execution continues with res still null, so the caller gets null instead of an
                // exception.
                logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());

            } else {

                throw new DBException(
                        "Cannot run list result query on " + recorderDto.description, e.getCause());
            }
        }

        return (List<?>) res;
    }

    /**
     * Applies the same error mapping as getResultList to the single-result method. The result is
     * returned unconverted; the count and sum callers cast it to String and parse it.
     */
    private Object getSingleResult(String sql) throws DBException {

        Object res = null;

        try {
            res = getSingleResultMethod.invoke(dbService, recorderDto.rmiSecurityKey, sql);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            String msg = "RMI API integrity problem";
            logger.error(msg, e);
            throw new DBException(msg, e);
        } catch (InvocationTargetException e) {

            if ("com.talnetix.base.exception.DbBusyException"
                    .compareTo(e.getCause().getClass().getName()) == 0) {

                String msg = "DB is busy on " + recorderDto.description;
                logger.error(msg, e.getCause());
                throw new DBBusyException(msg);
            }

            if (e.getCause() instanceof SecurityException) {

                logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());

            } else {

                throw new DBException(
                        "Cannot run single result query on " + recorderDto.description,
                        e.getCause());
            }
        }

        return res;
    }

    /**
     * Applies the same error mapping to updates. A null result, as after a logged
     * SecurityException, is reported as 0; otherwise the remote Integer is unboxed.
     */
    private int executeUpdate(String sql) throws DBException {

        Object res = null;

        try {
            res = executeUpdateMethod.invoke(dbService, recorderDto.rmiSecurityKey, sql);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            String msg = "RMI API integrity problem";
            logger.error(msg, e);
            throw new DBException(msg, e);
        } catch (InvocationTargetException e) {

            if ("com.talnetix.base.exception.DbBusyException"
                    .compareTo(e.getCause().getClass().getName()) == 0) {

                String msg = "DB is busy on " + recorderDto.description;
                logger.error(msg, e.getCause());
                throw new DBBusyException(msg);
            }

            if (e.getCause() instanceof SecurityException) {

                logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());

            } else {

                throw new DBException("Cannot run an update on " + recorderDto.description,
                        e.getCause());
            }
        }

        return res == null ? 0 : ((Integer) res).intValue();
    }

    public RecorderSqliteDB(RecorderDTO recorderDto) {
        super(recorderDto);

        // The time zones are set here, before any getSql call can format a START_AT value.
        sdfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdfTime = new SimpleDateFormat("HH:mm:ss");
        sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (logger.isDebugEnabled()) {

            logger.debug("Recorder SQLite DB for " + recorderDto.description + " ready");
        }
    }

    /**
     * Identity follows the recorder DTO only, so instances built for equal recorders are equal and
     * hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((recorderDto == null) ? 0 : recorderDto.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RecorderSqliteDB other = (RecorderSqliteDB) obj;
        if (recorderDto == null) {
            if (other.recorderDto != null) {
                return false;
            }
        } else if (!recorderDto.equals(other.recorderDto)) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 without querying when closed. The COUNT(*) result is parsed from a String, and a
     * null result, such as after an access-rights warning, counts as 0.
     */
    @Override
    public long getCount(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria)
            throws DBException {

        if (!isOpen()) {

            return 0;
        }

        String sql = "SELECT COUNT(*) FROM " + RECORDING_TABLE_NAME
                + getSql(searchCriteria, filterCriteria);

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        Object res = getSingleResult(sql);

        return res == null ? 0 : Long.parseLong((String) res);
    }

    @Override
    public long getFileSize(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria)
            throws DBException {

        if (!isOpen()) {

            return 0;
        }

        // A null result maps to 0; a non-null result must be a numeric String or parseLong throws
        // NumberFormatException.
        String sql = "SELECT SUM(fileSize) FROM " + RECORDING_TABLE_NAME
                + getSql(searchCriteria, filterCriteria);

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        Object res = getSingleResult(sql);

        return res == null ? 0 : Long.parseLong((String) res);
    }

    /**
     * Only DTOs that isMine accepts are looked up, by their dbId; a closed DB or a foreign DTO
     * gives false without a query.
     */
    @Override
    public boolean exists(RecordingDTO dto) throws DBException {

        if (!isOpen()) {

            return false;
        }

        if (!isMine(dto)) {

            return false;
        }

        String sql = "SELECT COUNT(*) FROM " + RECORDING_TABLE_NAME + " WHERE pkey=" + dto.dbId;

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        Object res = getSingleResult(sql);

        return res != null && Long.parseLong((String) res) > 0;
    }

    /**
     * Inserting is rejected for this DB: both insert overloads always throw DBException.
     */
    @Override
    public void insert(RecordingDTO dto) throws DBException {

        throw new DBException("Not supported");
    }

    @Override
    public void insert(List<RecordingDTO> dtoList) throws DBException {

        throw new DBException("Not supported");
    }

    @Override
    public List<RecordingDTO> find(RecordingCriteria searchCriteria,
            RecordingCriteria filterCriteria) throws DBException {

        if (!isOpen()) {

            // A closed DB takes the same path as a query that returned null, leaving the result to
            // getDtoList.
            return RecordingRmiUtility.getDtoList(null, recorderDto);
        }

        String sql = "SELECT * FROM " + RECORDING_TABLE_NAME + getSql(searchCriteria, filterCriteria)
                + getDefaultOrderBy();

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        List<?> res = getResultList(sql);

        return RecordingRmiUtility.getDtoList(res, recorderDto);
    }

    @Override
    public List<RecordingDTO> find(long startRow, int pageSize, RecordingCriteria searchCriteria,
            RecordingCriteria filterCriteria) throws DBException {

        if (!isOpen()) {

            return RecordingRmiUtility.getDtoList(null, recorderDto);
        }

        // LIMIT takes the page size and OFFSET the zero-based start row, applied after the
        // newest-first order. For example, startRow 200 with pageSize 100 returns the 201st to
        // 300th newest matches.
        String sql = "SELECT * FROM " + RECORDING_TABLE_NAME
                + getSql(searchCriteria, filterCriteria) + getDefaultOrderBy() + " LIMIT "
                + pageSize + " OFFSET " + startRow;

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        List<?> res = getResultList(sql);

        return RecordingRmiUtility.getDtoList(res, recorderDto);
    }

    /**
     * Fetches the newest recording through a dedicated reflected method that takes only the
     * security key. Errors map as in getSingleResult, except that non-busy, non-security failures
     * are also logged here.
     */
    @Override
    public RecordingDTO findYoungest() throws DBException {

        Object res = null;

        try {
            res = getYoungestRecordingMethod.invoke(dbService, recorderDto.rmiSecurityKey);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            String msg = "RMI API integrity problem";
            logger.error(msg, e);
            throw new DBException(msg, e);
        } catch (InvocationTargetException e) {

            if ("com.talnetix.base.exception.DbBusyException"
                    .compareTo(e.getCause().getClass().getName()) == 0) {

                String msg = "DB is busy on " + recorderDto.description;
                logger.error(msg, e.getCause());
                throw new DBBusyException(msg);
            }

            if (e.getCause() instanceof SecurityException) {

                logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());

            } else {

                String msg = "Cannot run single result query on " + recorderDto.description;
                logger.error(msg, e);
                throw new DBException(msg, e.getCause());
            }
        }

        return RecordingRmiUtility.getDto(res, recorderDto);
    }

    /**
     * Mirror of findYoungest, using the reflected oldest-recording method.
     */
    @Override
    public RecordingDTO findOldest() throws DBException {

        Object res = null;

        try {
            res = getOldestRecordingMethod.invoke(dbService, recorderDto.rmiSecurityKey);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            String msg = "RMI API integrity problem";
            logger.error(msg, e);
            throw new DBException(msg, e);
        } catch (InvocationTargetException e) {

            if ("com.talnetix.base.exception.DbBusyException"
                    .compareTo(e.getCause().getClass().getName()) == 0) {

                String msg = "DB is busy on " + recorderDto.description;
                logger.error(msg, e.getCause());
                throw new DBBusyException(msg);
            }

            if (e.getCause() instanceof SecurityException) {

                logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());

            } else {

                String msg = "Cannot run single result query on " + recorderDto.description;
                logger.error(msg, e);
                throw new DBException(msg, e.getCause());
            }
        }

        return RecordingRmiUtility.getDto(res, recorderDto);
    }

    /**
     * Unlike count and find, this requires an open DB via checkOpen. A foreign DTO gives null
     * without a query.
     */
    @Override
    public RecordingDTO refresh(RecordingDTO dto) throws DBException {

        checkOpen();

        if (!isMine(dto)) {

            return null;
        }

        String sql = "SELECT * FROM " + RECORDING_TABLE_NAME + " WHERE pkey=" + dto.dbId;

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        Object res = null;

        try {
            res = getSingleResult(sql);
        } catch (DBException e) {
            // Lookup failures are ignored; the DTO is built from a null result then
        }

        return RecordingRmiUtility.getDto(res, recorderDto);
    }

    /**
     * Re-reads, in one pkey IN query, only the DTOs that isMine accepts; foreign DTOs are dropped
     * from the result instead of being returned unchanged. Empty or all-foreign input returns an
     * empty list without a query.
     */
    @Override
    public List<RecordingDTO> refresh(List<RecordingDTO> dtoList) throws DBException {

        checkOpen();

        List<RecordingDTO> newDtoList = new ArrayList<RecordingDTO>();

        if (dtoList == null || dtoList.size() <= 0) {

            return newDtoList;
        }

        StringBuffer pKeyList = new StringBuffer();

        pKeyList.append("(");

        for (RecordingDTO dto : dtoList) {

            if (!isMine(dto)) {
                continue;
            }

            pKeyList.append(dto.dbId + ",");
        }

        // A length of 1 means only the opening parenthesis was written, so no key was added.
        if (pKeyList.length() <= 1) {

            return newDtoList;
        }

        // Removes the trailing comma; for example, "(4,7," becomes "(4,7)".
        pKeyList.deleteCharAt(pKeyList.length() - 1);
        pKeyList.append(")");

        String sql = "SELECT * FROM " + RECORDING_TABLE_NAME + " WHERE pkey IN "
                + pKeyList.toString() + getDefaultOrderBy();

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        List<?> res = getResultList(sql);

        return RecordingRmiUtility.getDtoList(res, recorderDto);
    }

    /**
     * Needs an open DB. With null or match-all criteria the WHERE clause is empty, so every row of
     * the table is deleted.
     */
    @Override
    public void delete(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria)
            throws DBException {

        checkOpen();

        String sql = "DELETE FROM " + RECORDING_TABLE_NAME + getSql(searchCriteria, filterCriteria);

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        executeUpdate(sql);
    }

    /**
     * Deletes own DTOs in one statement using the same pkey IN list as refresh; foreign DTOs are
     * skipped silently.
     */
    @Override
    public void delete(List<RecordingDTO> dtoList) throws DBException {

        checkOpen();

        if (dtoList == null || dtoList.size() <= 0) {

            return;
        }

        StringBuffer pKeyList = new StringBuffer();

        pKeyList.append("(");

        for (RecordingDTO dto : dtoList) {

            if (!isMine(dto)) {
                continue;
            }

            pKeyList.append(dto.dbId + ",");
        }

        if (pKeyList.length() <= 1) {

            return;
        }

        pKeyList.deleteCharAt(pKeyList.length() - 1);
        pKeyList.append(")");

        String sql = "DELETE FROM " + RECORDING_TABLE_NAME + " WHERE pkey IN "
                + pKeyList.toString();

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        executeUpdate(sql);
    }

    /**
     * A foreign DTO is ignored without error; otherwise its single row is deleted by dbId.
     */
    @Override
    public void delete(RecordingDTO dto) throws DBException {

        checkOpen();

        if (!isMine(dto)) {

            return;
        }

        String sql = "DELETE FROM " + RECORDING_TABLE_NAME + " WHERE pkey = " + dto.dbId;

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        executeUpdate(sql);
    }

    /**
     * The note is encoded with DBCodec.encode and escaped before quoting. The criteria's WHERE
     * clause follows the SET, so empty criteria rewrite the notes of every row.
     */
    @Override
    public void annotate(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria,
            String note) throws DBException {

        checkOpen();

        String sql = "UPDATE " + RECORDING_TABLE_NAME + " SET notes = '"
                + getEscapedValue(DBCodec.encode(note)) + "'"
                + getSql(searchCriteria, filterCriteria);

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        executeUpdate(sql);
    }

    /**
     * Writes the same encoded note to all own DTOs in one statement keyed by pkey IN; foreign DTOs
     * are skipped.
     */
    @Override
    public void annotate(List<RecordingDTO> dtoList, String note) throws DBException {

        checkOpen();

        if (dtoList == null || dtoList.size() <= 0) {

            return;
        }

        StringBuffer pKeyList = new StringBuffer();

        pKeyList.append("(");

        for (RecordingDTO dto : dtoList) {

            if (!isMine(dto)) {
                continue;
            }

            pKeyList.append(dto.dbId + ",");
        }

        if (pKeyList.length() <= 1) {

            return;
        }

        pKeyList.deleteCharAt(pKeyList.length() - 1);
        pKeyList.append(")");

        String sql = "UPDATE " + RECORDING_TABLE_NAME + " SET notes = '"
                + getEscapedValue(DBCodec.encode(note)) + "' WHERE pkey IN " + pKeyList.toString();

        if (logger.isDebugEnabled()) {

            logger.debug(sql);
        }

        executeUpdate(sql);
    }

    /**
     * Flags the rows that match the criteria page by page, through find and the list overload,
     * after counting them first; zero matches means nothing is run.
     */
    @Override
    public void flag(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria,
            RecordingFlagsSet rfs) throws DBException {

        checkOpen();

        long rowCount = getCount(searchCriteria, filterCriteria);

        if (rowCount <= 0) {

            return;
        }

        int pageSize = 100;

        // The page count rounds up: 250 rows give 250 / 100 = 2, then 3 because 250 > 200.
        long pageCount = rowCount / pageSize;

        if (rowCount > (pageSize * pageCount)) {

            pageCount++;
        }

        // Pages run from last to first (start rows 200, 100, 0 for 250 rows). Under the fixed
        // newest-first order, rows on later pages that stop matching after an update cannot shift
        // the offsets of the earlier pages still to be visited.
        for (long actualPageNo = pageCount - 1; actualPageNo >= 0; actualPageNo--) {

            long startRow = actualPageNo * pageSize;

            List<RecordingDTO> dtoList = find(startRow, pageSize, searchCriteria, filterCriteria);

            flag(dtoList, rfs);
        }
    }

    /**
     * Sends one UPDATE per own DTO. archived and tagged are overwritten outright, while only the
     * locked bit of attributes is set or cleared, using a subquery that reads the row's current
     * value. For example, current attributes 13 with locked false gives 13 & -9 = 5.
     */
    @Override
    public void flag(List<RecordingDTO> dtoList, RecordingFlagsSet rfs) throws DBException {

        checkOpen();

        if (dtoList == null || dtoList.size() <= 0) {

            return;
        }

        for (RecordingDTO dto : dtoList) {

            if (!isMine(dto)) {

                continue;
            }

            StringBuffer sb = new StringBuffer();
            sb.append("archived = " + (rfs.isArchived() ? "1" : "0"));
            sb.append(", tagged = " + (rfs.isTagged() ? "1" : "0"));
            // ~LOCKED_ATTR is computed in Java as the int -9, so the SQL text holds "& -9", which
            // clears only bit value 8.
            sb.append(", attributes = ((SELECT attributes FROM " + RECORDING_TABLE_NAME
                    + " WHERE pkey = " + dto.dbId + ") "
                    + (rfs.isLocked() ? " | " + LOCKED_ATTR + ")" : " & " + ~LOCKED_ATTR + ")"));

            String sql = "UPDATE " + RECORDING_TABLE_NAME + " SET " + sb.toString()
                    + " WHERE pkey = " + dto.dbId;

            if (logger.isDebugEnabled()) {

                logger.debug(sql);
            }

            executeUpdate(sql);
        }
    }
}
