/*
 * Start, completion with the more-to-archive flag, failure reason and status text of the automatic
 * archive.
 */
package com.talnetix.dom.archiver;

/**
 * Follows the end-of-day automatic archive.
 */
public interface AutoArchiveListener {
  void autoArchiveStarted();

  void autoArchiveCompleted(boolean moreToArchive);

  void autoArchiveFailed(String reason);

  void autoArchiveStatus(String status);
}
