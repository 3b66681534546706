/*
 * Converts a downloaded recording into a WAVE file in a target folder, plus an optional metadata
 * text file, as an undoable daemon step. call() reads the source through Java Sound, brings it to
 * NB_MONO PCM, converts it to the chosen encoding and writes it. Each path is recorded only once
 * its file is written, and revert() deletes exactly the recorded paths.
 */
package com.dorlatro.client.daemon.action;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.media.medpro.MediaEncodingType;
import com.dorlatro.client.media.medpro.MediaFileType;
import com.dorlatro.client.metadata.MetaDataExportFormatType;
import com.dorlatro.daemon.DaemonAction;
import com.dorlatro.medpro.PcmAudioFormats;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves a downloaded recording (dto.fileName, an 8 kHz mono WAVE file) into saveAsDirName as a
 * media file of the given type and encoding and, when a metadata format is given, its metadata
 * beside it. Both are named after the downloaded file: NAME.wav and NAME.txt. call() returns the
 * media file; revert() deletes what call() wrote.
 */
public class SaveRecordingAsAction implements DaemonAction<Path> {

	private static Logger logger = LoggerFactory.getLogger(SaveRecordingAsAction.class);

	private RecordingDTO dto;
	private String saveAsDirName;
	private MediaFileType fileType;
	private MediaEncodingType encodingType;
	private MetaDataExportFormatType metadataType;

	/**
	 * Each is set only after its write returns, so revert() and the getters see null for a file
	 * that has not been written.
	 */
	private Path mediaFilePath = null;
	private Path metadataFilePath = null;

	public SaveRecordingAsAction(RecordingDTO dto, String saveAsDirName, MediaFileType fileType,
			MediaEncodingType encodingType, MetaDataExportFormatType metadataType) {
		this.dto = dto;
		this.saveAsDirName = saveAsDirName;
		this.fileType = fileType;
		this.encodingType = encodingType;
		this.metadataType = metadataType;
	}

	@Override
	public Path call() throws Exception {
		Path sourceFile = Paths.get(dto.fileName);
		Path dir = Files.createDirectories(Paths.get(saveAsDirName));
		String name = sourceFile.getFileName().toString();
		// Only a dot after the first character counts as an extension, so "rec.001.wav" gives
		// "rec.001" while ".wav" is kept whole.
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}

		// WAV is the one file type.
		Path mediaFile = dir.resolve(name + "." + AudioFileFormat.Type.WAVE.getExtension());
		try (AudioInputStream fileAis = AudioSystem.getAudioInputStream(sourceFile.toFile())) {
			// The inner convert brings any source to NB_MONO PCM and the outer one brings that to
			// the target encoding. Each step is skipped when the stream already matches its
			// format.
			AudioInputStream ais = convert(convert(fileAis, PcmAudioFormats.NB_MONO), getAudioFormat(encodingType));
			AudioSystem.write(ais, AudioFileFormat.Type.WAVE, mediaFile.toFile());
			mediaFilePath = mediaFile;
		}

		// TEXT is the one metadata format.
		if (metadataType != null) {
			metadataFilePath = dir.resolve(name + ".txt");
			// Writes one key=value line per field. A null recorder ID is written as an empty
			// value, and the start time is written as an ISO-8601 instant built from the epoch
			// milliseconds.
			Files.write(metadataFilePath, Arrays.asList(
					"recorderId=" + ((dto.recorderId == null) ? "" : dto.recorderId),
					"dbId=" + dto.dbId,
					"startDateTime=" + Instant.ofEpochMilli(dto.startDateTime),
					"duration=" + dto.duration,
					"fileName=" + mediaFile.getFileName()), StandardCharsets.UTF_8);
		}
		return mediaFilePath;
	}

	/**
	 * @return the media file written, null before call() has written one
	 */
	public Path getMediaFilePath() {
		return mediaFilePath;
	}

	/**
	 * @return the metadata file written, null when there is none (no metadata format given)
	 */
	public Path getMetadataFilePath() {
		return metadataFilePath;
	}

	@Override
	public void revert() {
		delete(mediaFilePath);
		delete(metadataFilePath);
	}

	/** The format of an encoding at the recording's rate and channels (8 kHz, mono). */
	private static AudioFormat getAudioFormat(MediaEncodingType encodingType) {
		AudioFormat pcm = PcmAudioFormats.NB_MONO;
		// Any encoding other than ALAW or ULAW falls back to the PCM format itself. G.711 uses
		// 8-bit samples, so the frame size in bytes equals the channel count and the frame rate
		// equals the sample rate.
		switch (encodingType) {
		case ALAW:
			return new AudioFormat(AudioFormat.Encoding.ALAW, pcm.getSampleRate(), 8, pcm.getChannels(),
					pcm.getChannels(), pcm.getFrameRate(), false);
		case ULAW:
			return new AudioFormat(AudioFormat.Encoding.ULAW, pcm.getSampleRate(), 8, pcm.getChannels(),
					pcm.getChannels(), pcm.getFrameRate(), false);
		default:
			return pcm;
		}
	}

	/** Java Sound converts G.711 only to and from 16-bit PCM, so every conversion passes through it. */
	private static AudioInputStream convert(AudioInputStream ais, AudioFormat format) {
		// matches() treats unspecified values as wildcards, so a stream already in such a format
		// is returned as it is, with no conversion step.
		return ais.getFormat().matches(format) ? ais : AudioSystem.getAudioInputStream(format, ais);
	}

	private static void delete(Path path) {
		try {
			// deleteIfExists returns false for a file that is already gone, so only real removals
			// are logged.
			if ((path != null) && Files.deleteIfExists(path) && logger.isDebugEnabled()) {
				logger.debug("Save As reverted: " + path);
			}
		} catch (IOException e) {
			logger.error("Cannot remove " + path, e);
		}
	}
}
