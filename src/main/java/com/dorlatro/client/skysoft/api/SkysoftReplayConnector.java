/*
 * Runs a UDP server for Skysoft replays. start binds the socket and starts a listener thread. The
 * listener parses each datagram, finds or creates the client for its recorder ID and posts the
 * request, and clients return replies through send. This object's lock guards socket and clients,
 * which the listener, client threads and shutdown all touch; a null socket means stopped.
 */
package com.dorlatro.client.skysoft.api;

import com.dorlatro.client.skysoft.api.message.SkysoftPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The UDP side of the connector: it listens at the service address for packets from Skysoft
 * replays, hands each one to the client of its recorder ID (made once by the factory) and sends
 * the client's reply back to the replay. A datagram that is not a SkysoftPacket is dropped.
 */
public class SkysoftReplayConnector {
  private static Logger logger = LoggerFactory.getLogger(SkysoftReplayConnector.class);
  
  private InetSocketAddress serviceAddress;
  private SkysoftRecorderClientFactory clientFactory;
  /**
   * Filled lazily by the listener and emptied by shutdown, only while holding this object's lock.
   */
  private Map<Integer, SkysoftRecorderClient> clients = new HashMap<Integer, SkysoftRecorderClient>();
  private DatagramSocket socket = null;
  private Thread listener = null;
  
  public SkysoftReplayConnector(InetSocketAddress serviceAddress, SkysoftRecorderClientFactory clientFactory) {
    this.serviceAddress = serviceAddress;
    this.clientFactory = clientFactory;
  }
  
  public synchronized void start() throws SkysoftException {
    try {
      socket = new DatagramSocket(serviceAddress);
    } catch (IOException e) {
      throw new SkysoftException("Cannot listen at " + serviceAddress, e);
    }
    
    // The listener keeps its own reference so it can later tell whether the connector was shut
    // down.
    final DatagramSocket listenSocket = socket;
    listener = new Thread("Skysoft replay connector " + serviceAddress) {
      @Override
      public void run() {
        listen(listenSocket);
      }
    };
    listener.start();
    
    logger.info("Listening for Skysoft replays at " + serviceAddress);
  }
  
  public void shutdown() {
    Thread stoppedListener;
    synchronized (this) {
      // Already stopped or never started, so repeated calls do nothing.
      if (null == socket) return;
      
      // Closing the socket makes the blocked receive fail, which ends the listener loop.
      socket.close();
      socket = null;
      
      for (SkysoftRecorderClient client : clients.values()) {
        client.shutdown();
      }
      clients.clear();
      stoppedListener = listener;
    }
    
    try {
      // Joined outside the lock, because the listener may be waiting for that lock before it can
      // see the change and stop.
      stoppedListener.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    logger.info("Stopped listening at " + serviceAddress);
  }
  
  private void listen(DatagramSocket listenSocket) {
    // 65535 bytes holds any UDP datagram. The buffer can be reused because SkysoftPacket copies
    // the payload out of it.
    byte[] buffer = new byte[65535];
    
    while (!listenSocket.isClosed()) {
      DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
      try {
        listenSocket.receive(datagram);
      } catch (IOException e) {
        // After shutdown the failed receive is expected and is not logged; the loop test then ends
        // the thread.
        if (!listenSocket.isClosed()) logger.error("Receive failed", e);
        continue;
      }
      
      InetSocketAddress replayAddress = (InetSocketAddress) datagram.getSocketAddress();
      SkysoftPacket packet = null;
      try {
        packet = new SkysoftPacket(datagram.getData(), datagram.getLength());
      } catch (SkysoftException e) {
        logger.warn("Dropping datagram from " + replayAddress + ": " + e.getMessage());
        continue;
      }
      
      synchronized (this) {
        // A changed socket means shutdown ran while this packet was being read, so the packet is
        // dropped and the thread ends.
        if (listenSocket != socket) break;
        
        SkysoftRecorderClient client = clients.get(packet.getRecorderId());
        if (null == client) {
          client = clientFactory.getClient(packet.getRecorderId());
          clients.put(packet.getRecorderId(), client);
        }
        
        client.post(new SkysoftPacketDTO(packet, replayAddress), this);
      }
    }
  }
  
  synchronized void send(SkysoftPacketDTO responseDto) {
    // Replies that finish after shutdown are dropped. The lock keeps client threads from sending
    // while shutdown closes the socket.
    if (null == socket) return;
    
    byte[] bytes = responseDto.packet.asBytes();
    try {
      socket.send(new DatagramPacket(bytes, bytes.length, responseDto.replayAddress));
    } catch (IOException e) {
      logger.error("Cannot send " + responseDto.packet + " to " + responseDto.replayAddress, e);
    }
  }
}
