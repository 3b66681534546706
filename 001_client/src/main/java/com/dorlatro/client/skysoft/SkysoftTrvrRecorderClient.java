/*
 * Answers Skysoft AUDIO DATA requests for one recorder by fetching matching recordings from that
 * recorder and writing SKYREC files onto a Windows share of the replay that asked. processRequest
 * drives the whole path. It resolves the recorder, parses the payload, finds the replay record by
 * the sender's address and attaches its share as a local drive. Then, for each requested channel,
 * it builds search criteria, downloads recordings into a temporary folder, builds that channel's
 * segment and writes its file. Early failures get a status-only reply; otherwise the reply holds
 * one channel segment per requested channel.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.client.daemon.action.DownloadMatchingRecordingsAction;
import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.RecordingDTOStartDateTimeComparator;
import com.dorlatro.client.db.search.RecordingAttribute;
import com.dorlatro.client.db.search.RecordingAttributeCriterion;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.db.search.RecordingCriterionGroup;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.RecorderDTO;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.client.skysoft.api.SkysoftException;
import com.dorlatro.client.skysoft.api.SkysoftPacketDTO;
import com.dorlatro.client.skysoft.api.SkysoftRecorderClient;
import com.dorlatro.client.skysoft.api.SkysoftUtility;
import com.dorlatro.client.skysoft.api.file.SkyrecFileUtility;
import com.dorlatro.client.skysoft.api.message.Skysoft0x01Payload;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload;
import com.dorlatro.client.skysoft.api.message.SkysoftChannelStatus;
import com.dorlatro.client.skysoft.api.message.SkysoftPacket;
import com.dorlatro.client.skysoft.api.message.SkysoftPacketHeader;
import com.dorlatro.client.skysoft.api.message.SkysoftRecorderStatus;
import com.dorlatro.daemon.DaemonAction;
import com.dorlatro.daemon.DaemonActionTask;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.process.win.WinProcessUtility;
import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class answers Skysoft AUDIO DATA requests using the recordings of a recorder.
 */
public class SkysoftTrvrRecorderClient extends SkysoftRecorderClient
{
  private static Logger logger = LoggerFactory.getLogger(SkysoftTrvrRecorderClient.class);

  // -------------------- INSTANCE MEMBERS

  /**
   * Returns a site specific Skysoft response packet for a failed request.
   */
  private SkysoftPacket getFailResponse
    (SkysoftRecorderStatus status)
  {
    // The reply carries only the recorder ID and a status, with no channel segments; every early
    // exit in processRequest uses it.
    Skysoft0x04Payload payload
      = new Skysoft0x04Payload(getRecorderId(), status);
    SkysoftPacket response
      = new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REPLY,
        payload.asBytes());
    return response;
  }

  /**
   * Returns the recording criteria use to return the appicable recordings
   * for the Channel ID.
   */
  private RecordingCriteria
    getRecordingCriteria
    (int channelId,
    int beginTime,
    int endTime)
  {
    // Used when a channel has no ID transform: recordings whose CHANNEL attribute equals the
    // channel ID, ANDed with the time window group.
    RecordingCriteria selectionCriteria
      = new RecordingCriteria();

    RecordingCriterionGroup channelGroup
      = new RecordingCriterionGroup();
    selectionCriteria.getCriterionGroupList().add(channelGroup);
    RecordingAttributeCriterion rac
      = RecordingCriteriaUtility.getAttributeCriterion
        (RecordingAttribute.CHANNEL, ComparatorType.IS,
        new Integer(channelId));
    channelGroup.getCriterionList().add(rac);

    RecordingCriterionGroup timeGroup
      = getTimeCriterionGroup(ConjunctionType.AND, beginTime, endTime);
    selectionCriteria.getCriterionGroupList().add(timeGroup);

    return selectionCriteria;
  }

  /**
   * Returns the recording criteria use to return the appicable recordings
   * for the from-to terms.
   */
  private RecordingCriteria
    getRecordingCriteria
    (String extension,
    int beginTime,
    int endTime)
  {
    RecordingCriteria selectionCriteria
      = new RecordingCriteria();

    // Used when the channel maps to an extension. The four terms are ORed, so a recording matches
    // if the extension equals its from number, to number, from extension or to extension.
    RecordingCriterionGroup extensionGroup
      = new RecordingCriterionGroup();
    selectionCriteria.getCriterionGroupList().add(extensionGroup);
    RecordingAttributeCriterion rac
      = RecordingCriteriaUtility.getAttributeCriterion
        (RecordingAttribute.FROM_NUMBER, ComparatorType.IS,
        extension);
    extensionGroup.getCriterionList().add(rac);
    rac = RecordingCriteriaUtility.getAttributeCriterion
      (ConjunctionType.OR, RecordingAttribute.TO_NUMBER, ComparatorType.IS,
      extension);
    extensionGroup.getCriterionList().add(rac);
    rac = RecordingCriteriaUtility.getAttributeCriterion
      (ConjunctionType.OR, RecordingAttribute.FROM_EXTENSION, ComparatorType.IS,
      extension);
    extensionGroup.getCriterionList().add(rac);
    rac = RecordingCriteriaUtility.getAttributeCriterion
      (ConjunctionType.OR, RecordingAttribute.TO_EXTENSION, ComparatorType.IS,
      extension);
    extensionGroup.getCriterionList().add(rac);

    RecordingCriterionGroup timeGroup
      = getTimeCriterionGroup(ConjunctionType.AND, beginTime, endTime);
    selectionCriteria.getCriterionGroupList().add(timeGroup);

    return selectionCriteria;
  }

  /**
   * Returns the time selection term to use in the selection criteria.
   */
  private RecordingCriterionGroup getTimeCriterionGroup
    (ConjunctionType conjunction,
    int beginTime,
    int endTime)
  {
    // Both request times are converted by SkysoftUtility.getTime into the long values that the
    // START_AT and END_AT criteria compare against.
    long searchBeginTime = SkysoftUtility.getTime(beginTime);
    long searchEndTime = SkysoftUtility.getTime(endTime);

    // The outer group joins the preceding group with the given conjunction and holds three ORed
    // subgroups: a recording that spans the begin time, one that starts exactly at it, or one that
    // starts after it and before the end time. Example with a window from 10:00 to 10:30:
    // 09:55-10:05 matches the first, a 10:00 start the second and a 10:20 start the third, while
    // 09:00-09:50 and a 10:40 start match none.
    RecordingCriterionGroup timeGroup
      = new RecordingCriterionGroup(conjunction);

    // Created without a conjunction, unlike the two subgroups after it, which are joined with OR.
    RecordingCriterionGroup timeGroup1
      = new RecordingCriterionGroup();
    timeGroup.getCriterionList().add(timeGroup1);
    RecordingAttributeCriterion rac
      = RecordingCriteriaUtility.getAttributeCriterion
        (RecordingAttribute.START_AT, ComparatorType.BEFORE, new Long(searchBeginTime));
    timeGroup1.getCriterionList().add(rac);
    rac
      = RecordingCriteriaUtility.getAttributeCriterion
        (ConjunctionType.AND, RecordingAttribute.END_AT, ComparatorType.AFTER, new Long(searchBeginTime));
    timeGroup1.getCriterionList().add(rac);

    RecordingCriterionGroup timeGroup2
      = new RecordingCriterionGroup(ConjunctionType.OR);
    timeGroup.getCriterionList().add(timeGroup2);
    rac
      = RecordingCriteriaUtility.getAttributeCriterion
        (RecordingAttribute.START_AT, ComparatorType.IS, new Long(searchBeginTime));
    timeGroup2.getCriterionList().add(rac);

    RecordingCriterionGroup timeGroup3
      = new RecordingCriterionGroup(ConjunctionType.OR);
    timeGroup.getCriterionList().add(timeGroup3);
    rac
      = RecordingCriteriaUtility.getAttributeCriterion
        (RecordingAttribute.START_AT, ComparatorType.AFTER, new Long(searchBeginTime));
    timeGroup3.getCriterionList().add(rac);
    rac
      = RecordingCriteriaUtility.getAttributeCriterion
        (ConjunctionType.AND, RecordingAttribute.START_AT, ComparatorType.BEFORE, new Long(searchEndTime));
    timeGroup3.getCriterionList().add(rac);

    return timeGroup;
  }

  /** See base class for description. @see SkysoftRecorderClient */
  @Override
  protected SkysoftPacketDTO processRequest
    (SkysoftPacketDTO requestDto)
  {
    // Only handling AUDIO DATA REQUEST
    if (requestDto.packet.getHeader() != SkysoftPacketHeader.AUDIO_DATA_REQUEST) {
      // Any other packet type gets null instead of a reply packet.
      logger.warn(getLogId(requestDto) + "Dumping Skyrec packet with ID: " + requestDto.packet.getHeader());
      return null;
    }
    // The request DTO is reused as the response; only its packet is replaced, so the request's
    // other fields go back with it.
    SkysoftPacketDTO responseDto = requestDto;

    // Make sure that we can connect to the recorder
    RecorderDTO recorderDto
       = RecorderServiceFactory.getInstance().getRecorderDto
       ("" + getRecorderId());
    // The recorder is looked up by the decimal text of the recorder ID; null means no connection
    // and yields a BAD_RECORDER_ID reply.
    if (recorderDto == null) {
      logger.warn(getLogId(requestDto) + "No connection to recorder " + getRecorderId());
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.BAD_RECORDER_ID);
      return responseDto;
    }
    logger.info(getLogId(requestDto) + "Using recorder " + recorderDto.description);

    // Parse request
    Skysoft0x01Payload requestPayload = null;
    try {
      requestPayload = new Skysoft0x01Payload(requestDto.packet.getPayloadBytes());
    } catch (SkysoftException e) {
      logger.error(getLogId(requestDto) + "Bad Skysoft request", e);
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.UNEXPECTED_ERROR);
      return responseDto;
    }

    // Determine replay to use
    SkysoftReplay skysoftReplay = null;
    try {
      // The replay record is chosen by the host string of the address the request came from.
      skysoftReplay = SkysoftReplayService.getInstance().getReplayByIpAddress(requestDto.replayAddress.getHostString());
    } catch (ServiceException e) {
      logger.error(getLogId(requestDto)
        + LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
      return responseDto;
    }
    if (skysoftReplay == null) {
      try {
        skysoftReplay = SkysoftReplayService.getInstance().getReplayByIpAddress("0.0.0.0");
      } catch (ServiceException e) {
        logger.error(getLogId(requestDto)
          + LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
        responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
        return responseDto;
      }
      if (skysoftReplay == null) {  
	logger.error(getLogId(requestDto) + "Cannot determine replay share for Skysoft replay " + requestDto.replayAddress);  
	responseDto.packet = getFailResponse(SkysoftRecorderStatus.UNEXPECTED_ERROR);  
	return responseDto;  
      }                                                                                         
    }
    logger.info(getLogId(requestDto) + "Using Skysoft replay " + skysoftReplay.getDescription());

    // Attach to the replay's folder
    String sharePath = "\\\\" + requestDto.replayAddress.getHostString() + skysoftReplay.getSharePath();
    // Returns the local drive it mapped, or null on failure. Once this succeeds, the finally block
    // below detaches the drive.
    String skyrecFolderDrive = WinProcessUtility.attach(sharePath,
      skysoftReplay.getShareUserName(), skysoftReplay.getSharePassword());
    if (skyrecFolderDrive == null) {
      logger.error(getLogId(requestDto) + "Cannot attach Skysoft replay share " + sharePath
        + " to a local path");
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
      return responseDto;
    }
    logger.info(getLogId(requestDto) + "Skysoft replay share " + sharePath
      + " now using local drive " + skyrecFolderDrive);

    // Creating initial CHANNEL SEGMENT array in response payload
    Skysoft0x04Payload.ChannelSegment [] channelSegments
      = new Skysoft0x04Payload.ChannelSegment [requestPayload.getChannelIds().length];
    // Each requested channel starts as CANNOT_CREATE_FILE with one audio segment spanning the
    // whole window. A slot is replaced only after both its segment and its file are made, so the
    // reply always has one entry per channel, in request order.
    for (int idx = 0; idx < channelSegments.length; idx++) {
      Skysoft0x04Payload.AudioSegment [] audioSegments
        = new Skysoft0x04Payload.AudioSegment [1];
      audioSegments[0] = new Skysoft0x04Payload.AudioSegment
        (requestPayload.getBeginTime(), requestPayload.getEndTime());
      channelSegments[idx]  = new Skysoft0x04Payload.ChannelSegment
        (requestPayload.getChannelIds()[idx], SkysoftChannelStatus.CANNOT_CREATE_FILE,
        audioSegments);
    }

    // A fresh temp directory, created below, receives the downloads for every channel of this
    // request.
    Path workPath  = null;

    // Capture all internal errors
    try {
      // Creating unique work folder
      workPath = Files.createTempDirectory("skysoft");

      // Processing each channel
      for (int idx = 0; idx < channelSegments.length; idx++) {
        // Ger channel ID from payload
        int channelId = requestPayload.getChannelIds()[idx];

        // Determine transform to use
        SkysoftChannelIdTransform channelIdTransform 
          = SkysoftChannelIdTransformService.getInstance().getChannelIdTransformForReplay
            (skysoftReplay.getId(), Integer.valueOf(channelId));
        // A null transform means the channel ID itself is searched; otherwise the transform's
        // extension is searched. The log shows the mapping either way.
        logger.info(getLogId(requestDto) + "Using channel ID transform "
          + (channelIdTransform == null?channelId + " -> " + channelId:
          channelIdTransform.getChannelId() + " -> " + channelIdTransform.getExtension()));

        // Determining selection criteria to select all the recordings
        // for this channel that falls withing the time span.
        RecordingCriteria selectionCriteria
          = (channelIdTransform == null)?
            getRecordingCriteria(channelId, requestPayload.getBeginTime(), requestPayload.getEndTime()):
            getRecordingCriteria(channelIdTransform.getExtension(), requestPayload.getBeginTime(),
            requestPayload.getEndTime());

        // Use match all filter
        RecordingCriteria filterCriteria
          = RecordingCriteriaUtility.getMatchAllRecordingCriteria();

        // Downloading the selected recordings to the work folder
        DownloadMatchingRecordingsAction da
          = new DownloadMatchingRecordingsAction(recorderDto, selectionCriteria,
          filterCriteria, workPath.toString());
        DaemonActionTask<List<RecordingDTO>> daTask
          = new DaemonActionTask<List<RecordingDTO>>((DaemonAction) da);
        // Each action runs synchronously on this thread; get then returns its result or throws
        // what failed. With the match-all filter, everything the selection criteria find is
        // downloaded. A failure skips only this channel.
        daTask.run();
        List<RecordingDTO> recordingDtoList = null;
        try {
          recordingDtoList = daTask.get();
        } catch (Exception e) {
          logger.error(getLogId(requestDto) + "Cannot download recordings for channel " + channelId, e);
          continue;
        }
        // The list is sorted with RecordingDTOStartDateTimeComparator before the segment and file
        // actions use it. An empty list is not sorted but still goes on to those actions.
        if (recordingDtoList.size() > 0)
          Collections.sort(recordingDtoList, new RecordingDTOStartDateTimeComparator());

        // Create channel segment for the response
        CreateChannelSegmentAction ccsa
          = new CreateChannelSegmentAction(recordingDtoList,
          channelId, requestPayload.getBeginTime(), requestPayload.getEndTime());
        DaemonActionTask<Skysoft0x04Payload.ChannelSegment> ccsaTask
          = new DaemonActionTask<Skysoft0x04Payload.ChannelSegment>(ccsa);
        ccsaTask.run();
        Skysoft0x04Payload.ChannelSegment channelSegment = null;
        try {
          channelSegment = ccsaTask.get();
        } catch (Exception e) {
          logger.error(getLogId(requestDto) + "Cannot create AUDIO DATA response for channel " + channelId, e);
          continue;
        }

        // Create SKYREC file
        String skyrecFileName = skyrecFolderDrive + "\\"
          + SkyrecFileUtility.getFileName(getRecorderId(), channelId, SkysoftUtility.getDate(requestPayload.getBeginTime()));
        // The file goes straight onto the attached share, named from the recorder ID, the channel
        // ID and the date of the begin time. It is built from the same recordings and audio
        // segments as this channel's reply entry.
        CreateSkyrecFileAction csfa
          = new CreateSkyrecFileAction(recordingDtoList, skyrecFileName,
          requestPayload.getBeginTime(), requestPayload.getEndTime(), channelSegment.getAudioSegments());
        DaemonActionTask<Path> cfsaTask
          = new DaemonActionTask<Path>(csfa);
        cfsaTask.run();
        try {
          cfsaTask.get();
        } catch (Exception e) {
          logger.error(getLogId(requestDto) + "Cannot create " + skyrecFileName, e);
          continue;
        }
        // After this the channel's slot is accepted and da.revert deletes its downloads. A skipped
        // channel never reaches that step, and its files wait for the folder removal below.
        logger.info(getLogId(requestDto) + "Created " + skyrecFileName);

        // Accept channel segment
        channelSegments[idx] = channelSegment;

        // Remove recordings as they are no long needed
        da.revert();
      }

      // Remove the work folder and its content
      try {
	// Files are deleted as they are visited and each directory after its contents, so workPath
	// itself goes last. A failure here is only logged, and the reply is still sent.
	Files.walkFileTree(workPath, new SimpleFileVisitor<Path>() {
          @Override
          public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
            Files.delete(file);
            return FileVisitResult.CONTINUE;
          }
          @Override
          public FileVisitResult postVisitDirectory(Path dir, IOException ioe) throws IOException {
	    Files.delete(dir);
            return FileVisitResult.CONTINUE;
          }
        });
      } catch (IOException e) {
        logger.warn(getLogId(requestDto) + "Failed to remove work folder " + workPath.toString(), e);
      }
    } catch (Exception e) {
      // Any other failure, including creating the temp folder, replaces the whole reply with an
      // INTERNAL_ERROR status and discards the channel results.
      logger.error(getLogId(requestDto) + "Unexpected", e);
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
      // The finally block still detaches the share before this return completes.
      return responseDto;
    } finally {
    // Detach from the replay's folder
    WinProcessUtility.detach(skyrecFolderDrive);
    }

    // Accepting the CHANNEL SEGMENT array in response payload
    Skysoft0x04Payload reponsePayload
      = new Skysoft0x04Payload(getRecorderId(), SkysoftRecorderStatus.SUCESS,
      channelSegments);
    // Reached only after the loop ends. The status is SUCESS even when some channels kept their
    // CANNOT_CREATE_FILE default, so per-channel outcomes are read from the segments.
    responseDto.packet = new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REPLY,
      reponsePayload.asBytes());
    return responseDto;
  }

  /**
   * Constructor 
   * @param recorderId - the IDentification number of the recorder to connect to
   */
  public SkysoftTrvrRecorderClient
    (int recorderId)
  {
    // The base class holds the recorder ID, and getRecorderId reads it back for the lookups,
    // replies and file names.
    super(recorderId);
  }
}
