/*
 * Runs as a daemon action. It asks the recorder's database service for matching recordings page by
 * page and copies each file over one SCP connection, using a DownloadRecordingAction per
 * recording. Every download action is kept so that revert() can undo them all, including those
 * done before a failure.
 */
package com.dorlatro.client.daemon.action;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.recorder.RecorderDBService;
import com.dorlatro.client.recorder.RecorderDTO;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.client.recorder.ssh.RecorderScpClient;
import com.dorlatro.daemon.DaemonAction;
import com.dorlatro.search.Page;

import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a recorder's recordings that match the selection and filter criteria into a folder;
 * call() returns them with fileName set to the local file and revert() deletes those files.
 */
public class DownloadMatchingRecordingsAction implements DaemonAction<List<RecordingDTO>> {
  private static final int PAGE_SIZE = 100;
  
  private RecorderDTO recorderDto;
  private RecordingCriteria selectionCriteria;
  private RecordingCriteria filterCriteria;
  private String toDirName;
  /**
   * Every download started is recorded here, whether it succeeded or not, so revert covers a
   * partial run.
   */
  private List<DownloadRecordingAction> downloads = new ArrayList<DownloadRecordingAction>();
  
  public DownloadMatchingRecordingsAction(RecorderDTO recorderDto, RecordingCriteria selectionCriteria,
      RecordingCriteria filterCriteria, String toDirName) {
    this.recorderDto = recorderDto;
    this.selectionCriteria = selectionCriteria;
    this.filterCriteria = filterCriteria;
    this.toDirName = toDirName;
  }
  
  @Override
  public List<RecordingDTO> call() throws Exception {
    RecorderDBService dbService = RecorderServiceFactory.getInstance().getRecorderDBService(recorderDto);
    if (null == dbService) {
      throw new Exception("No database service on " + recorderDto.description);
    }
    List<RecordingDTO> recordings = new ArrayList<RecordingDTO>();
    RecorderScpClient scpClient = null;
    try {
      // Pages are numbered from 1.
      long pageNo = 1;
      Page<RecordingDTO> page = null;
      do {
        page = dbService.getPage(pageNo++, PAGE_SIZE, selectionCriteria, filterCriteria);
        for (RecordingDTO dto : page.getPageItems()) {
          // The SCP connection is opened lazily from the host and port in the first recording's
          // fileName URI and reused for every later recording, so all files are assumed to be on
          // that one host.
          if (null == scpClient) {
            URI uri = new URI(dto.fileName);
            scpClient = new RecorderScpClient(uri.getHost(), uri.getPort());
            scpClient.open();
          }
          DownloadRecordingAction da = new DownloadRecordingAction(dto, toDirName, scpClient);
          // Added before call runs, so revert also reaches a download that throws.
          downloads.add(da);
          Path toPath = da.call();
          dto.baseDir = toDirName;
          // The DTO is changed in place, so fileName now holds the local path, not the recorder
          // URI.
          dto.fileName = toPath.toString();
          recordings.add(dto);
        }
      } while (!page.getPageItems().isEmpty() && (recordings.size() < page.getItemsAvailable()));
    } finally {
      // The connection is closed in the finally block whether or not a download or page fetch
      // failed.
      if (null != scpClient) scpClient.close();
    }
    return recordings;
  }
  
  @Override
  public void revert() {
    for (DownloadRecordingAction da : downloads) {
      da.revert();
    }
  }
}
