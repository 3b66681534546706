/*
 * Supplies the connector with one client per recorder ID, on first use.
 */
package com.dorlatro.client.skysoft.api;

/**
 * Makes the client that answers the requests for one recorder ID.
 */
public interface SkysoftRecorderClientFactory {
  public SkysoftRecorderClient getClient(int recorderId);
}
