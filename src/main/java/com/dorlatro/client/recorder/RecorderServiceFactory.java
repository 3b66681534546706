package com.dorlatro.client.recorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recorders that are connected now, by recorder ID. A recorder that is not connected is
 * unknown (null).
 */
public class RecorderServiceFactory {
  private static Logger logger = LoggerFactory.getLogger(RecorderServiceFactory.class);
  
  private static RecorderServiceFactory instance = null;
  
  private Map<String, RecorderDTO> connectedRecorders = new ConcurrentHashMap<String, RecorderDTO>();
  
  public static synchronized RecorderServiceFactory getInstance() {
    if (null == instance) instance = new RecorderServiceFactory();
    return instance;
  }
  
  private RecorderServiceFactory() {
    logger.info("Recorder service factory started");
  }
  
  public RecorderDTO getRecorderDto(String recorderId) {
    return connectedRecorders.get(recorderId);
  }
}
