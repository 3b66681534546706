/*
 * Reads a recorder's recordings a page at a time: the constructor picks the store from the
 * recorder's major version, and getPage joins a count with one page of rows into a Page, turning
 * store errors into ServiceExceptions that name the recorder.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.db.DBException;
import com.dorlatro.search.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recordings of a connected recorder: a 9.x recorder keeps them in SQLite, a later one in an
 * object database.
 */
public class RecorderDBService {
	private static Logger logger = LoggerFactory.getLogger(RecorderDBService.class);

	private RecorderDTO recorderDto;
	private RecorderDB db;

	RecorderDBService(RecorderDTO recorderDto) {
		this.recorderDto = recorderDto;
		// Only major version 9 gets the SQLite store; every other value, including 0 for a missing
		// or unreadable version, gets the object store.
		db = (recorderDto.getMajorRmiVersion() == 9) ? new RecorderSqliteDB(recorderDto) : new RecorderObjectDB(recorderDto);
	}

	boolean isOpen() {
		return db.isOpen();
	}

	/**
	 * A page of the recordings that match both criteria, newest first.
	 *
	 * @param pageNo  the page, from 1
	 */
	public Page<RecordingDTO> getPage(long pageNo, int pageSize, RecordingCriteria selectionCriteria,
			RecordingCriteria filterCriteria) throws ServiceException {
		try {
			long count = db.getCount(selectionCriteria, filterCriteria);
			// Page 3 of size 20 starts at row (3 - 1) * 20 = 40; count and page are separate
			// queries, so they can differ if the store changes between them.
			List<RecordingDTO> items = db.find((pageNo - 1) * pageSize, pageSize, selectionCriteria, filterCriteria);
			return new Page<RecordingDTO>(pageNo, pageSize, count, items);
		} catch (IllegalArgumentException e) {
			logger.error("Unsupported criteria for " + recorderDto.description, e);
			throw new ServiceException("error.recorder.rmi.unsupported", new String[] { recorderDto.description }, e);
		} catch (DBException e) {
			throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, e);
		}
	}
}
