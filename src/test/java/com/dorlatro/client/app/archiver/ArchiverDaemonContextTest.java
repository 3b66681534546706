/*
 * Starts the archiver context once for the class against an H2 server and a RecorderStandIn, then
 * drives the recorder's Archiver by hand. runCycle calls the private doArchive through reflection
 * and reads archivedTo back from ArchiverStateService. All tests share the recorder, the media
 * directory and the archiver state, so each takes its own baseline (a first cycle or a file count)
 * before acting. The wall-clock sleeps give the calls time to start and end.
 */
package com.dorlatro.client.app.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlatro.client.archive.ArchiveH2DB;
import com.dorlatro.client.archiver.Archiver;
import com.dorlatro.client.archiver.ArchiverState;
import com.dorlatro.client.archiver.ArchiverStateService;
import com.dorlatro.client.db.ArchiverDB;
import com.dorlatro.client.db.SkysoftConnectorDBTest;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderDetector;
import com.dorlatro.client.recorder.StandInRecorders;
import com.dorlatro.security.PasswordUtility;
import com.talnetix.base.recordings.Recording;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import recorder.RecorderStandIn;

/**
 * The archiver service's context, started behind the licence check as ArchiverDaemon starts it,
 * against the recorder stand-in; each test runs one archive cycle of the recorder's Archiver.
 */
public class ArchiverDaemonContextTest {

	private static Server server;
	private static String home;
	private static RecorderStandIn recorder;
	private static Path recorderDir;
	private static Path mediaDir;
	private static ArchiverDaemonContext context;
	private static Long connectionId;

	@BeforeClass
	public static void startContext() throws Exception {
		// Saved here and restored in stopContext after everything else has stopped.
		home = System.getProperty("user.home");
		server = SkysoftConnectorDBTest.startServer();
		int port = StandInRecorders.getFreePort();
		recorder = StandInRecorders.start("10.13", port);
		recorderDir = (Path) StandInRecorders.get(recorder, "dir");
		mediaDir = Files.createTempDirectory("archive");
		Path cfg = Files.createTempFile("archiver", ".properties");
		Properties props = new Properties();
		props.setProperty("archiver.init", "no");
		props.setProperty("archiver.db.name", "ArchiverDB");
		props.setProperty("archiver.db.host", "127.0.0.1");
		props.setProperty("archiver.db.port", "" + server.getPort());
		props.setProperty("archiver.db.user", "trvr");
		// The property holds the PasswordUtility.encrypt form of the password, not the plain text.
		props.setProperty("archiver.db.password", PasswordUtility.encrypt("pw"));
		props.setProperty("archiver.media.dir", mediaDir.toString());
		try (FileOutputStream out = new FileOutputStream(cfg.toFile())) {
			props.store(out, null);
		}

		context = new ArchiverDaemonContext();
		assertTrue(context.init(cfg.toString()));
		RecorderConnection rc = StandInRecorders.addConnection("rec", port, "1234");
		connectionId = rc.getId();
		ArchiverState as = new ArchiverState();
		as.setRecorderConnection(rc);
		// Setting archivedTo one second back makes the first cycle's window begin just before the
		// tests' calls.
		as.setArchivedTo(System.currentTimeMillis() - 1000);
		ArchiverStateService.getInstance().createArchiverState(as);
		context.startProcessing();
		StandInRecorders.awaitConnected("7", true, 10);
	}

	@AfterClass
	public static void stopContext() throws Exception {
		context.stopProcessing();
		context.fini();
		recorder.stop();
		server.stop();
		System.setProperty("user.home", home);
	}

	/** One archive cycle of the recorder's archiver; returns archivedTo after it. */
	private static long runCycle() throws Exception {
		// The test registered one connection, so the context's private archiverTable should hold a
		// single Archiver, and the first value is that Archiver.
		Archiver archiver = (Archiver) ((Map<?, ?>) StandInRecorders.get(context, "archiverTable")).values().iterator().next();
		Method doArchive = Archiver.class.getDeclaredMethod("doArchive");
		doArchive.setAccessible(true);
		doArchive.invoke(archiver);
		return ArchiverStateService.getInstance().getArchiverStateForRecorder(connectionId).getArchivedTo();
	}

	private static long countMediaFiles() throws Exception {
		try (Stream<Path> files = Files.walk(mediaDir)) {
			return files.filter(Files::isRegularFile).count();
		}
	}

	@Test
	public void cycleArchivesEndedCallsOnceAndMovesArchivedToTheOldestActiveCall() throws Exception {
		ArchiveH2DB index = new ArchiveH2DB(mediaDir.toFile(), ArchiverDB.getInstance().getEmf());
		long files = countMediaFiles();
		// Waits until the clock is within the first 200 ms of a second, so both calls below start
		// in the same second rather than straddling a boundary.
		while (System.currentTimeMillis() % 1000 > 200) {
			Thread.sleep(10);
		}
		Recording active = recorder.call(2, "101", "201", 4);
		Recording ended = recorder.call(1, "100", "200", 1);
		// archivedTo is kept at whole seconds: a start of 1700000000734 ms gives 1700000000000.
		long second = active.getStartDateTime().getTime() / 1000 * 1000;
		Thread.sleep(1500);

		// After 1.5 s only the ended call is over, so the cycle copies exactly one file and stops
		// archivedTo at the second the active call started.
		assertEquals(second, runCycle());
		assertEquals(files + 1, countMediaFiles());
		assertTrue(index.contains("7", ended.getKey()));

		// the next window starts in the second the ended call started: it is not copied again
		assertEquals(second, runCycle());
		assertEquals(files + 1, countMediaFiles());

		// About 4.5 s have now passed since the calls began, so the active call has ended too and
		// archivedTo moves past it.
		Thread.sleep(3000);
		assertTrue(runCycle() > second);
		assertEquals(files + 2, countMediaFiles());
		assertTrue(index.contains("7", active.getKey()));
	}

	@Test
	public void archivingRecorderIsSkipped() throws Exception {
		long before = runCycle();
		recorder.call(1, "100", "200", 1);
		Thread.sleep(1500);
		// While the recorder reports archiving, the cycle must leave archivedTo unchanged. The
		// flag is reset in finally so later tests are not skipped as well.
		recorder.setArchiving(true);
		try {
			assertEquals(before, runCycle());
		} finally {
			recorder.setArchiving(false);
		}
		assertTrue(runCycle() > before);
	}

	@Test
	public void callThatCannotBeFetchedLeavesArchivedTo() throws Exception {
		long before = runCycle();
		long files = countMediaFiles();
		Recording call = recorder.call(3, "300", "400", 1);
		Thread.sleep(1500);
		// The first character of the original file name is dropped so that the name resolves
		// inside recorderDir; Path.resolve would return an absolute name unchanged.
		Path wav = recorderDir.resolve(call.getOriginalFileName().substring(1));
		Path away = Files.move(wav, wav.resolveSibling("away"));
		try {
			assertEquals(before, runCycle());
			assertEquals(files, countMediaFiles());
			assertFalse(new ArchiveH2DB(mediaDir.toFile(), ArchiverDB.getInstance().getEmf()).contains("7", call.getKey()));
		} finally {
			Files.move(away, wav);
		}
	}
}
