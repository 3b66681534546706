/*
 * Registry of connected recorders, filled and emptied by RecorderDetector, that hands out
 * per-recorder service wrappers. Each getter first checks that the given DTO is the one registered
 * now under its recorder ID, then looks up the remote service afresh at the DTO's host and port. A
 * recorder not registered, or a lookup that fails or yields nothing, gives null rather than an
 * exception. getServiceException maps remote failures to message keys for the wrappers.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.talnetix.app.remote.TRArchiveServiceRI;
import com.talnetix.app.remote.TRMonitorServiceRI;
import com.talnetix.app.remote.TRRemoteUtility;
import com.talnetix.app.remote.TRSystemServiceRI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recorders that are connected now, by recorder ID (RecorderDetector registers them), and
 * their services. A recorder that is not connected, or whose service cannot be reached, has no
 * service (null).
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
  
  void register(RecorderDTO dto) {
    // A second connection reporting the same recorder ID replaces the first entry; the first then
    // fails isConnected, because equality is by connection id.
    connectedRecorders.put(dto.recorderId, dto);
  }
  
  void unregister(RecorderDTO dto) {
    // Two-argument remove deletes only while the entry is still this DTO, so dropping a replaced
    // connection does not unregister its successor.
    connectedRecorders.remove(dto.recorderId, dto);
  }
  
  private boolean isConnected(RecorderDTO dto) {
    // Compares through RecorderDTO.equals, that is by connection id, so a DTO from an earlier
    // logon of the same connection also passes.
    return (dto != null) && (dto.recorderId != null) && dto.equals(connectedRecorders.get(dto.recorderId));
  }
  
  public RecorderSystemService getRecorderSystemService(RecorderDTO dto) {
    if (!isConnected(dto)) return null;
    try {
      TRSystemServiceRI ri = TRRemoteUtility.getSystemService(dto.rmiHost, dto.rmiPort);
      return (ri == null) ? null : new RecorderSystemService(dto, ri);
    } catch (Exception e) {
      logger.warn("No system service on " + dto.description, e);
      return null;
    }
  }
  
  public RecorderDBService getRecorderDBService(RecorderDTO dto) {
    if (!isConnected(dto)) return null;
    RecorderDBService service = new RecorderDBService(dto);
    // A new store is built on every call, repeating the remote lookup; a closed store gives null.
    return service.isOpen() ? service : null;
  }
  
  public RecorderMonitorService getRecorderMonitorService(RecorderDTO dto) {
    if (!isConnected(dto)) return null;
    try {
      TRMonitorServiceRI ri = TRRemoteUtility.getMonitorService(dto.rmiHost, dto.rmiPort);
      return (ri == null) ? null : new RecorderMonitorService(dto, ri);
    } catch (Exception e) {
      logger.warn("No monitor service on " + dto.description, e);
      return null;
    }
  }
  
  public RecorderArchiveService getRecorderArchiveService(RecorderDTO dto) {
    if (!isConnected(dto)) return null;
    try {
      TRArchiveServiceRI ri = TRRemoteUtility.getArchiveService(dto.rmiHost, dto.rmiPort);
      return (ri == null) ? null : new RecorderArchiveService(dto, ri);
    } catch (Exception e) {
      logger.warn("No archive service on " + dto.description, e);
      return null;
    }
  }
  
  /**
   * The ServiceException for a failed remote call: refused access (a security exception of the
   * recorder) or a failed operation.
   */
  static ServiceException getServiceException(RecorderDTO dto, Exception e) {
    String[] args = new String[] { dto.description };
    // Both java.lang's SecurityException and the recorder's own are checked; the bare name is
    // java.lang's, since only the other is written in full.
    if ((e instanceof SecurityException) || (e instanceof com.talnetix.base.exception.SecurityException)) {
      logger.warn("No rights on " + dto.description, e);
      return new ServiceException("error.recorder.rmi.security", args, e);
    }
    logger.error("Remote call failed on " + dto.description, e);
    return new ServiceException("error.recorder.rmi.operation", args, e);
  }
}
