/*
 * Drives HouseKeeper's disk check through the df file under APPLIANCE_ROOT: diskUsed writes a
 * percentage, check reacts to it, and realDiskUse deletes the file after the test. Three calls one
 * minute apart are stored in the shared main database, with their files in a temporary folder. The
 * test then raises the percentage step by step to find where calls start to go.
 */
package com.talnetix.dom.housekeeper;

import static org.junit.Assert.assertEquals;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The disk use comes from the df stand-in of stubs/bin, which reports the percentage kept in the
 * file df of the appliance state folder.
 */
public class HouseKeeperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final File df = new File(System.getenv("APPLIANCE_ROOT"), "df");

	/**
	 * The parent is created first because the appliance state folder may not exist yet; the file
	 * then holds only the percentage and a newline.
	 */
	private void diskUsed(int percent) throws Exception {
		df.getParentFile().mkdirs();
		FileWriter out = new FileWriter(df);
		out.write(percent + "\n");
		out.close();
	}

	@After
	public void realDiskUse() {
		df.delete();
	}

	@Test
	public void oldestCallsAreDeletedWhenTheDiskIsFull() throws Exception {
		HouseKeeper houseKeeper = HouseKeeper.getInstance();
		Thread.sleep(500); // its timer checks once at start, before the disk is filled here
		FileMgr.initTemporaryPath();
		RecordingTable table = DBManager.getMainDB().getRecordingTable();
		DBManager.getMainDB().resetDB("test");
		ArrayList calls = new ArrayList();
		for (int i = 0; i < 3; i++) {
			// The start times are 60000 ms apart, so the calls have a definite order from oldest
			// to newest.
			Recording call = new Recording(new Date(1080000000000L + i * 60000L), 1);
			call.setOriginalFileName(folder.newFile(i + ".TRC").getPath());
			calls.add(call);
		}
		table.insertBatchRecords("test", calls);

		diskUsed(93);
		houseKeeper.check();
		assertEquals(3, table.getRowCount("test"));
		// At hour 0 the 96% step would delete calls, so it is skipped then.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) != 0) {
			// between 94% and 99% calls go only at midnight
			diskUsed(96);
			houseKeeper.check();
			assertEquals(3, table.getRowCount("test"));
		}

		diskUsed(99);
		houseKeeper.check();
		// At 99% every call is deleted, not only the oldest.
		assertEquals(0, table.getRowCount("test"));
		assertEquals(0, folder.getRoot().list().length); // their files too
	}
}
