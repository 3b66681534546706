/*
 * Writes ten seconds of u-law audio as a WAV file and wraps it in a RecordingDTO as a downloaded
 * recording. It then runs SaveRecordingAsAction to convert the file to A-law with text metadata in
 * a subfolder. The checks read the result back with javax.sound and revert the action, which must
 * remove both files.
 */
package com.dorlatro.client.daemon.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.media.medpro.MediaEncodingType;
import com.dorlatro.client.media.medpro.MediaFileType;
import com.dorlatro.client.metadata.MetaDataExportFormatType;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The connector's Save As of a downloaded recording (the cycle itself is tested through the
 * connector service's context).
 */
public class ConnectorActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 8000 Hz, 8-bit samples, mono, one byte per frame and 8000 frames a second; byte order does
	 * not matter for 8-bit data.
	 */
	private static final AudioFormat ULAW = new AudioFormat(AudioFormat.Encoding.ULAW, 8000f, 8, 1, 1, 8000f, false);

	/** 10 s of 8 kHz mono u-law, longer than any read buffer. */
	private static AudioInputStream audio() {
		// 10 s × 8000 frames/s × 1 byte = 80000 bytes, which is also the frame length given to the
		// stream.
		byte[] samples = new byte[80000];
		for (int i = 0; i < samples.length; i++) {
			// i * 7 wraps through the byte range, giving varied, non-silent samples.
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
		// The metadata check expects this instant, 1700000000 s after the epoch, in ISO-8601 UTC
		// form.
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
		// A-law also uses one byte per sample, so all 80000 frames are kept one for one.
		assertEquals(80000, aff.getFrameLength());
		List<String> metadata = Files.readAllLines(sa.getMetadataFilePath());
		assertTrue(metadata.contains("dbId=42"));
		assertTrue(metadata.contains("startDateTime=2023-11-14T22:13:20Z"));
		// Only the file's name appears, although dto.fileName holds the full path.
		assertTrue(metadata.contains("fileName=ch1-120000.wav"));

		sa.revert();
		assertFalse(Files.exists(media));
		assertFalse(Files.exists(sa.getMetadataFilePath()));
	}
}
