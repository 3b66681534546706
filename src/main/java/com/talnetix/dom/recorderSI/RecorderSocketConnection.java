/*
 * Wraps one accepted client socket: send writes a line. The first failed write marks the
 * connection dead and closes the socket, after which send does nothing, and the owner polls isDead
 * to drop it.
 */
package com.talnetix.dom.recorderSI;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * One client connected to the RecorderSocketInterface. Messages are sent as text lines; once a
 * send fails the connection is closed and reported dead.
 */
public class RecorderSocketConnection {

    public RecorderSocketConnection(Socket socket) {
        this.socket = socket;
        logger.debug("Client connected from " + socket.getInetAddress());
    }

    public void send(String message) {
        if (dead) {
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            // A newline ends each message, the text is sent as UTF-8, and flush pushes it out at
            // once.
            out.write((message + "\n").getBytes("UTF-8"));
            out.flush();
        }
        catch (IOException e) {
            logger.debug("Client " + socket.getInetAddress() + " gone", e);
            dead = true;
            try {
                socket.close();
            }
            catch (IOException e2) {
            }
        }
    }

    public boolean isDead() {
        // Also true when the socket was closed elsewhere before any send failed.
        return dead || socket.isClosed();
    }

    private Socket socket;
    private boolean dead = false;

    private static Logger logger = Logger.getLogger("com.talnetix.dom.recorder");
}
