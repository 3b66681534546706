/*
 * Exercises RecordingTable on a fresh database file for each test: insertion, counting and
 * criteria searches, rejection of duplicate calls, and the lock that keeps the database to one
 * user. Every table call carries a caller name. "test" is used throughout except where the lock
 * test needs two different callers. createTable inserts three calls before each test, and close
 * releases the database after it.
 */
package com.talnetix.base.pmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talnetix.base.recordings.Recording;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.tech.util.DBCodec;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordingTableTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DBase db;
	private RecordingTable table;

	/**
	 * The file name embeds the call's date, time and channel, so each inserted row gets a distinct
	 * original file name.
	 */
	private static Recording call(String dateTime, int channel, String notes) {
		Recording rec = new Recording(DateTimeFormatter.parseDateTime(dateTime), channel);
		rec.setOriginalFileName("/var/calls/" + dateTime + "/" + channel + ".TRC");
		rec.setPhoneNumber("01234");
		rec.setNotes(notes);
		return rec;
	}

	@Before
	public void createTable() throws Exception {
		db = new DBase(folder.newFile("MainDB").getPath());
		table = db.getRecordingTable();
		// The first argument names the caller, as it does in every RecordingTable call here.
		table.createTable("test", true);
		// Two of the three calls are on channel 2 and two fall in March 2004, which the counts
		// below rely on.
		table.insertBatchRecords("test", new ArrayList(Arrays.asList(
				call("2004.03.08 10:20:30", 2, "Customer's order #12"),
				call("2004.03.09 11:00:00", 3, ""),
				call("2004.04.01 09:00:00", 2, "callback"))));
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void insertedRecordingsAreFoundByCriteriaAndCounted() throws Exception {
		assertEquals(3, table.getRowCount("test"));

		SearchCriteria channel2 = new SearchCriteria();
		channel2.setChannel(true, 2);
		assertEquals(2, table.getMatchingRecordingsCount("test", channel2));
		// newest first
		Recording found = (Recording) table.getMatchingRecordings("test", channel2).get(0);
		// Of the two channel-2 calls, 2004.04.01 is later than 2004.03.08, so it is the one at
		// index 0.
		assertEquals("2004.04.01", found.getStartDate());
		assertEquals("/var/calls/2004.04.01 09:00:00/2.TRC", found.getOriginalFileName());

		SearchCriteria march = new SearchCriteria();
		march.setDateTimeRange(false, true, "2004.03.01", "2004.03.31", false, null, null);
		assertEquals(2, table.getMatchingRecordingsCount("test", march));
		// The range result reports the earliest and latest dates among the matching calls, here
		// 2004.03.08 and 2004.03.09.
		SearchRangeResult range = table.getSearchRangeResult("test", march);
		assertEquals("2004.03.08", range.getMinDate());
		assertEquals("2004.03.09", range.getMaxDate());

		// notes are stored escaped; the remote UI searches with the escaped keyword, its byte
		// order mark removed
		SearchCriteria note = new SearchCriteria();
		// The keyword is only a fragment of the stored note, so the search is expected to match
		// part of the escaped text.
		note.setNoteKeyword(true, DBCodec.bareBonesEncode("order #12").replaceFirst("~FE~FF", ""));
		ArrayList hits = table.getMatchingRecordings("test", note);
		assertEquals(1, hits.size());
		assertEquals("Customer's order #12", ((Recording) hits.get(0)).getNotes());
	}

	@Test
	public void sameChannelDateAndTimeIsRejected() throws Exception {
		try {
			// This call has the same channel 3, date and time as the second inserted call; only
			// the notes differ.
			table.insertBatchRecords("test", new ArrayList(Arrays.asList(call("2004.03.09 11:00:00", 3, "again"))));
			fail("duplicate call inserted");
		} catch (SQLite.Exception expected) {
			// Rolling back the failed batch under the same caller name leaves the table at three
			// rows.
			table.rollback("test");
		}
		assertEquals(3, table.getRowCount("test"));
	}

	@Test
	public void lockedDatabaseServesOnlyTheLocker() throws Exception {
		// The locker's name, not the thread, decides who is served: both calls below run on the
		// same thread.
		db.lock("Rebuilder");
		try {
			table.getRowCount("Searcher");
			fail("locked database answered another user");
		} catch (DatabaseUnavailableException expected) {
		}
		assertEquals(3, table.getRowCount("Rebuilder"));
		// After unlock, every caller is served again.
		db.unlock();
		assertEquals(3, table.getRowCount("Searcher"));
	}
}
