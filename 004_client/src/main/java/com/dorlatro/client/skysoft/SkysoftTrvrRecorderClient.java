/*
 * Answers Skysoft audio data requests on behalf of one recorder. processRequest finds the recorder
 * and the replay settings for the requesting host, maps that host's share to a local drive, then
 * works through the requested channels. For each channel it searches recordings by channel ID or
 * by a mapped extension, downloads them into a shared temp folder, builds the channel's audio
 * segments and writes a Skyrec file on the share. Failures before the channel loop give a reply
 * that carries only a status. A failure inside the loop affects only its own channel, which is
 * then reported as CANNOT_CREATE_FILE.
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
import com.dorlatro.daemon.DaemonActionTask;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.process.win.WinProcessUtility;
import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;
import com.dorlatro.security.PasswordUtility;

import java.io.File;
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

public class SkysoftTrvrRecorderClient extends SkysoftRecorderClient {
  private static Logger logger = LoggerFactory.getLogger(SkysoftTrvrRecorderClient.class);  
  
  
  /**
   * Builds an AUDIO_DATA_REPLY whose 0x04 payload carries only the recorder ID and the failure
   * status, with no channel segments.
   */
  private SkysoftPacket getFailResponse(SkysoftRecorderStatus status) {
    Skysoft0x04Payload payload = new Skysoft0x04Payload(getRecorderId(), status);
    
    SkysoftPacket response = new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REPLY, payload.asBytes());
    
    return response;
  }
  
  
  /**
   * Two groups: the recording's channel must equal channelId, and the time group is then joined
   * with AND.
   */
  private RecordingCriteria getRecordingCriteria(int channelId, int beginTime, int endTime) {
    RecordingCriteria selectionCriteria = new RecordingCriteria();
        
    RecordingCriterionGroup channelGroup = new RecordingCriterionGroup();
    selectionCriteria.getCriterionGroupList().add(channelGroup);
    
    RecordingAttributeCriterion rac =
        RecordingCriteriaUtility.getAttributeCriterion(
            RecordingAttribute.CHANNEL,
            ComparatorType.IS,
            new Integer(channelId));
    channelGroup.getCriterionList().add(rac);
    
    RecordingCriterionGroup timeGroup =
        getTimeCriterionGroup(ConjunctionType.AND, beginTime, endTime);
    selectionCriteria.getCriterionGroupList().add(timeGroup);    
    
    return selectionCriteria;
  }
  
  
  /**
   * The first group matches the extension against any of four fields (from number, to number, from
   * extension, to extension), joined by OR; the time window is then joined with AND.
   */
  private RecordingCriteria getRecordingCriteria(String extension, int beginTime, int endTime) {
    RecordingCriteria selectionCriteria = new RecordingCriteria();
        
    RecordingCriterionGroup extensionGroup = new RecordingCriterionGroup();
    selectionCriteria.getCriterionGroupList().add(extensionGroup);
    
    RecordingAttributeCriterion rac =
        RecordingCriteriaUtility.getAttributeCriterion(
            RecordingAttribute.FROM_NUMBER,
            ComparatorType.IS,
            extension);
    extensionGroup.getCriterionList().add(rac);
    
    rac = RecordingCriteriaUtility.getAttributeCriterion(
        ConjunctionType.OR,
        RecordingAttribute.TO_NUMBER,
        ComparatorType.IS,
        extension);
    extensionGroup.getCriterionList().add(rac);
    
    rac = RecordingCriteriaUtility.getAttributeCriterion(
        ConjunctionType.OR,
        RecordingAttribute.FROM_EXTENSION,
        ComparatorType.IS,
        extension);
    extensionGroup.getCriterionList().add(rac);
    
    rac = RecordingCriteriaUtility.getAttributeCriterion(
        ConjunctionType.OR,
        RecordingAttribute.TO_EXTENSION,
        ComparatorType.IS,
        extension);
    extensionGroup.getCriterionList().add(rac);
    
    RecordingCriterionGroup timeGroup =
        getTimeCriterionGroup(ConjunctionType.AND, beginTime, endTime);
    selectionCriteria.getCriterionGroupList().add(timeGroup);    
    
    return selectionCriteria;
  }


  /**
   * Both Skysoft times are converted with SkysoftUtility.getTime, and endTime is used only in the
   * third subgroup. A recording matches when it spans the window start (starts before it and ends
   * after it), OR starts exactly at it, OR starts after it and before the window end. For a 10:00
   * to 10:30 window, a 09:50 to 10:05 recording matches the first subgroup and one starting at
   * 10:20 matches the third. A 09:00 to 09:30 recording or one starting at 10:40 matches none.
   */
  private RecordingCriterionGroup
    getTimeCriterionGroup(ConjunctionType conjunction, int beginTime, int endTime) {
    long searchBeginTime = SkysoftUtility.getTime(beginTime);
    long searchEndTime = SkysoftUtility.getTime(endTime);
    
    RecordingCriterionGroup timeGroup =
        new RecordingCriterionGroup(conjunction);
    
    RecordingCriterionGroup timeGroup1 =
        new RecordingCriterionGroup(); // AND
    timeGroup.getCriterionList().add(timeGroup1);
    
    RecordingAttributeCriterion rac =
        RecordingCriteriaUtility.getAttributeCriterion(
            RecordingAttribute.START_AT,
            ComparatorType.BEFORE,
            new Long(searchBeginTime));
    timeGroup1.getCriterionList().add(rac);
    
    rac = RecordingCriteriaUtility.getAttributeCriterion(
        ConjunctionType.AND,
        RecordingAttribute.END_AT,
        ComparatorType.AFTER,
        new Long(searchBeginTime));
    timeGroup1.getCriterionList().add(rac);
    
    
    RecordingCriterionGroup timeGroup2 =
        new RecordingCriterionGroup(ConjunctionType.OR);
    timeGroup.getCriterionList().add(timeGroup2);
    
    rac = RecordingCriteriaUtility.getAttributeCriterion(
        RecordingAttribute.START_AT,
        ComparatorType.IS,
        new Long(searchBeginTime));
    timeGroup2.getCriterionList().add(rac);
    
    
    RecordingCriterionGroup timeGroup3 =
        new RecordingCriterionGroup(ConjunctionType.OR);
    timeGroup.getCriterionList().add(timeGroup3);
    
    rac = RecordingCriteriaUtility.getAttributeCriterion(
        RecordingAttribute.START_AT,
        ComparatorType.AFTER,
        new Long(searchBeginTime));
    timeGroup3.getCriterionList().add(rac);
    
    rac = RecordingCriteriaUtility.getAttributeCriterion(
        ConjunctionType.AND,
        RecordingAttribute.START_AT,
        ComparatorType.BEFORE,
        new Long(searchEndTime));
    timeGroup3.getCriterionList().add(rac);    
    
    return timeGroup;
  }

  
  /**
   * Any packet type other than AUDIO_DATA_REQUEST is logged and null is returned instead of a
   * response. For a request, the returned DTO is always the request object with its packet
   * replaced.
   */
  @Override
  protected SkysoftPacketDTO processRequest(SkysoftPacketDTO requestDto) {
    if (requestDto.packet.getHeader() != SkysoftPacketHeader.AUDIO_DATA_REQUEST) {
      logger.warn(getLogId(requestDto)
          + "Dumping Skyrec packet with ID: " + requestDto.packet.getHeader());
      return null;
    }
    
    // The same object as the request, so fields such as replayAddress carry over and only packet
    // changes.
    SkysoftPacketDTO responseDto = requestDto;
    
    // Find the correct RecorderDTO
    
    RecorderDTO recorderDto =
        RecorderServiceFactory.getInstance().getRecorderDto(""+getRecorderId());

    if (null == recorderDto) {
      logger.warn(getLogId(requestDto) + "No connection to recorder " +getRecorderId());
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.BAD_RECORDER_ID);
      return responseDto;
    }
    
    logger.info(getLogId(requestDto) + "Using recorder " + recorderDto.description);
    
    Skysoft0x01Payload requestPayload = null;
    
    try {
      requestPayload = new Skysoft0x01Payload(requestDto.packet.getPayloadBytes());
    } catch (SkysoftException e) {
      logger.error(getLogId(requestDto) + "Bad Skysoft request", e);
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.UNEXPECTED_ERROR);
      return responseDto;
    }
    
    SkysoftReplay skysoftReplay = null;
    
    try {
      // Replay settings are first looked up by the requesting host's address string.
      skysoftReplay =
          SkysoftReplayService.getInstance().getReplayByIpAddress(
              requestDto.replayAddress.getHostString());
    } catch (ServiceException e) {
      logger.error(
          getLogId(requestDto) + LanguageBundle.getInstance().getText(
              e.getMessageKey(), e.getMessageArgs()), e);
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
      return responseDto;
    } 
    
    if (null == skysoftReplay) {
      try {
        skysoftReplay =
            SkysoftReplayService.getInstance().getReplayByIpAddress(
                "0.0.0.0");
      } catch (ServiceException e) {
        logger.error(
            getLogId(requestDto) + LanguageBundle.getInstance().getText(
                e.getMessageKey(), e.getMessageArgs()), e);
        responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
        return responseDto;
      }
      
      if (null == skysoftReplay) {
        logger.error(
            getLogId(requestDto)
            + "Cannot determine replay share for Skysoft replay " + requestDto.replayAddress);
        
        responseDto.packet = getFailResponse(SkysoftRecorderStatus.UNEXPECTED_ERROR);
        return responseDto;
      }
    }
    
    logger.info(
        getLogId(requestDto) + "Using Skysoft replay " + skysoftReplay.getDescription());

    String sharePath =
        "\\\\"
        + requestDto.replayAddress.getHostString()
        + skysoftReplay.getSharePath();
    
    // Connects the share with the entry's user name and decrypted password; the call yields a
    // local drive path, or null on failure.
    String skyrecFolderDrive =
        WinProcessUtility.attach(
            sharePath,
            skysoftReplay.getShareUserName(),
            PasswordUtility.decrypt(skysoftReplay.getSharePassword()));
    
    if (null == skyrecFolderDrive) {
      logger.error(
          getLogId(requestDto)
          + "Cannot attach Skysoft replay share " + sharePath + " to a local path");
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
      return responseDto;
    } 
    
    logger.info(
        getLogId(requestDto)
        + "Skysoft replay share " + sharePath
        + " now using local drive " + skyrecFolderDrive);     
    
    
    // Each requested channel is filled in beforehand with CANNOT_CREATE_FILE and a single segment
    // spanning the whole requested window. Any channel that hits a continue below keeps that entry
    // in the reply.
    Skysoft0x04Payload.ChannelSegment[] channelSegments =
        new Skysoft0x04Payload.ChannelSegment[requestPayload.getChannelIds().length];
    
    for (int idx = 0; idx < channelSegments.length; idx++) {
      Skysoft0x04Payload.AudioSegment[] audioSegments = new Skysoft0x04Payload.AudioSegment[1];
      audioSegments[0] = new Skysoft0x04Payload.AudioSegment(requestPayload.getBeginTime(), requestPayload.getEndTime());
      channelSegments[idx] = new Skysoft0x04Payload.ChannelSegment(
          requestPayload.getChannelIds()[idx],
          SkysoftChannelStatus.CANNOT_CREATE_FILE,
          audioSegments);
    }
    
    try {
      // One temp folder is shared by all channels and removed after the loop.
      Path workPath = Files.createTempDirectory("skysoft");
            
      for (int idx = 0; idx < channelSegments.length; idx++) {
        int channelId = requestPayload.getChannelIds()[idx];
        
        // Step 0 - check if ChannelID needs to be translated to a phone number
        
        SkysoftChannelIdTransform channelIdTransform =
            SkysoftChannelIdTransformService.getInstance().getChannelIdTransformForReplay(
                skysoftReplay.getId(),
                Integer.valueOf(channelId));
        
        logger.info(
            getLogId(requestDto)
            + "Using channel ID transform "
            + (
                channelIdTransform == null ?
                (channelId + " -> " + channelId) :
                (channelIdTransform.getChannelId() + " -> " + channelIdTransform.getExtension())));
        
        // Step 1 - get selection criteria
        
        RecordingCriteria selectionCriteria =
            channelIdTransform == null ?
            getRecordingCriteria(channelId, requestPayload.getBeginTime(), requestPayload.getEndTime()) :
            getRecordingCriteria(channelIdTransform.getExtension(), requestPayload.getBeginTime(), requestPayload.getEndTime());
        
        // The match-all filter means every recording picked by the selection criteria is kept.
        RecordingCriteria filterCriteria = RecordingCriteriaUtility.getMatchAllRecordingCriteria();
        
        DownloadMatchingRecordingsAction da =
            new DownloadMatchingRecordingsAction(
                recorderDto,
                selectionCriteria,
                filterCriteria,
                workPath.toString());
        
        DaemonActionTask<List<RecordingDTO>> daTask =
            new DaemonActionTask<List<RecordingDTO>>(da);
        // run() is called before get(), and an exception from get() skips just this channel.
        daTask.run();
        
        List<RecordingDTO> recordingDtoList = null;
        
        try {
          recordingDtoList = daTask.get();
        } catch (Exception e) {
          logger.error(getLogId(requestDto) + "Cannot download recordings for channel " + channelId, e);
          continue;
        }
        
        // Both the segment builder and the file writer receive this same list sorted by start
        // time.
        if (recordingDtoList.size() > 0) Collections.sort(recordingDtoList, new RecordingDTOStartDateTimeComparator());
        
        CreateChannelSegmentAction ccsa =
            new CreateChannelSegmentAction(
                recordingDtoList,
                channelId,
                requestPayload.getBeginTime(),
                requestPayload.getEndTime());
        DaemonActionTask<Skysoft0x04Payload.ChannelSegment> ccsaTask =
            new DaemonActionTask<Skysoft0x04Payload.ChannelSegment>(ccsa);
        ccsaTask.run();
        
        Skysoft0x04Payload.ChannelSegment channelSegment = null;      
        
        try {
          channelSegment = ccsaTask.get();
        } catch (Exception e) {
          logger.error(getLogId(requestDto) + "Cannot create AUDIO DATA response for channel " + channelId, e);
          continue;
        }
        
        // The file name is built from the recorder ID, the original channel ID (even when a
        // transform was used) and the date of the begin time, and it lives on the attached share
        // drive.
        String skyrecFileName =
            skyrecFolderDrive
            + File.separator
            + SkyrecFileUtility.getFileName(
                getRecorderId(),
                channelId,
                SkysoftUtility.getDate(requestPayload.getBeginTime()));
        
        // The file is written to match the audio segments that the builder just produced for this
        // channel.
        CreateSkyrecFileAction csfa =
            new CreateSkyrecFileAction(
                recordingDtoList,
                skyrecFileName,
                requestPayload.getBeginTime(),
                requestPayload.getEndTime(),
                channelSegment.getAudioSegments());
        DaemonActionTask<Path> csfaTask =
            new DaemonActionTask<Path>(csfa);
        csfaTask.run();
        
        try {
          csfaTask.get();
        } catch (Exception e) {
          logger.error(getLogId(requestDto) + "Cannot create " + skyrecFileName, e);
          continue;     
        }
        
        logger.info(getLogId(requestDto) + "Created " + skyrecFileName);
        
        // The prefilled failure entry is replaced only after the Skyrec file has been created.
        channelSegments[idx] = channelSegment;
        
        // Reached only by channels that got through every step; a channel that hit a continue does
        // not call revert.
        da.revert();
      }
      
      try {
        // Files are deleted as they are visited and each directory after its contents, since a
        // directory must be empty before Files.delete removes it. A failure here only logs a
        // warning and does not change the reply.
        Files.walkFileTree(workPath, new SimpleFileVisitor<Path>(){
          @Override
          public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
              throws IOException {
              Files.delete(file);
              return FileVisitResult.CONTINUE;
          }

          @Override
          public FileVisitResult postVisitDirectory(Path dir, IOException ioe)
              throws IOException {        
          Files.delete(dir);
          return FileVisitResult.CONTINUE;
          }          
        });
      } catch (IOException e) {
        logger.warn(getLogId(requestDto) + "Failed to remove work folder " + workPath.toString(), e);
      }
    } catch (Exception e) {
      logger.error(getLogId(requestDto) + "Unexpected", e);
      responseDto.packet = getFailResponse(SkysoftRecorderStatus.INTERNAL_ERROR);
      return responseDto;
    } finally {
      // Runs on success, on failure and on the early return, so the share drive is released on
      // every path once it has been attached.
      WinProcessUtility.detach(skyrecFolderDrive);
    }
    
    // The status is success even when some channels failed; those channels still carry
    // CANNOT_CREATE_FILE in their segments.
    Skysoft0x04Payload reponsePayload = new Skysoft0x04Payload(
        getRecorderId(),
        SkysoftRecorderStatus.SUCESS,
        channelSegments);
    responseDto.packet = new SkysoftPacket(
        SkysoftPacketHeader.AUDIO_DATA_REPLY,
        reponsePayload.asBytes());
    
    return responseDto;
  }  
  
  /**
   * The recorder ID passed here is used for the recorder lookup, for Skyrec file names and in
   * every reply payload.
   */
  public SkysoftTrvrRecorderClient(int recorderId) {
    super(recorderId);
  }
}
