/*
 * Translates recording search and filter criteria into query strings against the aliased class
 * RecordingMetaData, then runs them on a recorder's database through RMI methods invoked by
 * reflection. The private getJpql overloads build the text in three layers: each criterion group
 * (recursing into nested groups), then all groups of one criteria object, then the search and
 * filter parts joined under a single WHERE. The public count, find, refresh, delete, annotate and
 * flag operations add that clause, or a list of ids, to a fixed statement prefix and pass it to a
 * reflective invocation wrapper. The wrappers turn remote failures into DBException or
 * DBBusyException. Date and time literals use the recorder's time zone, which the constructor sets
 * up along with the END_AT capability flag.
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

public class RecorderObjectDB extends RecorderDB {
	private static Logger logger = LoggerFactory.getLogger(RecorderObjectDB.class);

	/**
	 * Formats only the calendar date part of START_AT and END_AT literals; the constructor moves
	 * it to the recorder's time zone, so the same instant can give a different day than in the
	 * client's zone.
	 */
	private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Formats the time of day to whole seconds in the recorder's time zone, so any milliseconds of
	 * a criterion value are dropped from the literal.
	 */
	private SimpleDateFormat sdfTime;
	// END_AT needs RMI version 10.13 or newer
	private boolean isEndDateSupported;

	/**
	 * Builds one parenthesised fragment for a group. The group's own conjunction, if any, goes
	 * before its opening parenthesis, so the first group of a criteria object is written bare and
	 * later ones as " AND (...)" or " OR (...)". For example, a group holding a FROM_EXTENSION IS
	 * "123" criterion followed by an OR-joined CHANNEL LESS 4 criterion becomes "(r.fromExtension
	 * == '123' OR r.channelNumber < 4)". If an attribute or comparator has no case, that piece is
	 * left out and the surrounding text is still written.
	 */
	private String getJpql(RecordingCriterionGroup criterionGroup) {
		// each group will have () around it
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
				break;
			}
		} else {
			// starting group
			sb.append("(");
		}
		// iterate through the criteria and add them with potential conjunctions
		List<Joinable> jonableList = criterionGroup.getCriterionList();
		for (Joinable j : jonableList) {
			// A nested group adds its own conjunction inside the recursive call, so the prefix
			// switch below is skipped for it by the continue.
			if (j instanceof RecordingCriterionGroup) {
				// nested group - recursive call
				RecordingCriterionGroup rcg = (RecordingCriterionGroup)j;
				sb.append(getJpql(rcg));
				continue;
			}
			// The first criterion of a group normally has no conjunction and is written without a
			// prefix; any conjunction other than AND or OR also writes nothing.
			if (j.getConjunction() != null) {
				switch (j.getConjunction()) {
				case AND:
					sb.append(" AND ");
					break;
				case OR:
					sb.append(" OR ");
					break;
				default:
					break;
				}
			}
			if (j instanceof RecordingStringAttributeCriterion) {
				// string attribute criterion
				RecordingStringAttributeCriterion c = (RecordingStringAttributeCriterion)j;
				// Each field name ends with a space so that the comparator text added next is
				// separated from it.
				switch (c.getAttribute()) {
				case FROM_NUMBER:
					sb.append("r.mapFromCli ");
					break;
				case TO_NUMBER:
					sb.append("r.mapToCli ");
					break;
				case FROM_EXTENSION:
					sb.append("r.fromExtension ");
					break;
				case TO_EXTENSION:
					sb.append("r.toExtension ");
					break;
				case AGENT:
					sb.append("r.agentName ");
					break;
				case DTMF:
					sb.append("r.dtmfDigits ");
					break;
				case NOTES:
					sb.append("r.notes ");
					break;
				default:
					break;
				}
				// notes are stored encoded
				String value = c.getValue();
				if (c.getAttribute() == RecordingAttribute.NOTES) {
					// The NOTES value is encoded before escaping and quoting, so that it is
					// compared in the same form that annotate writes.
					value = DBCodec.encodeForSql(value);
				}
				switch (c.getComparator()) {
				case IS:
					sb.append("== '" + getEscapedValue(value) + "'");
					break;
				case IS_NOT:
					sb.append("!= '" + getEscapedValue(value) + "'");
					break;
				case PATTERN:
					// PATTERN passes the value through as a LIKE pattern, and the escape character
					// is declared as a backslash so that wildcard characters escaped in the value
					// match literally.
					sb.append("LIKE '" + getEscapedValue(value) + "' ESCAPE '\\'");
					break;
				default:
					// won't append comparison
					break;
				}
			} else if (j instanceof RecordingIntegerAttributeCriterion) {
				// integer attribute criterion
				RecordingIntegerAttributeCriterion c = (RecordingIntegerAttributeCriterion)j;
				switch (c.getAttribute()) {
				case DIRECTION:
					sb.append("r.callDirection ");
					break;
				case CHANNEL:
					sb.append("r.channelNumber ");
					break;
				default:
					break;
				}
				switch (c.getComparator()) {
				case IS:
					// Integer values are written as bare numeric literals, e.g. CHANNEL MORE 2
					// gives "r.channelNumber > 2".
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
					break;
				}
			} else if (j instanceof RecordingLongAttributeCriterion) {
				// long attribute criterion
				RecordingLongAttributeCriterion c = (RecordingLongAttributeCriterion)j;
				switch (c.getAttribute()) {
				// The stored start instant is split into separate date and time fields, so each
				// comparison is rewritten as a pair of conditions on both fields. The whole result
				// is wrapped in parentheses so that its inner OR cannot bind to a neighbouring
				// criterion.
				case START_AT:
					// start_at requires 2 parts - Date and Time - as string literals
					Date d = new Date(c.getValue().longValue());
					String dateValue = "{d '" + sdfDate.format(d) + "'}";
					String timeValue = "{t '" + sdfTime.format(d) + "'}";
					sb.append("(");
					switch (c.getComparator()) {
					case IS:
						sb.append("r.startDate == " + dateValue + " AND r.startTime == " + timeValue);
						break;
					case IS_NOT:
						sb.append("r.startDate != " + dateValue + " OR r.startTime != " + timeValue);
						break;
					// BEFORE with date D and time T becomes "(r.startDate < D) OR (r.startDate ==
					// D AND r.startTime < T)": any earlier day matches, and on the same day only
					// an earlier time matches. AFTER mirrors this with ">".
					case BEFORE:
						sb.append("(");
						sb.append("r.startDate < " + dateValue);
						sb.append(") OR (");
						sb.append("r.startDate == " + dateValue + " AND r.startTime < " + timeValue);
						sb.append(")");
						break;
					case AFTER:
						sb.append("(");
						sb.append("r.startDate > " + dateValue);
						sb.append(") OR (");
						sb.append("r.startDate == " + dateValue + " AND r.startTime > " + timeValue);
						sb.append(")");
						break;
					default:
						break;
					}
					sb.append(")");
					break;
				case END_AT:
					// check if END_AT is supported
					if (!isEndDateSupported) {
						String msg = "END_AT is not supported by the DB on " + recorderDto.description;
						logger.error(msg);
						// stop the search
						throw new IllegalArgumentException(msg);
					}
					// end_at requires 2 parts - Date and Time - as string literals
					d = new Date(c.getValue().longValue());
					dateValue = "{d '" + sdfDate.format(d) + "'}";
					timeValue = "{t '" + sdfTime.format(d) + "'}";
					sb.append("(");
					switch (c.getComparator()) {
					case IS:
						sb.append("r.endDate == " + dateValue + " AND r.endTime == " + timeValue);
						break;
					case IS_NOT:
						sb.append("r.endDate != " + dateValue + " OR r.endTime != " + timeValue);
						break;
					case BEFORE:
						sb.append("(");
						sb.append("r.endDate < " + dateValue);
						sb.append(") OR (");
						sb.append("r.endDate == " + dateValue + " AND r.endTime < " + timeValue);
						sb.append(")");
						break;
					case AFTER:
						sb.append("(");
						sb.append("r.endDate > " + dateValue);
						sb.append(") OR (");
						sb.append("r.endDate == " + dateValue + " AND r.endTime > " + timeValue);
						sb.append(")");
						break;
					default:
						break;
					}
					sb.append(")");
					break;
				// Durations are compared in milliseconds, and the criterion value is treated as
				// the start of a one-second window.
				case DURATION:
					// IS and IS_NOT use a range due to milliseconds
					long secondValue;
					switch (c.getComparator()) {
					case IS:
						sb.append("(");
						// For a value of 5000, IS matches 5000 to 5999 inclusive, so any duration
						// that falls in that whole second counts as equal; IS_NOT excludes the
						// same window.
						secondValue =  c.getValue().longValue() + 1000 - 1;
						sb.append("r.duration BETWEEN " + c.getValue().longValue() + " AND " + secondValue);
						sb.append(")");
						break;
					case IS_NOT:
						sb.append("(");
						secondValue =  c.getValue().longValue() + 1000 - 1;
						sb.append("r.duration NOT BETWEEN " + c.getValue().longValue() + " AND " + secondValue);
						sb.append(")");
						break;
					case LESS:
						sb.append("r.duration < " + c.getValue().longValue());
						break;
					case MORE:
						sb.append("r.duration > " + c.getValue().longValue());
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			} else if (j instanceof RecordingBitSetAttributeCriterion) {
				// bitset attribute criterion
				RecordingBitSetAttributeCriterion c = (RecordingBitSetAttributeCriterion)j;
				sb.append("(");
				switch (c.getAttribute()) {
				case FLAGS: 
					// Bits of the value map to fields as follows: 0 tagged, 1 archived, 2 damaged,
					// 3 continued, 5 doNotDelete, 6 emergency, 7 broadcast, 8 multicast. A bit
					// that is not set reads as false, so IS needs every listed field to match
					// exactly.
					BitSet v = c.getValue();
					switch (c.getComparator()) {
					case IS:
						sb.append("r.tagged == " + v.get(0));
						sb.append(" AND r.archived == " + v.get(1));
						sb.append(" AND r.emergency == " + v.get(6));
						sb.append(" AND r.broadcast == " + v.get(7));
						sb.append(" AND r.multicast == " + v.get(8));
						sb.append(" AND r.doNotDelete == " + v.get(5));
						sb.append(" AND r.damaged == " + v.get(2));
						sb.append(" AND r.continued == " + v.get(3));
						break;
					case IS_NOT: // it is just logical not
						// Each bit is negated and the terms are joined with OR, so a record
						// matches when any of the eight flags differs from v.
						sb.append("r.tagged == " + !v.get(0));
						sb.append(" OR r.archived == " + !v.get(1));
						sb.append(" OR r.emergency == " + !v.get(6));
						sb.append(" OR r.broadcast == " + !v.get(7));
						sb.append(" OR r.multicast == " + !v.get(8));
						sb.append(" OR r.doNotDelete == " + !v.get(5));
						sb.append(" OR r.damaged == " + !v.get(2));
						sb.append(" OR r.continued == " + !v.get(3));
						break;
					default:
						// won't append comparison
						break;
					}
					break;
				default:
					// wrong attribute handler
					break;
				}
				sb.append(")");
			} else if (j instanceof RecordingBooleanAttributeCriterion) {
				// boolean attribute criterion
				RecordingBooleanAttributeCriterion c = (RecordingBooleanAttributeCriterion)j;
				switch (c.getAttribute()) {
				// LOCKED is the same stored field, doNotDelete, as bit 5 of FLAGS.
				case LOCKED:
					sb.append("r.doNotDelete ");
					switch (c.getComparator()) {
					case IS:
						sb.append("== " + c.getValue().booleanValue());
						break;
					case IS_NOT:
						sb.append("!= " + c.getValue().booleanValue());
						break;
					default:
						// won't append comparison
						break;
					}
					break;
				default:
					break;
				}
			}
		}
		// all criteria are added - close
		sb.append(")");
		return sb.toString();
	}

	/**
	 * A null criteria object, or one the utility reports as matching everything, gives an empty
	 * string. Otherwise the group fragments are joined in list order, and each non-first group
	 * carries its own AND/OR prefix.
	 */
	private String getJpql(RecordingCriteria criteria) {
		if (criteria != null && RecordingCriteriaUtility.isMatchAllCriteria(criteria) == false) {
			StringBuffer sb = new StringBuffer();
			List<RecordingCriterionGroup> rcgList = criteria.getCriterionGroupList();
			for (RecordingCriterionGroup rcg : rcgList) {
				sb.append(getJpql(rcg));
			}
			return sb.toString();
		}
		// empty means everything
		return "";
	}

	/**
	 * Returns either an empty string or a clause starting with " WHERE ", ready to append directly
	 * after the FROM part. For example, search "(a)" and filter "(b)" give " WHERE ((a)) AND
	 * ((b))". With only one side non-empty, just that side appears, wrapped in parentheses.
	 */
	private String getJpql(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria) {
		// retrieve extra where clauses
		String searchWhere = getJpql(searchCriteria);
		String filterWhere = getJpql(filterCriteria);
		if ("".compareTo(searchWhere) == 0 && "".compareTo(filterWhere) == 0) {
			// the where list is empty
			return "";
		} else {
			// something is there - add WHERE
			StringBuffer sb = new StringBuffer();
			sb.append(" WHERE ");
			if ("".compareTo(searchWhere) != 0) {
				// non-empty search where clause
				sb.append("(" + searchWhere  + ")");
				if ("".compareTo(filterWhere) != 0) {
					// non-empty search AND filter where clauses
					sb.append(" AND ");
				}
			}
			if ("".compareTo(filterWhere) != 0) {
				sb.append("(" + filterWhere + ")");
			}
			return sb.toString();
		}
	}

	/**
	 * Newest recordings come first. The leading space lets this be appended straight after a WHERE
	 * clause or the FROM alias.
	 */
	private String getDefaultOrderBy() {
		return " ORDER BY r.startDateTime DESC";
	}

	/**
	 * Invokes the remote list query with the recorder's security key. Reflection errors become
	 * DBException. A remote cause whose class name equals the busy-exception name becomes
	 * DBBusyException, and any other remote cause becomes DBException. A remote SecurityException
	 * is only logged, and null is returned.
	 */
	private List<?> getResultList(String jpql) throws DBException {
		Object res = null;
		try {
			res = getResultListMethod.invoke(dbService, recorderDto.rmiSecurityKey, jpql);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			String msg = "RMI API integrity problem";
			logger.error(msg, e);
			throw new DBException(msg, e);
		} catch (InvocationTargetException e) {
			// The busy exception is recognised by its fully qualified class name instead of
			// instanceof, so no compile-time reference to that class is needed.
			if ("com.talnetix.base.exception.DbBusyException".compareTo(e.getCause().getClass().getName()) == 0) {
				String msg = "DB is busy on " + recorderDto.description;
				logger.error(msg, e.getCause());
				throw new DBBusyException(msg);				
			} else if (e.getCause() instanceof SecurityException) {
				logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());
			} else {
				String msg = "Cannot run list result query on " + recorderDto.description;
				logger.error(msg, e);
				throw new DBException(msg, e.getCause());
			}
		}
		return (List<?>)res;
	}

	/**
	 * Same error mapping as the unpaged variant. startRow and pageSize are passed unchanged to the
	 * remote paged query, together with the ordered statement.
	 */
	private List<?> getResultList(long startRow, int pageSize, String jpql) throws DBException {
		Object res = null;
		try {
			res = getResultPageMethod.invoke(dbService, recorderDto.rmiSecurityKey, startRow, pageSize, jpql);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			String msg = "RMI API integrity problem";
			logger.error(msg, e);
			throw new DBException(msg, e);
		} catch (InvocationTargetException e) {
			if ("com.talnetix.base.exception.DbBusyException".compareTo(e.getCause().getClass().getName()) == 0) {
				String msg = "DB is busy on " + recorderDto.description;
				logger.error(msg, e.getCause());
				throw new DBBusyException(msg);				
			} else if (e.getCause() instanceof SecurityException) {
				logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());
			} else {
				String msg = "Cannot run list result query on " + recorderDto.description;
				logger.error(msg, e);
				throw new DBException(msg, e.getCause());
			}
		}
		return (List<?>)res;
	}

	/**
	 * Returns the raw remote result. It is null when the remote call was denied with a
	 * SecurityException, and callers treat that as zero or absent.
	 */
	private Object getSingleResult(String jpql) throws DBException {
		Object res = null;
		try {
			res = getSingleResultMethod.invoke(dbService, recorderDto.rmiSecurityKey, jpql);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			String msg = "RMI API integrity problem";
			logger.error(msg, e);
			throw new DBException(msg, e);
		} catch (InvocationTargetException e) {
			if ("com.talnetix.base.exception.DbBusyException".compareTo(e.getCause().getClass().getName()) == 0) {
				String msg = "DB is busy on " + recorderDto.description;
				logger.error(msg, e.getCause());
				throw new DBBusyException(msg);				
			} else if (e.getCause() instanceof SecurityException) {
				logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());
			} else {
				String msg = "Cannot run single result query on " + recorderDto.description;
				logger.error(msg, e);
				throw new DBException(msg, e.getCause());
			}
		}
		return res;
	}

	/**
	 * Returns the affected row count reported remotely, or 0 when the call was denied with a
	 * SecurityException, so callers only log a warning in that case.
	 */
	private int executeUpdate(String jpql) throws DBException {
		Object res = null;
		try {
			res = executeUpdateMethod.invoke(dbService, recorderDto.rmiSecurityKey, jpql);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			String msg = "RMI API integrity problem";
			logger.error(msg, e);
			throw new DBException(msg, e);
		} catch (InvocationTargetException e) {
			if ("com.talnetix.base.exception.DbBusyException".compareTo(e.getCause().getClass().getName()) == 0) {
				String msg = "DB is busy on " + recorderDto.description;
				logger.error(msg, e.getCause());
				throw new DBBusyException(msg);				
			} else if (e.getCause() instanceof SecurityException) {
				logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());
			} else {
				String msg = "Cannot run an update on " + recorderDto.description;
				logger.error(msg, e);
				throw new DBException(msg, e.getCause());
			}
		}
		return res == null ? 0 : ((Integer)res).intValue();		
	}

	/**
	 * The time zone must be set on both formatters before any START_AT or END_AT criterion is
	 * converted. END_AT support needs RMI major above 10, or 10 with minor at least 13: 10.12
	 * gives false, 10.13 and 11.0 give true.
	 */
	public RecorderObjectDB(RecorderDTO recorderDto) {
		super(recorderDto);
		sdfDate.setTimeZone(TimeZone.getTimeZone(recorderDto.timeZoneId));
		sdfTime = new SimpleDateFormat("HH:mm:ss");
		sdfTime.setTimeZone(TimeZone.getTimeZone(recorderDto.timeZoneId));
		int major = recorderDto.getMajorRmiVersion();
		int minor = recorderDto.getMinorRmiVersion();
		isEndDateSupported = major > 10 || major == 10 && minor >= 13;
		if (logger.isDebugEnabled()) {
			logger.debug("Recorder Object DB for " + recorderDto.description + " ready");
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((recorderDto == null) ? 0 : recorderDto.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecorderObjectDB other = (RecorderObjectDB) obj;
		if (recorderDto == null) {
			if (other.recorderDto != null)
				return false;
		} else if (!recorderDto.equals(other.recorderDto))
			return false;
		return true;
	}

	@Override
	public String toWhereXql(RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria) {
		// we are interested only in the WHERE clause parts
		return getJpql(searchCriteria, filterCriteria);
	}

	@Override
	public long getCount(RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria) throws DBException {
		// Returns 0 without contacting the remote side when the DB is closed.
		if (isOpen() == false) {
			// closed DB has zero records
			return 0;
		}

		// object DB has aliased class RecordingMetaData
		String jpql = "SELECT COUNT(r) FROM RecordingMetaData AS r" + getJpql(searchCriteria, filterCriteria);
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		// COUNT comes back as a Long; a null result from a denied call counts as 0.
		Object res = getSingleResult(jpql);
		return res == null ? 0 : ((Long)res).longValue();
	}

	@Override
	public long getFileSize(RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria) throws DBException {
		if (isOpen() == false) {
			// closed DB has zero size
			return 0;
		}

		// we do not support this feature on object DB
		return 0;
	}

	@Override
	public boolean exists(RecordingDTO dto) throws DBException {
		if (isOpen() == false) {
			// closed DB has no record
			return false;
		}

		// Records that isMine rejects are reported as absent without running any query.
		if (isMine(dto) == false) {
			return false;
		}

		// object DB has aliased class RecordingMetaData
		String jpql = "SELECT COUNT(r) FROM RecordingMetaData AS r WHERE r.id=" + dto.dbId;
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		Object res = getSingleResult(jpql);
		return res == null ? false : ((Long)res).longValue() > 0;
	}
	
	@Override
	public void insert(RecordingDTO dto) throws DBException {
		// we do not support this feature on object DB
		throw new DBException("Not supported");
	}
	
	@Override
	public void insert(List<RecordingDTO> dtoList) throws DBException {
		// we do not support this feature on object DB
		throw new DBException("Not supported");
	}
	
	@Override
	public List<RecordingDTO> find(RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria) throws DBException {
		if (isOpen() == false) {
			// closed DB has no results
			return RecordingRmiUtility.getDtoList(null, recorderDto);
		}

		// object DB has aliased class RecordingMetaData
		String jpql = "SELECT r FROM RecordingMetaData AS r" + getJpql(searchCriteria, filterCriteria) + getDefaultOrderBy();
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		return RecordingRmiUtility.getDtoList(getResultList(jpql), recorderDto);
	}
	
	@Override
	public List<RecordingDTO> find(long startRow, int pageSize,
			RecordingCriteria searchCriteria, RecordingCriteria filterCriteria)
					throws DBException {
		if (isOpen() == false) {
			// closed DB has no results
			return RecordingRmiUtility.getDtoList(null, recorderDto);
		}

		// object DB has aliased class RecordingMetaData
		String jpql = "SELECT r FROM RecordingMetaData AS r" + getJpql(searchCriteria, filterCriteria) + getDefaultOrderBy();
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		return RecordingRmiUtility.getDtoList(getResultList(startRow, pageSize, jpql), recorderDto);
	}
	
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
			if ("com.talnetix.base.exception.DbBusyException".compareTo(e.getCause().getClass().getName()) == 0) {
				String msg = "DB is busy on " + recorderDto.description;
				logger.error(msg, e.getCause());
				throw new DBBusyException(msg);				
			} else if (e.getCause() instanceof SecurityException) {
				logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());
			} else {
				String msg = "Cannot run single result query on " + recorderDto.description;
				logger.error(msg, e);
				throw new DBException(msg, e.getCause());
			}
		}
		return RecordingRmiUtility.getDto(res, recorderDto);
	}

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
			if ("com.talnetix.base.exception.DbBusyException".compareTo(e.getCause().getClass().getName()) == 0) {
				String msg = "DB is busy on " + recorderDto.description;
				logger.error(msg, e.getCause());
				throw new DBBusyException(msg);				
			} else if (e.getCause() instanceof SecurityException) {
				logger.warn("No rights to access DB on " + recorderDto.description, e.getCause());
			} else {
				String msg = "Cannot run single result query on " + recorderDto.description;
				logger.error(msg, e);
				throw new DBException(msg, e.getCause());
			}
		}
		return RecordingRmiUtility.getDto(res, recorderDto);
	}

	@Override
	public RecordingDTO refresh(RecordingDTO dto) throws DBException {
		checkOpen();

		if (isMine(dto) == false) {
			return null;
		}

		String jpql = "SELECT r FROM RecordingMetaData AS r WHERE r.id=" + dto.dbId;
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		Object res = null;
		try {
			// Any DBException from the lookup is swallowed, so a failed or missing record is
			// converted from null instead of being propagated.
			res = getSingleResult(jpql);
		} catch (DBException e) {
			// res is null
		}
		return RecordingRmiUtility.getDto(res, recorderDto);		
	}

	@Override
	public List<RecordingDTO> refresh(List<RecordingDTO> dtoList) throws DBException {
		checkOpen();

		// construct the pKey list
		List<RecordingDTO> newDtoList = new ArrayList<>();
		if (dtoList != null && dtoList.size() > 0) {
			StringBuffer pKeyList = new StringBuffer();
			pKeyList.append("(");
			for (RecordingDTO dto: dtoList) {
				if (isMine(dto) == false) {
					// skip it
					continue;
				}
				pKeyList.append(dto.dbId + ",");
			}

			// The buffer holds only "(" when every DTO was skipped. Otherwise the trailing comma
			// is swapped for ")", so ids 7 and 9 give "(7,9)".
			if (pKeyList.length() > 1) {
				// strip the last comma and close the list
				pKeyList.deleteCharAt(pKeyList.length() - 1);
				pKeyList.append(")");
	
				String jpql = "SELECT r FROM RecordingMetaData AS r WHERE r.id IN " + pKeyList.toString() + getDefaultOrderBy();
				if (logger.isDebugEnabled()) {
					logger.debug(jpql);
				}
				
				return RecordingRmiUtility.getDtoList(getResultList(jpql), recorderDto);
			}
		}
		// by default return empty list
		return newDtoList;
	}

	@Override
	public void delete(RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria) throws DBException {
		checkOpen();

		// object DB has aliased class RecordingMetaData
		String jpql = "DELETE FROM RecordingMetaData AS r" + getJpql(searchCriteria, filterCriteria);
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		int cnt = executeUpdate(jpql);
		if (cnt <= 0) {
			logger.warn("Last DB update affected 0 rows");
		}
	}

	@Override
	public void delete(List<RecordingDTO> dtoList) throws DBException {
		checkOpen();

		// construct the pKey list
		if (dtoList != null && dtoList.size() > 0) {
			StringBuffer pKeyList = new StringBuffer();
			pKeyList.append("(");
			for (RecordingDTO dto: dtoList) {
				if (isMine(dto) == false) {
					// skip it
					continue;
				}
				pKeyList.append(dto.dbId + ",");
			}

			if (pKeyList.length() > 1) {
				// strip the last comma and close the list
				pKeyList.deleteCharAt(pKeyList.length() - 1);
				pKeyList.append(")");
	
				// object DB has aliased class RecordingMetaData
				String jpql = "DELETE FROM RecordingMetaData AS r WHERE r.id IN " + pKeyList.toString();
				if (logger.isDebugEnabled()) {
					logger.debug(jpql);
				}

				int cnt = executeUpdate(jpql);
				if (cnt <= 0) {
					logger.warn("Last DB update affected 0 rows");
				}
			}
		}
	}

	@Override
	public void delete(RecordingDTO dto) throws DBException {
		checkOpen();
		
		if (isMine(dto) == false) {
			// ignore this record
			return;
		}

		// object DB has aliased class RecordingMetaData
		String jpql = "DELETE FROM RecordingMetaData AS r WHERE r.id=" + dto.dbId;
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		int cnt = executeUpdate(jpql);
		if (cnt <= 0) {
			logger.warn("Last DB update affected 0 rows");
		}
	}

	@Override
	public void annotate(RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria, String note) throws DBException {
		checkOpen();
		
		// object DB has aliased class RecordingMetaData - a single update is possible
		String jpql = "UPDATE RecordingMetaData AS r SET r.notes='" + 
				getEscapedValue(DBCodec.encode(note)) + "'" + getJpql(searchCriteria, filterCriteria);
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		int cnt = executeUpdate(jpql);
		if (cnt <= 0) {
			logger.warn("Last DB update affected 0 rows");
		}
	}
	
	@Override
	public void annotate(List<RecordingDTO> dtoList, String note)
			throws DBException {
		checkOpen();
		
		// construct the primary key list
		if (dtoList != null && dtoList.size() > 0) {
			StringBuffer pKeyList = new StringBuffer();
			pKeyList.append("(");
			for (RecordingDTO dto: dtoList) {
				if (isMine(dto) == false) {
					// skip it
					continue;
				}
				pKeyList.append(dto.dbId + "L,");
			}
			if (pKeyList.length() > 1) {
				// strip the last comma and close the list
				pKeyList.deleteCharAt(pKeyList.length() - 1);
				pKeyList.append(")");
	
				// object DB has aliased class RecordingMetaData - a single update is possible
				String jpql = "UPDATE RecordingMetaData AS r SET r.notes='" + 
						getEscapedValue(DBCodec.encode(note)) + "' WHERE r.id IN " + pKeyList.toString();
				if (logger.isDebugEnabled()) {
					logger.debug(jpql);
				}

				int cnt = executeUpdate(jpql);
				if (cnt <= 0) {
					logger.warn("Last DB update affected 0 rows");
				}
			}
		}
	}

	@Override
	public void flag(RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria, RecordingFlagsSet rfs)
					throws DBException {
		checkOpen();
		
		// object DB has aliased class RecordingMetaData and can be single update
		String jpql = "UPDATE RecordingMetaData AS r SET r.archived=" + rfs.isArchived() + ", r.tagged=" + 
				rfs.isTagged() + ", r.doNotDelete=" + rfs.isLocked() + getJpql(searchCriteria, filterCriteria);
		if (logger.isDebugEnabled()) {
			logger.debug(jpql);
		}

		int cnt = executeUpdate(jpql);
		if (cnt <= 0) {
			logger.warn("Last DB update affected 0 rows");
		}
	}
	
	@Override
	public void flag(List<RecordingDTO> dtoList, RecordingFlagsSet rfs)
			throws DBException {
		checkOpen();
		
		// construct the primary key list
		if (dtoList != null && dtoList.size() > 0) {
			StringBuffer pKeyList = new StringBuffer();
			pKeyList.append("(");
			for (RecordingDTO dto: dtoList) {
				if (isMine(dto) == false) {
					// skip it
					continue;
				}
				pKeyList.append(dto.dbId + "L,");
			}
			if (pKeyList.length() > 1) {
				// strip the last comma and close the list
				pKeyList.deleteCharAt(pKeyList.length() - 1);
				pKeyList.append(")");
	
				// object DB has aliased class RecordingMetaData
				String jpql = "UPDATE RecordingMetaData AS r SET r.archived=" + rfs.isArchived() + ", r.tagged=" + 
						rfs.isTagged() + ", r.doNotDelete=" + rfs.isLocked() + " WHERE r.id IN " + pKeyList.toString();
				if (logger.isDebugEnabled()) {
					logger.debug(jpql);
				}

				int cnt = executeUpdate(jpql);
				if (cnt <= 0) {
					logger.warn("Last DB update affected 0 rows");
				}
			}
		}
	}
}
