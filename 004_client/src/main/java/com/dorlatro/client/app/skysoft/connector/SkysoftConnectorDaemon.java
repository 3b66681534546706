/*
 * Ties a ProcrunDaemon to a SkysoftConnectorDaemonContext: the static main, start and stop entry
 * points each pass their command-line arguments to one shared instance, whose constructor also
 * sets the licensing and activation system properties.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.daemon.ProcrunDaemon;

public class SkysoftConnectorDaemon extends ProcrunDaemon {
  /**
   * Created when the class loads, so every entry point works on this one instance.
   */
  private static SkysoftConnectorDaemon daemon = new SkysoftConnectorDaemon();
  
  public static void main(String[] cmdLineArgs) {
    daemon.cliMain(cmdLineArgs);
  }
  
  public static void start(String[] cmdLineArgs) {
    daemon.svcStart(cmdLineArgs);
  }
  
  public static void stop(String[] cmdLineArgs) {
    daemon.svcStop(cmdLineArgs);
  }  
  
  public SkysoftConnectorDaemon() {
    super(new SkysoftConnectorDaemonContext());
    
    // Configure product
    System.setProperty("product.license.class", "com.dorlatro.client.app.skysoft.connector.SkysoftConnectorProductLicense");
    
    // Configure activation server API
    System.setProperty("activation.key.appid", "16");     
  }
}
