/*
 * Runs the archiver's recorder-connection and archive-state services against an H2 server that is
 * started once for the class and opened through the ArchiverDB singleton. openDb must run before
 * any test because it gives each service singleton its own entity manager, and closeDb closes the
 * database before it stops the server. The first test takes an archive state through create, read,
 * update and removal. The second test changes a stored connection through a separate entity
 * manager and then checks that the connection service reads the change and can still update the
 * row.
 */
package com.dorlatro.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorlatro.client.archiver.ArchiverState;
import com.dorlatro.client.archiver.ArchiverStateService;
import com.dorlatro.client.db.search.RecordingAttribute;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.db.search.RecordingCriterionGroup;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.recorder.StandInRecorders;
import com.dorlatro.search.ComparatorType;

import java.util.List;

import javax.persistence.EntityManager;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The archiver's services on its database: a recorder connection with its archive state, as the
 * archiver's controller creates, updates and removes them.
 */
public class ArchiverDBTest {

	/**
	 * Set in openDb and stopped in closeDb, only after the database using it has been closed.
	 */
	private static Server server;

	@BeforeClass
	public static void openDb() throws Exception {
		server = SkysoftConnectorDBTest.startServer();
		ArchiverDB db = ArchiverDB.getInstance();
		// The database is reached over TCP on this server's port, so startServer must have run
		// first; the two services below each get their own manager from this open database.
		db.open("ArchiverDB", "trvr", "pw", "127.0.0.1:" + server.getPort());
		RecorderConnectionService.getInstance().setEntityManager(db.createEntityManager());
		ArchiverStateService.getInstance().setEntityManager(db.createEntityManager());
	}

	@AfterClass
	public static void closeDb() {
		ArchiverDB.getInstance().close();
		server.stop();
	}

	@Test
	public void archiverStateKeepsArchivedToAndFilterCriteria() throws Exception {
		RecorderConnectionService rcs = RecorderConnectionService.getInstance();
		ArchiverStateService ass = ArchiverStateService.getInstance();
		RecorderConnection rc = new RecorderConnection();
		rc.setDescription("rec1");
		rc.setHost("127.0.0.1");
		rc.setBasePort(1099L);
		rc.setPassword("secret");
		rcs.createRecorderConnection(rc);
		// The connection is read back by description so the state links to the stored entity with
		// its generated ID, not the unsaved object.
		RecorderConnection dbrc = rcs.getRecorderConnection("rec1");

		RecordingCriteria filter = new RecordingCriteria();
		RecordingCriterionGroup g = new RecordingCriterionGroup();
		// One group with the single criterion channel IS 3 gives the stored XML some content to
		// compare.
		g.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(RecordingAttribute.CHANNEL, ComparatorType.IS, 3));
		filter.getCriterionGroupList().add(g);
		ArchiverState as = new ArchiverState();
		as.setRecorderConnection(dbrc);
		as.setArchivedTo(1000L);
		// The filter is kept as XML text, so it is checked below by comparing XML forms on both
		// sides rather than criteria objects.
		as.setRecordingFilterCriteria(RecordingCriteriaUtility.getXml(filter));
		ass.createArchiverState(as);

		ArchiverState dbas = ass.getArchiverStateForRecorder(dbrc.getId());
		assertEquals(Long.valueOf(1000L), dbas.getArchivedTo());
		RecordingCriteria stored = RecordingCriteriaUtility.getRecordingCriteria(dbas.getRecordingFilterCriteria());
		assertEquals(RecordingCriteriaUtility.getXml(filter), RecordingCriteriaUtility.getXml(stored));

		dbas.setArchivedTo(2000L);
		// A null filter must come back as null after the update, as the assertNull after
		// re-reading checks.
		dbas.setRecordingFilterCriteria(null);
		ass.updateArchiverState(dbas);
		dbas = ass.getArchiverStateForRecorder(dbrc.getId());
		assertEquals(Long.valueOf(2000L), dbas.getArchivedTo());
		assertNull(dbas.getRecordingFilterCriteria());

		// removed as the controller does: the state, then the connection
		ass.removeArchiverState(dbas);
		rcs.removeRecorderConnection("rec1");
		// Both lookups give null after removal; the state lookup still uses the old connection ID,
		// which no longer matches a row.
		assertNull(ass.getArchiverStateForRecorder(dbrc.getId()));
		assertNull(rcs.getRecorderConnection("rec1"));
	}

	/** Stores the recorder ID and version on the connection through a manager of its own, as the archiver service does. */
	private static void storeAsTheService(Long id, String recorderId, String rmiVersion) {
		// This manager is separate from the one RecorderConnectionService holds, so the change
		// reaches the database without passing through that service's manager.
		EntityManager serviceEm = ArchiverDB.getInstance().createEntityManager();
		serviceEm.getTransaction().begin();
		// find returns a managed entity, so the commit writes the two setters without any merge
		// call.
		RecorderConnection stored = serviceEm.find(RecorderConnection.class, id);
		stored.setRecorderId(recorderId);
		stored.setRmiVersion(rmiVersion);
		serviceEm.getTransaction().commit();
		// Closed after each call, so every call works on a fresh manager and holds no entity
		// afterwards.
		serviceEm.close();
	}

	@Test
	public void connectionChangedByTheServiceIsReadAgainAndCanBeUpdated() throws Exception {
		RecorderConnectionService rcs = RecorderConnectionService.getInstance();
		// addConnection stores through RecorderConnectionService, which here uses the ArchiverDB
		// manager set in openDb; only the generated ID is kept.
		Long id = StandInRecorders.addConnection("rec2", 10010, "0000").getId();

		storeAsTheService(id, "1", "10.12");
		// The service must return the values committed by the other manager, recorder ID 1 and
		// version 10.12, not a copy cached before that write.
		List<RecorderConnection> refreshed = rcs.getRecorderConnections();
		assertEquals("1", refreshed.get(0).getRecorderId());
		assertEquals("10.12", refreshed.get(0).getRmiVersion());

		// the service connects again after the refresh; the update still goes through
		storeAsTheService(id, "1", "10.13");
		// The copy is built from the refreshed entity, which predates the 10.13 write just made,
		// and the update of the password must still go through.
		RecorderConnection edit = new RecorderConnection(refreshed.get(0));
		edit.setPassword("1234");
		rcs.updateRecorderConnection(edit);
		RecorderConnection dbrc = rcs.getRecorderConnection("rec2");
		assertEquals("1234", dbrc.getPassword());
		rcs.removeRecorderConnection("rec2");
	}
}
