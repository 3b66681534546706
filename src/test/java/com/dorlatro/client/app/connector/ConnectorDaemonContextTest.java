/*
 * Starts the connector context once for the class against an H2 server, a RecorderStandIn, an SFTP
 * server for the CallMiner upload and a GreenMail SMTP server. It then persists one ConnectorState
 * that turns on every action: Save As to A-law WAV with text metadata, upload, mail, and cleanup
 * of downloads. runCycle calls the Connector's private doActions through reflection and returns
 * processedTo. Tests share all of this, so each starts with a cycle or with directory counts as
 * its baseline.
 */
package com.dorlatro.client.app.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlatro.client.connector.Connector;
import com.dorlatro.client.connector.ConnectorState;
import com.dorlatro.client.connector.ConnectorStateService;
import com.dorlatro.client.db.ConnectorDB;
import com.dorlatro.client.db.SkysoftConnectorDBTest;
import com.dorlatro.client.media.medpro.MediaEncodingType;
import com.dorlatro.client.media.medpro.MediaFileType;
import com.dorlatro.client.metadata.MetaDataExportFormatType;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.StandInRecorders;
import com.dorlatro.security.PasswordUtility;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.talnetix.base.recordings.Recording;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import recorder.RecorderStandIn;

/**
 * The connector service's context, started behind the licence check as ConnectorDaemon starts it,
 * against the recorder stand-in, CallMiner's SFTP server (127.0.0.2:22) and a mail server
 * (127.0.0.3:25); each test runs one cycle of the recorder's Connector.
 */
public class ConnectorDaemonContextTest {

	private static Server server;
	private static String home;
	private static RecorderStandIn recorder;
	private static SshServer sftp;
	private static GreenMail mail;
	private static ConnectorDaemonContext context;
	private static Long connectionId;
	private static Path recorderDir;
	private static Path downloadDir;
	private static Path saveAsDir;
	private static Path callMinerDir;

	@BeforeClass
	public static void startContext() throws Exception {
		home = System.getProperty("user.home");
		server = SkysoftConnectorDBTest.startServer();
		int port = StandInRecorders.getFreePort();
		recorder = StandInRecorders.start("10.13", port);
		recorderDir = (Path) StandInRecorders.get(recorder, "dir");

		// CallMiner: password login, the algorithms its SFTP client speaks
		callMinerDir = Files.createTempDirectory("callminer");
		// Apache SSHD is limited to diffie-hellman group 14 key exchange and RSA signatures, so a
		// client offering only other algorithms fails the handshake.
		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.2");
		sftp.setPort(22);
		sftp.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
				Collections.singletonList(BuiltinDHFactories.dhg14), ServerBuilder.DH2KEX));
		sftp.setSignatureFactories(Collections.singletonList(BuiltinSignatures.rsa));
		SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider();
		// The host key is generated at start as RSA, matching the only signature algorithm
		// offered.
		hostKey.setAlgorithm("RSA");
		sftp.setKeyPairProvider(hostKey);
		// Accepts only user cm with password pw, the credentials the ConnectorState below carries,
		// with the password in PasswordUtility.encrypt form.
		sftp.setPasswordAuthenticator((user, password, session) -> "cm".equals(user) && "pw".equals(password));
		// The virtual file system is rooted at callMinerDir, so the state's CallMiner directory
		// "/" maps onto it and uploads can be counted there.
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(callMinerDir));
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftp.start();
		mail = new GreenMail(new ServerSetup(25, "127.0.0.3", ServerSetup.PROTOCOL_SMTP));
		mail.start();

		Path cfg = Files.createTempFile("connector", ".properties");
		Properties props = new Properties();
		props.setProperty("connector.init", "no");
		props.setProperty("connector.db.name", "ConnectorDB");
		props.setProperty("connector.db.host", "127.0.0.1");
		props.setProperty("connector.db.port", "" + server.getPort());
		props.setProperty("connector.db.user", "trvr");
		props.setProperty("connector.db.password", PasswordUtility.encrypt("pw"));
		props.setProperty("connector.email.host", "127.0.0.3");
		try (FileOutputStream out = new FileOutputStream(cfg.toFile())) {
			props.store(out, null);
		}
		context = new ConnectorDaemonContext();
		assertTrue(context.init(cfg.toString()));

		RecorderConnection rc = StandInRecorders.addConnection("rec", port, "1234");
		connectionId = rc.getId();
		downloadDir = Files.createTempDirectory("downloads");
		saveAsDir = Files.createTempDirectory("saveas");
		// The state is persisted in one transaction through its own EntityManager. The connection
		// is looked up in that same manager so the state refers to the stored row.
		EntityManager em = ConnectorDB.getInstance().createEntityManager();
		ConnectorState state = new ConnectorState();
		state.setRecorderConnection(em.find(RecorderConnection.class, connectionId));
		// Setting processedTo one second back opens the first window just before any of the tests'
		// calls.
		state.setProcessedTo(System.currentTimeMillis() - 1000);
		state.setDownloadDirName(downloadDir.toString());
		state.setEnableSaveAs(Boolean.TRUE);
		state.setSaveAsDirName(saveAsDir.toString());
		state.setSaveAsFileType(MediaFileType.WAV);
		state.setSaveAsEncodingType(MediaEncodingType.ALAW);
		state.setSaveAsMetadataType(MetaDataExportFormatType.TEXT);
		state.setEnableCallMiner(Boolean.TRUE);
		state.setCallMinerHost("127.0.0.2");
		state.setCallMinerUser("cm");
		state.setCallMinerPassword(PasswordUtility.encrypt("pw"));
		state.setCallMinerDirName("/");
		state.setEnableEmail(Boolean.TRUE);
		state.setEmailFrom("connector@example.com");
		state.setEmailTo("supervisor@example.com");
		state.setEmailSubject("Recording");
		state.setEmailMessage("Attached");
		state.setEnableCleanup(Boolean.TRUE);
		// Downloads are cleaned up after each call while Save As output stays, which is why
		// downloadDir is expected to be empty and saveAsDir to grow.
		state.setCleanupAfterDownload(Boolean.TRUE);
		state.setCleanupAfterSaveAs(Boolean.FALSE);
		em.getTransaction().begin();
		em.persist(state);
		em.getTransaction().commit();
		em.close();

		context.startProcessing();
		StandInRecorders.awaitConnected("7", true, 10);
	}

	@AfterClass
	public static void stopContext() throws Exception {
		context.stopProcessing();
		context.fini();
		recorder.stop();
		sftp.stop(true);
		mail.stop();
		server.stop();
		System.setProperty("user.home", home);
	}

	/** One cycle of the recorder's connector; returns processedTo after it. */
	private static long runCycle() throws Exception {
		Connector connector = (Connector) ((Map<?, ?>) StandInRecorders.get(context, "connectorTable")).values().iterator().next();
		Method doActions = Connector.class.getDeclaredMethod("doActions");
		doActions.setAccessible(true);
		doActions.invoke(connector);
		return ConnectorStateService.getInstance().getConnectorStateForRecorder(connectionId).getProcessedTo();
	}

	private static long count(Path dir) throws Exception {
		// Files.list is not recursive: only the direct entries of dir are counted.
		try (java.util.stream.Stream<Path> files = Files.list(dir)) {
			return files.count();
		}
	}

	@Test
	public void cycleSavesUploadsAndMailsEachCallAndMovesProcessedToTheOldestActiveCall() throws Exception {
		// Brings processedTo up to now so that calls left by other tests are handled before the
		// baselines are taken.
		runCycle();
		int mails = mail.getReceivedMessages().length;
		long saved = count(saveAsDir);
		long uploaded = count(callMinerDir);
		Thread.sleep(1000);  // the calls start after the second that processedTo names
		// The active call starts first, and the other two start at or after its second. The first
		// cycle, whose window ends at that second, therefore handles none of them and saves
		// nothing.
		Recording active = recorder.call(3, "102", "202", 3);
		recorder.call(1, "100", "200", 1);
		recorder.call(2, "101", "201", 1);
		Thread.sleep(1500);

		long activeStart = active.getStartDateTime().getTime() / 1000 * 1000;
		assertEquals(activeStart, runCycle());
		assertEquals(saved, count(saveAsDir));
		// After two more seconds, 3.5 s since the calls began, all three have ended, so the window
		// passes the active call.
		Thread.sleep(2000);
		assertTrue(runCycle() > activeStart);
		// Two files per call, media and metadata: 3 × 2 = 6, one upload each, and no download left
		// behind.
		assertEquals(saved + 6, count(saveAsDir));
		assertEquals(uploaded + 3, count(callMinerDir));
		assertEquals(0, count(downloadDir));
		try (java.util.stream.Stream<Path> files = Files.list(saveAsDir)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Only the media files are checked for A-law; the suffix test skips the metadata
				// files.
				if (p.toString().endsWith(".wav")) {
					assertEquals(AudioFormat.Encoding.ALAW, AudioSystem.getAudioFileFormat(p.toFile()).getFormat().getEncoding());
				}
			}
		}
		assertTrue(mail.waitForIncomingEmail(5000, mails + 3));
		// Index mails is the first message sent in this cycle.
		MimeMessage message = mail.getReceivedMessages()[mails];
		assertEquals("supervisor@example.com", message.getAllRecipients()[0].toString());
		assertEquals(3, ((MimeMultipart) message.getContent()).getCount());
		// A further cycle sends nothing more, so a processed call is not mailed twice.
		runCycle();
		assertEquals(mails + 3, mail.getReceivedMessages().length);
	}

	@Test
	public void busyRecorderIsSkipped() throws Exception {
		long before = runCycle();
		recorder.call(1, "100", "200", 1);
		Thread.sleep(1500);
		// With the recorder reported busy, the cycle leaves processedTo as it was; the flag is
		// cleared in finally.
		recorder.setArchiving(true);
		try {
			assertEquals(before, runCycle());
		} finally {
			recorder.setArchiving(false);
		}
		assertTrue(runCycle() > before);
	}

	@Test
	public void failedSaveAsIsRevertedAndTheCallSkipped() throws Exception {
		long before = runCycle();
		long saved = count(saveAsDir);
		long uploaded = count(callMinerDir);
		Recording call = recorder.call(2, "101", "201", 1);
		Thread.sleep(1500);
		Path wav = recorderDir.resolve(call.getOriginalFileName().substring(1));
		byte[] audio = Files.readAllBytes(wav);
		// Three bytes in place of the audio make the Save As conversion fail.
		Files.write(wav, new byte[] { 1, 2, 3 });
		try {
			assertEquals(before, runCycle());
			assertEquals(saved, count(saveAsDir));
			assertEquals(uploaded, count(callMinerDir));
			// The failed call is reverted: no saved file, no upload, and its download removed.
			assertEquals(0, count(downloadDir));
		} finally {
			// The audio is put back so that a later cycle can process the call.
			Files.write(wav, audio);
		}
	}
}
