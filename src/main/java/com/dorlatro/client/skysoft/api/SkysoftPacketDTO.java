/*
 * Pairs a packet with the replay address it came from, so a reply can reuse the same object and
 * still go back to the sender.
 */
package com.dorlatro.client.skysoft.api;

import com.dorlatro.client.skysoft.api.message.SkysoftPacket;

import java.net.InetSocketAddress;

/**
 * One request in flight: the packet and the replay that sent it. A client answers by replacing
 * the packet; the connector sends it back to replayAddress (a null packet is not answered).
 */
public class SkysoftPacketDTO {
  public SkysoftPacket packet;
  public InetSocketAddress replayAddress;
  
  public SkysoftPacketDTO(SkysoftPacket packet, InetSocketAddress replayAddress) {
    this.packet = packet;
    this.replayAddress = replayAddress;
  }
}
