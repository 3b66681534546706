/*
 * Callbacks of an archive run: archiveCompleted carries whether more is left to archive,
 * archiveFailed the reason text, and updateProgress a status line.
 */
package com.talnetix.dom.archiver;

/**
 * Follows an archive run: progress, requests for the next CD, and how it ended.
 */
public interface ArchiveListener {
  void archiveCompleted(boolean moreToArchive);

  void archiveFailed(String reason);

  void archiveCancelled();

  void updateProgress(String status);

  /**
   * Asks for a CD to be put in the drive; cdNumber counts the CDs of this archive run.
   */
  void insertCD(String reason, int cdNumber);
}
