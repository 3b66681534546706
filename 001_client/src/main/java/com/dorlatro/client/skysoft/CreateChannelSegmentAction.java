/*
 * Daemon action that turns a list of recordings into a ChannelSegment: the intervals inside
 * [beginTime, endTime] where the channel has audio. call walks the recordings in list order and
 * bounds each interval by the window. An interval that starts exactly where the previous one ended
 * is merged into it. An empty list gives a successful segment with no audio, and revert only
 * clears the cached result.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.skysoft.api.SkysoftUtility;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload.AudioSegment;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload.ChannelSegment;
import com.dorlatro.client.skysoft.api.message.SkysoftChannelStatus;
import com.dorlatro.daemon.DaemonAction;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CreateChannelSegmentAction implements DaemonAction<ChannelSegment> {

    private List<RecordingDTO> recordingDtoList;
    private int channelId;
    private int beginTime;
    private int endTime;

    private ChannelSegment channelSegment;

    @SuppressWarnings("all")
    private void timeCheck(int time) throws Exception {
        if ((time >= beginTime) && (time <= endTime)) {
            return;
        }

        throw new Exception("Segment time " + time + " outside bounds: " + beginTime + ", " + endTime);
    }

    public CreateChannelSegmentAction(List<RecordingDTO> recordingDtoList, int channelId, int beginTime, int endTime) {
        this.recordingDtoList = recordingDtoList;
        this.channelId = channelId;
        this.beginTime = beginTime;
        this.endTime = endTime;

        this.channelSegment = null;
    }

    @SuppressWarnings("all")
    @Override
    public ChannelSegment call() throws Exception {

        channelSegment = null;

        if (this.recordingDtoList.isEmpty()) {
            this.channelSegment = new ChannelSegment(this.channelId, SkysoftChannelStatus.SUCESS,
                    new AudioSegment[0]);
            return this.channelSegment;
        }

        // Starting at the window begin clips a recording that began earlier. For a window of
        // 100–200, a recording of 90–120 yields the segment [100,120].
        int segmentBeginTime = this.beginTime;
        int segmentEndTime = this.beginTime;

        AudioSegment lastSegment = null;
        List<AudioSegment> segmentsList = new LinkedList<AudioSegment>();

        for (RecordingDTO dto : this.recordingDtoList) {

            int recordingBeginTime = SkysoftUtility.getBeginTimeT(new Date(dto.startDateTime));
            int recordingEndTime = SkysoftUtility.getEndTimeT(new Date(dto.startDateTime + dto.duration));

            // segmentBeginTime carries over between iterations and only ever moves forward. A
            // recording that starts before the previous begin therefore reuses that begin.
            if (recordingBeginTime > segmentBeginTime) {
                segmentBeginTime = recordingBeginTime;
            }
            timeCheck(segmentBeginTime);

            // The end is capped at the window end: a recording of 150–230 in a 100–200 window
            // gives [150,200]. A recording ending before beginTime makes timeCheck throw.
            if (recordingEndTime > this.endTime) {
                segmentEndTime = this.endTime;
            } else {
                segmentEndTime = recordingEndTime;
            }
            timeCheck(segmentEndTime);

            AudioSegment currentSegment = new AudioSegment(segmentBeginTime, segmentEndTime);

            // The first segment is always stored; later segments are compared against the most
            // recently stored one.
            if (lastSegment == null) {
                lastSegment = currentSegment;
                segmentsList.add(currentSegment);
                continue;
            }

            // Contiguous with the previous segment: extend it instead of adding a new one
            if (currentSegment.getBeginTime() == lastSegment.getEndTime()) {
                lastSegment.setEndTime(segmentEndTime);
                continue;
            }

            // A gap, or a begin that differs from the previous end, starts a new segment. For
            // example, recordings 100–120 and 120–150 merge into [100,150], while 100–120 and
            // 130–150 stay as two segments.
            lastSegment = currentSegment;
            segmentsList.add(currentSegment);
        }

        AudioSegment[] audioSegments = segmentsList.toArray(new AudioSegment[0]);
        this.channelSegment = new ChannelSegment(this.channelId, SkysoftChannelStatus.SUCESS, audioSegments);

        return this.channelSegment;
    }

    /**
     * Only drops the cached result; call rebuilds it from scratch anyway.
     */
    public void revert() {
        this.channelSegment = null;
    }

}
