/*
 * Drives the client against RecorderStandIn instances started by StandInRecorders. Recorder
 * connections and replays are stored on a SkysoftConnectorDB served by one H2 server for the whole
 * class. openDb opens the database, gives the three services their managers, registers a listener
 * that records connect and disconnect events, and sets the user name that RecorderDetector logs in
 * with. After each test, stopRecorder stops the detector and the recorder and removes every
 * connection. Tests start a recorder, add a connection for the detector to find, and poll
 * RecorderServiceFactory until recorder ID 7 appears.
 */
package com.dorlatro.client.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlatro.client.daemon.action.DownloadMatchingRecordingsAction;
import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.SkysoftConnectorDB;
import com.dorlatro.client.db.SkysoftConnectorDBTest;
import com.dorlatro.client.db.search.RecordingAttribute;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.db.search.RecordingCriterionGroup;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransformService;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.client.skysoft.SkysoftReplayService;
import com.dorlatro.client.skysoft.SkysoftTrvrRecorderClientFactory;
import com.dorlatro.client.skysoft.api.SkysoftReplayConnector;
import com.dorlatro.client.skysoft.api.file.SkyrecFileUtility;
import com.dorlatro.client.skysoft.api.message.Skysoft0x01Payload;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload;
import com.dorlatro.client.skysoft.api.message.SkysoftChannelStatus;
import com.dorlatro.client.skysoft.api.message.SkysoftPacket;
import com.dorlatro.client.skysoft.api.message.SkysoftPacketHeader;
import com.dorlatro.client.skysoft.api.message.SkysoftRecorderStatus;
import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;
import com.dorlatro.security.PasswordUtility;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import recorder.RecorderStandIn;

/**
 * The client suite's access to recorders, against the recorder stand-in: the detector's login,
 * a search and download on a 9.x (SQLite) and a 10.x (object DB) recorder, and a Skysoft replay.
 * The recorder connections and replays are kept on the Skysoft connector's database.
 */
public class RecorderAccessTest {

	private static Server server;
	/**
	 * The value of user.home before StandInRecorders replaces it; closeDb puts it back.
	 */
	private static String home;
	/**
	 * The detector's listener adds to this list while the test thread reads it, so a copy-on-write
	 * list lets contains run while events are added.
	 */
	private static List<String> events = new CopyOnWriteArrayList<String>();
	private static RecorderDetectorListener listener = new RecorderDetectorListener() {
		public void onRecorderConnected(RecorderDTO dto) {
			events.add("connected " + dto.description);
		}

		public void onRecorderDisconnected(RecorderDTO dto) {
			events.add("disconnected " + dto.description);
		}
	};

	/**
	 * JUnit creates a new instance for each test, so this is null unless the current test started
	 * a recorder.
	 */
	private RecorderStandIn recorder = null;

	@BeforeClass
	public static void openDb() throws Exception {
		home = System.getProperty("user.home");
		server = SkysoftConnectorDBTest.startServer();
		SkysoftConnectorDB db = SkysoftConnectorDB.getInstance();
		db.open("SkysoftConnectorDB", "trvr", "pw", "127.0.0.1:" + server.getPort());
		RecorderConnectionService.getInstance().setEntityManager(db.createEntityManager());
		SkysoftReplayService.getInstance().setEntityManager(db.createEntityManager());
		SkysoftChannelIdTransformService.getInstance().setEntityManager(db.createEntityManager());
		RecorderDetector.getInstance().addListener(listener);
		// Set before any test starts the detector, so every login uses this user name.
		RecorderDetector.getInstance().setUserNameProvider(new ConstantUserNameProvider("skysoft"));
	}

	@AfterClass
	public static void closeDb() {
		SkysoftConnectorDB.getInstance().close();
		server.stop();
		System.setProperty("user.home", home);
	}

	@After
	public void stopRecorder() throws Exception {
		// The detector is stopped first, so it is no longer running while the recorder stops and
		// the connection rows are removed.
		RecorderDetector.getInstance().stop();
		if (recorder != null) {
			recorder.stop();
		}
		// Removing every connection by its description leaves the table empty for the next test,
		// whatever that test added.
		for (RecorderConnection rc : RecorderConnectionService.getInstance().getRecorderConnections()) {
			RecorderConnectionService.getInstance().removeRecorderConnection(rc.getDescription());
		}
	}

	/** Starts a recorder of the version and connects to it; returns the connected recorder. */
	private RecorderDTO connect(String version) throws Exception {
		int port = StandInRecorders.getFreePort();
		recorder = StandInRecorders.start(version, port);
		StandInRecorders.addConnection("rec " + version, port, "1234");
		RecorderDetector.getInstance().start();
		// The connection's PIN 1234 matches the one start gives the recorder, and the wait lasts
		// up to 10 seconds for ID 7, which start gives every recorder.
		return StandInRecorders.awaitConnected("7", true, 10);
	}

	private static RecordingCriteria getCriteria(RecordingAttribute attribute, ComparatorType comparator,
			Object value, int channel) {
		RecordingCriteria criteria = new RecordingCriteria();
		RecordingCriterionGroup rcg = new RecordingCriterionGroup();
		criteria.getCriterionGroupList().add(rcg);
		// The first criterion has no conjunction and the channel criterion is joined with AND, so
		// a recording must match both.
		rcg.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(attribute, comparator, value));
		rcg.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(ConjunctionType.AND,
				RecordingAttribute.CHANNEL, ComparatorType.IS, Integer.valueOf(channel)));
		return criteria;
	}

	@Test
	public void detectorConnectsWithThePinAndReportsARecorderThatGoesAway() throws Exception {
		int port = StandInRecorders.getFreePort();
		recorder = StandInRecorders.start("10.13", port);
		RecorderConnection rc = StandInRecorders.addConnection("rec A", port, "4321");
		RecorderDetector.getInstance().start();
		// With the wrong PIN 4321, after two seconds the detector must still have neither
		// connected nor stored a recorder ID.
		Thread.sleep(2000);
		assertNull(RecorderServiceFactory.getInstance().getRecorderDto("7"));
		assertNull(RecorderConnectionService.getInstance().getRecorderConnection("rec A").getRecorderId());

		// The new password is stored encrypted, as addConnection stores it; after the update the
		// detector's next attempt uses 1234 and connects.
		rc.setPassword(PasswordUtility.encrypt("1234"));
		RecorderConnectionService.getInstance().updateRecorderConnection(rc);
		RecorderDTO dto = StandInRecorders.awaitConnected("7", true, 15);
		rc = RecorderConnectionService.getInstance().getRecorderConnection("rec A");
		// On connecting, the detector writes the recorder's ID and version onto the stored
		// connection.
		assertEquals("7", rc.getRecorderId());
		assertEquals("10.13", rc.getRmiVersion());
		assertTrue(events.contains("connected rec A"));

		recorder.stop();
		// Stopping the recorder must make the detector drop it within 15 seconds, fire the
		// disconnect event and leave no system service for the DTO.
		StandInRecorders.awaitConnected("7", false, 15);
		assertTrue(events.contains("disconnected rec A"));
		assertNull(RecorderServiceFactory.getInstance().getRecorderSystemService(dto));
	}

	/** Two calls on channels 1 and 2; the search for channel 1 since the start downloads one WAV, as does the one for channel 1 not starting at the start. */
	private void searchAndDownload(RecorderDTO dto) throws Exception {
		// One second before the calls are placed, so both calls start after this time.
		long start = System.currentTimeMillis() - 1000;
		recorder.call(1, "100", "200", 1);
		recorder.call(2, "101", "201", 1);
		// Gives the one-second calls time to finish and be stored before the search runs.
		Thread.sleep(1500);

		Path dir = Files.createTempDirectory("downloads");
		List<RecordingDTO> recordings = new DownloadMatchingRecordingsAction(dto,
				getCriteria(RecordingAttribute.START_AT, ComparatorType.AFTER, Long.valueOf(start), 1),
				RecordingCriteriaUtility.getMatchAllRecordingCriteria(), dir.toString()).call();
		// The channel criterion excludes the call on channel 2, leaving one recording of 1000 ms.
		assertEquals(1, recordings.size());
		assertEquals(1000L, recordings.get(0).duration);
		AudioFormat format = AudioSystem.getAudioFileFormat(new File(recordings.get(0).fileName)).getFormat();
		// The downloaded file is read with javax.sound, so it must be a readable audio file at
		// 8000 Hz with one channel.
		assertEquals(8000f, format.getSampleRate(), 0f);
		assertEquals(1, format.getChannels());

		// the same day at another time: the call did not start then
		assertEquals(1, new DownloadMatchingRecordingsAction(dto,
				getCriteria(RecordingAttribute.START_AT, ComparatorType.IS_NOT, Long.valueOf(start), 1),
				RecordingCriteriaUtility.getMatchAllRecordingCriteria(),
				Files.createTempDirectory("downloads").toString()).call().size());
	}

	@Test
	public void searchAndDownloadOnASqliteRecorderWhichRefusesEndAt() throws Exception {
		RecorderDTO dto = connect("9.16");
		searchAndDownload(dto);
		try {
			// The search above has already succeeded on this 9.x recorder; END_AT must be refused
			// with the unsupported key.
			new DownloadMatchingRecordingsAction(dto,
					getCriteria(RecordingAttribute.END_AT, ComparatorType.AFTER, Long.valueOf(0L), 1),
					RecordingCriteriaUtility.getMatchAllRecordingCriteria(),
					Files.createTempDirectory("downloads").toString()).call();
			fail("END_AT searched on 9.x");
		} catch (ServiceException e) {
			assertEquals("error.recorder.rmi.unsupported", e.getMessageKey());
		}
	}

	@Test
	public void searchAndDownloadOnAnObjectDbRecorder() throws Exception {
		searchAndDownload(connect("10.13"));
	}

	@Test
	public void skysoftReplayGetsSkyrecFilesOfTheRecordersCalls() throws Exception {
		connect("10.13");
		SkysoftReplay sr = new SkysoftReplay();
		sr.setDescription("Control room");
		sr.setIpAddress("127.0.0.1");
		// nanoTime makes the share path unique, so files from earlier runs cannot satisfy the
		// checks below.
		sr.setSharePath("/skyrec-" + System.nanoTime());
		sr.setShareUserName("skysoft");
		sr.setSharePassword(PasswordUtility.encrypt("pw"));
		SkysoftReplayService.getInstance().createReplay(sr);
		// Both bounds are in whole seconds and each is widened by one second, so the requested
		// span covers the whole call on channel 3.
		int begin = (int) (System.currentTimeMillis() / 1000L) - 1;
		// A two-second call on channel 3 only; channel 4 is also requested below but has no call.
		recorder.call(3, "300", "400", 2);
		Thread.sleep(2500);
		int end = (int) (System.currentTimeMillis() / 1000L) + 1;

		// The connector's UDP address uses a port found free through a TCP socket.
		InetSocketAddress serviceAddress = new InetSocketAddress("127.0.0.1", StandInRecorders.getFreePort());
		SkysoftReplayConnector connector = new SkysoftReplayConnector(serviceAddress, new SkysoftTrvrRecorderClientFactory());
		connector.start();
		try (DatagramSocket replay = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
			// The receive waits at most 20 seconds for the reply.
			replay.setSoTimeout(20000);
			// The request names recorder 7, the span from begin to end and channels 3 and 4,
			// wrapped in a packet with the AUDIO_DATA_REQUEST header.
			byte[] request = new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REQUEST,
					new Skysoft0x01Payload(7, begin, end, new int[] { 3, 4 }).asBytes()).asBytes();
			replay.send(new DatagramPacket(request, request.length, serviceAddress));
			DatagramPacket datagram = new DatagramPacket(new byte[2048], 2048);
			replay.receive(datagram);
			// The reply's payload is parsed as a 0x04 payload; per the assertions, index 0 holds
			// channel 3 with one audio segment and index 1 holds channel 4 with none.
			Skysoft0x04Payload reply = new Skysoft0x04Payload(
					new SkysoftPacket(datagram.getData(), datagram.getLength()).getPayloadBytes());
			assertEquals(SkysoftRecorderStatus.SUCESS, reply.getStatus());
			assertEquals(SkysoftChannelStatus.SUCESS, reply.getChannelSegments()[0].getStatus());
			assertEquals(1, reply.getChannelSegments()[0].getAudioSegments().length);
			assertEquals(0, reply.getChannelSegments()[1].getAudioSegments().length);
		} finally {
			// Shut down in finally, so the connector stops even when an assertion fails.
			connector.shutdown();
		}
		// The share's files are looked for under STUB_STATE_DIR, or else under TMPDIR (or /tmp)
		// plus stub-state.
		String stubState = System.getenv().getOrDefault("STUB_STATE_DIR",
				System.getenv().getOrDefault("TMPDIR", "/tmp") + "/stub-state");
		Path share = Paths.get(stubState, "net", "shares", "127.0.0.1", sr.getSharePath());
		// Both requested channels must have a non-empty file, including channel 4, which had no
		// audio segment.
		for (int channel : new int[] { 3, 4 }) {
			// The file name comes from recorder ID 7, the channel and the start of the requested
			// span, converted from seconds to milliseconds.
			File skyrec = share.resolve(SkyrecFileUtility.getFileName(7, channel, new java.util.Date(begin * 1000L))).toFile();
			assertTrue(skyrec + " missing", skyrec.length() > 0);
		}
	}
}
