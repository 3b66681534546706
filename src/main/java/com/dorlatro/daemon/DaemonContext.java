/*
 * Lifecycle contract for a service body: ProcrunDaemon calls startProcessing only if init returned
 * true, and calls stopProcessing before fini.
 */
package com.dorlatro.daemon;

/**
 * The body of a service run by ProcrunDaemon: init with the configuration file, then start,
 * stop and fini.
 */
public interface DaemonContext {
  public boolean init(String cfgFileName);
  
  public void startProcessing();
  
  public void stopProcessing();
  
  public void fini();
}
