package com.dorlatro.client.daemon.action;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.recorder.RecorderDTO;
import com.dorlatro.daemon.DaemonAction;

import java.util.List;

/**
 * Downloads a recorder's recordings that match the selection and filter criteria into a folder;
 * call() returns them with fileName set to the local file and revert() deletes those files.
 * Searching and downloading go through the recorder's RMI and SCP services, which are not part
 * of this build: call() fails as for a recorder that cannot be reached, and leaves nothing for
 * revert() to delete.
 */
public class DownloadMatchingRecordingsAction implements DaemonAction<List<RecordingDTO>> {
  private RecorderDTO recorderDto;
  private String toDirName;
  
  public DownloadMatchingRecordingsAction(RecorderDTO recorderDto, RecordingCriteria selectionCriteria,
      RecordingCriteria filterCriteria, String toDirName) {
    this.recorderDto = recorderDto;
    this.toDirName = toDirName;
  }
  
  @Override
  public List<RecordingDTO> call() throws Exception {
    throw new Exception("No recorder service to download from " + recorderDto.description + " to " + toDirName);
  }
  
  @Override
  public void revert() {
  }
}
