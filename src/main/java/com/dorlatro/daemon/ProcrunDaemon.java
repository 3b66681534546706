/*
 * Connects a DaemonContext to procrun's start and stop calls and to console runs. The shared state
 * is a running flag, guarded by the object lock, and a one-shot latch that parks the starting
 * thread until svcStop. Start runs licence check, init, then startProcessing; stop runs
 * stopProcessing, then fini, once per start.
 */
package com.dorlatro.daemon;

import com.dorlatro.license.l4j.ProductLicense;

import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a DaemonContext as a service under procrun in jvm mode (svcStart, which returns when the
 * service stops, and svcStop), or in the console (cliMain, which runs until the process is
 * stopped). The first argument names the configuration file (default ./etc/app.properties). The
 * product licence is checked before the context starts; without a valid one the daemon stops.
 */
public abstract class ProcrunDaemon {
  private static Logger logger = LoggerFactory.getLogger(ProcrunDaemon.class);
  
  private static final String APPCFG_DEFAULT = "./etc/app.properties";
  
  private DaemonContext context;
  /**
   * Counted down only by svcStop; a latch cannot be reset, so once it is released every later
   * awaitStop returns at once.
   */
  private CountDownLatch stopLatch = new CountDownLatch(1);
  private boolean running = false;
  
  public ProcrunDaemon(DaemonContext context) {
    this.context = context;
  }
  
  private synchronized boolean startContext(String[] cmdLineArgs) {
    // A null or empty argument array selects the default file.
    String cfgFileName = ((null != cmdLineArgs) && (cmdLineArgs.length > 0)) ? cmdLineArgs[0] : APPCFG_DEFAULT;
    logger.info("Starting daemon with configuration " + cfgFileName);
    
    if (!ProductLicense.checkLicense()) {
      logger.error("No valid product licence - daemon will not run");
      return false;
    }
    
    if (!context.init(cfgFileName)) {
      logger.error("Daemon context failed to initialise - daemon stops");
      return false;
    }
    
    context.startProcessing();
    running = true;
    return true;
  }
  
  private synchronized void stopContext() {
    // Makes repeated stops harmless, such as the shutdown hook running after svcStop, and skips
    // fini when init failed.
    if (!running) return;
    running = false;
    
    context.stopProcessing();
    context.fini();
    logger.info("Daemon stopped");
  }
  
  public void cliMain(String[] cmdLineArgs) {
    if (!startContext(cmdLineArgs)) {
      // Exits before the shutdown hook exists, so no stop is attempted for a context that never
      // started.
      System.exit(-1);
    }
    
    Runtime.getRuntime().addShutdownHook(new Thread() {
      @Override
      public void run() {
        svcStop(null);
      }
    });
    awaitStop();
  }
  
  public void svcStart(String[] cmdLineArgs) {
    if (startContext(cmdLineArgs)) awaitStop();
  }
  
  public void svcStop(String[] cmdLineArgs) {
    stopContext();
    // Released even when nothing ran, so a thread in awaitStop always returns.
    stopLatch.countDown();
  }
  
  private void awaitStop() {
    try {
      stopLatch.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
