/*
 * Runs a single-thread poll that compares the stored recorder connections with the recorders it
 * holds as connected: unknown ones are logged on to, known ones are pinged, and those that stop
 * answering or whose connection was removed are dropped. Connected state lives in two maps keyed
 * by connection id, kept in step with RecorderServiceFactory's registration by recorder ID, and
 * listeners hear of each change on the poll thread. start and stop are synchronized against each
 * other, and the running flag lets a poll already under way end early after stop.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.security.PasswordUtility;
import com.talnetix.app.bom.SystemStatus;
import com.talnetix.app.remote.TRConfigurationServiceRI;
import com.talnetix.app.remote.TRRemoteUtility;
import com.talnetix.app.remote.TRSystemServiceRI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects to the recorders of the stored recorder connections and keeps the connected ones in
 * RecorderServiceFactory. While it runs it looks at the recorders every POLL_TIME seconds: it logs
 * on to each recorder that is not connected (the connection's password is the PIN, the user name
 * the provider's), pings each connected one, and tells the listeners when a recorder gets
 * connected or goes away. A recorder that went away is connected again once it answers.
 */
public class RecorderDetector {
  private static Logger logger = LoggerFactory.getLogger(RecorderDetector.class);
  
  /**
   * Delay between the end of one poll and the start of the next, since scheduleWithFixedDelay is
   * used, so a slow poll never overlaps the next one.
   */
  private static final int POLL_TIME = 10; // seconds
  
  /**
   * Keeps the leading major.minor digits of the reported version, so 9.4.12 becomes 9.4; a version
   * that does not start that way is kept whole.
   */
  private static final Pattern MAJOR_MINOR = Pattern.compile("^(\\d+)\\.(\\d+)");
  
  private static RecorderDetector instance = null;
  
  private UserNameProvider userNameProvider = null;
  /**
   * Copy-on-write so the poll thread can iterate while listeners are added from other threads.
   */
  private List<RecorderDetectorListener> listeners = new CopyOnWriteArrayList<RecorderDetectorListener>();
  private ScheduledExecutorService scheduler = null;
  /**
   * Volatile because stop clears it on a different thread from the poll that reads it.
   */
  private volatile boolean running = false;
  
  // the connected recorders and their system services, by recorder connection id
  private Map<Long, RecorderDTO> connected = new ConcurrentHashMap<Long, RecorderDTO>();
  private Map<Long, TRSystemServiceRI> systemServices = new ConcurrentHashMap<Long, TRSystemServiceRI>();
  
  public static synchronized RecorderDetector getInstance() {
    if (null == instance) instance = new RecorderDetector();
    return instance;
  }
  
  public void setUserNameProvider(UserNameProvider userNameProvider) {
    this.userNameProvider = userNameProvider;
  }
  
  public void addListener(RecorderDetectorListener listener) {
    if (!listeners.contains(listener)) listeners.add(listener);
  }
  
  public synchronized void start() {
    if (running) return;
    running = true;
    scheduler = Executors.newSingleThreadScheduledExecutor();
    // Initial delay 0, so the first poll starts at once.
    scheduler.scheduleWithFixedDelay(new Runnable() {
      @Override
      public void run() {
        // An exception escaping a scheduleWithFixedDelay task cancels every later run, so all
        // throwables must be caught here.
        try {
          detect();
        } catch (Throwable t) {
          // keep looking at the recorders
          logger.error("Unexpected problem", t);
        }
      }
    }, 0, POLL_TIME, TimeUnit.SECONDS);
    logger.info("Recorder detector started for user " + 
        ((null == userNameProvider) ? null : userNameProvider.getUserName()));
  }
  
  /**
   * Stops looking at the recorders; they are no longer connected. It does not wait for a look in
   * progress, as a listener may be waiting for the caller.
   */
  public synchronized void stop() {
    if (!running) return;
    running = false;
    // The interrupted poll may still be inside a remote call; the running checks in detect,
    // connect and disconnect stop it from registering recorders or notifying listeners afterwards.
    scheduler.shutdownNow();
    scheduler = null;
    // Listeners are not told of these removals.
    for (RecorderDTO dto : connected.values()) {
      RecorderServiceFactory.getInstance().unregister(dto);
    }
    connected.clear();
    systemServices.clear();
    logger.info("Recorder detector stopped");
  }
  
  private void detect() {
    List<RecorderConnection> rcList = null;
    try {
      // Read from the database each poll, so added or removed connections are seen within one
      // poll.
      rcList = RecorderConnectionService.getInstance().getRecorderConnections();
    } catch (ServiceException e) {
      logger.error("Cannot read the recorder connections", e);
      return;
    }
    Set<Long> ids = new HashSet<Long>();
    for (RecorderConnection rc : rcList) {
      if (!running) return;
      ids.add(rc.getId());
      // A connection seen for the first time, or again after a drop, is logged on to; a known one
      // is only pinged, so a dropped recorder is tried again on the next poll, about POLL_TIME
      // seconds later.
      RecorderDTO dto = connected.get(rc.getId());
      if (null == dto) {
        connect(rc);
        continue;
      }
      try {
        // Any exception from the ping counts as the recorder going away.
        systemServices.get(rc.getId()).ping();
      } catch (Exception e) {
        logger.warn("Recorder " + dto.description + " does not answer: " + e);
        disconnect(dto);
      }
    }
    // Iterates a copy because disconnect removes from the map; ids holds every stored connection
    // id, so any other entry lost its connection since it was connected.
    for (RecorderDTO dto : new ArrayList<RecorderDTO>(connected.values())) {
      // the connection was removed
      if (!ids.contains(dto.dbId)) disconnect(dto);
    }
  }
  
  private void connect(RecorderConnection rc) {
    RecorderDTO dto = new RecorderDTO();
    dto.dbId = rc.getId();
    dto.description = rc.getDescription();
    dto.rmiHost = rc.getHost();
    dto.rmiPort = rc.getBasePort().intValue();
    TRSystemServiceRI systemService = null;
    try {
      systemService = TRRemoteUtility.getSystemService(dto.rmiHost, dto.rmiPort);
      TRConfigurationServiceRI configurationService = TRRemoteUtility.getConfigurationService(dto.rmiHost, dto.rmiPort);
      if ((null == systemService) || (null == configurationService)) {
        logger.warn("Recorder " + dto.description + " has no system or configuration service");
        return;
      }
      String userName = (null == userNameProvider) ? null : userNameProvider.getUserName();
      // The returned key is kept in string form and passed as the first argument of the status and
      // settings calls that follow.
      dto.rmiSecurityKey = systemService.logon(PasswordUtility.decrypt(rc.getPassword()), userName).toString();
      SystemStatus status = systemService.getSystemStatus(dto.rmiSecurityKey);
      dto.recorderId = status.getRecorderID();
      Matcher m = MAJOR_MINOR.matcher(status.getVersion().trim());
      dto.rmiVersion = m.find() ? (m.group(1) + "." + m.group(2)) : status.getVersion();
      dto.timeZoneId = configurationService.getTimeDateSettings(dto.rmiSecurityKey).getTimeZone();
    } catch (com.talnetix.base.exception.SecurityException e) {
      logger.warn("Recorder " + dto.description + " refuses the login");
      return;
    } catch (Exception e) {
      logger.warn("Cannot connect to recorder " + dto.description + ": " + e);
      return;
    }
    
    // the connection shows what the recorder told about itself
    if (!dto.recorderId.equals(rc.getRecorderId()) || !dto.rmiVersion.equals(rc.getRmiVersion())) {
      rc.setRecorderId(dto.recorderId);
      rc.setRmiVersion(dto.rmiVersion);
      try {
        RecorderConnectionService.getInstance().updateRecorderConnection(rc);
      } catch (ServiceException e) {
        logger.error("Cannot store the recorder ID and version of " + dto.description, e);
      }
    }
    
    // Checked again after the slow remote calls so a stop during logon cannot leave a recorder
    // registered after stop cleared the maps.
    if (!running) return;
    // Map entries and registration come before the listeners, so a listener asking the factory
    // already finds the recorder connected.
    connected.put(dto.dbId, dto);
    systemServices.put(dto.dbId, systemService);
    RecorderServiceFactory.getInstance().register(dto);
    logger.info("Recorder " + dto.description + " (ID " + dto.recorderId + ", version " + dto.rmiVersion + ") connected");
    for (RecorderDetectorListener listener : listeners) {
      listener.onRecorderConnected(dto);
    }
  }
  
  private void disconnect(RecorderDTO dto) {
    // Removed from the maps first so the next poll logs on again; unregister drops the factory
    // entry only while it still holds this DTO.
    connected.remove(dto.dbId);
    systemServices.remove(dto.dbId);
    RecorderServiceFactory.getInstance().unregister(dto);
    logger.info("Recorder " + dto.description + " disconnected");
    // After stop, a poll that is still ending removes entries without telling anyone.
    if (!running) return;
    for (RecorderDetectorListener listener : listeners) {
      listener.onRecorderDisconnected(dto);
    }
  }
}
