/*
 * Lists the four outcomes reported for a whole AUDIO DATA reply: success first, then three kinds
 * of error.
 */
package com.dorlatro.client.skysoft.api.message;

/**
 * The status of a whole AUDIO DATA reply; on the wire it is the value's ordinal in one byte
 * (SUCESS 0, BAD_RECORDER_ID 1, INTERNAL_ERROR 2, UNEXPECTED_ERROR 3).
 */
public enum SkysoftRecorderStatus {
  SUCESS,
  BAD_RECORDER_ID,
  INTERNAL_ERROR,
  UNEXPECTED_ERROR
}
