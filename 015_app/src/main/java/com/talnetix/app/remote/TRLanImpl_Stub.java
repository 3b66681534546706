/*
 * Client-side proxy for the TRLanRI remote interface, covering recorder status, playback sessions,
 * live monitoring, archiving and settings management. Each interface method packs its arguments
 * into an Object array, boxing primitives, and hands them to the inherited RemoteRef together with
 * a cached reflective Method and a 64-bit method hash. It then casts or unboxes the returned
 * Object to the declared type. The static initializer must resolve every cached Method before any
 * call runs. Unchecked and declared exceptions are rethrown unchanged, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.MonitorOffChannelException;
import com.talnetix.base.exception.MonitoringDisabledException;
import com.talnetix.base.exception.OperationFailedException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.status.RecorderStatus;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.Vector;

import javax.sound.sampled.LineUnavailableException;

/**
 * Holds no per-instance state of its own; every call goes through the ref field inherited from
 * RemoteStub, and the class is final so the marshalling in these methods cannot be overridden.
 */
public final class TRLanImpl_Stub extends RemoteStub implements TRLanRI, Remote {
  /**
   * Fixes the serialized form's version, since the stub itself is serialized when passed between
   * JVMs; changing it makes peers holding stubs with the old value fail to deserialize them.
   */
  private static final long serialVersionUID = 2L;
  
  /**
   * Each cached Method is shared by all instances, written only in the static initializer and read
   * on every call; the numeric suffix keeps the two play overloads apart.
   */
  private static Method $method_cancelManualArchive_0;
  
  private static Method $method_closeRemotePlaybackSession_1;
  
  private static Method $method_createRemotePlaybackSession_2;
  
  private static Method $method_eraseAllCalls_3;
  
  private static Method $method_getAbsoluteStartTime_4;
  
  private static Method $method_getActiveRecordings_5;
  
  private static Method $method_getChannelsStatus_6;
  
  private static Method $method_getCurrentAbsoluteTime_7;
  
  private static Method $method_getCurrentCallInfo_8;
  
  private static Method $method_getLength_9;
  
  private static Method $method_getLogEntries_10;
  
  private static Method $method_getManualArchiveStatus_11;
  
  private static Method $method_getRebuildStatus_12;
  
  private static Method $method_getRecorderStatus_13;
  
  private static Method $method_jumpToAbsoluteTime_14;
  
  private static Method $method_logon_15;
  
  private static Method $method_manualArchive_16;
  
  private static Method $method_pause_17;
  
  private static Method $method_ping_18;
  
  /**
   * Overload taking only a session id; kept separate from the next field because the hash and
   * parameter list differ.
   */
  private static Method $method_play_19;
  
  private static Method $method_play_20;
  
  private static Method $method_rebuildDatabase_21;
  
  private static Method $method_removeTemporySettingsFile_22;
  
  private static Method $method_resetPasswords_23;
  
  private static Method $method_restoreFactoryDefaults_24;
  
  private static Method $method_setModel_25;
  
  private static Method $method_setMonitoringNote_26;
  
  private static Method $method_shutdownApplication_27;
  
  private static Method $method_shutdownApplicationForUpgrade_28;
  
  private static Method $method_startRemoteMonitor_29;
  
  private static Method $method_stop_30;
  
  private static Method $method_stopRemoteMonitor_31;
  
  private static Method $method_unzipAndLoadSettings_32;
  
  private static Method $method_zipSettings_33;
  
  static {
    // Resolving all Method objects once at class load avoids a reflective lookup per call, and
    // makes a signature mismatch fail immediately instead of on first use.
    try {
      // An empty Class array selects the no-argument overload; for other methods the Class list
      // must match the interface signature exactly, with primitives given as int.class or
      // long.class, not their wrapper classes.
      $method_cancelManualArchive_0 = TRLanRI.class.getMethod("cancelManualArchive", new Class[0]);
      $method_closeRemotePlaybackSession_1 = TRLanRI.class.getMethod("closeRemotePlaybackSession", new Class[] { String.class });
      // The parameter order String, int, String[], String must match the order in which
      // createRemotePlaybackSession packs its argument array, or the server would receive
      // arguments in the wrong slots.
      $method_createRemotePlaybackSession_2 = TRLanRI.class.getMethod("createRemotePlaybackSession", new Class[] { String.class, int.class, String[].class, String.class });
      $method_eraseAllCalls_3 = TRLanRI.class.getMethod("eraseAllCalls", new Class[] { String.class });
      $method_getAbsoluteStartTime_4 = TRLanRI.class.getMethod("getAbsoluteStartTime", new Class[] { String.class });
      $method_getActiveRecordings_5 = TRLanRI.class.getMethod("getActiveRecordings", new Class[0]);
      $method_getChannelsStatus_6 = TRLanRI.class.getMethod("getChannelsStatus", new Class[0]);
      $method_getCurrentAbsoluteTime_7 = TRLanRI.class.getMethod("getCurrentAbsoluteTime", new Class[] { String.class });
      $method_getCurrentCallInfo_8 = TRLanRI.class.getMethod("getCurrentCallInfo", new Class[] { int.class });
      $method_getLength_9 = TRLanRI.class.getMethod("getLength", new Class[] { String.class });
      $method_getLogEntries_10 = TRLanRI.class.getMethod("getLogEntries", new Class[0]);
      $method_getManualArchiveStatus_11 = TRLanRI.class.getMethod("getManualArchiveStatus", new Class[0]);
      $method_getRebuildStatus_12 = TRLanRI.class.getMethod("getRebuildStatus", new Class[0]);
      $method_getRecorderStatus_13 = TRLanRI.class.getMethod("getRecorderStatus", new Class[0]);
      $method_jumpToAbsoluteTime_14 = TRLanRI.class.getMethod("jumpToAbsoluteTime", new Class[] { String.class, long.class });
      $method_logon_15 = TRLanRI.class.getMethod("logon", new Class[] { String.class, String.class });
      $method_manualArchive_16 = TRLanRI.class.getMethod("manualArchive", new Class[] { ManualArchiveOptions.class, String.class });
      $method_pause_17 = TRLanRI.class.getMethod("pause", new Class[] { String.class });
      $method_ping_18 = TRLanRI.class.getMethod("ping", new Class[0]);
      // The two play lookups differ only by the trailing long.class, which is what makes getMethod
      // return distinct overloads.
      $method_play_19 = TRLanRI.class.getMethod("play", new Class[] { String.class });
      $method_play_20 = TRLanRI.class.getMethod("play", new Class[] { String.class, long.class });
      $method_rebuildDatabase_21 = TRLanRI.class.getMethod("rebuildDatabase", new Class[] { String.class });
      $method_removeTemporySettingsFile_22 = TRLanRI.class.getMethod("removeTemporySettingsFile", new Class[0]);
      $method_resetPasswords_23 = TRLanRI.class.getMethod("resetPasswords", new Class[] { String.class });
      $method_restoreFactoryDefaults_24 = TRLanRI.class.getMethod("restoreFactoryDefaults", new Class[] { String.class });
      $method_setModel_25 = TRLanRI.class.getMethod("setModel", new Class[] { int.class, String.class });
      $method_setMonitoringNote_26 = TRLanRI.class.getMethod("setMonitoringNote", new Class[] { int.class, String.class, String.class });
      $method_shutdownApplication_27 = TRLanRI.class.getMethod("shutdownApplication", new Class[] { String.class });
      $method_shutdownApplicationForUpgrade_28 = TRLanRI.class.getMethod("shutdownApplicationForUpgrade", new Class[] { String.class });
      $method_startRemoteMonitor_29 = TRLanRI.class.getMethod("startRemoteMonitor", new Class[] { int.class, String.class, int.class, String.class });
      $method_stop_30 = TRLanRI.class.getMethod("stop", new Class[] { String.class });
      $method_stopRemoteMonitor_31 = TRLanRI.class.getMethod("stopRemoteMonitor", new Class[] { String.class, int.class, String.class });
      $method_unzipAndLoadSettings_32 = TRLanRI.class.getMethod("unzipAndLoadSettings", new Class[] { String.class });
      $method_zipSettings_33 = TRLanRI.class.getMethod("zipSettings", new Class[] { String.class });
    } catch (NoSuchMethodException e) {
      // NoSuchMethodError is an Error, so it escapes the static initializer without being wrapped;
      // the class then fails to initialize and later attempts to use it get NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
  
  /**
   * The given RemoteRef is stored by RemoteStub in the protected ref field that every method below
   * invokes; the stub has no way to work without it.
   */
  public TRLanImpl_Stub(RemoteRef remoteRef) {
    super(remoteRef);
  }
  
  /**
   * Shows the pattern every method follows: invoke, then sort exceptions so callers see only
   * unchecked exceptions or types the interface declares.
   */
  public void cancelManualArchive() throws RemoteException {
    try {
      // A null argument array is passed for a no-argument call; the long literal is the method
      // hash RemoteRef.invoke sends so the server can pick the method, and it must agree with the
      // server's view of this signature.
      this.ref.invoke(this, $method_cancelManualArchive_0, null, -3964328008172967679L);
    } catch (RuntimeException runtimeException) {
      // RuntimeException is caught first so server-side or local unchecked failures reach the
      // caller unchanged instead of falling into the final catch and being wrapped.
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      // UnexpectedException is itself a RemoteException, so wrapping keeps callers within the
      // declared throws clause while preserving the original as the cause.
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public void closeRemotePlaybackSession(String sessionId) throws RemoteException {
    try {
      // The session id travels as the single element of the argument array; a null id is sent as
      // null and any rejection comes back from the server.
      this.ref.invoke(this, $method_closeRemotePlaybackSession_1, new Object[] { sessionId }, 7310245802044807587L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares IOException instead of RemoteException; because RemoteException extends IOException,
   * the IOException catch below also rethrows transport failures unchanged.
   */
  public String createRemotePlaybackSession(String host, int port, String[] recordingIds, String securityKey) throws SecurityException, TooManySessionsException, IOException, LineUnavailableException {
    try {
      // The int port is boxed to Integer because invoke takes an Object array; the server unboxes
      // it to match the int parameter recorded in the cached Method.
      Object object = this.ref.invoke(this, $method_createRemotePlaybackSession_2, new Object[] { host, new Integer(port), recordingIds, securityKey }, -5792866342170155247L);
      // A null reply passes the String cast and is returned as null; a reply of another type
      // raises ClassCastException, which the RuntimeException catch rethrows.
      return (String)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (TooManySessionsException tooManySessionsException) {
      throw tooManySessionsException;
    } catch (IOException iOException) {
      throw iOException;
    } catch (LineUnavailableException lineUnavailableException) {
      throw lineUnavailableException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Two application exceptions are declared beside RemoteException; each is rethrown as its own
   * type so callers can tell an operation failure from a rejected security key.
   */
  public void eraseAllCalls(String securityKey) throws OperationFailedException, SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_eraseAllCalls_3, new Object[] { securityKey }, -5354399151595631016L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (OperationFailedException operationFailedException) {
      throw operationFailedException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public long getAbsoluteStartTime(String sessionId) throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getAbsoluteStartTime_4, new Object[] { sessionId }, -2076829475203553868L);
      // A long result arrives boxed as Long and is unboxed here; the cast relies on the server
      // returning exactly Long for this method.
      return ((Long)object).longValue();
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns a raw ArrayList; element types are not checked here, so a wrong element type surfaces
   * only where the caller reads it.
   */
  public ArrayList getActiveRecordings() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getActiveRecordings_5, null, -6949678580787398966L);
      return (ArrayList)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public ChannelStatus[] getChannelsStatus() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getChannelsStatus_6, null, -8196018546991800406L);
      // The whole ChannelStatus array arrives as one serialized object, so the cast succeeds only
      // if the server returned that exact array type.
      return (ChannelStatus[])object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same boxing and unboxing path as getAbsoluteStartTime, differing only in the cached Method and
   * hash.
   */
  public long getCurrentAbsoluteTime(String sessionId) throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getCurrentAbsoluteTime_7, new Object[] { sessionId }, 4867097346390476027L);
      return ((Long)object).longValue();
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public Recording getCurrentCallInfo(int channel) throws RemoteException {
    try {
      // The int channel is boxed to Integer before marshalling; the returned Recording may be
      // null, which the cast lets through.
      Object object = this.ref.invoke(this, $method_getCurrentCallInfo_8, new Object[] { new Integer(channel) }, 1298469183166360722L);
      return (Recording)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same Long-unboxing path as the other session time queries.
   */
  public long getLength(String sessionId) throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getLength_9, new Object[] { sessionId }, -1600517576309561828L);
      return ((Long)object).longValue();
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Has no separate RemoteException catch; the IOException catch already rethrows remote failures,
   * since RemoteException is an IOException.
   */
  public Vector getLogEntries() throws IOException, RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getLogEntries_10, null, 4670547217759391227L);
      // The raw Vector is returned as received, without checking its elements.
      return (Vector)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (IOException iOException) {
      throw iOException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns whatever String the server reports; null passes the cast unchanged.
   */
  public String getManualArchiveStatus() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getManualArchiveStatus_11, null, 6453828053853270447L);
      return (String)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same String-returning path as getManualArchiveStatus, through a different cached Method and
   * hash.
   */
  public String getRebuildStatus() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getRebuildStatus_12, null, -8887035647447890187L);
      return (String)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The RecorderStatus object arrives as a serialized copy, so changes the caller makes to it stay
   * local.
   */
  public RecorderStatus getRecorderStatus() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getRecorderStatus_13, null, 3728752459415378631L);
      return (RecorderStatus)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Both arguments are packed in parameter order, with the long boxed to Long to fit the Object
   * array.
   */
  public void jumpToAbsoluteTime(String sessionId, long absoluteTime) throws RemoteException {
    try {
      this.ref.invoke(this, $method_jumpToAbsoluteTime_14, new Object[] { sessionId, new Long(absoluteTime) }, 893017328861086559L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Both credentials are serialized as plain String arguments; the result is cast to SecurityKey,
   * and a rejected logon arrives as the declared SecurityException.
   */
  public SecurityKey logon(String userName, String password) throws SecurityException, RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_logon_15, new Object[] { userName, password }, -2065176072875088404L);
      return (SecurityKey)object;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  public boolean manualArchive(ManualArchiveOptions options, String securityKey) throws SecurityException, RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_manualArchive_16, new Object[] { options, securityKey }, -992842831040287628L);
      // The boolean result arrives boxed as Boolean and is unboxed before returning.
      return ((Boolean)object).booleanValue();
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A void call: the returned Object is ignored, and only exceptions carry information back.
   */
  public void pause(String sessionId) throws RemoteException {
    try {
      this.ref.invoke(this, $method_pause_17, new Object[] { sessionId }, 930384658938698884L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments and no result, so the call completes normally only if the remote round trip
   * succeeds; any transport failure arrives as RemoteException.
   */
  public void ping() throws RemoteException {
    try {
      this.ref.invoke(this, $method_ping_18, null, 5866401369815527589L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Resolved through the single-String overload, so the server runs the play variant without a
   * position.
   */
  public void play(String sessionId) throws RemoteException {
    try {
      this.ref.invoke(this, $method_play_19, new Object[] { sessionId }, 5308641331500003843L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Uses the second play Method, whose hash differs from the single-argument form; the position is
   * boxed to Long.
   */
  public void play(String sessionId, long position) throws RemoteException {
    try {
      this.ref.invoke(this, $method_play_20, new Object[] { sessionId, new Long(position) }, 8152777353402660642L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only the security key is sent; a rejection arrives as the declared SecurityException rather
   * than a RemoteException.
   */
  public void rebuildDatabase(String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_rebuildDatabase_21, new Object[] { securityKey }, 5256675702293582405L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Takes no security key and declares only RemoteException, so any other checked exception from
   * the server is wrapped.
   */
  public void removeTemporySettingsFile() throws RemoteException {
    try {
      this.ref.invoke(this, $method_removeTemporySettingsFile_22, null, 400885283840579827L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same single-key path as rebuildDatabase, through its own cached Method and hash.
   */
  public void resetPasswords(String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_resetPasswords_23, new Object[] { securityKey }, -8242868272656479582L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares OperationFailedException alongside SecurityException, like eraseAllCalls, and
   * rethrows each unchanged.
   */
  public void restoreFactoryDefaults(String securityKey) throws OperationFailedException, SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_restoreFactoryDefaults_24, new Object[] { securityKey }, 7165662331859981913L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (OperationFailedException operationFailedException) {
      throw operationFailedException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The model number is boxed to Integer and placed before the key, matching the int, String order
   * of the cached Method.
   */
  public void setModel(int model, String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_setModel_25, new Object[] { new Integer(model), securityKey }, -1017785526518037010L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Three arguments are packed in the same int, String, String order used to look up the cached
   * Method.
   */
  public void setMonitoringNote(int channel, String note, String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_setMonitoringNote_26, new Object[] { new Integer(channel), note, securityKey }, 8236711976750729468L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Passes only the key; the stub adds no handling of its own for the remote side shutting down.
   */
  public void shutdownApplication(String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_shutdownApplication_27, new Object[] { securityKey }, 1953540402890586863L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same single-key path as shutdownApplication, through a separate cached Method and hash.
   */
  public void shutdownApplicationForUpgrade(String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_shutdownApplicationForUpgrade_28, new Object[] { securityKey }, -7490657709792612049L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares four application exceptions plus RemoteException; each has its own catch so it
   * reaches the caller as its own type, and only other checked exceptions get wrapped.
   */
  public void startRemoteMonitor(int channel, String host, int port, String securityKey) throws MonitorOffChannelException, MonitoringDisabledException, SecurityException, TooManySessionsException, RemoteException {
    try {
      // Both ints are boxed to Integer and interleaved with the Strings in the exact order of the
      // int, String, int, String lookup.
      this.ref.invoke(this, $method_startRemoteMonitor_29, new Object[] { new Integer(channel), host, new Integer(port), securityKey }, -720394179079487702L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (MonitorOffChannelException monitorOffChannelException) {
      throw monitorOffChannelException;
    } catch (MonitoringDisabledException monitoringDisabledException) {
      throw monitoringDisabledException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (TooManySessionsException tooManySessionsException) {
      throw tooManySessionsException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same single-session-id void path as pause and play.
   */
  public void stop(String sessionId) throws RemoteException {
    try {
      this.ref.invoke(this, $method_stop_30, new Object[] { sessionId }, -1941243546222654391L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares only RemoteException, so any checked application exception the server throws reaches
   * the caller wrapped in UnexpectedException.
   */
  public void stopRemoteMonitor(String host, int port, String securityKey) throws RemoteException {
    try {
      this.ref.invoke(this, $method_stopRemoteMonitor_31, new Object[] { host, new Integer(port), securityKey }, -6224803092925902652L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same single-key path as the other settings and administration calls.
   */
  public void unzipAndLoadSettings(String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_unzipAndLoadSettings_32, new Object[] { securityKey }, -1188284690702769536L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Last of the single-key calls, using the final cached Method and its hash.
   */
  public void zipSettings(String securityKey) throws SecurityException, RemoteException {
    try {
      this.ref.invoke(this, $method_zipSettings_33, new Object[] { securityKey }, 7014873079061793320L);
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (SecurityException securityException) {
      throw securityException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
}
