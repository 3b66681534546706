package com.dorlatro.client.daemon.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlatro.client.callminer.CallMinerSftpClient;
import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.media.medpro.MediaEncodingType;
import com.dorlatro.client.media.medpro.MediaFileType;
import com.dorlatro.client.metadata.MetaDataExportFormatType;
import com.dorlatro.email.EmailService;
import com.dorlatro.medpro.PcmAudioFormats;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The connector's actions on a downloaded recording: Save As, CallMiner upload and e-mail, each
 * against a real server on its own loopback address.
 */
public class ConnectorActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final AudioFormat ULAW = new AudioFormat(AudioFormat.Encoding.ULAW, 8000f, 8, 1, 1, 8000f, false);

	/** 10 s of 8 kHz mono u-law, longer than any read buffer. */
	private static AudioInputStream audio() {
		byte[] samples = new byte[80000];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (byte) (i * 7);
		}
		return new AudioInputStream(new ByteArrayInputStream(samples), ULAW, samples.length);
	}

	/** A downloaded recording of that audio. */
	private static RecordingDTO download(Path dir) throws Exception {
		Path file = dir.resolve("ch1-120000.wav");
		AudioSystem.write(audio(), AudioFileFormat.Type.WAVE, file.toFile());
		RecordingDTO dto = new RecordingDTO();
		dto.dbId = 42L;
		dto.startDateTime = 1700000000000L;
		dto.duration = 10000L;
		dto.fileName = file.toString();
		dto.recorderId = "7";
		return dto;
	}

	@Test
	public void saveAsConvertsToAlawWithMetadataAndRevertDeletesBoth() throws Exception {
		Path dir = tmp.newFolder().toPath();
		RecordingDTO dto = download(dir);

		SaveRecordingAsAction sa = new SaveRecordingAsAction(dto, dir.resolve("saved").toString(),
				MediaFileType.WAV, MediaEncodingType.ALAW, MetaDataExportFormatType.TEXT);
		Path media = sa.call();
		assertEquals(dir.resolve("saved/ch1-120000.wav"), media);
		AudioFileFormat aff = AudioSystem.getAudioFileFormat(media.toFile());
		assertEquals(AudioFileFormat.Type.WAVE, aff.getType());
		assertEquals(AudioFormat.Encoding.ALAW, aff.getFormat().getEncoding());
		assertEquals(80000, aff.getFrameLength());
		List<String> metadata = Files.readAllLines(sa.getMetadataFilePath());
		assertTrue(metadata.contains("dbId=42"));
		assertTrue(metadata.contains("startDateTime=2023-11-14T22:13:20Z"));
		assertTrue(metadata.contains("fileName=ch1-120000.wav"));

		sa.revert();
		assertFalse(Files.exists(media));
		assertFalse(Files.exists(sa.getMetadataFilePath()));

		// Saved into the download folder itself, the conversion replaces the download, whole.
		sa = new SaveRecordingAsAction(dto, dir.toString(), MediaFileType.WAV, MediaEncodingType.PCM_16, null);
		assertEquals(dto.fileName, sa.call().toString());
		assertNull(sa.getMetadataFilePath());
		try (AudioInputStream saved = AudioSystem.getAudioInputStream(new File(dto.fileName))) {
			assertEquals(PcmAudioFormats.NB_MONO.toString(), saved.getFormat().toString());
			assertArrayEquals(AudioSystem.getAudioInputStream(PcmAudioFormats.NB_MONO, audio()).readAllBytes(), saved.readAllBytes());
		}
		String[] left = dir.toFile().list();
		Arrays.sort(left);
		assertArrayEquals(new String[] { "ch1-120000.wav", "saved" }, left);  // no temporary file left
	}

	@Test
	public void callMinerUploadLandsInItsFolderAndRevertRemovesIt() throws Exception {
		Path root = tmp.newFolder().toPath();
		Files.createDirectory(root.resolve("in"));
		RecordingDTO dto = download(tmp.newFolder().toPath());

		// The SSH-2 algorithms the ganymed client speaks: DH group 14 with SHA-1, RSA host keys.
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.2");
		sshd.setPort(22);
		sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
				Collections.singletonList(BuiltinDHFactories.dhg14), ServerBuilder.DH2KEX));
		sshd.setSignatureFactories(Collections.singletonList(BuiltinSignatures.rsa));
		SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider();
		hostKey.setAlgorithm("RSA");
		sshd.setKeyPairProvider(hostKey);
		sshd.setPasswordAuthenticator((user, password, session) -> "cm".equals(user) && "pw".equals(password));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.start();
		CallMinerSftpClient client = new CallMinerSftpClient();
		try {
			client.open("127.0.0.2", "cm", "pw");
			ExportRecordingToCallMinerAction cma = new ExportRecordingToCallMinerAction(dto, client, "/in/");
			cma.call();
			Path upload = root.resolve("in/ch1-120000.wav");
			assertArrayEquals(Files.readAllBytes(Path.of(dto.fileName)), Files.readAllBytes(upload));
			cma.revert();
			assertFalse(Files.exists(upload));
		} finally {
			client.close();
			sshd.stop(true);
		}
	}

	@Test
	public void mailWithTwoFilesArrivesOnPort25AndAuthenticatesOnlyWithAUser() throws Exception {
		Path dir = tmp.newFolder().toPath();
		File media = new File(download(dir).fileName);
		File metadata = Files.write(dir.resolve("ch1-120000.txt"), "dbId=42".getBytes()).toFile();
		File[] files = { media, metadata };

		GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.3", ServerSetup.PROTOCOL_SMTP));
		greenMail.setUser("cm@example.com", "cm", "pw");
		greenMail.start();
		try {
			EmailService.getInstance().setOutgoingHost("127.0.0.3", "", "");
			assertTrue(new EmailFilesAction("connector@example.com", "cm@example.com", "Recording", "Attached", files).call());
			EmailService.getInstance().setOutgoingHost("127.0.0.3", "cm", "wrong");
			assertFalse(new EmailFilesAction("connector@example.com", "cm@example.com", "Recording", "Attached", files).call());
			EmailService.getInstance().setOutgoingHost("127.0.0.3:25", "cm", "pw");
			assertTrue(new EmailFilesAction("connector@example.com", "cm@example.com", "Recording", "Attached", files).call());

			assertTrue(greenMail.waitForIncomingEmail(5000, 2));
			MimeMessage mail = greenMail.getReceivedMessages()[0];
			assertEquals("connector@example.com", mail.getFrom()[0].toString());
			MimeMultipart parts = (MimeMultipart) mail.getContent();
			assertEquals(3, parts.getCount());
			assertEquals("ch1-120000.wav", parts.getBodyPart(1).getFileName());
			assertEquals("ch1-120000.txt", parts.getBodyPart(2).getFileName());
		} finally {
			greenMail.stop();
		}
	}
}
