/*
 * Base class for one recorder's recording store. The constructor finds the remote database service
 * at the recorder's RMI host and port and resolves its query methods by reflection; subclasses
 * build the queries and call them through the stored Method objects. Every operation is abstract
 * here apart from helpers for ownership checks, literal escaping and an optional WHERE text. A
 * store whose service or methods could not be found stays closed, which callers learn through
 * isOpen or checkOpen.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingFlagsSet;
import com.dorlatro.db.DBException;
import com.talnetix.app.remote.TRRemoteUtility;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recording store of one recorder, reached through the recorder's remote database service. The
 * query methods are called by name (the recorder's version decides the query language, see the
 * subclasses): getResultList(key, query), getResultPage(key, startRow, pageSize, query),
 * getSingleResult(key, query), executeUpdate(key, query), getYoungestRecording(key) and
 * getOldestRecording(key). The store is open when the service and all these methods were found.
 */
public abstract class RecorderDB {
	private static Logger logger = LoggerFactory.getLogger(RecorderDB.class);

	/**
	 * Gives the host, port and description; its rmiSecurityKey is the key argument of the query
	 * methods.
	 */
	protected RecorderDTO recorderDto;
	/**
	 * Stays null unless the service and all six method lookups were found, so non-null also means
	 * every Method field is set.
	 */
	protected Remote dbService = null;

	protected Method getResultListMethod;
	protected Method getResultPageMethod;
	protected Method getSingleResultMethod;
	protected Method executeUpdateMethod;
	protected Method getYoungestRecordingMethod;
	protected Method getOldestRecordingMethod;

	public RecorderDB(RecorderDTO recorderDto) {
		this.recorderDto = recorderDto;
		try {
			Remote service = TRRemoteUtility.getDatabaseService(recorderDto.rmiHost, recorderDto.rmiPort);
			if (service == null) {
				logger.error("No database service on " + recorderDto.description);
				return;
			}
			Class<?> c = service.getClass();
			// getMethod finds only public methods with exactly these parameter types; the
			// primitive long and int must match the remote signature, and a missing method throws
			// NoSuchMethodException, leaving the store closed.
			getResultListMethod = c.getMethod("getResultList", String.class, String.class);
			getResultPageMethod = c.getMethod("getResultPage", String.class, long.class, int.class, String.class);
			getSingleResultMethod = c.getMethod("getSingleResult", String.class, String.class);
			executeUpdateMethod = c.getMethod("executeUpdate", String.class, String.class);
			getYoungestRecordingMethod = c.getMethod("getYoungestRecording", String.class);
			getOldestRecordingMethod = c.getMethod("getOldestRecording", String.class);
			// Assigned only after every lookup succeeded, so a later failure can never leave the
			// store open.
			dbService = service;
		} catch (Exception e) {
			// Remote and reflective failures alike are logged and swallowed; the object is still
			// built, just closed.
			logger.error("Cannot reach the database service of " + recorderDto.description, e);
		}
	}

	public boolean isOpen() {
		return dbService != null;
	}

	public void checkOpen() throws DBException {
		if (!isOpen()) {
			throw new DBException("The DB of " + recorderDto.description + " is not open");
		}
	}

	/**
	 * Whether the recording is one of this recorder's.
	 */
	public boolean isMine(RecordingDTO dto) {
		// A recorder with no ID owns nothing, not even a recording whose ID is also null.
		return (dto != null) && (recorderDto.recorderId != null) && recorderDto.recorderId.equals(dto.recorderId);
	}

	/**
	 * The value for a quoted query literal: each ' doubled.
	 */
	public String getEscapedValue(String value) {
		// For example O'Brien becomes O''Brien, which a quoted literal reads back as O'Brien.
		return (value == null) ? "" : value.replace("'", "''");
	}

	/**
	 * The WHERE part of the queries for the criteria; only stores that write it offer it.
	 */
	public String toWhereXql(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria) {
		// The default always throws, so a caller that needs WHERE text fails at the call rather
		// than sending an incomplete query.
		throw new UnsupportedOperationException("No WHERE text for the DB of " + recorderDto.description);
	}

	public abstract long getCount(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria) throws DBException;

	public abstract long getFileSize(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria) throws DBException;

	public abstract boolean exists(RecordingDTO dto) throws DBException;

	public abstract void insert(RecordingDTO dto) throws DBException;

	public abstract void insert(List<RecordingDTO> dtoList) throws DBException;

	public abstract List<RecordingDTO> find(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria) throws DBException;

	/**
	 * startRow is a zero-based offset; RecorderDBService derives it from a one-based page number.
	 */
	public abstract List<RecordingDTO> find(long startRow, int pageSize, RecordingCriteria searchCriteria,
			RecordingCriteria filterCriteria) throws DBException;

	public abstract RecordingDTO findYoungest() throws DBException;

	public abstract RecordingDTO findOldest() throws DBException;

	public abstract RecordingDTO refresh(RecordingDTO dto) throws DBException;

	public abstract List<RecordingDTO> refresh(List<RecordingDTO> dtoList) throws DBException;

	public abstract void delete(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria) throws DBException;

	public abstract void delete(List<RecordingDTO> dtoList) throws DBException;

	public abstract void delete(RecordingDTO dto) throws DBException;

	public abstract void annotate(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria, String note)
			throws DBException;

	public abstract void annotate(List<RecordingDTO> dtoList, String note) throws DBException;

	public abstract void flag(RecordingCriteria searchCriteria, RecordingCriteria filterCriteria, RecordingFlagsSet rfs)
			throws DBException;

	public abstract void flag(List<RecordingDTO> dtoList, RecordingFlagsSet rfs) throws DBException;
}
