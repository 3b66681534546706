/*
 * Runs the connector service's lifecycle. It reads and checks the configuration and opens the
 * connector database. It then builds the replay connector and gives database entity managers to
 * the shared services. init must return true before startProcessing, which uses the connector that
 * init creates. startProcessing and stopProcessing share one lock, and fini releases media
 * processing and the database that init set up.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.client.db.SkysoftConnectorDB;
import com.dorlatro.client.media.medpro.MediaUtility;
import com.dorlatro.client.recorder.ConstantUserNameProvider;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.client.recorder.RecorderDetector;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransformService;
import com.dorlatro.client.skysoft.SkysoftReplayService;
import com.dorlatro.client.skysoft.SkysoftTrvrRecorderClientFactory;
import com.dorlatro.client.skysoft.api.SkysoftException;
import com.dorlatro.client.skysoft.api.SkysoftReplayConnector;
import com.dorlatro.daemon.DaemonContext;
import com.dorlatro.security.PasswordUtility;

import java.net.InetSocketAddress;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkysoftConnectorDaemonContext implements DaemonContext {
  private static Logger logger = LoggerFactory.getLogger(SkysoftConnectorDaemonContext.class);
  
  /**
   * Held by startProcessing and stopProcessing so that a start and a stop never run at the same
   * time.
   */
  private Object requestLock = new Object();
  /**
   * Stays null until init reaches the point where the connector is built, so any earlier failure
   * in init leaves it null.
   */
  private SkysoftReplayConnector replayConnector = null;
  
  public boolean init(String cfgFileName) {
    logger.info("INIT - Skysoft Connector Daemon Context");
    
    SkysoftConnectorProperties appProperties = new SkysoftConnectorProperties(cfgFileName);    
    logger.info("Service configuration: " + appProperties);  
    
    
    String init = appProperties.getProperty("skysoft.connector.init", "yes");
    // The daemon runs only when the init property holds something other than "yes". The default is
    // "yes", so a missing property also stops startup; for example "no" gives a nonzero compareTo,
    // isInitDone is true, and init goes on.
    boolean isInitDone = "yes".compareTo(init) != 0;
    
    if (!isInitDone) {
      logger.error("Configuration need to be initialised - daemon will not run");
      return false;
    }
    
    String dbName = appProperties.getProperty("skysoft.connector.db.name", "");
    // Each required property defaults to "", so a missing key and an empty value are both rejected
    // with the key's name in the log.
    if ((null == dbName) || ("".compareTo(dbName) == 0)) {
      logger.error("Configuration does not set property: skysoft.connector.db.name");
      return false;
    }
    
    String dbHost = appProperties.getProperty("skysoft.connector.db.host", ""); 
    if ((null == dbHost) || ("".compareTo(dbHost) == 0)) {
      logger.error("Configuration does not set property: skysoft.connector.db.host");
      return false;
    }
    
    String dbPort = appProperties.getProperty("skysoft.connector.db.port", "");
    if ((null == dbPort) || ("".compareTo(dbPort) == 0)) {
      logger.error("Configuration does not set property: skysoft.connector.db.port");
      return false;
    }    
    
    String dbUser = appProperties.getProperty("skysoft.connector.db.user", "");
    if ((null == dbUser) || ("".compareTo(dbUser) == 0)) {
      logger.error("Configuration does not set property: skysoft.connector.db.user");
      return false;
    }    
    
    String dbPassword = appProperties.getProperty("skysoft.connector.db.password", "");
    if ((null == dbPassword) || ("".compareTo(dbPassword) == 0)) {
      logger.error("Configuration does not set property: skysoft.connector.db.password");
      return false;
    }    
    
    // The configured password is stored encrypted and is decrypted just before the database is
    // opened.
    dbPassword = PasswordUtility.decrypt(dbPassword);
    
    logger.info("Using connector DB at: " + dbHost + ":" + dbPort);
    
    
    try {
      // Host and port are joined as "host:port", for example "dbhost" and "5432" become
      // "dbhost:5432"; any exception while opening fails init.
      SkysoftConnectorDB.getInstance().open(dbName, dbUser, dbPassword, dbHost + ":" + dbPort);
    } catch (Exception e) {
      logger.error("Exception during startup " , e);
      return false;
    }    
    
    // A probe entity manager checks that the database can really be reached; it is closed on both
    // the failure path and the success path.
    EntityManager em =  SkysoftConnectorDB.getInstance().createEntityManager();
    
   
    if ((null == em) || ( !em.isOpen())) {
      logger.error("Cannot connect to the connector DB");
      if (null != em) em.close();
      return false;
    }   
    em.close();
    
    String serviceIp = appProperties.getProperty("skysoft.connector.ip", "");
    if ((null == serviceIp) || ("".compareTo(serviceIp)) == 0) {
      logger.error("Configuration does not set property: skysoft.connector.ip");
      return false;
    }
    
    String servicePortVal = appProperties.getProperty("skysoft.connector.port", "");
    if ((null == servicePortVal) || ("".compareTo(servicePortVal) == 0)) {
      logger.error("Configuration does not set property: skysoft.connector.port");
      return false;
    }
    
    int servicePort = -1;
    try {
      // Only integer parsing is checked here, so "8080" gives 8080 and "abc" makes init return
      // false.
      servicePort = Integer.parseInt(servicePortVal);
    } catch (NumberFormatException e) {
      logger.error("Invalid value for property: skysoft.connector.port");
      return false;
    }
    
    InetSocketAddress serviceAddress = new InetSocketAddress(serviceIp, servicePort);
    
    SkysoftTrvrRecorderClientFactory clientFactory = new SkysoftTrvrRecorderClientFactory();
    
    replayConnector = new SkysoftReplayConnector(serviceAddress, clientFactory);
    
    // Each service gets its own entity manager from a separate createEntityManager call, not the
    // probe closed above.
    SkysoftReplayService.getInstance().setEntityManager(SkysoftConnectorDB.getInstance().createEntityManager());
    SkysoftChannelIdTransformService.getInstance().setEntityManager(SkysoftConnectorDB.getInstance().createEntityManager());
    
    RecorderConnectionService.getInstance().setEntityManager(SkysoftConnectorDB.getInstance().createEntityManager());
    RecorderServiceFactory.getInstance(); // force delayed service factory to start
    // Recordings found by the detector are attributed to the fixed user name "skysoft".
    RecorderDetector.getInstance().setUserNameProvider(new ConstantUserNameProvider("skysoft"));

    // Paired with finiMediaProcessing in fini.
    MediaUtility.initMediaProcessing();
    
    return true;
  }
 
  
  /**
   * If the replay connector fails to start, the method returns without starting the recorder
   * detector, and the failure is only logged.
   */
  public void startProcessing() {
    synchronized(requestLock) {
      logger.info("START - Connector Daemon Context");
      
      try {
        replayConnector.start();
      } catch (SkysoftException e) {
        logger.error("Skyrec cnnector failed to start", e);
        return;
      }
      
      RecorderDetector.getInstance().start();
    }
  } 
  
  
  public void stopProcessing() {
    synchronized(requestLock) {
      logger.info("STOP - Connector Daemon Context");
      
      // The null check lets stop run even when init failed before the connector was built.
      if (null != replayConnector) replayConnector.shutdown();
      
      RecorderDetector.getInstance().stop();
    }
  } 
  
  
  /**
   * Not synchronized on requestLock; it releases media processing and then closes the shared
   * database opened in init.
   */
  public void fini() {
    logger.info("FINI - Connector Daemon Context");
        
    MediaUtility.finiMediaProcessing();
    
    SkysoftConnectorDB.getInstance().close();
  } 
}
