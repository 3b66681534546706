/*
 * STAND-IN for the later-generation recorder server's database service, over SQLite
 * (<dir>/recordings.db). A 9.x recorder keeps the table Recording and takes SQL as is; a later one
 * keeps RecordingMetaData and takes the client's JPQL, rewritten where SQLite reads it otherwise.
 * While the recorder archives, every served method throws DbBusyException.
 */
package recorder;

import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;

import java.nio.file.Path;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseServiceStandIn implements RecordingQueryServiceRI {
	private static Logger logger = LoggerFactory.getLogger(DatabaseServiceStandIn.class);

	private static final String RECORDING_9 = "CREATE TABLE IF NOT EXISTS Recording (pkey INTEGER PRIMARY KEY, "
			+ "startDateGMT TEXT, startTimeGMT TEXT, startDateTime INTEGER, callLength INTEGER, "
			+ "fileSize INTEGER, attributes INTEGER DEFAULT 0, tagged INTEGER DEFAULT 0, "
			+ "archived INTEGER DEFAULT 0, notes TEXT DEFAULT '', mapFromCli TEXT DEFAULT '', "
			+ "mapToCli TEXT DEFAULT '', fromExtension TEXT DEFAULT '', toExtension TEXT DEFAULT '', "
			+ "agentName TEXT DEFAULT '', dtmfDigits TEXT DEFAULT '', callDirection INTEGER DEFAULT 0, "
			+ "channelNumber INTEGER, originalFileName TEXT)";

	private static final String RECORDING_10 = "CREATE TABLE IF NOT EXISTS RecordingMetaData (id INTEGER PRIMARY KEY, "
			+ "startDate TEXT, startTime TEXT, endDate TEXT, endTime TEXT, startDateTime INTEGER, "
			+ "duration INTEGER, mapFromCli TEXT DEFAULT '', mapToCli TEXT DEFAULT '', "
			+ "fromExtension TEXT DEFAULT '', toExtension TEXT DEFAULT '', agentName TEXT DEFAULT '', "
			+ "dtmfDigits TEXT DEFAULT '', notes TEXT DEFAULT '', callDirection INTEGER DEFAULT 0, "
			+ "channelNumber INTEGER, tagged INTEGER DEFAULT 0, archived INTEGER DEFAULT 0, "
			+ "emergency INTEGER DEFAULT 0, broadcast INTEGER DEFAULT 0, multicast INTEGER DEFAULT 0, "
			+ "doNotDelete INTEGER DEFAULT 0, damaged INTEGER DEFAULT 0, continued INTEGER DEFAULT 0, "
			+ "fileSize INTEGER, fileName TEXT)";

	// JPQL forms SQLite does not take
	private static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'");
	private static final Pattern ESCAPE_OPEN = Pattern.compile("\\{[dt]\\s*$");
	private static final Pattern ESCAPE_CLOSE = Pattern.compile("^\\s*\\}");
	private static final Pattern SELECT_ENTITY = Pattern.compile("\\bSELECT\\s+r\\b(?!\\s*\\.)", Pattern.CASE_INSENSITIVE);
	private static final Pattern COUNT_ENTITY = Pattern.compile("\\bCOUNT\\s*\\(\\s*r\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern LONG_LITERAL = Pattern.compile("\\b(\\d+)[lL]\\b");
	private static final Pattern SET_COLUMN = Pattern.compile("\\b(SET|WHERE)\\b|\\br\\.(\\w+)(?=\\s*=)", Pattern.CASE_INSENSITIVE);

	private final RecorderStandIn recorder;
	private final boolean jpql;
	private final String table;
	private final String keyColumn;
	private Connection conn;

	DatabaseServiceStandIn(RecorderStandIn recorder, Path file) throws SQLException {
		this.recorder = recorder;
		jpql = recorder.majorVersion >= 10;
		table = jpql ? "RecordingMetaData" : "Recording";
		keyColumn = jpql ? "id" : "pkey";
		conn = DriverManager.getConnection("jdbc:sqlite:" + file);
		try (Statement st = conn.createStatement()) {
			st.executeUpdate(jpql ? RECORDING_10 : RECORDING_9);
		}
	}

	synchronized void close() {
		try {
			conn.close();
		} catch (SQLException e) {
			logger.warn("Cannot close the database", e);
		}
	}

	public List<Recording> getResultList(String securityKey, String query) throws DbBusyException, RemoteException {
		check(securityKey);
		return getRecordings(toSql(query));
	}

	public List<Recording> getResultPage(String securityKey, long startRow, int pageSize, String query)
			throws DbBusyException, RemoteException {
		check(securityKey);
		return getRecordings(toSql(query) + " LIMIT ? OFFSET ?", pageSize, startRow);
	}

	/**
	 * A row query gives the row as Recording, an aggregate its value (9.x: String, later: Long);
	 * null when there is none.
	 */
	public synchronized Object getSingleResult(String securityKey, String query) throws DbBusyException, RemoteException {
		check(securityKey);
		String sql = toSql(query);
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			if (!rs.next()) {
				return null;
			}
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				if (keyColumn.equalsIgnoreCase(md.getColumnLabel(i))) {
					return toRecording(rs);
				}
			}
			if (rs.getObject(1) == null) {
				return null;
			}
			return jpql ? (Object) Long.valueOf(rs.getLong(1)) : rs.getString(1);
		} catch (SQLException e) {
			throw failed(sql, e);
		}
	}

	public synchronized int executeUpdate(String securityKey, String query) throws DbBusyException, RemoteException {
		check(securityKey);
		String sql = toSql(query);
		try (Statement st = conn.createStatement()) {
			return st.executeUpdate(sql);
		} catch (SQLException e) {
			throw failed(sql, e);
		}
	}

	public Recording getOldestRecording(String securityKey) throws DbBusyException, RemoteException {
		check(securityKey);
		List<Recording> rows = getRecordings("SELECT * FROM " + table + " ORDER BY startDateTime ASC LIMIT 1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Recording getYoungestRecording(String securityKey) throws DbBusyException, RemoteException {
		check(securityKey);
		List<Recording> rows = getRecordings("SELECT * FROM " + table + " ORDER BY startDateTime DESC LIMIT 1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	public void rebuildDatabase(String securityKey) {
		throw RecorderStandIn.notServed();
	}

	public String getRebuildStatus(String securityKey) {
		throw RecorderStandIn.notServed();
	}

	public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria) {
		throw RecorderStandIn.notServed();
	}

	public ArrayList getMatchingRecordings(String securityKey, SearchCriteria criteria) {
		throw RecorderStandIn.notServed();
	}

	public ArrayList getDateExtensionCriteria(String securityKey) {
		throw RecorderStandIn.notServed();
	}

	public ArrayList getExtensionDateCriteria(String securityKey) {
		throw RecorderStandIn.notServed();
	}

	public void addNote(String securityKey, Recording rec) {
		throw RecorderStandIn.notServed();
	}

	private void check(String securityKey) throws DbBusyException {
		recorder.checkKey(securityKey);
		if (recorder.isArchiving()) {
			throw new DbBusyException();
		}
	}

	private static RemoteException failed(String sql, SQLException e) {
		logger.warn("Query failed: " + sql, e);
		return new RemoteException("Query failed: " + sql, e);
	}

	/**
	 * The client's JPQL as SQLite takes it (9.x SQL stays as it is). Only the text outside string
	 * literals is changed.
	 */
	String toSql(String query) {
		if (!jpql) {
			return query;
		}
		// even indexes: text, odd: string literals
		List<String> parts = new ArrayList<String>();
		Matcher m = LITERAL.matcher(query);
		int at = 0;
		while (m.find()) {
			parts.add(query.substring(at, m.start()));
			parts.add(m.group());
			at = m.end();
		}
		parts.add(query.substring(at));
		// {d '...'} and {t '...'} -> '...'
		for (int i = 0; i + 2 < parts.size(); i += 2) {
			Matcher open = ESCAPE_OPEN.matcher(parts.get(i));
			Matcher close = ESCAPE_CLOSE.matcher(parts.get(i + 2));
			if (open.find() && close.find()) {
				parts.set(i, parts.get(i).substring(0, open.start()));
				parts.set(i + 2, parts.get(i + 2).substring(close.end()));
			}
		}
		StringBuilder sql = new StringBuilder();
		boolean inSet = false;
		for (int i = 0; i < parts.size(); i++) {
			String part = parts.get(i);
			if (i % 2 == 0) {
				part = SELECT_ENTITY.matcher(part).replaceAll("SELECT r.*");
				part = COUNT_ENTITY.matcher(part).replaceAll("COUNT(*)");
				part = LONG_LITERAL.matcher(part).replaceAll("$1");
				// SET r.notes=... -> SET notes=...
				Matcher c = SET_COLUMN.matcher(part);
				StringBuffer sb = new StringBuffer();
				while (c.find()) {
					if (c.group(1) != null) {
						inSet = c.group(1).equalsIgnoreCase("SET");
						c.appendReplacement(sb, c.group(1));
					} else {
						c.appendReplacement(sb, inSet ? c.group(2) : Matcher.quoteReplacement(c.group()));
					}
				}
				c.appendTail(sb);
				part = sb.toString();
			}
			sql.append(part);
		}
		return sql.toString();
	}

	private synchronized List<Recording> getRecordings(String sql, Object... params) throws RemoteException {
		ArrayList<Recording> rows = new ArrayList<Recording>();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(toRecording(rs));
			}
		} catch (SQLException e) {
			throw failed(sql, e);
		}
		return rows;
	}

	private Recording toRecording(ResultSet rs) throws SQLException {
		Recording r = new Recording(rs.getString(jpql ? "fileName" : "originalFileName"),
				rs.getInt("channelNumber"), new Date(rs.getLong("startDateTime")));
		r.setKey(rs.getLong(keyColumn));
		r.setCallLength(rs.getLong(jpql ? "duration" : "callLength"));
		r.setSize(rs.getLong("fileSize"));
		r.setNotes(rs.getString("notes"));
		r.setTagged(rs.getInt("tagged") != 0);
		r.setArchived(rs.getInt("archived") != 0);
		if (jpql) {
			// DAMAGED 1, CONTINUED 4, LOCKED 8
			r.setAttributes((short) ((rs.getInt("damaged") != 0 ? 1 : 0) | (rs.getInt("continued") != 0 ? 4 : 0)
					| (rs.getInt("doNotDelete") != 0 ? 8 : 0)));
		} else {
			r.setAttributes((short) rs.getInt("attributes"));
		}
		r.setCallDirection(rs.getInt("callDirection"));
		r.setPhoneNumber(rs.getString("mapToCli"));
		r.setCurrentCall(false);
		return r;
	}

	/**
	 * Stores the row of a call that has ended.
	 */
	synchronized void insert(long key, long start, long duration, int channel, String from, String to,
			long fileSize, String path) throws SQLException {
		Date startTime = new Date(start);
		Date endTime = new Date(start + duration);
		String sql = jpql
				? "INSERT INTO RecordingMetaData (id, startDate, startTime, endDate, endTime, startDateTime, duration, "
						+ "mapFromCli, mapToCli, channelNumber, callDirection, fileSize, fileName) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
				: "INSERT INTO Recording (pkey, startDateGMT, startTimeGMT, startDateTime, callLength, "
						+ "mapFromCli, mapToCli, channelNumber, callDirection, fileSize, originalFileName) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			int i = 1;
			ps.setLong(i++, key);
			if (jpql) {
				ps.setString(i++, recorder.format("yyyy-MM-dd", startTime));
				ps.setString(i++, recorder.format("HH:mm:ss", startTime));
				ps.setString(i++, recorder.format("yyyy-MM-dd", endTime));
				ps.setString(i++, recorder.format("HH:mm:ss", endTime));
			} else {
				ps.setString(i++, utc("yyyy.MM.dd", startTime));
				ps.setString(i++, utc("HH:mm:ss", startTime));
			}
			ps.setLong(i++, start);
			ps.setLong(i++, duration);
			ps.setString(i++, from);
			ps.setString(i++, to);
			ps.setInt(i++, channel);
			ps.setInt(i++, CallDirection.UNKNOWN.getType());
			ps.setLong(i++, fileSize);
			ps.setString(i++, path);
			ps.executeUpdate();
		}
	}

	private static String utc(String pattern, Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(time);
	}

	synchronized long getMaxKey() throws SQLException {
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT MAX(" + keyColumn + ") FROM " + table)) {
			return rs.next() ? rs.getLong(1) : 0;
		}
	}

	/**
	 * The stored recordings for the console, oldest first: key, start, channel, from, to, duration,
	 * path.
	 */
	synchronized List<String> list() throws SQLException {
		List<String> lines = new ArrayList<String>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT * FROM " + table + " ORDER BY startDateTime")) {
			while (rs.next()) {
				lines.add(rs.getLong(keyColumn) + "  "
						+ recorder.format("yyyy-MM-dd HH:mm:ss", new Date(rs.getLong("startDateTime")))
						+ "  ch " + rs.getInt("channelNumber") + "  " + rs.getString("mapFromCli") + " -> "
						+ rs.getString("mapToCli") + "  " + rs.getLong(jpql ? "duration" : "callLength") / 1000
						+ " s  " + rs.getString(jpql ? "fileName" : "originalFileName"));
			}
		}
		return lines;
	}
}
