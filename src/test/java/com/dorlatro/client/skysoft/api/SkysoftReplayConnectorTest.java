/*
 * Starts a SkysoftReplayConnector on a loopback UDP port and sends it a truncated and a whole
 * audio data request from another socket, expecting exactly one reply. Recorder 42 has no
 * connected client, so the whole request gets a BAD_RECORDER_ID reply with no channel segments.
 * The truncated request is dropped without a reply. The connector is shut down in finally even
 * when an assertion fails.
 */
package com.dorlatro.client.skysoft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorlatro.client.skysoft.SkysoftTrvrRecorderClientFactory;
import com.dorlatro.client.skysoft.api.message.Skysoft0x01Payload;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload;
import com.dorlatro.client.skysoft.api.message.SkysoftPacket;
import com.dorlatro.client.skysoft.api.message.SkysoftPacketHeader;
import com.dorlatro.client.skysoft.api.message.SkysoftRecorderStatus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class SkysoftReplayConnectorTest {

  @Test
  public void requestForRecorderNotConnectedGetsBadRecorderIdAndMalformedPacketIsDropped() throws Exception {
    InetSocketAddress serviceAddress;
    // Binding port 0 and closing the socket yields a free port for the connector.
    try (DatagramSocket probe = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
      serviceAddress = (InetSocketAddress) probe.getLocalSocketAddress();
    }
    SkysoftReplayConnector connector =
        new SkysoftReplayConnector(serviceAddress, new SkysoftTrvrRecorderClientFactory());
    connector.start();

    try (DatagramSocket replay = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
      replay.setSoTimeout(5000);
      byte[] request = new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REQUEST,
          new Skysoft0x01Payload(42, 1000, 1060, new int[] {1, 2}).asBytes()).asBytes();

      // The truncated request goes first, so the single reply received must answer the whole one.
      replay.send(new DatagramPacket(request, request.length - 1, serviceAddress));
      replay.send(new DatagramPacket(request, request.length, serviceAddress));

      DatagramPacket datagram = new DatagramPacket(new byte[2048], 2048);
      replay.receive(datagram);
      SkysoftPacket reply = new SkysoftPacket(datagram.getData(), datagram.getLength());
      assertEquals(SkysoftPacketHeader.AUDIO_DATA_REPLY, reply.getHeader());
      Skysoft0x04Payload payload = new Skysoft0x04Payload(reply.getPayloadBytes());
      assertEquals(42, payload.getRecorderId());
      assertEquals(SkysoftRecorderStatus.BAD_RECORDER_ID, payload.getStatus());
      assertEquals(0, payload.getChannelSegments().length);

      // A shorter timeout is enough here; any second datagram would mean the malformed request was
      // answered.
      replay.setSoTimeout(500);
      try {
        replay.receive(datagram);
        fail("malformed packet answered");
      } catch (SocketTimeoutException e) {
      }
    } finally {
      connector.shutdown();
    }
  }
}
