/*
 * Daemon action that writes a skyrec file covering [requestBeginTime, requestEndTime] from
 * recordings and precomputed audio segments. call builds an AudioEvent spanning every recording
 * and the requested window, then converts its PCM stream to ClientAudioFormats.SKYREC_FORMAT
 * (alaw). It walks the segments in order, writing audio frames inside them and no-signal frames
 * with a null payload for gaps and any unfilled tail. With no recordings it delegates to
 * SkyrecFileUtility.createNoAudioFile. revert deletes the output path if present.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.media.medpro.AudioEvent;
import com.dorlatro.client.media.medpro.AudioEventInputStream;
import com.dorlatro.client.media.medpro.AudioEventSegment;
import com.dorlatro.client.media.spi.ClientAudioFormats;
import com.dorlatro.client.skysoft.api.SkysoftUtility;
import com.dorlatro.client.skysoft.api.file.SkyrecFileFrame;
import com.dorlatro.client.skysoft.api.file.SkyrecFileHeader;
import com.dorlatro.client.skysoft.api.file.SkyrecFileUtility;
import com.dorlatro.client.skysoft.api.file.SkyrecFileWriter;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload.AudioSegment;
import com.dorlatro.daemon.DaemonAction;
import com.dorlatro.medpro.AudioFormatUtility;
import com.dorlatro.medpro.MediaException;
import com.dorlatro.medpro.PcmAudioFormats;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateSkyrecFileAction implements DaemonAction<Path> {

    @SuppressWarnings("all")
    private static Logger logger = LoggerFactory.getLogger(CreateSkyrecFileAction.class);

    private List<RecordingDTO> recordingDtoList;
    private String skyrecFileName;
    private int requestBeginTime;
    private int requestEndTime;
    private AudioSegment[] audioSegments;

    private Path toPath;

    /**
     * Creates one AudioEventSegment per recording. The event start is the earliest recording start
     * and the event end is the latest recording end, both widened to include the requested window.
     * Returns null for an empty list, which call treats as the no-audio case.
     */
    private AudioEvent createAudioEvent() {

        if (recordingDtoList.size() <= 0) {
            return null;
        }

        long startDateTime = 0L;
        long endDateTime = 0L;

        AudioEventSegment[] aes = new AudioEventSegment[recordingDtoList.size()];
        for (int idx = 0; idx < aes.length; idx++) {

            RecordingDTO dto = recordingDtoList.get(idx);

            // Zero serves as the "not yet set" marker for both bounds.
            if (startDateTime == 0 || startDateTime > dto.startDateTime) {
                startDateTime = dto.startDateTime;
            }
            if (endDateTime == 0 || endDateTime < (dto.startDateTime + dto.duration)) {
                endDateTime = dto.startDateTime + dto.duration;
            }

            aes[idx] = new AudioEventSegment(dto.fileName, dto.startDateTime, dto.duration);
        }

        long beginTimeMs = SkysoftUtility.getTime(requestBeginTime);
        long endTimeMs = SkysoftUtility.getTime(requestEndTime);

        // Widening makes the stream cover the whole window. For recordings at 10,000–20,000 ms and
        // 15,000–30,000 ms and a request of 12,000–40,000 ms, the event spans 10,000–40,000 ms.
        if (startDateTime > beginTimeMs) {
            startDateTime = beginTimeMs;
        }
        if (endDateTime < endTimeMs) {
            endDateTime = endTimeMs;
        }

        return new AudioEvent(aes, startDateTime, endDateTime);
    }

    @SuppressWarnings("all")
    private void createFile(AudioEvent audioEvent) throws Exception {

        // Every failure path below closes eventAis before rethrowing, so no stream is left open
        // when the writer is never created.
        File skyrecFile = new File(skyrecFileName);

        AudioEventInputStream eventAis = null;
        try {
            eventAis = new AudioEventInputStream(audioEvent, PcmAudioFormats.NB_MONO);
        } catch (MediaException e) {
            logger.error("Cannot create event stream", e);
            throw e;
        }

        AudioInputStream alawAis = null;
        try {
            // AudioSystem throws IllegalArgumentException when it cannot convert to the target
            // format.
            alawAis = AudioSystem.getAudioInputStream(ClientAudioFormats.SKYREC_FORMAT, eventAis);
        } catch (IllegalArgumentException e) {
            logger.error("Cannot create G.711 alaw stream", e);
            try {
                eventAis.close();
            } catch (IOException e1) {
            }
            throw e;
        }

        // The header is stamped with the request begin time, matching the first frame's timestamp.
        SkyrecFileHeader fileHeader = new SkyrecFileHeader(requestBeginTime);

        SkyrecFileWriter fileWriter = null;
        try {
            fileWriter = new SkyrecFileWriter(skyrecFile, fileHeader);
        } catch (IOException e) {
            logger.error("Cannot create skyrec file writer", e);
            try {
                eventAis.close();
            } catch (IOException e1) {
            }
            throw e;
        }

        // The frame clock is whole seconds plus a millisecond offset. It only moves forward, one
        // frame duration per written frame.
        int frameTimeSec = requestBeginTime;
        short frameTimeMs = 0;
        int alawPacketDuration = SkyrecFileFrame.DURATION_MS;
        // Holds exactly one frame of alaw data, at 8 bytes per millisecond of frame duration.
        byte[] alawSamplesBuffer = new byte[alawPacketDuration * 8];

        try {

            // The alaw stream starts at the beginning of the audio event; drop the audio
            // preceding the requested begin time
            long requestBeginTimeMs = SkysoftUtility.getTime(requestBeginTime);
            if (audioEvent.getEventStartTime() < requestBeginTimeMs) {

                long dropDurationMs = requestBeginTimeMs - audioEvent.getEventStartTime();
                int bytePerMs = (int) AudioFormatUtility.getBytesInDuration(ClientAudioFormats.SKYREC_FORMAT, 1L);
                // Reads 1 ms of audio per iteration. With an event start of 10,000 ms and a
                // request begin of 12,000 ms, this is 2,000 reads. A short read means the stream
                // cannot stay time-aligned, so the method fails.
                while (dropDurationMs > 0) {

                    int readCnt = alawAis.read(alawSamplesBuffer, 0, bytePerMs);
                    if (readCnt < 0 || readCnt != bytePerMs) {
                        throw new Exception("Cannot drain audio event stream");
                    }

                    dropDurationMs--;
                }
            }

            // A segment that begins at or before the current frame time skips the gap handling and
            // starts writing audio straight away.
            for (AudioSegment as : audioSegments) {

                int segmentBeginTime = as.getBeginTime();
                int segementEndTime = as.getEndTime();

                if (segmentBeginTime > frameTimeSec) {

                    // Drain the AudioInputStream (remove data between the current frame time
                    // and the segment begin)
                    long dropDurationMs = SkysoftUtility.getTime(segmentBeginTime - frameTimeSec);

                    // Consume 1 ms worth of data and discard
                    int bytePerMs = (int) AudioFormatUtility.getBytesInDuration(ClientAudioFormats.SKYREC_FORMAT, 1L);

                    while (dropDurationMs > 0) {

                        int readCnt = alawAis.read(alawSamplesBuffer, 0, bytePerMs);
                        if (readCnt < 0 || readCnt != bytePerMs) {
                            throw new Exception("Cannot drain audio event stream");
                        }

                        dropDurationMs--;
                    }

                    // Write no signal frames of audio to file
                    while (frameTimeSec < segmentBeginTime) {

                        SkyrecFileFrame frame = new SkyrecFileFrame(frameTimeSec, frameTimeMs, null);
                        fileWriter.addFrame(frame);

                        // Write no signal, but increment time
                        frameTimeMs += alawPacketDuration;
                        if (frameTimeMs >= 1000) {

                            frameTimeSec += 1;
                            frameTimeMs = 0;
                        }
                    }
                }

                // Write audio for the segment to skyrec file
                while (frameTimeSec < segementEndTime) {

                    int readCnt = alawAis.read(alawSamplesBuffer);
                    if (readCnt < 0) {
                        // If we run out of data go to next segment
                        break;
                    }

                    // Only the final partial read is padded. A full read is used as-is.
                    if (readCnt != alawSamplesBuffer.length) {
                        // Fill buffer with "neutral" alaw 0x7F from read end to avoid noise at the
                        // end
                        Arrays.fill(alawSamplesBuffer, readCnt, alawSamplesBuffer.length, (byte) 127);
                    }

                    // A copy is needed because alawSamplesBuffer is reused for the next read.
                    SkyrecFileFrame frame = new SkyrecFileFrame(frameTimeSec, frameTimeMs,
                            Arrays.copyOf(alawSamplesBuffer, alawSamplesBuffer.length));
                    fileWriter.addFrame(frame);

                    frameTimeMs += alawPacketDuration;
                    if (frameTimeMs >= 1000) {

                        frameTimeSec += 1;
                        frameTimeMs = 0;
                    }
                }
            }

            // Covers an early stream end, or last segment ending, so the file always reaches
            // requestEndTime.
            if (frameTimeSec < requestEndTime) {

                // If we did not add information for the entire requested interval
                // write no signal frames
                while (frameTimeSec < requestEndTime) {

                    SkyrecFileFrame frame = new SkyrecFileFrame(frameTimeSec, frameTimeMs, null);
                    fileWriter.addFrame(frame);

                    // Write no signal, but increment time
                    frameTimeMs += alawPacketDuration;
                    if (frameTimeMs >= 1000) {

                        frameTimeSec += 1;
                        frameTimeMs = 0;
                    }
                }
            }

        } finally {

            // Both resources are closed even when writing fails. A close error on the stream is
            // ignored, but an exception from fileWriter.close propagates.
            try {
                alawAis.close();
            } catch (IOException e) {
            }

            fileWriter.close();
        }
    }

    public CreateSkyrecFileAction(List<RecordingDTO> recordingDtoList, String skyrecFileName, int requestBeginTime, int requestEndTime, AudioSegment[] audioSegments) {
        this.recordingDtoList = recordingDtoList;
        this.skyrecFileName = skyrecFileName;
        this.requestBeginTime = requestBeginTime;
        this.requestEndTime = requestEndTime;
        this.audioSegments = audioSegments;

        // Computed once so that call and revert refer to the same path.
        this.toPath = Paths.get(skyrecFileName);
    }

    @SuppressWarnings("all")
    @Override
    public Path call() throws Exception {

        AudioEvent audioEvent = createAudioEvent();
        if (audioEvent == null) {

            // With no recordings, a file still covers the requested window, with no audio.
            SkyrecFileUtility.createNoAudioFile(skyrecFileName, requestBeginTime, requestEndTime);
            return this.toPath;
        }

        if (logger.isDebugEnabled()) {
            logger.debug(audioEvent.toString());
        }

        createFile(audioEvent);

        return this.toPath;
    }

    /**
     * Removes the file written by call; the path is not followed if it is a link. A delete failure
     * is logged and swallowed, so revert never throws.
     */
    public void revert() {

        if (Files.exists(this.toPath, LinkOption.NOFOLLOW_LINKS)) {

            try {
                Files.delete(this.toPath);
            } catch (IOException e) {
                logger.error("Cannot remove " + this.toPath, e);
                return;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Create skyrec file reverted: " + this.toPath);
            }
        }
    }
}
