/*
 * Value holder for a connected recorder, filled by RecorderDetector at logon and handed to the
 * services; identity rests on dbId alone, and the version helpers read numbers out of rmiVersion.
 */
package com.dorlatro.client.recorder;

/**
 * A recorder that is connected: its connection (dbId, description), where its RMI services are,
 * the session key of its login and what the recorder told about itself. Two DTOs of the same
 * recorder connection are equal, also across reconnects.
 */
public class RecorderDTO {
  /** The id of the recorder's RecorderConnection. */
  public Long dbId;
  public String description;
  public String rmiHost;
  public int rmiPort;
  /** The key the recorder handed out at logon; the first argument of every remote call. */
  public String rmiSecurityKey;
  /** The recorder's version, "major.minor". */
  public String rmiVersion;
  /** The recorder's own ID. */
  public String recorderId;
  /** The recorder's time zone, in which it keeps the local dates and times of its recordings. */
  public String timeZoneId;

  public int getMajorRmiVersion() {
    return getRmiVersionPart(0);
  }

  public int getMinorRmiVersion() {
    return getRmiVersionPart(1);
  }

  /**
   * Splits on dots and parses the part at idx; a null version, a missing part or a part that is
   * not a number gives 0, so "10.2" gives 10 and 2, while "10" gives 10 and 0.
   */
  private int getRmiVersionPart(int idx) {
    String[] parts = (rmiVersion == null) ? new String[0] : rmiVersion.split("\\.");
    try {
      return (idx < parts.length) ? Integer.parseInt(parts[idx].trim()) : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  @Override
  public int hashCode() {
    return (dbId == null) ? 0 : dbId.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof RecorderDTO)) return false;
    RecorderDTO other = (RecorderDTO) obj;
    // Two DTOs with a null dbId are equal and both hash to 0, so equals and hashCode agree.
    return (dbId == null) ? (other.dbId == null) : dbId.equals(other.dbId);
  }
}
