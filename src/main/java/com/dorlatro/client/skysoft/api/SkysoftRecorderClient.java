/*
 * Gives each recorder ID a single-threaded queue. The connector calls post for each request, the
 * worker thread runs the subclass's processRequest, and any reply holding a packet goes back
 * through connector.send. Requests for one recorder are answered in arrival order.
 */
package com.dorlatro.client.skysoft.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers the requests for one recorder ID. The connector hands each request to the client of
 * its recorder; a client works through its requests one at a time in its own thread, so a slow
 * recorder does not hold up the others.
 */
public abstract class SkysoftRecorderClient {
  private static Logger logger = LoggerFactory.getLogger(SkysoftRecorderClient.class);
  
  private int recorderId;
  private ExecutorService executor;
  
  public SkysoftRecorderClient(int recorderId) {
    this.recorderId = recorderId;
    // One worker thread per client keeps a recorder's requests in order and off the listener
    // thread.
    this.executor = Executors.newSingleThreadExecutor();
  }
  
  public int getRecorderId() {
    return recorderId;
  }
  
  public String getLogId(SkysoftPacketDTO dto) {
    return "[recorder " + recorderId + ", replay " + dto.replayAddress + "] ";
  }
  
  /**
   * Answers one request: returns the DTO holding the reply packet, or null when the request is
   * dropped.
   */
  protected abstract SkysoftPacketDTO processRequest(SkysoftPacketDTO requestDto);
  
  /** Queues a request; its reply goes back through the connector. */
  void post(final SkysoftPacketDTO requestDto, final SkysoftReplayConnector connector) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        SkysoftPacketDTO responseDto = null;
        try {
          responseDto = processRequest(requestDto);
        } catch (RuntimeException e) {
          logger.error(getLogId(requestDto) + "Request failed", e);
        }
        if ((null != responseDto) && (null != responseDto.packet)) connector.send(responseDto);
      }
    });
  }
  
  void shutdown() {
    // Interrupts the running request and drops the queued ones. The connector removes the client
    // from its map right after, so nothing is posted to it again.
    executor.shutdownNow();
  }
}
