package com.dorlatro.client.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorlatro.client.db.ArchiverDB;
import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.exception.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.KeyExchangeFactory;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.mac.Mac;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.scp.common.helpers.DefaultScpFileOpener;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The archive service against a recorder's SCP server (127.0.0.4:22, the SHA-1 algorithms the
 * client speaks, the user's own key) and the archiver's database: recordings are copied and
 * indexed once, and a recording that breaks off midway fails the call and leaves no file.
 */
public class ArchiveServiceTest {

	private static final String RECORDER_HOST = "127.0.0.4";

	private static Server dbServer;
	private static SshServer sshServer;
	private static String userHome;
	private static Path recorderDir;

	private Path mediaDir;
	private ArchiveService service;

	@BeforeClass
	public static void startServers() throws Exception {
		System.setProperty("h2.bindAddress", "127.0.0.1");
		int port;
		try (ServerSocket ss = new ServerSocket(0)) {
			port = ss.getLocalPort();
		}
		dbServer = Server.createTcpServer("-tcpPort", "" + port, "-ifNotExists", "-baseDir",
				Files.createTempDirectory("h2").toString()).start();
		ArchiverDB.getInstance().open("ArchiverDB", "trvr", "pw", "127.0.0.1:" + port);

		// the user's key, in PEM form, in a home of its own
		Path home = Files.createTempDirectory("home");
		Files.createDirectories(home.resolve(".ssh"));
		Path key = home.resolve(".ssh").resolve("id_rsa");
		Process p = new ProcessBuilder("ssh-keygen", "-q", "-m", "PEM", "-t", "rsa", "-b", "2048", "-N", "",
				"-f", key.toString()).inheritIO().start();
		assertEquals(0, p.waitFor());
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());

		List<KeyExchangeFactory> kex = new ArrayList<KeyExchangeFactory>(ServerBuilder.setUpDefaultKeyExchanges(false));
		kex.add(ServerBuilder.DH2KEX.apply(BuiltinDHFactories.dhg14));
		List<NamedFactory<Signature>> signatures = new ArrayList<NamedFactory<Signature>>(
				ServerBuilder.setUpDefaultSignatureFactories(false));
		signatures.add(BuiltinSignatures.rsa);
		List<NamedFactory<Mac>> macs = new ArrayList<NamedFactory<Mac>>(ServerBuilder.setUpDefaultMacs(false));
		macs.add(BuiltinMacs.hmacsha1);
		sshServer = ServerBuilder.builder().keyExchangeFactories(kex).signatureFactories(signatures)
				.macFactories(macs).build();
		sshServer.setHost(RECORDER_HOST);
		sshServer.setPort(22);
		SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(home.resolve("host_key"));
		hostKey.setAlgorithm(KeyUtils.RSA_ALGORITHM);
		sshServer.setKeyPairProvider(hostKey);
		sshServer.setPublickeyAuthenticator(new AuthorizedKeysAuthenticator(home.resolve(".ssh").resolve("id_rsa.pub")));
		// the recorder breaks off sending a file named broken* after its first 1000 bytes
		sshServer.setCommandFactory(new ScpCommandFactory.Builder().withFileOpener(new DefaultScpFileOpener() {
			@Override
			public InputStream openRead(Session session, Path file, long size, Set<PosixFilePermission> permissions,
					OpenOption... options) throws IOException {
				InputStream in = super.openRead(session, file, size, permissions, options);
				if (!file.getFileName().toString().startsWith("broken")) {
					return in;
				}
				return new FilterInputStream(in) {
					private int sent = 0;

					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						if (sent >= 1000) {
							throw new IOException("broken off");
						}
						int n = super.read(b, off, Math.min(len, 1000 - sent));
						sent += Math.max(n, 0);
						return n;
					}
				};
			}
		}).build());
		sshServer.start();

		recorderDir = Files.createTempDirectory("calls");
	}

	@AfterClass
	public static void stopServers() throws Exception {
		System.setProperty("user.home", userHome);
		sshServer.stop(true);
		ArchiverDB.getInstance().close();
		dbServer.stop();
	}

	@Before
	public void makeService() throws Exception {
		mediaDir = Files.createTempDirectory("archive");
		ArchiveDTO archive = new ArchiveDTO(ArchiveType.MEGA, "rec1", mediaDir.toString());
		service = new ArchiveService(archive, new ArchiveHTwoDB(mediaDir.toFile(), ArchiverDB.getInstance().getEmf()));
	}

	@Test
	public void recordingsAreCopiedAndIndexedOnce() throws Exception {
		byte[] wav1 = writeWav("20231114/1/221320.wav", 800);
		byte[] wav2 = writeWav("20231114/2/221320.wav", 1600);
		List<RecordingDTO> page = Arrays.asList(recording("7", 11, 1700000000000L, "20231114/1/221320.wav"),
				recording("7", 12, 1700000000000L, "20231114/2/221320.wav"));

		service.add(page);
		assertArrayEquals(wav1, Files.readAllBytes(mediaDir.resolve("7/20231114/11_221320.wav")));
		assertArrayEquals(wav2, Files.readAllBytes(mediaDir.resolve("7/20231114/12_221320.wav")));
		assertEquals(Arrays.asList("7/11/1700000000000/100000/7/20231114/11_221320.wav",
				"7/12/1700000000000/100000/7/20231114/12_221320.wav"), indexRows("7"));

		// the next window starts at the last start time, so the page comes again: it is not
		// fetched again (the recorder's files are gone now) and adds no rows
		Files.delete(recorderDir.resolve("20231114/1/221320.wav"));
		Files.delete(recorderDir.resolve("20231114/2/221320.wav"));
		service.add(page);
		assertEquals(2, mediaFiles().size());
		assertEquals(2, indexRows("7").size());
	}

	@Test
	public void aRecordingBrokenOffMidwayFailsTheCallAndLeavesNoFile() throws Exception {
		byte[] wav = writeWav("20231114/4/101010.wav", 800);
		writeWav("20231114/5/broken.wav", 8000);
		List<RecordingDTO> page = Arrays.asList(recording("8", 21, 1700000000000L, "20231114/4/101010.wav"),
				recording("8", 22, 1700000000000L, "20231114/5/broken.wav"));
		try {
			service.add(page);
			fail("archived a recording the recorder broke off");
		} catch (ServiceException e) {
			assertEquals("error.recorder.rmi.operation", e.getMessageKey());
		}
		// the recording before it stays archived
		assertEquals(Collections.singletonList(mediaDir.resolve("8/20231114/21_101010.wav")), mediaFiles());
		assertArrayEquals(wav, Files.readAllBytes(mediaDir.resolve("8/20231114/21_101010.wav")));
		assertEquals(Collections.singletonList("8/21/1700000000000/100000/8/20231114/21_101010.wav"), indexRows("8"));
	}

	private static RecordingDTO recording(String recorderId, long dbId, long start, String remoteName) {
		RecordingDTO dto = new RecordingDTO();
		dto.recorderId = recorderId;
		dto.dbId = dbId;
		dto.startDateTime = start;
		dto.duration = 100000L;
		dto.fileName = "scp://" + RECORDER_HOST + ":22" + recorderDir.resolve(remoteName);
		return dto;
	}

	/**
	 * Writes an 8 kHz mono WAV of the recorder and returns its bytes.
	 */
	private static byte[] writeWav(String name, int frames) throws Exception {
		byte[] pcm = new byte[frames * 2];
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (byte) (i * 7);
		}
		AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
		File file = recorderDir.resolve(name).toFile();
		file.getParentFile().mkdirs();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, frames), AudioFileFormat.Type.WAVE, file);
		return Files.readAllBytes(file.toPath());
	}

	private List<Path> mediaFiles() throws Exception {
		try (Stream<Path> s = Files.walk(mediaDir)) {
			return s.filter(Files::isRegularFile).collect(Collectors.toList());
		}
	}

	/**
	 * The index rows of the recorder, as recorderId/dbId/start/duration/fileName.
	 */
	private static List<String> indexRows(String recorderId) {
		EntityManager em = ArchiverDB.getInstance().createEntityManager();
		try {
			List<ArchivedRecording> rows = em.createQuery("SELECT a FROM ArchivedRecording a WHERE a.recorderId = :r ORDER BY a.recordingDbId",
					ArchivedRecording.class).setParameter("r", recorderId).getResultList();
			List<String> res = new ArrayList<String>();
			for (ArchivedRecording a : rows) {
				res.add(a.getRecorderId() + "/" + a.getRecordingDbId() + "/" + a.getStartDateTime() + "/" + a.getDuration() + "/" + a.getFileName());
			}
			return res;
		} finally {
			em.close();
		}
	}
}
