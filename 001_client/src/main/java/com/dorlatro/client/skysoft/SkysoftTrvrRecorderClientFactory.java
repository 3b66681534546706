/*
 * Creates SkysoftTrvrRecorderClient objects for the SkysoftRecorderClientFactory interface, one
 * per given recorder ID.
 */
package com.dorlatro.client.skysoft;

import com.dorlatro.client.skysoft.api.SkysoftRecorderClient;
import com.dorlatro.client.skysoft.api.SkysoftRecorderClientFactory;

/**
 * This class generates a SkysoftTrvrRecorderClient object.
 */
public class SkysoftTrvrRecorderClientFactory implements SkysoftRecorderClientFactory
{
  public SkysoftTrvrRecorderClientFactory() {}

  /**
   * Instatiates a SkysoftTrvrRecorderClient object.
   *
   * @param recorderId -recorder IDentification number.
   * @return reference to the new object.
   */
  @Override
  public SkysoftRecorderClient getClient
    (int recorderId)
  {
    // Each call returns a new client; none is cached or shared.
    return new SkysoftTrvrRecorderClient(recorderId);
  }
}
