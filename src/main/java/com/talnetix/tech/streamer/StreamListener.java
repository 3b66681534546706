/*
 * Callback run on the receiver's thread for each datagram, where only the first size bytes of data
 * are valid.
 */
package com.talnetix.tech.streamer;

/**
 * Receives each audio packet that an AudioReceiver takes off the network.
 */
public interface StreamListener
{
    void handleAudio(byte[] data, int size);
}
