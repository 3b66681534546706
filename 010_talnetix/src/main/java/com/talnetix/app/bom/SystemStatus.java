/*
 * Holds one snapshot of recorder state as a Serializable bean of plain getters and setters, with
 * no validation and no logic linking one field to another. Each field starts with a default, so an
 * instance that is never filled in still reports something: empty strings, zero counts, false
 * flags, "UNKNOWN" channel descriptions and a DVD drive marked as installed.
 */
package com.talnetix.app.bom;

import java.io.Serializable;

/**
 * System status inforamtion.
 * 
 */
public class SystemStatus implements Serializable {

   /**
    * Fixed so serialized instances stay compatible; changing it makes previously written instances
    * fail to deserialize with InvalidClassException.
    */
   private static final long serialVersionUID = -3489176966139253898L;

   /**
    * Starts as an empty string rather than null, so callers that read before any setter runs can
    * use string methods safely.
    */
   private String version = "";

   private String recorderID = "";

   /**
    * Starts at 0; the setter accepts any int without a range check.
    */
   private int modelType = 0; 

   /**
    * The only flag that defaults to true, so an unfilled status reports a drive as present.
    */
   private boolean dvdDriveInstalled = true;

   private boolean serverVersion = false;
   
   /**
    * A long here but an int for active calls and disk usage; the setters take the same widths, so
    * there is no narrowing inside this class.
    */
   private long numberOfRecordings = 0;

   private int numberOfActiveCalls = 0;

   /**
    * Stored as given; the setter does not clamp to 0..100.
    */
   private int diskPercentUsed = 0;

   private boolean startupInProgress = false;

   private boolean recording = false;
   
   private boolean transcoding = false;   

   private boolean houseKeeping = false;
   
   private boolean databaseRebuilding = false;

   private boolean autoArchiving = false;

   private boolean manualArchiving = false;

   private boolean erasingDVD = false;
   
   private boolean userLoggedIn = false;

   /**
    * The channel descriptions default to the literal "UNKNOWN", not to an empty string like the
    * other text fields.
    */
   private String analogChannelDescription = "UNKNOWN";
   
   private String isdnChannelDescription = "UNKNOWN";
 
   /**
    * This field has no accessor under its own name; it is read and written through
    * getVoipChannelDescription and setVoipChannelDescription.
    */
   private String snifferChannelDescription = "UNKNOWN";   
      
   private String timeZoneDataVersion = "";
   
   /**
    * The replica fields mirror numberOfRecordings and diskPercentUsed, with the same types and
    * zero defaults, but they are set independently of them.
    */
   private boolean replicating = false;
   
   private long replicaNumberOfRecordings = 0;
   
   private int replicaDiskPersentUsed = 0;
   
   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public String getRecorderID() {
      return recorderID;
   }

   public void setRecorderID(String recorderID) {
      this.recorderID = recorderID;
   }

   public int getModelType() {
      return modelType;
   }

   public void setModelType(int modelType) {
      this.modelType = modelType;
   }
   
   public boolean isDvdDriveInstalled() {
      return dvdDriveInstalled;
   }

   public void setDvdDriveInstalled(boolean dvdDriveInstalled) {
      this.dvdDriveInstalled = dvdDriveInstalled;
   }

   public boolean isServerVersion() {
      return serverVersion;
   }

   public void setServerVersion(boolean serverVersion) {
      this.serverVersion = serverVersion;
   }

   public long getNumberOfRecordings() {
      return numberOfRecordings;
   }

   public void setNumberOfRecordings(long numberOfRecordings) {
      this.numberOfRecordings = numberOfRecordings;
   }

   public int getNumberOfActiveCalls() {
      return numberOfActiveCalls;
   }

   public void setNumberOfActiveCalls(int numberOfActiveCalls) {
      this.numberOfActiveCalls = numberOfActiveCalls;
   }

   public int getDiskPercentUsed() {
      return diskPercentUsed;
   }

   public void setDiskPercentUsed(int diskPercentUsed) {
      this.diskPercentUsed = diskPercentUsed;
   }

   public boolean isStartupInProgress() {
      return startupInProgress;
   }

   public void setStartupInProgress(boolean startupInProgress) {
      this.startupInProgress = startupInProgress;
   }

   public boolean isRecording() {
      return recording;
   }

   public void setRecording(boolean recording) {
      this.recording = recording;
   }
   
   public boolean isTranscoding() {
      return transcoding;
   }

   public void setTranscoding(boolean transcoding) {
      this.transcoding = transcoding;
   }   

   public boolean isHouseKeeping() {
      return houseKeeping;
   }

   public void setHouseKeeping(boolean houseKeeping) {
      this.houseKeeping = houseKeeping;
   }
   
   public boolean isDatabaseRebuilding() {
      return databaseRebuilding;
   }

   public void setDatabaseRebuilding(boolean databaseRebuilding) {
      this.databaseRebuilding = databaseRebuilding;
   }
   
   public boolean isAutoArchiving() {
      return autoArchiving;
   }

   public void setAutoArchiving(boolean autoArchiving) {
      this.autoArchiving = autoArchiving;
   }

   public boolean isManualArchiving() {
      return manualArchiving;
   }

   public void setManualArchiving(boolean manualArchiving) {
      this.manualArchiving = manualArchiving;
   }

   public boolean isErasingDVD() {
      return erasingDVD;
   }

   public void setErasingDVD(boolean erasingDVD) {
      this.erasingDVD = erasingDVD;
   }

   public boolean isUserLoggedIn() {
      return userLoggedIn;
   }

   public void setUserLoggedIn(boolean userLoggedIn) {
      this.userLoggedIn = userLoggedIn;
   }

   public String getAnalogChannelDescription() {
      return analogChannelDescription;
   }

   public void setAnalogChannelDescription(String analogChannelDescription) {
      this.analogChannelDescription = analogChannelDescription;
   }

   public String getIsdnChannelDescription() {
      return isdnChannelDescription;
   }

   public void setIsdnChannelDescription(String isdnChannelDescription) {
      this.isdnChannelDescription = isdnChannelDescription;
   }

   /**
    * Returns snifferChannelDescription, so the VoIP description and the sniffer field are one
    * value.
    */
   public String getVoipChannelDescription() {
      return snifferChannelDescription;
   }

   /**
    * Overwrites the sniffer field; a null argument is stored as is and replaces the "UNKNOWN"
    * default.
    */
   public void setVoipChannelDescription(String snifferChannelDescription) {
      this.snifferChannelDescription = snifferChannelDescription;
   }

   public String getTimeZoneDataVersion() {
      return timeZoneDataVersion;
   }

   public void setTimeZoneDataVersion(String timeZoneDataVersion) {
      this.timeZoneDataVersion = timeZoneDataVersion;
   }

   public boolean isReplicating() {
      return replicating;
   }

   public void setReplicating(boolean replicating) {
      this.replicating = replicating;
   }

   public long getReplicaNumberOfRecordings() {
      return replicaNumberOfRecordings;
   }

   public void setReplicaNumberOfRecordings(long replicaNumberOfRecordings) {
      this.replicaNumberOfRecordings = replicaNumberOfRecordings;
   }

   public int getReplicaDiskPersentUsed() {
      return replicaDiskPersentUsed;
   }

   /**
    * No range check, as with diskPercentUsed.
    */
   public void setReplicaDiskPersentUsed(int replicaDiskPersentUsed) {
      this.replicaDiskPersentUsed = replicaDiskPersentUsed;
   }      
   
}
