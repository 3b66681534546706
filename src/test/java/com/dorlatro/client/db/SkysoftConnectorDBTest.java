/*
 * Tests the replay, channel-ID transform and recorder-connection services on SkysoftConnectorDB,
 * and provides startServer, which the other database and recorder tests call to get their own H2
 * servers. openDb starts one server for the class and gives each service singleton its own entity
 * manager. closeDb closes the database before stopping the server. Each test removes what it
 * creates, so the connection counts assume a table that starts empty.
 */
package com.dorlatro.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransform;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransformService;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.client.skysoft.SkysoftReplayService;

import java.net.ServerSocket;
import java.nio.file.Files;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Skysoft connector's services on its database, served by an H2 server on this machine and
 * opened, as the connector does, through SkysoftConnectorDB.
 */
public class SkysoftConnectorDBTest {

	private static Server server;

	/** Starts an H2 TCP server on a free port of 127.0.0.1; returns "127.0.0.1:port". */
	public static Server startServer() throws Exception {
		// Set before the server is created so that H2 listens only on 127.0.0.1.
		System.setProperty("h2.bindAddress", "127.0.0.1");
		int port;
		// Port 0 lets the system choose a free port; the socket is closed at once so H2 can bind
		// that port.
		try (ServerSocket ss = new ServerSocket(0)) {
			port = ss.getLocalPort();
		}
		// -ifNotExists lets a client create a database on its first connection, and a new
		// temporary base directory gives each server empty databases.
		return Server.createTcpServer("-tcpPort", "" + port, "-ifNotExists", "-baseDir",
				Files.createTempDirectory("h2").toString()).start();
	}

	@BeforeClass
	public static void openDb() throws Exception {
		server = startServer();
		SkysoftConnectorDB db = SkysoftConnectorDB.getInstance();
		db.open("SkysoftConnectorDB", "trvr", "pw", "127.0.0.1:" + server.getPort());
		SkysoftReplayService.getInstance().setEntityManager(db.createEntityManager());
		SkysoftChannelIdTransformService.getInstance().setEntityManager(db.createEntityManager());
		RecorderConnectionService.getInstance().setEntityManager(db.createEntityManager());
	}

	@AfterClass
	public static void closeDb() {
		SkysoftConnectorDB.getInstance().close();
		server.stop();
	}

	@Test
	public void recorderConnectionIsCreatedUpdatedAndRemoved() throws Exception {
		RecorderConnectionService rcs = RecorderConnectionService.getInstance();
		RecorderConnection rc = new RecorderConnection();
		rc.setDescription("rec1");
		rc.setHost("127.0.0.1");
		rc.setBasePort(1099L);
		rc.setPassword("secret");
		rcs.createRecorderConnection(rc);

		RecorderConnection dbrc = rcs.getRecorderConnection("rec1");
		// The base port is stored as a Long, so the test compares it with Long.valueOf.
		assertEquals(Long.valueOf(1099L), dbrc.getBasePort());
		dbrc.setHost("localhost");
		dbrc.setFirewallInUse(Boolean.TRUE);
		rcs.updateRecorderConnection(dbrc);
		dbrc = rcs.getRecorderConnection("rec1");
		assertEquals("localhost", dbrc.getHost());
		assertEquals(Boolean.TRUE, dbrc.getFirewallInUse());
		// Exactly one connection exists, because this class's tests leave nothing stored behind.
		assertEquals(1, rcs.getRecorderConnections().size());

		rcs.removeRecorderConnection("rec1");
		assertNull(rcs.getRecorderConnection("rec1"));
		assertEquals(0, rcs.getRecorderConnections().size());
	}

	/**
	 * Builds an unsaved transform that maps a channel number to an extension string.
	 */
	private static SkysoftChannelIdTransform transform(int channel, String extension) {
		SkysoftChannelIdTransform ct = new SkysoftChannelIdTransform();
		ct.setChannelId(channel);
		ct.setExtension(extension);
		return ct;
	}

	@Test
	public void replayIsStoredWithItsChannelIdTransforms() throws Exception {
		SkysoftReplayService srs = SkysoftReplayService.getInstance();
		SkysoftReplay sr = new SkysoftReplay();
		sr.setDescription("replay1");
		sr.setIpAddress("127.0.0.2");
		sr.setSharePath("\\share");
		sr.setShareUserName("user");
		sr.setSharePassword("pw");
		sr.getChannelIdTransforms().add(transform(1, "201"));
		sr.getChannelIdTransforms().add(transform(2, "202"));
		// The replay is created together with both transforms in one call; they are read back
		// below through the replay and through the transform service.
		srs.createReplay(sr);

		SkysoftReplay dbsr = srs.getReplayByIpAddress("127.0.0.2");
		assertEquals(2, dbsr.getChannelIdTransforms().size());
		SkysoftChannelIdTransformService cts = SkysoftChannelIdTransformService.getInstance();
		// With a channel number the service returns the single matching transform, or null when
		// there is none, as checked further down.
		assertEquals("202", cts.getChannelIdTransformForReplay(dbsr.getId(), 2).getExtension());

		// as the view does: edit a copy, drop channel 1, change channel 2
		SkysoftReplay edit = new SkysoftReplay(dbsr);
		edit.setDescription("replay one");
		// Removing index 0 drops channel 1 and leaves channel 2 at index 0, which the next line
		// edits.
		edit.getChannelIdTransforms().remove(0);
		edit.getChannelIdTransforms().get(0).setExtension("302");
		// The update must delete the dropped transform and change the kept one, as the counts
		// below check.
		srs.updateReplay(edit);

		// Finding the replay by its new description shows that the rename was stored.
		dbsr = srs.getReplayByDescription("replay one");
		assertNotNull(dbsr);
		// Without a channel argument the service returns the replay's whole list, and one entry
		// remains.
		assertEquals(1, cts.getChannelIdTransformForReplay(dbsr.getId()).size());
		assertEquals("302", cts.getChannelIdTransformForReplay(dbsr.getId(), 2).getExtension());
		assertNull(cts.getChannelIdTransformForReplay(dbsr.getId(), 1));

		srs.removeReplay(dbsr);
		assertNull(srs.getReplayByIpAddress("127.0.0.2"));
		// Removing the replay also removes its transforms, so the old ID gives an empty list.
		assertEquals(0, cts.getChannelIdTransformForReplay(dbsr.getId()).size());
	}
}
