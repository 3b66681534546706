/*
 * Runs Archiver end to end on one call in the shared main database. A manual archive to CD must
 * report completion through its listener and leave the database and the call file in the disc
 * folder. A failed network share archive must not leave the archiver busy. Archiver is a
 * singleton, so the listener added in the first test stays registered.
 */
package com.talnetix.dom.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.PropertyConfigurator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The burner and drive are the stand-ins of stubs/bin: a blank DVD, burnt into the folder disc of
 * APPLIANCE_ROOT. The image is built where ArchiveDevice puts it for the os of system.properties.
 */
public class ArchiverTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void manualArchiveBurnsTheImageAndMarksTheCallsArchived() throws Exception {
		PropertyConfigurator.configure("log.properties"); // the log it rolls over into system.cry
		FileMgr.initTemporaryPath();
		RecordingTable table = DBManager.getMainDB().getRecordingTable();
		// The shared main database is reset before the call is inserted, so the archive works on
		// this call.
		DBManager.getMainDB().resetDB("test");
		Recording call = new Recording(new Date(1080000000000L), 1);
		// The call's file is a real, empty file, which the archive is expected to copy onto the
		// disc.
		call.setOriginalFileName(folder.newFile("0.TRC").getPath());
		ArrayList calls = new ArrayList();
		calls.add(call);
		table.insertBatchRecords("test", calls);

		// final so the anonymous listener can add to it; only completion, failure, cancellation
		// and insert-CD requests are recorded.
		final ArrayList results = new ArrayList();
		Archiver.getInstance().addListener(new ArchiveListener() {
			public void archiveCompleted(boolean more) { results.add("completed"); }
			public void archiveFailed(String error) { results.add(error); }
			public void archiveCancelled() { results.add("cancelled"); }
			public void insertCD(String reason, int number) { results.add(reason); }
			public void updateProgress(String status) {}
			public void error(String error) {}
		});
		// The assertions right after this line expect the archive to be finished, so
		// archiveCallsNow must return only once it completes.
		Archiver.getInstance().archiveCallsNow(new ManualArchiveOptions(ArchiveCallsType.ALL_CALLS, ArchiveDeviceType.CD, false, null));

		// Exactly one event, completion, is expected: no failure, no cancel and no request for
		// another disc.
		assertEquals("[completed]", results.toString());
		File disc = new File(System.getenv("APPLIANCE_ROOT"), "disc");
		assertTrue(new File(disc, "archDB").exists());
		// The file keeps its full original path under disc, because File(parent, child) joins an
		// absolute child path onto the parent.
		assertTrue(new File(disc, call.getOriginalFileName()).exists());
		assertTrue(((Recording) table.getAllRecordings("test").get(0)).isArchived());
	}

	@Test
	public void failedNetworkShareArchiveLeavesArchivingFree() throws Exception {
		try {
			Archiver.getInstance().archiveCallsNow(new ManualArchiveOptions(ArchiveCallsType.ALL_CALLS, ArchiveDeviceType.NETWORK_SHARE, false, null));
		} catch (RuntimeException e) {
			// the network share archiver of this version is not implemented
		}
		// Whether or not archiveCallsNow threw, the in-progress flag must be cleared so that a
		// later archive can start.
		assertFalse(Archiver.getInstance().isArchiveInProgress());
	}
}
