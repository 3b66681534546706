/*
 * Opens a UDP socket on the given port and, on its own daemon thread, receives datagrams into one
 * reused buffer. Each datagram is passed to every registered StreamListener in turn. Listeners can
 * be added at any time, and close() ends the loop by closing the socket.
 */
package com.talnetix.tech.streamer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Listens on a UDP port for the packets an AudioSender streams, and hands each one to the
 * listeners on its own thread until closed.
 */
public class AudioReceiver extends Thread
{
    public AudioReceiver(String name, int port, int bufferSize)
    {
        super(name);
        this.bufferSize = bufferSize;
        // If the port cannot be bound, the socket stays null and the thread is never started, so
        // no audio arrives and close() does nothing.
        try
        {
            socket = new DatagramSocket(port);
            setDaemon(true);
            start();
        }
        catch (IOException e)
        {
            logger.error("Cannot receive audio on port " + port, e);
        }
    }

    public synchronized void addListener(StreamListener listener)
    {
        listeners.add(listener);
    }

    public void close()
    {
        if (socket != null)
        {
            socket.close();
        }
    }

    public void run()
    {
        byte[] buffer = new byte[bufferSize];
        DatagramPacket packet = new DatagramPacket(buffer, bufferSize);
        while (!socket.isClosed())
        {
            try
            {
                // receive shrinks the packet length to the size of the last datagram, so it is
                // reset each time. A datagram longer than bufferSize is cut to fit.
                packet.setLength(bufferSize);
                socket.receive(packet);
                StreamListener[] current;
                synchronized (this)
                {
                    // Taking a copy under the lock lets addListener run during dispatch without
                    // disturbing this loop.
                    current = (StreamListener[]) listeners.toArray(new StreamListener[listeners.size()]);
                }
                for (int i = 0; i < current.length; i++)
                {
                    // Every listener gets the same array, and the next packet overwrites it, so a
                    // listener must copy what it keeps.
                    current[i].handleAudio(buffer, packet.getLength());
                }
            }
            catch (IOException e)
            {
                // close() makes the blocked receive throw. The closed socket then both silences
                // the warning and ends the loop.
                if (!socket.isClosed())
                {
                    logger.warn("Audio receive failed on " + getName(), e);
                }
            }
        }
    }

    private int bufferSize;

    private DatagramSocket socket;

    private ArrayList listeners = new ArrayList();

    private static Logger logger = Logger.getLogger("com.talnetix.tech.streamer");
}
