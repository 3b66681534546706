/*
 * Lists channel results. The declaration order is the wire value, so reordering the values changes
 * the protocol.
 */
package com.dorlatro.client.skysoft.api.message;

/**
 * The status of one channel in an AUDIO DATA reply; on the wire it is the value's ordinal in one
 * byte (SUCESS 0, CANNOT_CREATE_FILE 1).
 */
public enum SkysoftChannelStatus {
  SUCESS,
  CANNOT_CREATE_FILE
}
