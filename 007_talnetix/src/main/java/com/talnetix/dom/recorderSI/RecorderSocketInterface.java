/*
 * Broadcasts call start and end messages as comma-separated text to every TCP client on port base
 * + 1. The constructor starts two threads: one accepts clients, and one sends the queued messages.
 * The send methods add to the fifo under fifoLock and wake the sender. The sender sends each
 * message to every live connection, then waits on the lock until more arrive. changePort closes
 * the server socket, and the accept loop then binds again to the port read afresh from the
 * settings.
 */
package com.talnetix.dom.recorderSI;

import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.EmbeddedDB;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RecorderSocketInterface {

    /**
     * Pending messages, oldest first, capped at MAX_FIFO_LENGTH when they are added.
     */
    private Vector fifo = new Vector(10);
    private Vector connections = new Vector(10);
    /**
     * Monitor that guards additions to the fifo and the sender's wait and wake handoff.
     */
    private String fifoLock = new String("FIFO_LOCK");
    private static final int MAX_FIFO_LENGTH = 100; 
    private static RecorderSocketInterface sInstance = new RecorderSocketInterface();

    private static Logger logger = Logger.getLogger("com.talnetix.dom.recorder");
	

    public static RecorderSocketInterface getInstance() {
        return sInstance;
    }

    private ServerSocket serverSocket = null;

    private RecorderSocketInterface() {
        Thread t = new Thread(new Runnable(){
                public void run() {
                    acceptConnections();
                }
            });
        t.setName("RecorderSocketInterface:acceptConnections");
        t.start();

		
        Thread t2 = new Thread(new Runnable(){
                public void run() {
                    sendPendingMessages();
                }
            });
        t2.setName("RecorderSocketInterface:sendPendingMessages");
        t2.start();

    }

    public void changePort() {
        // close socket so port can be changed in accept loop.
        try {
            serverSocket.close();

        }
        catch (IOException e) {
            System.out.println( "closing socket threw exception " + e.getMessage());
        }

    }
    public void acceptConnections() {
        try
        {
            // The port is one above the configured base, e.g. base 5000 gives 5001.
            int port = EmbeddedDB.getInstance().getNetworkSettings().getPortBase()+1;
            logger.debug("RecorderSocketInterface binding to " + port );
            serverSocket = new ServerSocket(port);
	    Socket s = null;
            while(true){

                try {
                    s = serverSocket.accept();
                }
                catch (SocketException e) {
                    port = EmbeddedDB.getInstance().getNetworkSettings().getPortBase()+1;
                    logger.debug("RecorderSocketInterface port changed... binding to " + port );
                    serverSocket = new ServerSocket(port);
                    continue;
                }
                // Connections are only added here, and the sender thread removes any that report
                // dead.
                connections.add(new RecorderSocketConnection(s));
            }

        }
        catch (IOException e) {
            logger.error("RecorderSocketInterface cannot create Server Socket " , e );
        }
    }

    public void sendPendingMessages() {
        while (true) {
            // remove dead connections
            for (int i=connections.size()-1; i>=0; i--) {
                if (((RecorderSocketConnection)connections.get(i)).isDead()) 
                {
                    System.out.println("Remove Dead Connection!");
                    connections.remove(i);
                }
            }

            // Each message goes to every connection before it leaves the head of the fifo.
            while( fifo.size() > 0) {
                for (int i=0; i < connections.size(); i++) {
                    System.out.println("Sending " + fifo.firstElement());
	            ((RecorderSocketConnection)connections.get(i)).send((String)fifo.firstElement());	
	        }
	        fifo.remove(fifo.firstElement());
            }

            synchronized( fifoLock ) {
                try {
                    System.out.println("Waiting on Fifo");
                    // The size is checked under the same lock the adders notify on, so a message
                    // added after draining is not missed while waiting; an interrupt just starts
                    // the loop again.
                    if (fifo.size() == 0)
                        fifoLock.wait();
	            System.out.println("Woken up!");
                } 
                catch( InterruptedException e ) { }
            }
        }
    }
	
    public synchronized void sendStartMessage(Recording rec) {
	
        synchronized (fifoLock) {
	    // The message is dropped when there are no clients or the fifo already holds 100 entries.
	    if  ( (connections.size() > 0) 
                  &&
                  (fifo.size() < MAX_FIFO_LENGTH) )
            {
		fifo.add( "StartCall," + getRecordingString (rec));
                fifoLock.notifyAll(); 
            }
        }
    }

    public synchronized void sendEndMessage(Recording rec) {
		
        synchronized (fifoLock) {
            if  ( (connections.size() > 0) 
                  &&
                  (fifo.size() < MAX_FIFO_LENGTH) )
            {
            fifo.add( "EndCall," + getRecordingString (rec));

            fifoLock.notifyAll(); 
            }
        }
    }

    /**
     * Fields are channel number plus one, direction name, start date, start time, call length,
     * phone number (empty if null), notes and recorder ID; e.g. channel 0 is written as 1.
     */
    private String getRecordingString(Recording rec) 
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(rec.getChannelNumber()+1);
        buffer.append(",");
        buffer.append(CallDirection.lookup(rec.getCallDirection()));
        buffer.append(",");
        buffer.append(rec.getStartDate());
        buffer.append(",");
        buffer.append(rec.getStartTime());
        buffer.append(",");
        buffer.append(rec.getCallLength());
        buffer.append(",");
        if (rec.getPhoneNumber() != null)
            buffer.append(rec.getPhoneNumber());
        buffer.append(",");
        buffer.append(rec.getNotes());
        buffer.append(",");
        buffer.append(rec.getRecorderID());
        return buffer.toString();
    }

    /**
     * Test loop: after configuring log4j from log.properties, it queues a start message and then
     * an end message for new Recording(1), five seconds apart, forever.
     */
    public static void main(String args[])
    {
        PropertyConfigurator.configure("log.properties");
	logger.debug ("Hello");
        getInstance();

        int i = 0;
        while (true) {
            try { Thread.sleep(5000); }
            catch( InterruptedException e ) { }
            getInstance().sendStartMessage(new Recording(1));
            try { Thread.sleep(5000); }
            catch( InterruptedException e ) { }

            getInstance().sendEndMessage(new Recording(1));

        }
    }
	
}
