/*
 * Serialises request (0x01) and reply (0x04) payloads with asBytes and wraps each in a
 * SkysoftPacket with its header. The packet is parsed back from a byte array plus a length, and
 * then the payload is decoded again. Malformed packets and payloads must raise SkysoftException.
 */
package com.dorlatro.client.skysoft.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorlatro.client.skysoft.api.message.Skysoft0x01Payload;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload.AudioSegment;
import com.dorlatro.client.skysoft.api.message.Skysoft0x04Payload.ChannelSegment;
import com.dorlatro.client.skysoft.api.message.SkysoftChannelStatus;
import com.dorlatro.client.skysoft.api.message.SkysoftPacket;
import com.dorlatro.client.skysoft.api.message.SkysoftPacketHeader;
import com.dorlatro.client.skysoft.api.message.SkysoftRecorderStatus;

import java.util.Arrays;

import org.junit.Test;

public class SkysoftMessageTest {

  private static SkysoftPacket reread(SkysoftPacket packet) throws SkysoftException {
    // The bytes are padded to 100, so the parser has to go by the given length, as with a receive
    // buffer larger than the datagram.
    byte[] bytes = Arrays.copyOf(packet.asBytes(), 100);
    return new SkysoftPacket(bytes, packet.asBytes().length);
  }

  @Test
  public void requestRoundTripsThroughItsPacket() throws Exception {
    // Channel id 70000 does not fit in 16 bits, so it comes back intact only if ids keep more
    // bits.
    Skysoft0x01Payload request = new Skysoft0x01Payload(7, 1000, 1060, new int[] {3, 70000});
    SkysoftPacket packet = reread(new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REQUEST, request.asBytes()));

    assertEquals(SkysoftPacketHeader.AUDIO_DATA_REQUEST, packet.getHeader());
    // The recorder id is read from the packet as well as from its payload.
    assertEquals(7, packet.getRecorderId());
    Skysoft0x01Payload read = new Skysoft0x01Payload(packet.getPayloadBytes());
    assertEquals(1000, read.getBeginTime());
    assertEquals(1060, read.getEndTime());
    assertArrayEquals(new int[] {3, 70000}, read.getChannelIds());
  }

  @Test
  public void replyRoundTripsThroughItsPacket() throws Exception {
    // The second channel has a failure status and no segments, so an empty segment list must
    // round-trip too.
    ChannelSegment[] channels = {
        new ChannelSegment(3, SkysoftChannelStatus.SUCESS,
            new AudioSegment[] {new AudioSegment(1000, 1010), new AudioSegment(1020, 1060)}),
        new ChannelSegment(4, SkysoftChannelStatus.CANNOT_CREATE_FILE, new AudioSegment[0])};
    Skysoft0x04Payload reply = new Skysoft0x04Payload(7, SkysoftRecorderStatus.SUCESS, channels);
    SkysoftPacket packet = reread(new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REPLY, reply.asBytes()));

    Skysoft0x04Payload read = new Skysoft0x04Payload(packet.getPayloadBytes());
    assertEquals(7, read.getRecorderId());
    assertEquals(SkysoftRecorderStatus.SUCESS, read.getStatus());
    assertEquals(2, read.getChannelSegments().length);
    assertEquals(4, read.getChannelSegments()[1].getChannelId());
    assertEquals(SkysoftChannelStatus.CANNOT_CREATE_FILE, read.getChannelSegments()[1].getStatus());
    AudioSegment[] segments = read.getChannelSegments()[0].getAudioSegments();
    assertEquals(2, segments.length);
    assertEquals(1020, segments[1].getBeginTime());
    assertEquals(1060, segments[1].getEndTime());
  }

  @Test
  public void malformedPacketsAndPayloadsAreRefused() {
    byte[] request = new SkysoftPacket(SkysoftPacketHeader.AUDIO_DATA_REQUEST,
        new Skysoft0x01Payload(7, 1000, 1060, new int[] {3}).asBytes()).asBytes();
    // A first byte of 0x02 must make the packet unreadable.
    byte[] unknownId = request.clone();
    unknownId[0] = 0x02;

    // Both a packet one byte short and a 6-byte packet are refused.
    for (int length : new int[] {request.length - 1, 6}) {
      assertRefused(request, length);
    }
    assertRefused(unknownId, unknownId.length);

    try {
      // A one-channel request padded with zeros to 22 bytes is refused, so the payload length must
      // match exactly.
      new Skysoft0x01Payload(Arrays.copyOf(new Skysoft0x01Payload(7, 1000, 1060, new int[] {3}).asBytes(), 22));
      fail("payload with extra bytes read");
    } catch (SkysoftException e) {
    }
  }

  /**
   * Passes only if the constructor throws SkysoftException; any other exception fails the test.
   */
  private static void assertRefused(byte[] bytes, int length) {
    try {
      new SkysoftPacket(bytes, length);
      fail("malformed packet of " + length + " bytes read");
    } catch (SkysoftException e) {
    }
  }
}
