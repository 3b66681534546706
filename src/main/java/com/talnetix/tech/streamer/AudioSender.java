/*
 * Sends each buffer as one UDP datagram. The socket is created on the first send and bound to any
 * free local port. close() drops it, and a later send opens a new one.
 */
package com.talnetix.tech.streamer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Streams audio packets to a listening client as UDP datagrams, one packet per datagram.
 */
public class AudioSender
{
    public void send(String ipAddress, int port, byte[] data, int length) throws IOException
    {
        synchronized (this)
        {
            if (socket == null)
            {
                socket = new DatagramSocket();
            }
        }
        // The address may be a host name or a dotted literal, and only the first length bytes of
        // data are sent.
        socket.send(new DatagramPacket(data, length, InetAddress.getByName(ipAddress), port));
    }

    public synchronized void close()
    {
        if (socket != null)
        {
            socket.close();
            socket = null;
        }
    }

    private DatagramSocket socket;
}
