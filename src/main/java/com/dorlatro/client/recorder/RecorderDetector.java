package com.dorlatro.client.recorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects to the configured recorders and keeps the connected ones in RecorderServiceFactory.
 * The connection to a recorder (RMI) is not part of this build, so no recorder gets connected:
 * while it runs, every recorder stays unknown.
 */
public class RecorderDetector {
  private static Logger logger = LoggerFactory.getLogger(RecorderDetector.class);
  
  private static RecorderDetector instance = null;
  
  private UserNameProvider userNameProvider = null;
  private boolean running = false;
  
  public static synchronized RecorderDetector getInstance() {
    if (null == instance) instance = new RecorderDetector();
    return instance;
  }
  
  public void setUserNameProvider(UserNameProvider userNameProvider) {
    this.userNameProvider = userNameProvider;
  }
  
  public synchronized void start() {
    if (running) return;
    running = true;
    logger.info("Recorder detector started for user " + 
        ((null == userNameProvider) ? null : userNameProvider.getUserName()));
  }
  
  public synchronized void stop() {
    if (!running) return;
    running = false;
    logger.info("Recorder detector stopped");
  }
}
