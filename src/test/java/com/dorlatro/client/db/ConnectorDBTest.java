/*
 * Checks the connector-state storage of ConnectorDB in a single test that starts its own H2 server
 * and closes the database and the server in finally. A recorder connection is created through
 * RecorderConnectionService. A ConnectorState is then persisted directly with a second entity
 * manager, and ConnectorDBUpdater runs over that same manager. ConnectorStateService then reads,
 * updates and re-reads the state, getting a fresh manager before each read so it sees rows that
 * another manager committed.
 */
package com.dorlatro.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorlatro.client.connector.ConnectorState;
import com.dorlatro.client.connector.ConnectorStateService;
import com.dorlatro.client.media.medpro.MediaEncodingType;
import com.dorlatro.client.media.medpro.MediaFileType;
import com.dorlatro.client.metadata.MetaDataExportFormatType;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionService;

import javax.persistence.EntityManager;

import org.h2.tools.Server;
import org.junit.Test;

/**
 * The connector's state of a recorder on the connector database, as the connector service opens
 * the database (updater first) and moves the processed-to time on.
 */
public class ConnectorDBTest {

	@Test
	public void updaterClearsEmptyFlagsAndServiceMovesProcessedTo() throws Exception {
		Server server = SkysoftConnectorDBTest.startServer();
		ConnectorDB db = ConnectorDB.getInstance();
		try {
			db.open("ConnectorDB", "trvr", "pw", "127.0.0.1:" + server.getPort());
			RecorderConnectionService rcs = RecorderConnectionService.getInstance();
			rcs.setEntityManager(db.createEntityManager());
			RecorderConnection rc = new RecorderConnection();
			rc.setDescription("rec1");
			rc.setHost("127.0.0.1");
			rc.setBasePort(10010L);
			rc.setPassword("secret");
			rcs.createRecorderConnection(rc);
			rc = rcs.getRecorderConnection("rec1");

			EntityManager em = db.createEntityManager();
			ConnectorState state = new ConnectorState();
			// The connection is looked up through em itself, so the persisted state refers to an
			// entity managed by the same manager.
			state.setRecorderConnection(em.find(RecorderConnection.class, rc.getId()));
			state.setProcessedTo(1000L);
			state.setDownloadDirName("downloads");
			// Every enable flag is set to a non-null Boolean, but getCleanupAfterDownload is never
			// set here; the assertion below expects FALSE once the updater has run.
			state.setEnableSaveAs(Boolean.TRUE);
			state.setSaveAsFileType(MediaFileType.WAV);
			state.setSaveAsEncodingType(MediaEncodingType.ALAW);
			state.setSaveAsMetadataType(MetaDataExportFormatType.TEXT);
			state.setEnableCallMiner(Boolean.FALSE);
			state.setEnableEmail(Boolean.FALSE);
			state.setEnableCleanup(Boolean.FALSE);
			em.getTransaction().begin();
			em.persist(state);
			em.getTransaction().commit();
			// Runs after the commit, on the same manager, so the updater sees the state row
			// already stored.
			new ConnectorDBUpdater(em).update();

			ConnectorStateService css = ConnectorStateService.getInstance();
			css.setEntityManager(db.createEntityManager());
			// An ID with no stored state gives null rather than an exception.
			assertNull(css.getConnectorStateForRecorder(rc.getId() + 1));
			ConnectorState stored = css.getConnectorStateForRecorder(rc.getId());
			assertEquals(Boolean.FALSE, stored.getCleanupAfterDownload());
			assertEquals(MediaEncodingType.ALAW, stored.getSaveAsEncodingType());
			assertEquals(MetaDataExportFormatType.TEXT, stored.getSaveAsMetadataType());
			stored.setProcessedTo(2000L);
			css.updateConnectorState(stored);
			// A fresh manager before re-reading makes the value 2000 come from the database, not
			// from the previous manager's cache.
			css.setEntityManager(db.createEntityManager());
			assertEquals(Long.valueOf(2000L), css.getConnectorStateForRecorder(rc.getId()).getProcessedTo());
		} finally {
			// The database is closed while the server is still running, and the server is stopped
			// after it.
			db.close();
			server.stop();
		}
	}
}
